package com.garvalor.spareparts.repository.api.service

import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.repository.model.remote.response.OperationSubmitResponseModel

/**
 * Keeps the full OperationSubmitResponseModel type so Gson knows what to build from the payload.
 */
class SubmitTypeToken : TypeToken<OperationSubmitResponseModel>() {
}
