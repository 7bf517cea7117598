/*
 * Carries the settings payload that Gson maps from the JSON keys in the annotations, and copies it
 * through an Android Parcel. writeToParcel and CREATOR.createFromParcel must walk the fields in
 * the same order: the user record first, then each list as a count followed by its elements, with
 * warehouses as a string list. Each nested model writes and reads its own fields, so changing a
 * nested format also changes this stream.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SettingsResponseModel(
    @SerializedName("user") val user: UserResponseModel,
    @SerializedName("cities") val cities: ArrayList<CityResponseModel>,
    @SerializedName("warehouses") val warehouses: ArrayList<String>,
    @SerializedName("item_types") val itemTypes: ArrayList<ItemTypeResponseModel>,
    @SerializedName("item_brands") val itemBrands: ArrayList<ItemBrandResponseModel>,
    @SerializedName("item_models") val itemModels: ArrayList<ItemModelResponseModel>,
    @SerializedName("suppliers") val suppliers: ArrayList<SupplierResponseModel>,
    @SerializedName("clients") val clients: ArrayList<ClientResponseModel>,
    @SerializedName("repair_shops") val repairShops: ArrayList<RepairShopResponseModel>
) : BaseParcelableModel() {
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // The user record is written first with no marker, so the reader must begin with the
            // user creator.
            user.writeToParcel(this, flags)

            // The size prefix tells the reader how many records follow: two cities give 2 and then
            // two city records, while an empty list writes just 0.
            writeInt(cities.size)
            cities.forEach { it.writeToParcel(this, flags) }

            // Warehouses are plain strings, so they use the parcel's own string-list format, which
            // stores its own length.
            writeStringList(warehouses)

            writeInt(itemTypes.size)
            itemTypes.forEach { it.writeToParcel(this, flags) }

            writeInt(itemBrands.size)
            itemBrands.forEach { it.writeToParcel(this, flags) }

            writeInt(itemModels.size)
            itemModels.forEach { it.writeToParcel(this, flags) }

            writeInt(suppliers.size)
            suppliers.forEach { it.writeToParcel(this, flags) }

            writeInt(clients.size)
            clients.forEach { it.writeToParcel(this, flags) }

            writeInt(repairShops.size)
            repairShops.forEach { it.writeToParcel(this, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettingsResponseModel> = object : Parcelable.Creator<SettingsResponseModel> {
            // Reads in the order that writeToParcel wrote. A field added or moved on one side only
            // makes every later field read the wrong data.
            override fun createFromParcel(parcel: Parcel): SettingsResponseModel = SettingsResponseModel(
                user = UserResponseModel.CREATOR.createFromParcel(parcel),
                cities = ArrayList<CityResponseModel>().apply {
                    // repeat runs the city creator once for each counted record, so a written 0
                    // gives an empty list.
                    repeat(parcel.readInt()) { add(CityResponseModel.CREATOR.createFromParcel(parcel)) }
                },
                warehouses = parcel.createStringArrayList()!!,
                itemTypes = ArrayList<ItemTypeResponseModel>().apply {
                    repeat(parcel.readInt()) { add(ItemTypeResponseModel.CREATOR.createFromParcel(parcel)) }
                },
                itemBrands = ArrayList<ItemBrandResponseModel>().apply {
                    repeat(parcel.readInt()) { add(ItemBrandResponseModel.CREATOR.createFromParcel(parcel)) }
                },
                itemModels = ArrayList<ItemModelResponseModel>().apply {
                    repeat(parcel.readInt()) { add(ItemModelResponseModel.CREATOR.createFromParcel(parcel)) }
                },
                suppliers = ArrayList<SupplierResponseModel>().apply {
                    repeat(parcel.readInt()) { add(SupplierResponseModel.CREATOR.createFromParcel(parcel)) }
                },
                clients = ArrayList<ClientResponseModel>().apply {
                    repeat(parcel.readInt()) { add(ClientResponseModel.CREATOR.createFromParcel(parcel)) }
                },
                repairShops = ArrayList<RepairShopResponseModel>().apply {
                    repeat(parcel.readInt()) { add(RepairShopResponseModel.CREATOR.createFromParcel(parcel)) }
                }
            )

            override fun newArray(size: Int): Array<SettingsResponseModel?> = arrayOfNulls(size)
        }
    }
}
