/*
 * Holds a token, its type and an expires value, and flattens them into a Parcel as two strings
 * followed by one int; the CREATOR reads them back in that same order.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

data class LoginResponseModel(
        val token: String,
        val type: String,
        val expires: Int
) : BaseParcelableModel() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeString(type)
        parcel.writeInt(expires)
    }

    companion object CREATOR : Parcelable.Creator<LoginResponseModel> {
        /**
         * Reads must follow the write order exactly; if readString() returns null, the !!
         * assertion throws, so the parcel must come from writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): LoginResponseModel {
            return LoginResponseModel(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<LoginResponseModel?> {
            return arrayOfNulls(size)
        }
    }

}
