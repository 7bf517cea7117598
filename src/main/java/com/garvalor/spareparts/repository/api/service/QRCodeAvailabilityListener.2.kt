package com.garvalor.spareparts.repository.api.service

import android.app.Dialog
import android.content.Context
import com.android.volley.Response
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.repository.api.BaseService
import com.garvalor.spareparts.repository.model.remote.response.SendToRepairResponseModel
import org.json.JSONObject

/**
 * Success handler for the QR-code availability POST. It maps the "payload" field to a
 * SendToRepairResponseModel.
 */
class QRCodeAvailabilityListener(
    private  val context: Context,
    private  val dialog: Dialog,
    private val completion: (SendToRepairResponseModel?, String?) -> Unit,
    private val displayError:Boolean
): Response.Listener<JSONObject>{


    override fun onResponse(response: JSONObject?) {
        // The dialog is closed before parsing, so it is dismissed even when the payload is missing
        // or malformed.
        BaseService.dismissWithTryCatch(context, dialog)
        response?.apply {

            // A null response, or one without "payload", never invokes completion.
            if (this.has("payload")) {
                try {
                    val payloadString = this.getString("payload")
                    val gson = BaseService.gson
                    val myType = object : TypeToken<SendToRepairResponseModel>() {}.type
                    val model = gson.fromJson<SendToRepairResponseModel>(payloadString, myType)
                    completion(model, null)
                } catch (error:JsonSyntaxException){
                    // Only Gson syntax errors are caught. The caller gets the message before it is
                    // displayed.
                    completion(null, error.localizedMessage)
                    BaseService.displayErrorMessage(context, error.localizedMessage, displayError)
                }
            }
        }
    }


}
