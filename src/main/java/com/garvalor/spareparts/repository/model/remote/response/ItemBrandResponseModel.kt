/*
 * Holds a brand id and name parsed by Gson from the JSON keys "id" and "name", and moves them
 * through an Android Parcel via writeToParcel and the CREATOR companion.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ItemBrandResponseModel(
    @SerializedName("id") var id: Int,
    @SerializedName("name") var name: String
) : BaseParcelableModel() {
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(id)
        writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ItemBrandResponseModel> {
        override fun createFromParcel(parcel: Parcel): ItemBrandResponseModel {
            // Reads id then name, the order writeToParcel wrote them in, since a Parcel keeps no
            // field names.
            return ItemBrandResponseModel(
                id = parcel.readInt(),
                name = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ItemBrandResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
