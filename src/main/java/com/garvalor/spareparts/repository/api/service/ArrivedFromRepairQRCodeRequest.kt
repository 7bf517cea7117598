/*
 * Builds the Volley POST request for the QR code check, adding a device id header and, only when
 * Constants.App.authorization is non-null, an Authorization header.
 */
package com.garvalor.spareparts.repository.api.service

import android.content.Context

import com.android.volley.toolbox.JsonObjectRequest
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.repository.api.BaseServiceErrorListener
import com.garvalor.spareparts.utils.DeviceHelper

import org.json.JSONObject

class ArrivedFromRepairQRCodeRequest constructor(
    method: Int,
    url: String,
    body: JSONObject?,
    private val context: Context,
    listener: ArrivedFromRepairQRCodeListener<*>,
    errorListener: BaseServiceErrorListener<*>
) : JsonObjectRequest(method, url, body, listener, errorListener) {

	override fun getHeaders(): Map<String, String> {
		val headers = HashMap<String, String>()
		// The uuid header is set on every call, whatever the authorization state.
		headers["uuid"] = DeviceHelper.getDeviceUniqueId(context)
		if (Constants.App.authorization != null) {
			headers["Authorization"] = Constants.App.authorization!!
		}
		return headers
	}
}
