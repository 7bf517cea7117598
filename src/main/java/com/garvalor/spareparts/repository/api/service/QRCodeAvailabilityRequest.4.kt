package com.garvalor.spareparts.repository.api.service

import android.content.Context
import com.android.volley.toolbox.JsonObjectRequest
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.repository.api.ResponseErrorListener
import com.garvalor.spareparts.utils.DeviceHelper
import org.json.JSONObject

class QRCodeAvailabilityRequest(
    method: Int,
    url: String?,
    jsonRequest: JSONObject?,
    private val context: Context,
    listener: QRCodeAvailabilityListener,
    errorListener: ResponseErrorListener
):

    JsonObjectRequest(
        method, url, jsonRequest,
        listener, errorListener
    ) {

    /**
     * Replaces the default headers. The device uuid is always sent. Authorization is added only
     * when Constants.App.authorization is non-null, and it is read on every call.
     */
    override fun getHeaders(): Map<String?, String?> {
        val params: MutableMap<String?, String?> = HashMap()
        val uuid: String = DeviceHelper.getDeviceUniqueId(context)
        params["uuid"] = uuid

        val authorization: String? = Constants.App.authorization
        authorization?.apply {
            params["Authorization"] = this
        }
        return params
    }
}
