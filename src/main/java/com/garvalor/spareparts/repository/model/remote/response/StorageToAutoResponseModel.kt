/*
 * Wraps one ItemResponseModel, read by Gson from the "item" key, and makes it Parcelable. It does
 * this by handing all parcel work to the item, so the wrapper writes no data of its own.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StorageToAutoResponseModel(
    @SerializedName("item")
    val item: ItemResponseModel
) : BaseParcelableModel() {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            item.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<StorageToAutoResponseModel> {
        override fun createFromParcel(parcel: Parcel): StorageToAutoResponseModel {
            // The item's own CREATOR reads back exactly what the item's writeToParcel wrote, so
            // the read side matches the write side with nothing extra in between.
            return StorageToAutoResponseModel(ItemResponseModel.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<StorageToAutoResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StorageToAutoResponseModel> = Creator()
    }
}
