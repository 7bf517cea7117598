/*
 * Wraps a single item parsed by Gson under the key item. Its parcel form is exactly the item's
 * own: the item writes itself and ItemResponseModel.CREATOR reads it back, so the two must stay in
 * step.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DestructionResponseModel(
    @SerializedName("item")
    val item: ItemResponseModel
) : BaseParcelableModel() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        item.writeToParcel(parcel, flags)
    }

    class Creator : Parcelable.Creator<DestructionResponseModel> {
        override fun createFromParcel(parcel: Parcel): DestructionResponseModel {
            val item = ItemResponseModel.CREATOR.createFromParcel(parcel)
            return DestructionResponseModel(item)
        }

        override fun newArray(size: Int): Array<DestructionResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each call goes to a new Creator; the companion's name supplies the static CREATOR field that
     * the Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<DestructionResponseModel> {
        override fun createFromParcel(parcel: Parcel): DestructionResponseModel {
            return Creator().createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<DestructionResponseModel?> {
            return Creator().newArray(size)
        }
    }

}
