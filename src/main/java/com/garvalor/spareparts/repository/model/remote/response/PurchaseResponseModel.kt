/*
 * Carries an availability flag and a list of WarehouseResponseModel entries. They are parcelled as
 * an int flag, then an int count, then each warehouse written in place by its own writeToParcel.
 * The CREATOR reverses these steps in the same order, so a change to one side must be matched on
 * the other or every later read shifts.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class PurchaseResponseModel(
        @SerializedName("available")
        val available: Boolean,

        @SerializedName("available_warehouses")
        val availableWarehouses: ArrayList<WarehouseResponseModel>
) : BaseParcelableModel() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as 1 or 0 because a plain int is written.
        parcel.writeInt(if (available) 1 else 0)
        parcel.writeInt(availableWarehouses.size)
        for (model in availableWarehouses) {
            model.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<PurchaseResponseModel> {
        override fun createFromParcel(parcel: Parcel): PurchaseResponseModel {
            // Any nonzero int reads back as true.
            val available = parcel.readInt() != 0
            // The list is written as its size followed by each element
            val size = parcel.readInt()
            // The count is only a capacity hint; the loop below fills the list.
            val availableWarehouses = ArrayList<WarehouseResponseModel>(size)
            for (i in 0 until size) {
                availableWarehouses.add(WarehouseResponseModel.CREATOR.createFromParcel(parcel))
            }
            return PurchaseResponseModel(available, availableWarehouses)
        }

        override fun newArray(size: Int): Array<PurchaseResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
