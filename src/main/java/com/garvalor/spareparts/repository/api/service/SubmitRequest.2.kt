package com.garvalor.spareparts.repository.api.service

import android.content.Context

import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.utils.DeviceHelper

import org.json.JSONObject

class SubmitRequest(
    method: Int,
    url: String?,
    jsonRequest: JSONObject?,
    private val context: Context,
    listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener
) : JsonObjectRequest(method, url, jsonRequest, listener, errorListener) {
    /**
     * Sends `uuid` on every request and `Authorization` only once a token is set.
     */
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["uuid"] = DeviceHelper.getDeviceUniqueId(context)
        if (Constants.App.authorization != null) {
            // The token is read again here, so the `!!` relies on it staying non-null since the
            // check above.
            headers["Authorization"] = Constants.App.authorization!!
        }
        return headers
    }
}
