/*
 * Parses the "payload" of a successful availability response into the caller's model type, then
 * reports it or the parse error through completion.
 */
package com.garvalor.spareparts.repository.api.service

import android.app.Dialog
import android.content.Context

import com.android.volley.Response
import com.google.gson.JsonSyntaxException
import com.garvalor.spareparts.repository.api.BaseService

import org.json.JSONObject

import java.lang.reflect.Type

/**
 * Handles a successful availability response and dismisses the dialog passed in by
 * `PurchaseServices` or `SendToRepairServices`; the payload is parsed as `type`, that caller's model.
 */
class QRCodeAvailabilityListener<T>(
    private val context: Context,
    private val dialog: Dialog?,
    private val completion: (T?, String?) -> Unit,
    private val displayError: Boolean,
    private val type: Type
) : Response.Listener<JSONObject> {
    /**
     * The dialog is dismissed before any parsing, so it closes even when the payload is missing or
     * malformed.
     */
    override fun onResponse(response: JSONObject?) {
        BaseService.dismissWithTryCatch(context, dialog)
        // When the response is null or has no "payload" key, completion is not called at all.
        if (response != null && response.has("payload")) {
            try {
                // T is erased at runtime, so Gson uses the passed `type` to pick the model class
                // for the payload string.
                val responseModel = BaseService.gson.fromJson<T>(
                    response.getString("payload"),
                    type
                )
                completion(responseModel, null)
            } catch (ex: JsonSyntaxException) {
                // Completion gets a null model with the parse message, and the message is shown
                // only when displayError is true.
                completion(null, ex.localizedMessage)
                BaseService.displayErrorMessage(context, ex.localizedMessage, displayError)
            }
        }
    }

}
