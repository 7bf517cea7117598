/*
 * A JsonObjectRequest subclass that sends a "uuid" header taken from DeviceHelper and, if
 * Constants.App.authorization is set, an "Authorization" header.
 */
package com.garvalor.spareparts.repository.api.service

import android.content.Context
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.utils.DeviceHelper
import org.json.JSONObject

class DestructionSubmitRequest(method: Int, url: String, jsonRequest: JSONObject?, private val context: Context, listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) : JsonObjectRequest(method, url, jsonRequest, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        val header: MutableMap<String, String> = HashMap()
        header["uuid"] = DeviceHelper.getDeviceUniqueId(context)

        // If authorization is null, the elvis returns early, so the request carries only the uuid
        // header.
        header["Authorization"] = Constants.App.authorization ?: return header

        return header
    }
}
