/*
 * Holds an API error's type, message and status code as parsed by Gson, and stores them in a
 * Parcel as the type's enum name, the message and the code, in that order.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.garvalor.spareparts.constants.Constants

data class ErrorModel(
    @SerializedName("type")
    val type: Constants.APIErrorType,
    @SerializedName("message")
    val message: String,
    @SerializedName("status_code")
    val statusCode: Int
) : BaseParcelableModel() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is stored by name, so reading depends on the constant still existing: valueOf
        // throws IllegalArgumentException for an unknown name, and !! throws if the string is
        // null.
        parcel.writeString(type.name)
        parcel.writeString(message)
        parcel.writeInt(statusCode)
    }

    class Creator : Parcelable.Creator<ErrorModel> {
        override fun createFromParcel(parcel: Parcel): ErrorModel {
            return ErrorModel(
                Constants.APIErrorType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ErrorModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<ErrorModel> {
        override fun createFromParcel(parcel: Parcel): ErrorModel {
            return Creator().createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<ErrorModel?> {
            return Creator().newArray(size)
        }
    }
}
