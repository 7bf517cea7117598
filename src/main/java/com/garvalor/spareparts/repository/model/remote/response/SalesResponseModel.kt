/*
 * Wraps one ItemResponseModel and parcels nothing but that item, delegating both the write and the
 * read to it.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SalesResponseModel(
        @SerializedName("item")
        val item: ItemResponseModel
) : BaseParcelableModel() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        item.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<SalesResponseModel> {
        override fun createFromParcel(parcel: Parcel): SalesResponseModel {
            // Reads the item from where writeToParcel left it, so this wrapper and a bare item
            // share the same parcel layout.
            return SalesResponseModel(
                    ItemResponseModel.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<SalesResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
