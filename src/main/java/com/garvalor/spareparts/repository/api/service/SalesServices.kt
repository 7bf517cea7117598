/*
 * Posts sales requests to the server through Volley and hands the parsed results to a caller's
 * callback. Both functions follow the same path. Each builds the request model, shows a progress
 * dialog and sends the model's post params as a JSON body to Constants.domain plus an API path. It
 * then dismisses the dialog and parses the "payload" field with Gson. Each request carries a
 * device uuid header, plus an Authorization header when one is set. The QR code check may be sent
 * twice on timeout, while the submit is sent only once.
 */
package com.garvalor.spareparts.repository.api.service

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.repository.api.BaseService
import com.garvalor.spareparts.repository.api.BaseServiceErrorListener
import com.garvalor.spareparts.repository.model.remote.request.QRCodeAvailabilityRequestModel
import com.garvalor.spareparts.repository.model.remote.request.SalesRequestModel
import com.garvalor.spareparts.repository.model.remote.response.OperationSubmitResponseModel
import com.garvalor.spareparts.repository.model.remote.response.SalesResponseModel
import com.garvalor.spareparts.utils.DeviceHelper
import org.json.JSONObject

class SalesServices {

    companion object {
        /**
         * Asks whether a QR code is available for the sales operation. On success, completion gets
         * the parsed SalesResponseModel; if parsing fails, it gets null with an error message.
         */
        fun getQRCodeAvailability(
            context: Context,
            QRCode: String,
            completion: (response: SalesResponseModel?, errorMessage: String?) -> Unit
        ) {

            val path = Constants.ApiPath.QRCodeAvailability.rawValue
            val request = QRCodeAvailabilityRequestModel(
                QRCode,
                Constants.QRCodeAvailabilityOperation.Sales
            )

            val postParams = request.getPostParams()

            // The success listener closes this dialog. The same dialog is also passed to
            // BaseServiceErrorListener, together with the same completion, so both outcomes are
            // tied to this one dialog.
            val dialog = BaseService.progressDialog(context, true)

            val jsonRequest = object : JsonObjectRequest(
                Request.Method.POST,
                "${Constants.domain}$path",
                if (postParams != null) JSONObject(postParams) else null,
                Response.Listener { response ->

                    BaseService.dismissWithTryCatch(context, dialog)

                    // When the body is null or has no "payload" key, the dialog is still dismissed
                    // but completion is not invoked at all.
                    if (response != null && response.has("payload")) {
                        try {
                            val model: SalesResponseModel? = BaseService.gson.fromJson(
                                response.getString("payload"),
                                object : TypeToken<SalesResponseModel>() {}.type
                            )
                            completion.invoke(model, null)

                        } catch (e: JsonSyntaxException) {
                            // The caller is told of the parse failure first, and only then is the
                            // message shown to the user.
                            completion.invoke(null, e.localizedMessage)
                            BaseService.displayErrorMessage(
                                context,
                                e.localizedMessage,
                                true
                            )
                        }
                    }
                },
                BaseServiceErrorListener(context, dialog, completion, true)
            ) {

                // Volley reads these headers when it sends the request, so Authorization holds
                // whatever value is set at that moment. When none is set, only uuid is sent.
                override fun getHeaders(): MutableMap<String, String> {
                    val params = HashMap<String, String>()
                    params["uuid"] = DeviceHelper.getDeviceUniqueId(context)
                    if (Constants.App.authorization != null) {
                        params["Authorization"] = Constants.App.authorization!!
                    }
                    return params
                }
            }

            // The timeout is 60 s, with one retry and a multiplier of 1. Volley adds the current
            // timeout times the multiplier before retrying, so if the first attempt times out, the
            // retry waits 120 s.
            jsonRequest.retryPolicy = DefaultRetryPolicy(
                60000,
                1,
                1f
            )
            BaseService.requestQueue(context).add(jsonRequest)
        }

        /**
         * Submits a filled sales request. On success, completion receives an
         * OperationSubmitResponseModel; if the payload cannot be parsed, it receives null and a
         * message.
         */
        fun submit(
            context: Context,
            request: SalesRequestModel,
            completion: (response: OperationSubmitResponseModel?, errorMessage: String?) -> Unit
        ) {

            val path = Constants.ApiPath.Sales.rawValue

            val postParams = request.getPostParams()

            val dialog = BaseService.progressDialog(context, true)

            val jsonRequest = object : JsonObjectRequest(
                Request.Method.POST,
                "${Constants.domain}$path",
                if (postParams != null) JSONObject(postParams) else null,
                Response.Listener { response ->

                    BaseService.dismissWithTryCatch(context, dialog)

                    // Same rule as the QR check: without a "payload" key, the dialog closes and
                    // completion never runs.
                    if (response != null && response.has("payload")) {
                        try {
                            val model: OperationSubmitResponseModel? = BaseService.gson.fromJson(
                                response.getString("payload"),
                                object : TypeToken<OperationSubmitResponseModel>() {}.type
                            )
                            completion.invoke(model, null)

                        } catch (e: JsonSyntaxException) {
                            completion.invoke(null, e.localizedMessage)
                            BaseService.displayErrorMessage(
                                context,
                                e.localizedMessage,
                                true
                            )
                        }
                    }
                },
                BaseServiceErrorListener(context, dialog, completion, true)
            ) {

                override fun getHeaders(): MutableMap<String, String> {
                    val params = HashMap<String, String>()
                    params["uuid"] = DeviceHelper.getDeviceUniqueId(context)
                    if (Constants.App.authorization != null) {
                        params["Authorization"] = Constants.App.authorization!!
                    }
                    return params
                }
            }

            // 60 s for the one attempt: a timed-out submit is not sent twice.
            jsonRequest.retryPolicy = DefaultRetryPolicy(
                60000,
                0,
                1f
            )
            // Enqueueing returns at once. Completion runs later from the listener, after the
            // dialog has been dismissed.
            BaseService.requestQueue(context).add(jsonRequest)
        }
    }
}
