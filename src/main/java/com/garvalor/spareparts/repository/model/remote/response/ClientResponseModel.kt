/*
 * Holds a client's id, name and optional email and phone number as parsed by Gson, and writes them
 * to a Parcel as an int and three strings in field order.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ClientResponseModel(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("email")
    var email: String?,
    @SerializedName("phone_number")
    var phoneNumber: String?
) : BaseParcelableModel() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // Nullable strings go in directly, since Parcel.writeString accepts null and readString
        // returns it as null.
        parcel.writeString(email)
        parcel.writeString(phoneNumber)
    }

    class Creator : Parcelable.Creator<ClientResponseModel> {
        override fun createFromParcel(parcel: Parcel): ClientResponseModel {
            // Only name is forced with !!; email and phoneNumber keep whatever null readString
            // yields.
            return ClientResponseModel(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ClientResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<ClientResponseModel> {
        override fun createFromParcel(parcel: Parcel): ClientResponseModel {
            return Creator().createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<ClientResponseModel?> {
            return Creator().newArray(size)
        }
    }
}
