/*
 * Supplier record read from JSON through Gson field names that can also be passed between
 * components as a Parcel. writeToParcel and CREATOR must handle fields in the same order (id,
 * name, email, phoneNumber); changing one without the other shifts every later value.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SupplierResponseModel(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("email")
    var email: String?,
    @SerializedName("phone_number")
    var phoneNumber: String?
): BaseParcelableModel() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(phoneNumber)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SupplierResponseModel> {
            // Reads fields back in write order; name uses !! because it is non-null, while email
            // and phoneNumber may come back null.
            override fun createFromParcel(parcel: Parcel) = SupplierResponseModel(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
            override fun newArray(size: Int) = arrayOfNulls<SupplierResponseModel>(size)
        }
    }
}
