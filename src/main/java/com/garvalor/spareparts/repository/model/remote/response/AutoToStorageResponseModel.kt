/*
 * Carries a response made of an item and its available warehouses, as parsed by Gson, and moves it
 * through an Android Parcel. writeToParcel writes the item, then the warehouse count and each
 * warehouse. Creator reads them back in exactly this order, because a Parcel stores no field
 * names.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AutoToStorageResponseModel(
    @SerializedName("item")
    val item: ItemResponseModel,
    @SerializedName("available_warehouses")
    val availableWarehouses: ArrayList<WarehouseResponseModel>
) : BaseParcelableModel() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        item.writeToParcel(parcel, flags)
        parcel.writeInt(availableWarehouses.size)
        availableWarehouses.forEach { it.writeToParcel(parcel, flags) }
    }

    class Creator : Parcelable.Creator<AutoToStorageResponseModel> {
        override fun createFromParcel(parcel: Parcel): AutoToStorageResponseModel {
            val item = ItemResponseModel.CREATOR.createFromParcel(parcel)
            val availableWarehousesCount = parcel.readInt()
            val availableWarehouses = ArrayList<WarehouseResponseModel>(availableWarehousesCount)
            // Two warehouses, say, give a count of 2 followed by two warehouse records; the count
            // also sizes the list up front, and 0 yields an empty list.
            for (i in 0 until availableWarehousesCount) {
                availableWarehouses.add(WarehouseResponseModel.CREATOR.createFromParcel(parcel))
            }
            return AutoToStorageResponseModel(item, availableWarehouses)
        }

        override fun newArray(size: Int): Array<AutoToStorageResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Named CREATOR so that it serves as the class's static CREATOR field; each call builds a new
     * Creator.
     */
    companion object CREATOR : Parcelable.Creator<AutoToStorageResponseModel> {
        override fun createFromParcel(parcel: Parcel): AutoToStorageResponseModel {
            return Creator().createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<AutoToStorageResponseModel?> {
            return Creator().newArray(size)
        }
    }
}
