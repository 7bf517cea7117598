/*
 * Gives Gson the OperationSubmitResponseModel type used to parse the payload of a submit reply.
 */
package com.garvalor.spareparts.repository.api.service

import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.repository.model.remote.response.OperationSubmitResponseModel

class ArrivedFromRepairSubmitResponseType : TypeToken<OperationSubmitResponseModel>()
