/*
 * Holds a part moving into a warehouse along with a second QR code, sent under on_qr_code, and
 * turns these fields into a new POST parameter map on each call.
 */
package com.garvalor.spareparts.repository.model.remote.request

import java.util.ArrayList
import java.util.HashMap

class AutoToStorageRequestModel constructor(

    val warehouseID: Int,
    val partQRCode: String,
    val vendingQRCode: String,
    val actionDate: String,
    val description: String?,
    val allowedOperations: ArrayList<String>

) {

    fun getPostParams(): HashMap<Any, Any> {

        val params = HashMap<Any, Any>()

        params["warehouse_id"] = warehouseID
        params["qr_code"] = partQRCode
        params["on_qr_code"] = vendingQRCode
        params["actor_dated_at"] = actionDate
        // A null description becomes an empty string, so the key is always sent.
        params["description"] = description ?: ""
        params["operator_allowed"] = allowedOperations

        return params
    }
}
