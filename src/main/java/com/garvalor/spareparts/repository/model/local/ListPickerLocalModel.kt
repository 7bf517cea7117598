/*
 * Holds one selectable entry with an integer ID, a display title, an optional description and the
 * arbitrary object it came from, and lets it travel between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must keep the same order (int, string, nullable
 * string, value), because a Parcel is read back by position.
 */
package com.garvalor.spareparts.repository.model.local

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.garvalor.spareparts.repository.model.remote.response.BaseParcelableModel

data class ListPickerLocalModel constructor(
    @SerializedName("itemID") val itemID: Int,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String? = null,
    @SerializedName("originalModel") val originalModel: Any
) : BaseParcelableModel() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(itemID)
        parcel.writeString(title)
        parcel.writeString(description)
        // originalModel must be a type that Parcel.writeValue can write, such as a Parcelable, a
        // String or a boxed number; for other types writeValue throws.
        parcel.writeValue(originalModel)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ListPickerLocalModel> =
            object : Parcelable.Creator<ListPickerLocalModel> {
                override fun createFromParcel(parcel: Parcel): ListPickerLocalModel {
                    return ListPickerLocalModel(
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readValue(ListPickerLocalModel::class.java.classLoader)!!
                    )
                }

                override fun newArray(size: Int): Array<ListPickerLocalModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
