/*
 * Handles a successful availability response. It closes the progress dialog first, then parses the
 * response's "payload" field with Gson into an AutoToStorageResponseModel and passes it to the
 * completion. A Gson syntax error goes to the completion as a message and is also shown through
 * BaseService, subject to showErrorDialog.
 */
package com.garvalor.spareparts.repository.api.service

import android.app.Dialog
import android.content.Context
import com.android.volley.Response
import com.google.gson.JsonSyntaxException
import com.garvalor.spareparts.repository.api.BaseService
import com.garvalor.spareparts.repository.model.remote.response.AutoToStorageResponseModel
import org.json.JSONObject

class QRCodeAvailabilityResponseListener(private val context: Context, private val dialog: Dialog?, private val result: (result: AutoToStorageResponseModel?, errorMessage: String?) -> Unit, private val showErrorDialog : Boolean) : Response.Listener<JSONObject> {

    override fun onResponse(response: JSONObject?) {

        // Dismissing before parsing means the dialog closes even when the payload turns out to be
        // malformed.
        BaseService.dismissWithTryCatch(context, dialog)

        // A null response, or one with no "payload" key, ends here without calling the completion.
        if (response != null) {
            if (response.has("payload")) {
                try {
                    val model: AutoToStorageResponseModel? =
                        BaseService.gson.fromJson(response.getString("payload"),
                            QRCodeAvailabilityTypeToken().type)
                    // The model can be null: a payload of JSON null reads as the text null, so the
                    // completion gets (null, null).
                    result(model, null)

                } catch (e: JsonSyntaxException) {
                    result(null, e.localizedMessage)
                    BaseService.displayErrorMessage(context, e.localizedMessage, showErrorDialog)
                }
            }
        }
    }
}
