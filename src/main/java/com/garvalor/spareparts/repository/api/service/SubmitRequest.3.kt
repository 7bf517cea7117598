package com.garvalor.spareparts.repository.api.service

import android.content.Context
import com.android.volley.toolbox.JsonObjectRequest
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.repository.api.ResponseErrorListener
import com.garvalor.spareparts.utils.DeviceHelper
import org.json.JSONObject

class SubmitRequest(
    method: Int,
    url: String?,
    jsonRequest: JSONObject?,
    private val context: Context,
    listener: SubmitListener,
    errorListener: ResponseErrorListener
):

    JsonObjectRequest(
        method, url, jsonRequest,
        listener, errorListener
    ) {

    /**
     * Default headers are replaced. The uuid is always present. Authorization appears only when
     * Constants.App.authorization is non-null, and it is read afresh on each call.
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
