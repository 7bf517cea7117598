/*
 * Starts the three network calls for items arriving back from repair: a QR code check, a submit
 * and the items-at-repair list. Each call shows a progress dialog, builds its own Volley request
 * subclass with a matching listener, and queues it. The success listener later closes the dialog
 * and passes completion a parsed model or a parse error message; failures go to
 * BaseServiceErrorListener, which gets the same dialog and completion. The functions return at
 * once, so results only arrive through completion.
 */
package com.garvalor.spareparts.repository.api.service

import android.content.Context

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.repository.api.BaseService
import com.garvalor.spareparts.repository.api.BaseServiceErrorListener
import com.garvalor.spareparts.repository.model.remote.request.ArrivedFromRepairRequestModel
import com.garvalor.spareparts.repository.model.remote.request.QRCodeAvailabilityRequestModel
import com.garvalor.spareparts.repository.model.remote.response.ArrivedFromRepairResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemResponseModel
import com.garvalor.spareparts.repository.model.remote.response.OperationSubmitResponseModel

import org.json.JSONObject

class ArrivedFromRepairServices {

    companion object {

        fun getQRCodeAvailability(
            context: Context,
            QRCode: String,
            completion: (ArrivedFromRepairResponseModel?, String?) -> Unit
        ) {
            val path = Constants.ApiPath.QRCodeAvailability.rawValue
            val requestModel = QRCodeAvailabilityRequestModel(
                QRCode,
                Constants.QRCodeAvailabilityOperation.ArrivedFromRepair
            )
            val params = requestModel.getPostParams()
            // The dialog goes to both listeners; the success listener closes it on any reply.
            val progressDialog = BaseService.progressDialog(context, true)

            // A null params map sends the POST with no body.
            val service = ArrivedFromRepairQRCodeRequest(
                method = Request.Method.POST,
                url = Constants.domain + path,
                body = if (params != null) JSONObject(params) else null,
                context = context,
                listener = ArrivedFromRepairQRCodeListener(context, progressDialog, completion, true),
                errorListener = BaseServiceErrorListener(context, progressDialog, completion, true)
            )
            // 60 s timeout and one retry; with backoff 1.0 Volley grows the timeout to 60000 +
            // 60000 × 1.0 = 120000 ms for the retry.
            service.retryPolicy = DefaultRetryPolicy(60000, 1, 1.0f)
            // Every call shares the app's one request queue.
            BaseService.requestQueue(context).add(service)
        }

        fun submit(
            context: Context,
            request: ArrivedFromRepairRequestModel,
            completion: (OperationSubmitResponseModel?, String?) -> Unit
        ) {
            val path = Constants.ApiPath.ArrivedFromRepair.rawValue
            // Submit sends the caller's own request model, unlike the QR check, which builds one
            // from the code.
            val params = request.getPostParams()
            val progressDialog = BaseService.progressDialog(context, true)

            val service = ArrivedFromRepairSubmitRequest(
                method = Request.Method.POST,
                url = Constants.domain + path,
                body = if (params != null) JSONObject(params) else null,
                context = context,
                listener = ArrivedFromRepairSubmitListener(context, progressDialog, completion, true),
                errorListener = BaseServiceErrorListener(context, progressDialog, completion, true)
            )
            // 60 s, with no retry, so a timed-out submit is not sent twice.
            service.retryPolicy = DefaultRetryPolicy(60000, 0, 1.0f)
            BaseService.requestQueue(context).add(service)
        }

        /**
         * A GET with no body; the reply payload is parsed as a list.
         */
        fun getItemsAtRepair(
            context: Context,
            completion: (ArrayList<ItemResponseModel>?, String?) -> Unit
        ) {
            val path = Constants.ApiPath.ItemsAtRepair.rawValue
            val progressDialog = BaseService.progressDialog(context, true)

            val service = ArrivedFromRepairItemsRequest(
                method = Request.Method.GET,
                url = Constants.domain + path,
                body = null,
                context = context,
                listener = ArrivedFromRepairItemsListener(context, progressDialog, completion, true),
                errorListener = BaseServiceErrorListener(context, progressDialog, completion, true)
            )
            // Same retry as the QR check: a timed-out first attempt is sent again once, with a 120
            // s timeout.
            service.retryPolicy = DefaultRetryPolicy(60000, 1, 1.0f)
            BaseService.requestQueue(context).add(service)
        }
    }
}
