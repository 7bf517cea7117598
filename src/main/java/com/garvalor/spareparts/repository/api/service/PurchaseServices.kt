/*
 * Sends the two purchase-related POST calls through Volley: a QR code availability check tagged
 * with the purchase operation, and the purchase submission. Each call turns its request model's
 * post params into a JSON body and opens a progress dialog. It then builds a request whose success
 * listener parses the "payload" field and dismisses that dialog, while the same completion also
 * goes to the error listener. The availability check allows one retry after a 60-second timeout,
 * but the submission allows none. Both requests are added to the shared request queue.
 */
package com.garvalor.spareparts.repository.api.service

import android.content.Context

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.repository.api.BaseService
import com.garvalor.spareparts.repository.api.BaseServiceErrorListener
import com.garvalor.spareparts.repository.model.remote.request.PurchaseRequestModel
import com.garvalor.spareparts.repository.model.remote.request.QRCodeAvailabilityRequestModel
import com.garvalor.spareparts.repository.model.remote.response.OperationSubmitResponseModel
import com.garvalor.spareparts.repository.model.remote.response.PurchaseResponseModel

import org.json.JSONObject

class PurchaseServices {
    companion object {
        fun getQRCodeAvailability(
            context: Context,
            QRCode: String,
            completion: (PurchaseResponseModel?, String?) -> Unit
        ) {
            val endUrl = Constants.ApiPath.QRCodeAvailability.rawValue
            // Tagging the check with the purchase operation asks whether the code is available for
            // purchasing, not for another operation.
            val request = QRCodeAvailabilityRequestModel(QRCode, Constants.QRCodeAvailabilityOperation.Purchase)
            val params = request.getPostParams()
            val dialog = BaseService.progressDialog(context, true)

            val url = Constants.domain + endUrl
            // A null params map leaves postBody null rather than producing an empty JSON object.
            val postBody = params?.let { JSONObject(it) }

            // The listener is generic, so the TypeToken carries PurchaseResponseModel at runtime
            // for Gson to parse the payload into.
            val jsonRequest = QRCodeAvailabilityRequest(
                Request.Method.POST,
                url,
                postBody,
                context,
                QRCodeAvailabilityListener(
                    context,
                    dialog,
                    completion,
                    true,
                    object : TypeToken<PurchaseResponseModel>() {}.type
                ),
                BaseServiceErrorListener(
                    context,
                    dialog,
                    completion,
                    true
                )
            )

            // Timeout 60000 ms with at most 1 retry, so a request that times out can be sent twice
            // before the error listener receives the failure.
            jsonRequest.retryPolicy = DefaultRetryPolicy(
                60 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )

            // Every call shares the app's one request queue.
            BaseService.requestQueue(context).add(jsonRequest)
        }

        fun submit(
            context: Context,
            request: PurchaseRequestModel,
            completion: (OperationSubmitResponseModel?, String?) -> Unit
        ) {
            val endUrl = Constants.ApiPath.Purchase.rawValue
            val params = request.getPostParams()
            val dialog = BaseService.progressDialog(context, true)

            val url = Constants.domain + endUrl
            val postBody = params?.let { JSONObject(it) }

            val jsonRequest = SubmitRequest(
                Request.Method.POST,
                url,
                postBody,
                context,
                SubmitListener(
                    context,
                    dialog,
                    completion,
                    true
                ),
                BaseServiceErrorListener(
                    context,
                    dialog,
                    completion,
                    true
                )
            )

            // Zero retries, so a slow submission is posted only once instead of being sent a
            // second time.
            jsonRequest.retryPolicy = DefaultRetryPolicy(
                60 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )

            BaseService.requestQueue(context).add(jsonRequest)
        }
    }
}
