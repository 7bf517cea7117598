package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * ItemTypeResponseModel.kt
 *
 * As per the structure of the response, create the data structure
 * for this response example -
 *
 * { "id": "1", "name": "TYPE_01", "is_vending_machine": true }
 */
data class ItemTypeResponseModel(
        @SerializedName("id")
        var id: Int,
        @SerializedName("name")
        var name: String,
        @SerializedName("is_vending_machine")
        var isVendingMachine: Boolean
) : BaseParcelableModel() {

    /**
     * Interface method to handle the functionality of the
     * writing to a Parcel Model in usable format
     * */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields are written in constructor order, and createFromParcel reads them back in that
        // same order, so any change here must be mirrored there.
        parcel.writeInt(id)
        parcel.writeString(name)
        // The flag is stored as an int, 1 for true and 0 for false; the reader treats any nonzero
        // value as true.
        parcel.writeInt(if (isVendingMachine) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ItemTypeResponseModel> {
        override fun createFromParcel(parcel: Parcel): ItemTypeResponseModel {
            return ItemTypeResponseModel(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ItemTypeResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
