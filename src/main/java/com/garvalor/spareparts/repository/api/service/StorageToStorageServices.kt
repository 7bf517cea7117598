/*
 * Sends the two storage-to-storage calls, a QR code availability check and the final operation
 * submit, as POST requests that show a progress dialog while they run. A success response has its
 * "payload" string parsed with Gson into the method's model and passed to the completion as
 * (model, null). A parse failure gives (null, message) and also shows the message. Failed requests
 * go to BaseServiceErrorListener along with the same dialog and completion. Both methods attach
 * the same device and authorization headers.
 */
package com.garvalor.spareparts.repository.api.service

import android.app.Dialog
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
import com.garvalor.spareparts.repository.model.remote.request.StorageToStorageRequestModel
import com.garvalor.spareparts.repository.model.remote.response.OperationSubmitResponseModel
import com.garvalor.spareparts.repository.model.remote.response.StorageToStorageResponseModel
import com.garvalor.spareparts.utils.DeviceHelper

import org.json.JSONObject

/**
 * Holds no state; both calls sit in the companion object, so callers use them without an instance.
 */
class StorageToStorageServices {
    companion object {
        //Checks whether a QR code is available for a storage-to-storage operation
        fun getQRCodeAvailability(context: Context, QRCode: String, completion: (StorageToStorageResponseModel?, String?) -> Unit) {
            val apiPath = Constants.ApiPath.QRCodeAvailability.rawValue
            // The operation tag makes the server judge the code for storage-to-storage use in
            // particular.
            val requestModel = QRCodeAvailabilityRequestModel(QRCode, Constants.QRCodeAvailabilityOperation.StorageToStorage)
            val params = requestModel.getPostParams()
            // Shown before the request is queued; each listener path receives this same dialog so
            // it can close it.
            val progressDialog: Dialog? = BaseService.progressDialog(context, true)
            val url = Constants.domain + apiPath
            // When getPostParams returns null, the request is sent with no JSON body.
            val jsonRequest: JsonObjectRequest = object : JsonObjectRequest(Request.Method.POST, url, params?.let { JSONObject(it) }, Response.Listener { response ->
                BaseService.dismissWithTryCatch(context, progressDialog)
                // The dialog is already closed, but when the payload key is missing, the
                // completion is never called.
                if (response?.has("payload") == true) {
                    try {
                        // The payload is read as a string and parsed a second time, so it must
                        // hold JSON text for the model.
                        val responseModel= BaseService.gson.fromJson<StorageToStorageResponseModel>(response?.getString("payload"), object : TypeToken<StorageToStorageResponseModel>() {}.type)
                        completion(responseModel, null)
                    } catch (e: JsonSyntaxException) {
                        // The caller gets the error before the message is shown on screen.
                        completion(null, e.localizedMessage)
                        BaseService.displayErrorMessage(context, e.localizedMessage, true)
                    }
                }
            }, BaseServiceErrorListener(context, progressDialog, completion, true)) {
                // The uuid header is sent on every request; Authorization is added only after a
                // token has been stored in Constants.App.
                override fun getHeaders(): Map<String, String> {
                    val headers = HashMap<String, String>()
                    headers["uuid"] = DeviceHelper.getDeviceUniqueId(context)
                    if (Constants.App.authorization != null) {
                        headers["Authorization"] = Constants.App.authorization!!
                    }
                    return headers
                }
            }
            // Allows one retry, so a slow availability check may reach the server twice; this is
            // harmless for a read-only check.
            jsonRequest.retryPolicy = DefaultRetryPolicy(60000, 1, 1f)
            // Every call shares the app's one request queue.
            BaseService.requestQueue(context).add(jsonRequest)
        }

        /**
         * Sends the finished operation built by the caller; it follows the same path as the
         * availability check and differs only in the endpoint, the model and the retry policy.
         */
        fun submit(context: Context, request: StorageToStorageRequestModel, completion: (OperationSubmitResponseModel?, String?) -> Unit) {
            val apiPath = Constants.ApiPath.StorageToStorage.rawValue

            val params = request.getPostParams()
            val progressDialog: Dialog? = BaseService.progressDialog(context, true)
            val url = Constants.domain + apiPath

            val jsonRequest: JsonObjectRequest = object : JsonObjectRequest(Request.Method.POST, url, params?.let { JSONObject(it) }, Response.Listener { response ->
                BaseService.dismissWithTryCatch(context, progressDialog)
                // As in the availability check, a response without a payload key closes the dialog
                // but leaves the completion uncalled.
                if (response?.has("payload") == true) {
                    try {
                        val responseModel= BaseService.gson.fromJson<OperationSubmitResponseModel>(response?.getString("payload"), object : TypeToken<OperationSubmitResponseModel>() {}.type)
                        completion(responseModel, null)
                    } catch (e: JsonSyntaxException) {
                        completion(null, e.localizedMessage)
                        BaseService.displayErrorMessage(context, e.localizedMessage, true)
                    }
                }
            }, BaseServiceErrorListener(context, progressDialog, completion, true)) {
                override fun getHeaders(): Map<String, String> {
                    val headers = HashMap<String, String>()
                    headers["uuid"] = DeviceHelper.getDeviceUniqueId(context)
                    if (Constants.App.authorization != null) {
                        headers["Authorization"] = Constants.App.authorization!!
                    }
                    return headers
                }
            }
            // Up to 60 s, with no retry, so a timed-out submit is not sent twice.
            jsonRequest.retryPolicy = DefaultRetryPolicy(60000, 0, 1f)
            BaseService.requestQueue(context).add(jsonRequest)
        }
    }
}
