package com.garvalor.spareparts.repository.api.service

import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.repository.model.remote.response.AutoToStorageResponseModel

/**
 * Keeps the full AutoToStorageResponseModel type so Gson knows what to build from the payload.
 */
class QRCodeAvailabilityTypeToken : TypeToken<AutoToStorageResponseModel>() {
}
