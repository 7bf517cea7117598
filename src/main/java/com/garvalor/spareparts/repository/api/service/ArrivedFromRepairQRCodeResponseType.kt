/*
 * Gives Gson the ArrivedFromRepairResponseModel type used to parse a QR code check payload.
 */
package com.garvalor.spareparts.repository.api.service

import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.repository.model.remote.response.ArrivedFromRepairResponseModel

class ArrivedFromRepairQRCodeResponseType : TypeToken<ArrivedFromRepairResponseModel>()
