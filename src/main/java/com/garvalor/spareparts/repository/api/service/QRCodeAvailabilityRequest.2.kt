package com.garvalor.spareparts.repository.api.service

import android.content.Context
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.utils.DeviceHelper
import org.json.JSONObject

/**
 * A JSON POST that adds device and authorization headers to each call.
 */
class QRCodeAvailabilityRequest(method: Int, url: String, jsonRequest: JSONObject?, private val context: Context, listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) : JsonObjectRequest(method, url, jsonRequest, listener, errorListener) {

    override fun getHeaders(): MutableMap<String, String> {
        val header: MutableMap<String, String> = HashMap()
        header["uuid"] = DeviceHelper.getDeviceUniqueId(context)

        // With no authorization set, the elvis returns early, so only the uuid header is sent.
        header["Authorization"] = Constants.App.authorization ?: return header

        return header
    }
}
