/*
 * Wraps a single operationResponseModel and adds no parcel data of its own. Writing and reading
 * both hand the parcel to that model, so its fields sit in the parcel with no prefix or marker.
 */
package com.garvalor.spareparts.repository.model.remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OperationSubmitResponseModel(
        @SerializedName("operation_response")
        var response: operationResponseModel
) : BaseParcelableModel() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        response.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<OperationSubmitResponseModel> {
        override fun createFromParcel(parcel: Parcel): OperationSubmitResponseModel {
            // Reads the nested model straight from the current parcel position, mirroring the
            // delegated write.
            return OperationSubmitResponseModel(
                    operationResponseModel.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<OperationSubmitResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
