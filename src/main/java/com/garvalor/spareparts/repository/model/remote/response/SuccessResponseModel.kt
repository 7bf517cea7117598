/*
 * Wraps an optional SuccessModel and copies it through a Parcel behind a presence marker, so an
 * absent value round-trips as null.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SuccessResponseModel(
    @SerializedName("success") val success: SuccessModel? = null
) : BaseParcelableModel() {
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (success == null) {
            // Writing 0 with nothing after it tells the reader that no nested record follows.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            success.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuccessResponseModel> = object : Parcelable.Creator<SuccessResponseModel> {
            override fun createFromParcel(parcel: Parcel): SuccessResponseModel = SuccessResponseModel(
                success = if (parcel.readInt() == 0) null else SuccessModel.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<SuccessResponseModel?> = arrayOfNulls(size)
        }
    }
}
