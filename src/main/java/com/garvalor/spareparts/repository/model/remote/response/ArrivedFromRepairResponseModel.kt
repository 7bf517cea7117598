/*
 * Carries a response made of an item, its available warehouses and an optional origin warehouse,
 * as parsed by Gson through the SerializedName keys, and moves it through an Android Parcel.
 * writeToParcel writes the item, then a warehouse count followed by that many warehouses, then a
 * presence flag and the optional origin warehouse. Creator reads the same fields back in the same
 * order, and the companion CREATOR just hands each call to a new Creator.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ArrivedFromRepairResponseModel(
    @SerializedName("item")
    val item: ItemResponseModel,
    @SerializedName("available_warehouses")
    val availableWarehouses: ArrayList<WarehouseResponseModel>,
    @SerializedName("origin_warehouse")
    val originWarehouse: WarehouseResponseModel?
) : BaseParcelableModel() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        item.writeToParcel(parcel, flags)
        // The count goes first so createFromParcel knows how many warehouse records to read, and
        // an empty list writes just 0.
        parcel.writeInt(availableWarehouses.size)
        availableWarehouses.forEach { it.writeToParcel(parcel, flags) }
        // A 0/1 int stands in for null, so the reader knows whether a warehouse record follows;
        // any nonzero value read back counts as present.
        if (originWarehouse == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            originWarehouse.writeToParcel(parcel, flags)
        }
    }

    class Creator : Parcelable.Creator<ArrivedFromRepairResponseModel> {
        override fun createFromParcel(parcel: Parcel): ArrivedFromRepairResponseModel {
            val item = ItemResponseModel.CREATOR.createFromParcel(parcel)
            val availableWarehousesCount = parcel.readInt()
            val availableWarehouses = ArrayList<WarehouseResponseModel>(availableWarehousesCount)
            for (i in 0 until availableWarehousesCount) {
                availableWarehouses.add(WarehouseResponseModel.CREATOR.createFromParcel(parcel))
            }
            val originWarehouseExist = parcel.readInt() != 0
            val originWarehouse =
                if (originWarehouseExist) WarehouseResponseModel.CREATOR.createFromParcel(parcel) else null
            return ArrivedFromRepairResponseModel(item, availableWarehouses, originWarehouse)
        }

        override fun newArray(size: Int): Array<ArrivedFromRepairResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<ArrivedFromRepairResponseModel> {
        override fun createFromParcel(parcel: Parcel): ArrivedFromRepairResponseModel {
            return Creator().createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<ArrivedFromRepairResponseModel?> {
            return Creator().newArray(size)
        }
    }
}
