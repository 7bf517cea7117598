/*
 * Sends JSON requests through Volley to paths under Constants.domain and hands the parsed
 * "payload" field, or an error message, to a completion callback. responseService shows an
 * optional progress dialog, builds the request with a device id header and an optional
 * authorization header, and adds it to the one shared queue. Its success listener dismisses the
 * dialog and parses the payload, while failures go to BaseServiceErrorListener. The dialog helpers
 * act only when the context is an Activity that is neither finishing nor destroyed, and they
 * swallow any exception.
 */
package com.garvalor.spareparts.repository.api

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.R
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.utils.DeviceHelper
import org.json.JSONObject

class BaseService {
    companion object {
        val gson = Gson()
        /**
         * Null until requestQueue(context) first creates it.
         */
        private var requestQueue: RequestQueue? = null

        /** The app's one request queue, so its dispatcher threads start once and are reused. */
        fun requestQueue(context: Context): RequestQueue =
            requestQueue ?: Volley.newRequestQueue(context.applicationContext).also { requestQueue = it }

        /**
         * Inline and reified so each call site's TypeToken<ResponseModel> keeps the concrete type,
         * letting Gson build generic results such as lists, which erasure would otherwise lose.
         */
        inline fun <reified ResponseModel> responseService(context: Context, displayError: Boolean = true, displayLoading: Boolean = true, url: String, method: Int,  postParams: HashMap<Any, Any>? = null, params: String? = null, jsonObject: JSONObject? = null, crossinline completion: (data: ResponseModel?, error: String?) -> Unit) {
            val progressDialog = progressDialog(context, displayLoading)
            // Joined as plain text with no encoding or separator, so for example "/parts" plus
            // "?id=3" is appended to the domain as given.
            val url = Constants.domain + url + (params ?: "")
            // An explicit jsonObject wins over postParams, and if both are null the request has no
            // body.
            val jsonParams = jsonObject ?: postParams?.let { JSONObject(it) }

            val listener = Response.Listener<JSONObject> {
                dismissWithTryCatch(context, progressDialog)
                it?.let {
                    // A response without a "payload" key leaves completion uncalled.
                    if (it.has("payload")) {
                        try {
                            // getString yields the payload as JSON text even when it is an object
                            // or array, which Gson then parses into ResponseModel.
                            val mData: ResponseModel = gson.fromJson(it.getString("payload"), object: TypeToken<ResponseModel>() {}.type)
                            completion(mData, null)
                        } catch (err: JsonSyntaxException) {
                            completion(null, err.localizedMessage)
                            displayErrorMessage(context, err.localizedMessage, displayError)
                        }
                    }
                }
            }

            // The crossinline completion is wrapped in a lambda so the listener object can store
            // and call it later.
            val error = BaseServiceErrorListener(context, progressDialog, { data: ResponseModel?, message: String? -> completion(data, message) }, displayError)

            val jsonObjectRequest = object: JsonObjectRequest(method, url, jsonParams, listener, error) {
                // Volley calls this when it sends the request, so the authorization value is read
                // at send time, not at queue time.
                override fun getHeaders(): MutableMap<String, String> {
                    val headerParams = HashMap<String, String>()
                    headerParams["uuid"] = DeviceHelper.getDeviceUniqueId(context)
                    Constants.App.authorization?.let {
                        headerParams["Authorization"] = it
                    }
                    return headerParams
                }
            }
            // Sets a 60000 ms timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.retryPolicy = DefaultRetryPolicy(1 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            requestQueue(context).add(jsonObjectRequest)
        }

        fun displayErrorMessage(context: Context, message: String?, displayError: Boolean = true){
            try {
                if (context.contextIsValid() && displayError)
                    AlertDialog.Builder(context).setMessage(message).setPositiveButton("Ok", null).show()
            }catch (err: Exception) {

            }
        }

        /**
         * Returns null when loading is off, when the context is not a live Activity, or when
         * building the dialog throws.
         */
        fun progressDialog(context: Context, displayLoading: Boolean): Dialog? {
            try {
                if (context.contextIsValid()) {
                    if (displayLoading && context.contextIsValid()) {
                        val inflater = LayoutInflater.from(context)
                        val dialogView = inflater.inflate(R.layout.progress_dialog, null)
                        val progressDialog = Dialog(context)
                        progressDialog.setContentView(dialogView)
                        progressDialog.setCancelable(false)
                        progressDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        progressDialog.show()
                        return progressDialog
                    }
                }
            }catch (err: Exception) {

            }
            return null
        }

        private fun Context.contextIsValid(): Boolean {
            return (this is Activity) && !this.isFinishing && !this.isDestroyed
        }

        /**
         * A null dialog makes !! throw, and the catch swallows it, so calling this with no dialog
         * does nothing.
         */
        fun dismissWithTryCatch(context: Context, progressDialog: Dialog?) {
            try {
                if (context.contextIsValid()) {
                    progressDialog!!.dismiss()
                }
            }catch (err: Exception) {

            }
        }
    }
}
