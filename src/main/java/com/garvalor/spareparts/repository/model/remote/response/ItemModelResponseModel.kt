/*
 * Describes an item model as parsed by Gson, linking it to an item type and a brand by id and
 * giving its name and lifetime in years. It writes itself to an Android Parcel and is rebuilt
 * through the CREATOR companion, with both sides handling the five fields in the same sequence.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ItemModelResponseModel(
    @SerializedName("id") var id: Int,
    @SerializedName("item_type_id") var itemTypeId: Int,
    @SerializedName("item_brand_id") var itemBrandId: Int,
    @SerializedName("name") var name: String,
    @SerializedName("lifetime_in_years") var lifetimeInYears: Int
) : BaseParcelableModel() {
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(id)
        writeInt(itemTypeId)
        writeInt(itemBrandId)
        writeString(name)
        writeInt(lifetimeInYears)
    }

    companion object CREATOR : Parcelable.Creator<ItemModelResponseModel> {
        override fun createFromParcel(parcel: Parcel): ItemModelResponseModel {
            // Reads in write order: three ints, then the name, then the lifetime; the !! throws if
            // the name slot held a null string.
            return ItemModelResponseModel(
                id = parcel.readInt(),
                itemTypeId = parcel.readInt(),
                itemBrandId = parcel.readInt(),
                name = parcel.readString()!!,
                lifetimeInYears = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ItemModelResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
