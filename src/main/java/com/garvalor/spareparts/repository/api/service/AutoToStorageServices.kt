/*
 * Sends the two network calls of the auto-to-storage flow: a check of whether a scanned QR code is
 * available, and the submit of the operation. Each method builds a POST URL from the domain plus
 * its path, turns the request model's params into a JSON body and shows a progress dialog. It then
 * queues a Volley request whose success listener parses the response payload and whose error
 * listener gets the same dialog and completion. The caller's completion receives either a parsed
 * model or an error message.
 */
package com.garvalor.spareparts.repository.api.service

import android.app.Dialog
import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.repository.api.BaseService
import com.garvalor.spareparts.repository.api.BaseServiceErrorListener
import com.garvalor.spareparts.repository.model.remote.request.AutoToStorageRequestModel
import com.garvalor.spareparts.repository.model.remote.request.QRCodeAvailabilityRequestModel
import com.garvalor.spareparts.repository.model.remote.response.AutoToStorageResponseModel
import com.garvalor.spareparts.repository.model.remote.response.OperationSubmitResponseModel
import org.json.JSONObject

class AutoToStorageServices {
    companion object {
        // QRCodeAvailability

        fun getQRCodeAvailability(context: Context, QRCode: String, completion: (result: AutoToStorageResponseModel?, errorMessage: String?) -> Unit) {

            val urlPath: Constants.ApiPath = Constants.ApiPath.QRCodeAvailability
            // The scanned code is sent together with the AutoToStorage operation tag, so the
            // server is asked about this operation and not another.
            val requestModel = QRCodeAvailabilityRequestModel(QRCode, Constants.QRCodeAvailabilityOperation.AutoToStorage)
            val postParams = requestModel.getPostParams()

            // The dialog may be null; it is passed to both listeners, and the success listener
            // dismisses it before doing anything else.
            val progressDialog: Dialog? = BaseService.progressDialog(context, true)
            val requestUrl: String = "${Constants.domain}${urlPath.rawValue}"
            // When getPostParams returns null, the body is null and Volley sends the POST with no
            // JSON body.
            val postParamsJson: JSONObject? = postParams?.let { JSONObject(it) }
            val jsonObjectRequest: JsonObjectRequest = QRCodeAvailabilityRequest(Request.Method.POST, requestUrl, postParamsJson, context,
                QRCodeAvailabilityResponseListener(context, progressDialog, completion, true),
                BaseServiceErrorListener(context, progressDialog, completion, true))
            // 60 s timeout with one retry; with multiplier 1.0 Volley doubles the timeout for the
            // retry, so a silent server takes about 60 s plus 120 s before the error listener
            // runs.
            jsonObjectRequest.retryPolicy = DefaultRetryPolicy(60000,
                1,
                1.0f)
            // Every call shares the app's one request queue.
            BaseService.requestQueue(context).add(jsonObjectRequest)
        }

        // Submit

        fun submit(context: Context, request: AutoToStorageRequestModel, completion: (result: OperationSubmitResponseModel?, errorMessage: String?) -> Unit) {

            // Unlike the check, a timed-out submit is not sent a second time.
            val urlPath: Constants.ApiPath = Constants.ApiPath.AutoToStorage

            val postParams = request.getPostParams()

            val progressDialog: Dialog? = BaseService.progressDialog(context, true)
            val requestUrl: String = "${Constants.domain}${urlPath.rawValue}"
            val postParamsJson: JSONObject? = postParams?.let { JSONObject(it) }
            val jsonObjectRequest: JsonObjectRequest = SubmitRequest(Request.Method.POST,
                requestUrl,
                postParamsJson,
                context,
                SubmitResponseListener(context, progressDialog, completion, true),
                BaseServiceErrorListener(context, progressDialog, completion, true))
            // No retries, so a single 60 s timeout is the most the submit waits before the error
            // listener runs.
            jsonObjectRequest.retryPolicy = DefaultRetryPolicy(60000,
                0,
                1.0f)
            BaseService.requestQueue(context).add(jsonObjectRequest)
        }

    }
}
