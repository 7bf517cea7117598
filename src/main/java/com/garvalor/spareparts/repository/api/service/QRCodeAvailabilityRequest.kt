/*
 * Volley JSON POST for the availability check that adds headers: the device's id always, and the
 * Authorization token when one is set. JsonObjectRequest handles the body and parsing and hands
 * the result to the listeners passed in.
 */
package com.garvalor.spareparts.repository.api.service

import android.content.Context
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.utils.DeviceHelper
import org.json.JSONObject

class QRCodeAvailabilityRequest(method: Int, url: String?, jsonRequest: JSONObject?, private val context: Context,
                    listener: Response.Listener<JSONObject>,
                    errorListener: Response.ErrorListener) : JsonObjectRequest(method, url, jsonRequest, listener, errorListener) {

    // Device id always, auth token only once one is known
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["uuid"] = DeviceHelper.getDeviceUniqueId(context)
        // The token is read when Volley asks for the headers, not when the request object is
        // built.
        Constants.App.authorization?.let {
            headers["Authorization"] = it
        }
        return headers
    }
}
