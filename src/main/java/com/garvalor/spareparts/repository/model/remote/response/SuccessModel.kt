/*
 * Holds a result flag and a message from the server, and copies them through a Parcel as an int
 * followed by a string.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SuccessModel(
    @SerializedName("result") val isSuccess: Boolean,
    @SerializedName("message") val message: String
) : BaseParcelableModel() {
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // The flag is stored as 1 or 0, and the reader treats any nonzero int as true.
            writeInt(if (isSuccess) 1 else 0)
            writeString(message)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuccessModel> = object : Parcelable.Creator<SuccessModel> {
            override fun createFromParcel(parcel: Parcel): SuccessModel = SuccessModel(
                isSuccess = parcel.readInt() != 0,
                message = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<SuccessModel?> = arrayOfNulls(size)
        }
    }
}
