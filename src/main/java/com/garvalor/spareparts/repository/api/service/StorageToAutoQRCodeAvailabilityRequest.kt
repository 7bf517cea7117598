/*
 * Builds the Volley JSON request for the storage-to-auto QR code check, adding a device uuid
 * header and, when a token is stored, an Authorization header each time it is sent.
 */
package com.garvalor.spareparts.repository.api.service

import android.content.Context

import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.utils.DeviceHelper

import org.json.JSONObject

class StorageToAutoQRCodeAvailabilityRequest(requestMethod: Int, url: String?, jsonObject: JSONObject?, listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) : JsonObjectRequest(requestMethod, url, jsonObject, listener, errorListener) {
    /**
     * Set only by the secondary constructor and read in getHeaders, so requests must be created
     * through that constructor.
     */
    private lateinit var context: Context

    constructor(requestMethod: Int, url: String?, jsonObject: JSONObject?, context: Context, listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) : this(requestMethod, url, jsonObject, listener, errorListener) {
        this.context = context
    }

    override fun getHeaders(): Map<String, String> {
        val params = HashMap<String, String>()
        params["uuid"] = DeviceHelper.getDeviceUniqueId(context)
        // Checked when the headers are built, so a token stored after construction is still sent;
        // with no token, only uuid goes out.
        if (Constants.App.authorization != null) {
            params["Authorization"] = Constants.App.authorization!!
        }
        return params
    }
}
