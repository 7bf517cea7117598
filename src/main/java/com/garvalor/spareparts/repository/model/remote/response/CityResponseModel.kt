/*
 * Holds a city's id and name as parsed by Gson, and writes them to a Parcel as an int followed by
 * a string, which Creator reads back in the same order.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CityResponseModel(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String
) : BaseParcelableModel() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<CityResponseModel> {
        override fun createFromParcel(parcel: Parcel): CityResponseModel {
            // readString() may return null, and the !! then throws NullPointerException, so name
            // must have been written non-null.
            return CityResponseModel(
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CityResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<CityResponseModel> {
        override fun createFromParcel(parcel: Parcel): CityResponseModel {
            return Creator().createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<CityResponseModel?> {
            return Creator().newArray(size)
        }
    }
}
