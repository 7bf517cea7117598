/*
 * Builds the Volley JSON request for a storage-to-auto submit, attaching a uuid header from the
 * device and an Authorization header when a token is stored.
 */
package com.garvalor.spareparts.repository.api.service

import android.content.Context

import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.utils.DeviceHelper

import org.json.JSONObject

class StorageToAutoSubmitRequest(requestMethod: Int, url: String?, jsonObject: JSONObject?, listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) : JsonObjectRequest(requestMethod, url, jsonObject, listener, errorListener) {
    /**
     * Assigned only by the secondary constructor; getHeaders reads it, so requests built through
     * the primary one have no context.
     */
    private lateinit var context: Context

    constructor(requestMethod: Int, url: String?, jsonObject: JSONObject?, context: Context, listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) : this(requestMethod, url, jsonObject, listener, errorListener) {
        this.context = context
    }

    override fun getHeaders(): Map<String, String> {
        val params = HashMap<String, String>()
        params["uuid"] = DeviceHelper.getDeviceUniqueId(context)
        // Checked each time headers are built, so the current token is used; without one, only
        // uuid is sent.
        if (Constants.App.authorization != null) {
            params["Authorization"] = Constants.App.authorization!!
        }
        return params
    }
}
