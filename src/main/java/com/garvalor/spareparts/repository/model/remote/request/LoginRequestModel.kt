/*
 * Carries a sign-in's email and password and turns them into the POST parameter map that
 * UserServices.login sends.
 */
package com.garvalor.spareparts.repository.model.remote.request

import java.util.HashMap

class LoginRequestModel constructor(

    val email: String,
    val password: String
) {

    fun getPostParams(): HashMap<Any, Any> {

        val params = HashMap<Any, Any>()

        params["email"] = email
        params["password"] = password

        return params
    }
}
