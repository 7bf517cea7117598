/*
 * Parses the "payload" of a successful submit response into OperationSubmitResponseModel and
 * passes it, or a Gson parse message, to completion.
 */
package com.garvalor.spareparts.repository.api.service

import android.app.Dialog
import android.content.Context

import com.android.volley.Response
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.repository.api.BaseService
import com.garvalor.spareparts.repository.model.remote.response.OperationSubmitResponseModel

import org.json.JSONObject

class SubmitListener(
    private val context: Context,
    private val dialog: Dialog?,
    private val completion: (OperationSubmitResponseModel?, String?) -> Unit,
    private val displayError: Boolean
) : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject?) {
        // Dismissing first closes the progress dialog on every successful response, whatever its
        // content.
        BaseService.dismissWithTryCatch(context, dialog)
        // If the response is null or lacks "payload", completion is never invoked and nothing is
        // shown.
        if (response != null && response.has("payload")) {
            try {
                // The payload is read as a string and parsed again, so it must hold serialized
                // JSON text.
                val responseModel = BaseService.gson.fromJson<OperationSubmitResponseModel>(
                    response.getString("payload"),
                    object :
                        TypeToken<OperationSubmitResponseModel?>() {}.type
                )
                completion(responseModel, null)
            } catch (ex: JsonSyntaxException) {
                // Completion receives null plus the message, and the message is then displayed
                // only if displayError allows it.
                completion(null, ex.localizedMessage)
                BaseService.displayErrorMessage(context, ex.localizedMessage, displayError)
            }
        }
    }

}
