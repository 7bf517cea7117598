/*
 * Pairs an item with the warehouses it may be moved to, as read by Gson, and copies both through
 * an Android Parcel: the item record first, then the warehouse count and each warehouse record,
 * which CREATOR reads back in that order.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StorageToStorageResponseModel(
    @SerializedName("item") val item: ItemResponseModel,
    @SerializedName("available_warehouses") val availableWarehouses: ArrayList<WarehouseResponseModel>
) : BaseParcelableModel() {
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            item.writeToParcel(out, flags)

            // The count tells createFromParcel how many warehouse records to read; an empty list
            // writes 0 and reads back as an empty list.
            writeInt(availableWarehouses.size)
            availableWarehouses.forEach { it.writeToParcel(out, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StorageToStorageResponseModel> = object : Parcelable.Creator<StorageToStorageResponseModel> {
            override fun createFromParcel(parcel: Parcel): StorageToStorageResponseModel = StorageToStorageResponseModel(
                item = ItemResponseModel.CREATOR.createFromParcel(parcel),
                availableWarehouses = ArrayList<WarehouseResponseModel>().apply {
                    repeat(parcel.readInt()) { add(WarehouseResponseModel.CREATOR.createFromParcel(parcel)) }
                }
            )

            override fun newArray(size: Int): Array<StorageToStorageResponseModel?> = arrayOfNulls(size)
        }
    }
}
