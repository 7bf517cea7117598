/*
 * Carries the destruction of a part found only by its QR code, with no warehouse or contact ID,
 * and builds its POST map, sending a null description as an empty string.
 */
package com.garvalor.spareparts.repository.model.remote.request

import java.util.ArrayList
import java.util.HashMap

class DestructionRequestModel constructor(

    val partQRCode: String,
    val actionDate: String,
    val description: String?,
    val allowedOperations: ArrayList<String>
) {

    fun getPostParams(): HashMap<Any, Any> {

        val params = HashMap<Any, Any>()

        params["qr_code"] = partQRCode
        params["actor_dated_at"] = actionDate
        params["description"] = description ?: ""
        params["operator_allowed"] = allowedOperations

        return params
    }
}
