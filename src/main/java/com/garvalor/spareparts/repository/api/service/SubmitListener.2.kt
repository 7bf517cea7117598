package com.garvalor.spareparts.repository.api.service

import android.app.Dialog
import android.content.Context
import com.android.volley.Response
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.repository.api.BaseService
import com.garvalor.spareparts.repository.model.remote.response.OperationSubmitResponseModel
import org.json.JSONObject

/**
 * Success handler for the send-to-repair submit. It maps the "payload" field to an
 * OperationSubmitResponseModel.
 */
class SubmitListener(
    private  val context: Context,
    private  val dialog: Dialog,
    private val completion: (OperationSubmitResponseModel?, String?) -> Unit,
    private val displayError:Boolean
): Response.Listener<JSONObject>{


    override fun onResponse(response: JSONObject?) {
        // Dismissing first means the dialog closes whatever the body contains.
        BaseService.dismissWithTryCatch(context, dialog)
        response?.apply {

            // Without a response or a "payload" key, completion is never called.
            if (this.has("payload")) {
                try {
                    val payloadString = this.getString("payload")
                    val gson = BaseService.gson
                    val myType = object : TypeToken<OperationSubmitResponseModel>() {}.type
                    val model = gson.fromJson<OperationSubmitResponseModel>(payloadString, myType)

                    completion(model, null)
                } catch (error:JsonSyntaxException){
                    // Other exceptions are not caught here. For syntax errors, the callback runs
                    // before the error message is shown.
                    completion(null, error.localizedMessage)
                    BaseService.displayErrorMessage(context, error.localizedMessage, displayError)
                }
            }
        }
    }


}
