/*
 * Gives the response models a shared Parcelable base: describeContents returns 0 for every
 * subclass, and a default write/read pair stores one int and then discards it.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

open class BaseParcelableModel : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The subclasses here override this without calling super, so their parcels never carry this
     * int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class Creator : Parcelable.Creator<BaseParcelableModel> {
        override fun createFromParcel(parcel: Parcel): BaseParcelableModel {
            parcel.readInt()
            return BaseParcelableModel()
        }

        override fun newArray(size: Int): Array<BaseParcelableModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<BaseParcelableModel> {
        override fun createFromParcel(parcel: Parcel): BaseParcelableModel {
            return Creator().createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<BaseParcelableModel?> {
            return Creator().newArray(size)
        }
    }
}
