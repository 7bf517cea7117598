/*
 * Holds a repair shop's numeric ids, name and optional address, and moves them through a Parcel as
 * three ints followed by two strings. Reads in createFromParcel follow the exact write order of
 * writeToParcel. Swapping any two ints would not fail at runtime; it would silently mix up the
 * ids.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * RepairShopResponseModel.kt
 *
 * As per the structure of the response, create the data structure
 * for this response example -
 *
 * {
 * "id": "3",
 * "contact_id": "92",
 * "city_id": "5",
 * "name": "SHOP NAME",
 * "address": "address"
 * }
 */
data class RepairShopResponseModel(
        @SerializedName("id")
        var id: Int,

        @SerializedName("contact_id")
        var contactId: Int,

        @SerializedName("city_id")
        var cityId: Int,

        @SerializedName("name")
        var name: String,

        @SerializedName("address")
        var address: String?
) : BaseParcelableModel() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(contactId)
        parcel.writeInt(cityId)
        parcel.writeString(name)
        // address may be null; writeString accepts null and readString returns it, so the read
        // side uses no assertion for it.
        parcel.writeString(address)
    }

    companion object CREATOR : Parcelable.Creator<RepairShopResponseModel> {
        override fun createFromParcel(parcel: Parcel): RepairShopResponseModel {
            // Only name is asserted non-null with !!; address stays nullable.
            return RepairShopResponseModel(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<RepairShopResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
