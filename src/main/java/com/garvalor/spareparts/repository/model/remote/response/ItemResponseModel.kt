/*
 * Represents one item as Gson parses it from JSON, with nullable ids for an owner, a warehouse and
 * a repair shop, plus optional embedded warehouse and repair shop objects. The model and brand
 * properties resolve the item's model id against the shared lists in Constants.settings, so their
 * results depend on what those lists hold. writeToParcel and the CREATOR's createFromParcel share
 * one field order that both must keep, and each nullable value is preceded by a presence flag.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.garvalor.spareparts.constants.Constants

data class ItemResponseModel (
    @SerializedName("id") val id: Int,
    @SerializedName("item_type_id") val item_type_id: Int,
    @SerializedName("item_model_id") private val item_model_id: Int,
    @SerializedName("owner_id") val owner_id: Int?,
    @SerializedName("warehouse_id") val warehouse_id: Int?,
    @SerializedName("repair_shop_id") val repair_shop_id: Int?,
    @SerializedName("status") val status: String,
    @SerializedName("is_vending_machine") val is_vending_machine: Boolean,
    @SerializedName("number_of_items_installed") val number_of_items_installed: Int,
    @SerializedName("qr_code") val qr_code: String,
    @SerializedName("serial_number") val serial_number: String,
    @SerializedName("year_built") val year_built: Int,
    @SerializedName("lifetime_in_years") val lifetime_in_years: Int,
    @SerializedName("warehouse") val warehouse: WarehouseResponseModel?,
    @SerializedName("repair_shop") val repair_shop: RepairShopResponseModel?
): BaseParcelableModel() {
    /**
     * Searches Constants.settings.itemModels on every access for the entry whose id equals the
     * private item_model_id, and returns null if none matches.
     */
    val model: ItemModelResponseModel? get() {
        return Constants.settings.itemModels.firstOrNull {
            it.id == item_model_id
        }
    }

    /**
     * Resolves through model: when the model's itemBrandId is 4, this returns the brand with id 4.
     * When model is null, the predicate fails for every brand, so the result is null.
     */
    val brand: ItemBrandResponseModel? get() {
        val model = this.model
        return Constants.settings.itemBrands.firstOrNull {
             model != null && it.id == model.itemBrandId
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(id)
        writeInt(item_type_id)
        writeInt(item_model_id)
        // Each nullable int is written as a flag, 0 for null or 1 followed by the value, so
        // owner_id 7 writes 1 then 7, and null writes only 0.
        if(owner_id == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(owner_id)
        }
        if(warehouse_id == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(warehouse_id)
        }
        if(repair_shop_id == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(repair_shop_id)
        }
        writeString(status)
        // The boolean is stored as an int, and reading treats any non-zero value as true.
        writeInt(if (is_vending_machine) { 1 } else { 0 })
        writeInt(number_of_items_installed)
        writeString(qr_code)
        writeString(serial_number)
        writeInt(year_built)
        writeInt(lifetime_in_years)
        // Nested objects are written inline after their flag using their own writeToParcel layout,
        // which their CREATOR must read back in the same order.
        if(warehouse == null) {
            writeInt(0)
        } else {
            writeInt(1)
            warehouse.writeToParcel(this, flags)
        }
        if(repair_shop == null) {
            writeInt(0)
        } else {
            writeInt(1)
            repair_shop.writeToParcel(this, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ItemResponseModel> {
        override fun createFromParcel(parcel: Parcel): ItemResponseModel {
            // Kotlin evaluates these named arguments in the order written, so this list must
            // follow the write order above, reading each flag before its optional value.
            return ItemResponseModel(
                id = parcel.readInt(),
                item_type_id = parcel.readInt(),
                item_model_id = parcel.readInt(),
                owner_id = if (parcel.readInt() == 0) { null } else { parcel.readInt() },
                warehouse_id = if (parcel.readInt() == 0) { null } else { parcel.readInt() },
                repair_shop_id = if (parcel.readInt() == 0) { null } else { parcel.readInt() },
                status = parcel.readString()!!,
                is_vending_machine = parcel.readInt() != 0,
                number_of_items_installed = parcel.readInt(),
                qr_code = parcel.readString()!!,
                serial_number = parcel.readString()!!,
                year_built = parcel.readInt(),
                lifetime_in_years = parcel.readInt(),
                warehouse = if(parcel.readInt() == 0) { null } else { WarehouseResponseModel.CREATOR.createFromParcel(parcel) },
                repair_shop = if(parcel.readInt() == 0) { null } else { RepairShopResponseModel.CREATOR.createFromParcel(parcel) },
            )
        }

        override fun newArray(size: Int): Array<ItemResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
