/*
 * Packs the current password, the new one and its confirmation into a fresh POST map; nothing here
 * compares the new password with its confirmation.
 */
package com.garvalor.spareparts.repository.model.remote.request

import java.util.HashMap

class ChangePasswordRequestModel constructor(

    val current: String,
    val new: String,
    val newConfirmation: String
) {

    fun getPostParams(): HashMap<Any, Any> {

        val params = HashMap<Any, Any>()

        params["current_password"] = current
        params["new_password"] = new
        params["new_password_confirmation"] = newConfirmation

        return params
    }
}
