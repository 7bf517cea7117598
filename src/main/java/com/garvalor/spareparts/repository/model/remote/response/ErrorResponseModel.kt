/*
 * Wraps an ErrorModel under the JSON key error for Gson parsing.
 */
package com.garvalor.spareparts.repository.model.remote.response

import com.google.gson.annotations.SerializedName

data class ErrorResponseModel(
    @SerializedName("error")
    val error: ErrorModel
)
