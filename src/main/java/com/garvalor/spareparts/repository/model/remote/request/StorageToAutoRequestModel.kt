/*
 * Moves a part by QR code against a second QR code under on_qr_code, with no warehouse ID.
 * getPostParams returns a new map and sends a null description as an empty string.
 */
package com.garvalor.spareparts.repository.model.remote.request

import java.util.ArrayList
import java.util.HashMap

class StorageToAutoRequestModel constructor(

    val partQRCode: String,
    val vendingQRCode: String,
    val actionDate: String,
    val description: String?,
    val allowedOperations: ArrayList<String>

) {

    fun getPostParams(): HashMap<Any, Any> {

        val params = HashMap<Any, Any>()

        params["qr_code"] = partQRCode
        params["on_qr_code"] = vendingQRCode
        params["actor_dated_at"] = actionDate
        params["description"] = description ?: ""
        params["operator_allowed"] = allowedOperations

        return params
    }
}
