/*
 * Runs the two network calls of the destruction flow, a QR code availability check tagged with the
 * Destruction operation and the submit of a destruction request, each as a POST queued through
 * Volley. Both calls follow the same path: show a progress dialog, build the URL from
 * Constants.domain plus an API path, turn the request model's post params into a JSONObject and
 * queue a custom request subclass. On a response the dialog is dismissed, the "payload" field is
 * parsed with the shared Gson into the response model and handed to completion as (model, null).
 * Network errors go to BaseServiceErrorListener with the same dialog and completion.
 */
package com.garvalor.spareparts.repository.api.service

import android.app.Dialog
import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.repository.api.BaseService
import com.garvalor.spareparts.repository.api.BaseServiceErrorListener
import com.garvalor.spareparts.repository.model.remote.request.DestructionRequestModel
import com.garvalor.spareparts.repository.model.remote.request.QRCodeAvailabilityRequestModel
import com.garvalor.spareparts.repository.model.remote.response.DestructionResponseModel
import com.garvalor.spareparts.repository.model.remote.response.OperationSubmitResponseModel
import org.json.JSONObject

class DestructionServices {

    companion object {

        /**
         * The dialog is created before the request is queued; it is dismissed in the response
         * listener or handed to the error listener.
         */
        fun getQRCodeAvailability(context: Context, QRCode: String, completion: (DestructionResponseModel?, String?) -> Unit) {
            val apiPath = Constants.ApiPath.QRCodeAvailability.rawValue
            val requestModel = QRCodeAvailabilityRequestModel(QRCode, Constants.QRCodeAvailabilityOperation.Destruction)
            val postParams = requestModel.getPostParams()

            val dialog = BaseService.progressDialog(context, true)

            val path = "${Constants.domain}${apiPath}"
            // If getPostParams returns null, let skips the conversion and the request is sent with
            // no JSON body.
            val parameters = postParams?.let { JSONObject(it) }

            val responseListener = object : Response.Listener<JSONObject> {
                override fun onResponse(response: JSONObject?) {
                    BaseService.dismissWithTryCatch(context, dialog)
                    // Only a response with a "payload" key is parsed; getString yields that value
                    // as text, which Gson then parses against the model type.
                    if (response != null && response.has("payload")) {
                        try {
                            val responseType = object : TypeToken<DestructionResponseModel>() {}.type
                            val dataModel = BaseService.gson.fromJson<DestructionResponseModel>(response.getString("payload"), responseType)

                            completion(dataModel, null)
                        } catch (error: JsonSyntaxException) {
                            completion(null, error.localizedMessage)
                            BaseService.displayErrorMessage(context, error.localizedMessage, true)
                        }
                    }
                }
            }

            // This listener gets the same dialog and completion as the success path, so it can
            // dismiss the dialog and report the error.
            val errorListener = BaseServiceErrorListener(context, dialog, completion, true)

            val jsonObjectRequest = QRCodeAvailabilityRequest(Request.Method.POST, path, parameters, context, responseListener, errorListener)
            // Timeout is 60 s with one retry at backoff 1.0; Volley adds timeout × multiplier, so
            // the retry waits 60000 + 60000 = 120000 ms.
            jsonObjectRequest.retryPolicy = DefaultRetryPolicy(60000, 1, 1.0f)
            // Every call shares the app's one request queue.
            BaseService.requestQueue(context).add(jsonObjectRequest)
        }

        /**
         * Same flow as getQRCodeAvailability, but it posts the caller's DestructionRequestModel
         * and parses the payload as OperationSubmitResponseModel.
         */
        fun submit(context: Context, request: DestructionRequestModel, completion: (OperationSubmitResponseModel?, String?) -> Unit) {
            val apiPath = Constants.ApiPath.Destruction.rawValue
            val postParams = request.getPostParams()

            val dialog: Dialog? = BaseService.progressDialog(context, true)

            val path = "${Constants.domain}${apiPath}"
            val parameters = postParams?.let { JSONObject(it) }

            val responseListener = object : Response.Listener<JSONObject> {
                override fun onResponse(response: JSONObject?) {
                    BaseService.dismissWithTryCatch(context, dialog)
                    if (response != null && response.has("payload")) {
                        try {
                            val responseType = object : TypeToken<OperationSubmitResponseModel>() {}.type
                            val dataModel = BaseService.gson.fromJson<OperationSubmitResponseModel>(response.getString("payload"), responseType)

                            completion(dataModel, null)
                        } catch (error: JsonSyntaxException) {
                            completion(null, error.localizedMessage)
                            BaseService.displayErrorMessage(context, error.localizedMessage, true)
                        }
                    }
                }
            }

            val errorListener = BaseServiceErrorListener(context, dialog, completion, true)

            // DestructionSubmitRequest adds the device uuid and, when set, the Authorization
            // header.
            val jsonObjectRequest = DestructionSubmitRequest(Request.Method.POST, path, parameters, context, responseListener, errorListener)
            // 60 s, with no retry, so a timed-out submit is not sent twice.
            jsonObjectRequest.retryPolicy = DefaultRetryPolicy(60000, 0, 1.0f)
            BaseService.requestQueue(context).add(jsonObjectRequest)
        }
    }
}
