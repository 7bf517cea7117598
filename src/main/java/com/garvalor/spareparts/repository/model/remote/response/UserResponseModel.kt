/*
 * The user object of the settings payload, read from JSON by Gson through the serialized names and
 * written to and read from a Parcel field by field.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserResponseModel(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("email") val email: String
) : BaseParcelableModel() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(email)
    }

    companion object CREATOR : Parcelable.Creator<UserResponseModel> {
        override fun createFromParcel(parcel: Parcel): UserResponseModel {
            // Fields are read back in the order writeToParcel wrote them (id, name, email), and a
            // null string throws here.
            return UserResponseModel(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UserResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
