/*
 * Holds a warehouse record read by Gson from snake_case JSON keys and makes it Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Creator reads them back in that same
 * order. The nullable city_id is sent as a flag followed by its value, while nullable strings rely
 * on Parcel's own null handling.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WarehouseResponseModel(
        @SerializedName("id")
        val id: Int,
        @SerializedName("city_id")
        val city_id: Int?,
        @SerializedName("name")
        val name: String,
        @SerializedName("address")
        val address: String?,
        @SerializedName("is_project")
        val is_project: Boolean
    ) : BaseParcelableModel() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(id)

            // Presence flag for the nullable city_id, followed by its value
            if (city_id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(city_id)
            }

            // name is non-null here, and the reader enforces that with !!, so a parcel holding a
            // null at this position throws when read.
            writeString(name)
            // address may be null, and readString returns that null unchanged.
            writeString(address)
            // Stored as 1 or 0; the reader treats any non-zero value as true.
            writeInt(if (is_project) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<WarehouseResponseModel> {
        override fun createFromParcel(parcel: Parcel): WarehouseResponseModel {
            return with(parcel) {
                // A null city_id writes one 0, so the reader takes the null branch and skips the
                // second readInt, keeping the next read aligned with name.
                WarehouseResponseModel(
                    id = readInt(),
                    city_id = if (readInt() == 0) null else readInt(),
                    name = readString()!!,
                    address = readString(),
                    is_project = readInt() != 0
                )
            }
        }

        override fun newArray(size: Int): Array<WarehouseResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WarehouseResponseModel> = Creator()
    }
}
