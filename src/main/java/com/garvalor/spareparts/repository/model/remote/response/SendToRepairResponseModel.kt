/*
 * Wraps one ItemResponseModel. Its parcel form is exactly the item's own, because writeToParcel
 * and the CREATOR both hand the parcel straight to the item model.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SendToRepairResponseModel(
        @SerializedName("item")
        val item: ItemResponseModel
) : BaseParcelableModel() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        item.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<SendToRepairResponseModel> {
        override fun createFromParcel(parcel: Parcel): SendToRepairResponseModel {
            // A parcel written by SalesResponseModel would read back here too, since nothing
            // records which wrapper wrote it.
            return SendToRepairResponseModel(
                    ItemResponseModel.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<SendToRepairResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
