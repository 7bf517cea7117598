/*
 * Sends two POST calls through a Volley request queue for the send-to-repair flow. The first
 * checks whether a scanned QR code is available for the SendToRepair operation, and the second
 * submits the repair request. Each call builds its URL from Constants.domain plus an ApiPath raw
 * value, turns the model's post params into a JSONObject and opens a progress dialog. That dialog
 * and the caller's completion go to both a success listener and an error listener, so whichever
 * one fires receives them. A request is queued only after its retry policy is set.
 */
package com.garvalor.spareparts.repository.api.service

import android.app.Dialog
import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.repository.api.BaseService
import com.garvalor.spareparts.repository.api.BaseServiceErrorListener
import com.garvalor.spareparts.repository.model.remote.request.QRCodeAvailabilityRequestModel
import com.garvalor.spareparts.repository.model.remote.request.SendTORepairRequestModel
import com.garvalor.spareparts.repository.model.remote.response.OperationSubmitResponseModel
import com.garvalor.spareparts.repository.model.remote.response.SendToRepairResponseModel
import org.json.JSONObject

class SendToRepairServices {

    companion object {

        fun getQRCodeAvailability(
            context: Context, QRCode:String,
            completion: (SendToRepairResponseModel?, String?) -> Unit
        ) {

            val path = Constants.ApiPath.QRCodeAvailability.rawValue
            val requestModel = QRCodeAvailabilityRequestModel(QRCode, Constants.QRCodeAvailabilityOperation.SendToRepair)
            val parameters = requestModel.getPostParams()

            val dialog:Dialog? = BaseService.progressDialog(context, true)

            val url = Constants.domain + path
            // Null post params give a null body instead of a JSONObject built from them.
            val jsonObject = parameters?.let { JSONObject(it) }
            // The anonymous TypeToken subclass keeps the generic SendToRepairResponseModel type at
            // runtime, and that type is handed to the success listener.
            val  successListener = QRCodeAvailabilityListener( context, dialog,completion,  true, object : TypeToken<SendToRepairResponseModel>() {}.type)
            val errorListener = BaseServiceErrorListener( context, dialog,completion,  true)

            val request = QRCodeAvailabilityRequest(
                Request.Method.POST, url, jsonObject,
                context, successListener, errorListener
            )
            // This allows one retry. Volley's DefaultRetryPolicy grows the timeout by timeout
            // times the multiplier, so the retry waits 120 s after the first attempt's 60 s.
            request.retryPolicy = DefaultRetryPolicy(60000, 1, 1f)


            // send the  request  to the server
            BaseService.requestQueue(context).add(request)
        }


        fun submit(
            context: Context, request: SendTORepairRequestModel,
            completion: (OperationSubmitResponseModel?, String?) -> Unit
        ) {

            val path = Constants.ApiPath.SendToRepair.rawValue
            val parameters = request.getPostParams()

            val dialog:Dialog? = BaseService.progressDialog(context, true)

            val url = Constants.domain + path

            val jsonObject = parameters?.let { JSONObject(it) }
            val  successListener = SubmitListener( context, dialog,completion,  true)
            val errorListener = BaseServiceErrorListener( context, dialog,completion,  true)

            val request = SubmitRequest(
                Request.Method.POST, url, jsonObject,
                context, successListener, errorListener
            )
            // 60 s, with no retry, so a timed-out submit is not sent twice.
            request.retryPolicy = DefaultRetryPolicy(60000, 0, 1f)


            // send request to the server
            BaseService.requestQueue(context).add(request)
        }

    }
}
