/*
 * Result of a remote operation (success flag, message, error type) mapped from JSON by Gson and
 * passable as a Parcel, with writeToParcel and CREATOR kept in the same field order.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class operationResponseModel(
    @SerializedName("success")
    var success: Boolean,
    @SerializedName("message")
    var message: String,
    @SerializedName("error_type")
    var errorType: String
) : BaseParcelableModel() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A Parcel has no plain boolean write here, so success is stored as 1 or 0 and read back
        // as true for any nonzero value.
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(message)
        parcel.writeString(errorType)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<operationResponseModel> {
            // Both strings are read with !!, so a parcel carrying a null message or errorType
            // throws here.
            override fun createFromParcel(parcel: Parcel) = operationResponseModel(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<operationResponseModel>(size)
        }
    }
}
