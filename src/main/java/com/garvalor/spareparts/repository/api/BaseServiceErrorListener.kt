/*
 * Turns a failed Volley request into exactly one completion call with null data, and into a shown
 * message when displayError allows it. The progress dialog is closed first. An error with a
 * network response has its body parsed as an ErrorResponseModel through the shared gson, and a
 * token-not-provided type leads to the login screen. An error without a response is reported as a
 * timeout or by its own message.
 */
package com.garvalor.spareparts.repository.api

import android.app.Dialog
import android.content.Context
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.repository.api.BaseService.Companion.dismissWithTryCatch
import com.garvalor.spareparts.repository.api.BaseService.Companion.displayErrorMessage
import com.garvalor.spareparts.repository.api.BaseService.Companion.gson
import com.garvalor.spareparts.repository.model.remote.response.ErrorResponseModel
import com.garvalor.spareparts.utils.Navigate

/**
 * The error listener of every service call: dismisses the dialog and reports the server's error
 * message, or the login screen for a missing token, through completion.
 */
class BaseServiceErrorListener<T>(
    private val context: Context,
    private val progressDialog: Dialog?,
    private val completion: (data: T?, error: String?) -> Unit,
    private val displayError: Boolean
) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        // Dismissed before any branch, so the dialog closes on every path, the catch included.
        dismissWithTryCatch(context, progressDialog)
        // A null error does nothing, and completion is never called.
        error?.let {
            try {
                // Server errors carry an ErrorResponseModel in the response body
                it.networkResponse?.let {
                    val errorJson = String(it.data)
                    val responseError = gson.fromJson<ErrorResponseModel>(errorJson, object: TypeToken<ErrorResponseModel>() {}.type)
                    // A body that does not parse into an error model throws here, and the catch
                    // then reports that exception's message.
                    if (responseError.error.type == Constants.APIErrorType.tokenNotProvided) {
                        // Both arguments are null here, so no error text reaches the caller before
                        // login opens.
                        completion(null, null)
                        Navigate.toLogin(context)
                    }else{
                        completion(null, responseError.error.message)
                        displayErrorMessage(context, responseError.error.message, displayError)
                    }
                } ?: if (it.javaClass == TimeoutError::class.java) {
                    completion(null, "Oops. Timeout error!")
                    displayErrorMessage(context, "Oops. Timeout error!", displayError)
                }else{
                    completion(null, it.localizedMessage)
                    displayErrorMessage(context, it.localizedMessage, displayError)
                }
            }catch (err: Exception) {
                completion(null, err.localizedMessage)
                displayErrorMessage(context, err.localizedMessage, displayError)
            }
        }
    }
}
