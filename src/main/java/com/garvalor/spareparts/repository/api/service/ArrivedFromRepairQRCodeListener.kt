/*
 * Turns a JSON reply into a QR code check result for a callback; only a reply with a payload key
 * reaches the callback, but the dialog closes on every reply.
 */
package com.garvalor.spareparts.repository.api.service

import android.app.Dialog
import android.content.Context

import com.android.volley.Response
import com.google.gson.JsonSyntaxException
import com.garvalor.spareparts.repository.api.BaseService

import org.json.JSONObject

class ArrivedFromRepairQRCodeListener<T>(
	private val context: Context,
	private val dialog: Dialog?,
	private val completion: (T?, String?) -> Unit,
	private val displayError: Boolean
) : Response.Listener<JSONObject> {

	override fun onResponse(response: JSONObject?) {
		BaseService.dismissWithTryCatch(context, dialog)
		if (response != null && response.has("payload")) {
			try {
				val payloadType = ArrivedFromRepairQRCodeResponseType().type
				val payload: T? = BaseService.gson.fromJson(response.getString("payload"), payloadType)
				completion(payload, null)
			} catch (e: JsonSyntaxException) {
				// A malformed payload gives the callback null plus the parser's message, then the
				// message goes to displayErrorMessage with the displayError flag.
				completion(null, e.localizedMessage)
				BaseService.displayErrorMessage(context, e.localizedMessage, displayError)
			}
		}
	}
}
