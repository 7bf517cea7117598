/*
 * Sends the two storage-to-auto calls, a QR code availability check and an operation submit, as
 * POSTs to Constants.domain plus an API path. Each call shows a progress dialog and queues a
 * header-adding request. On success it dismisses the dialog, parses the response's payload with
 * Gson and hands the model to completion; failures go through BaseServiceErrorListener. Completion
 * gets either a model with a null error or a null model with an error message.
 */
package com.garvalor.spareparts.repository.api.service

import android.content.Context

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.repository.api.BaseService
import com.garvalor.spareparts.repository.api.BaseServiceErrorListener
import com.garvalor.spareparts.repository.model.remote.request.QRCodeAvailabilityRequestModel
import com.garvalor.spareparts.repository.model.remote.request.StorageToAutoRequestModel
import com.garvalor.spareparts.repository.model.remote.response.OperationSubmitResponseModel

import org.json.JSONObject

import com.garvalor.spareparts.repository.model.remote.response.StorageToAutoResponseModel

class StorageToAutoServices {
    companion object {
        fun getQRCodeAvailability(
                context: Context,
                QRCode: String,
                completion: (StorageToAutoResponseModel?, String?) -> Unit) {

            // region init properties
            val path = Constants.ApiPath.QRCodeAvailability.rawValue
            // The operation value is fixed to StorageToAuto for every call from this method.
            val requestModel = QRCodeAvailabilityRequestModel(QRCode, Constants.QRCodeAvailabilityOperation.StorageToAuto)
            val params = requestModel.getPostParams()
            // endregion


            //send request
            val dialog = BaseService.progressDialog(context, true)
            val url = Constants.domain + path
            // With no post params, the request is sent with a null body.
            val jsonObject = if (params != null) JSONObject(params) else null

            val request = StorageToAutoQRCodeAvailabilityRequest(Request.Method.POST, url, jsonObject, context,
                    Response.Listener { response ->
                        BaseService.dismissWithTryCatch(context, dialog)

                        // A response without the payload key leads to no completion call, though
                        // the dialog is still dismissed above.
                        if (response != null && response.has("payload")) {
                            try {
                                // getString yields the payload as JSON text, which Gson then maps
                                // onto the model through the TypeToken's type.
                                val item = BaseService.gson.fromJson<StorageToAutoResponseModel>(response.getString("payload"),
                                        object : TypeToken<StorageToAutoResponseModel>() {

                                        }.type)

                                completion(item, null)
                            } catch (ex: JsonSyntaxException) {
                                val error = ex.localizedMessage
                                // The caller is told of the parse error before the message is
                                // shown to the user.
                                completion(null, error)
                                BaseService.displayErrorMessage(context, error, true)
                            }

                        }
                    },
                    BaseServiceErrorListener(context, dialog, completion, true))
            // A 60 s timeout with one retry; with multiplier 1.0, Volley adds the current timeout
            // to itself, so the retry waits 120 s.
            request.retryPolicy = DefaultRetryPolicy(60000, 1, 1.0f)

            // Every call shares the app's one request queue.
            BaseService.requestQueue(context).add(request)
        }

        /**
         * Posts a filled StorageToAutoRequestModel and reports the resulting
         * OperationSubmitResponseModel, following the same dialog, parse and error path as the
         * availability check.
         */
        fun submit(context: Context,
                   request: StorageToAutoRequestModel,
                   completion: (OperationSubmitResponseModel?, String?) -> Unit) {

            // region init properties
            val path = Constants.ApiPath.StorageToAuto.rawValue
            val params = request.getPostParams()
            // endregion

            //send request
            val dialog = BaseService.progressDialog(context, true)
            val url = Constants.domain + path
            val jsonObject = if (params != null) JSONObject(params) else null

            // Built with the context-taking constructor, which the request's getHeaders needs; the
            // error listener receives the same dialog and completion as the success path.
            val jsonRequest = StorageToAutoSubmitRequest(Request.Method.POST, url, jsonObject, context,
                    Response.Listener { response ->
                        BaseService.dismissWithTryCatch(context, dialog)

                        if (response != null && response.has("payload")) {
                            try {
                                val item = BaseService.gson.fromJson<OperationSubmitResponseModel>(response.getString("payload"),
                                        object : TypeToken<OperationSubmitResponseModel>() {

                                        }.type)

                                completion(item, null)
                            } catch (ex: JsonSyntaxException) {
                                val error = ex.localizedMessage
                                completion(null, error)
                                BaseService.displayErrorMessage(context, error, true)
                            }

                        }
                    },
                    BaseServiceErrorListener(context, dialog, completion, true))
            // A timed-out POST is not sent again, so the server never receives the same submit twice.
            jsonRequest.retryPolicy = DefaultRetryPolicy(60000, 0, 1.0f)

            BaseService.requestQueue(context).add(jsonRequest)
        }
    }
}
