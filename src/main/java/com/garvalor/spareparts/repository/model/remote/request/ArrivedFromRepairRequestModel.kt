/*
 * Carries a part arriving from repair, with its warehouse, QR code, document number and cost, and
 * flattens it into a POST parameter map. getPostParams builds a new HashMap on each call.
 */
package com.garvalor.spareparts.repository.model.remote.request

import java.util.ArrayList
import java.util.HashMap

class ArrivedFromRepairRequestModel constructor(

    val warehouseID: Int,
    val partQRCode: String,
    val documentNumber: String,
    val cost: Int,
    val actionDate: String,
    val description: String?,
    val allowedOperations: ArrayList<String>

) {

    fun getPostParams(): HashMap<Any, Any> {

        val params = HashMap<Any, Any>()

        params["warehouse_id"] = warehouseID
        params["qr_code"] = partQRCode
        params["document_number"] = documentNumber
        params["cost"] = cost
        params["actor_dated_at"] = actionDate
        // A null description is sent as an empty string, so this key is present in every request.
        params["description"] = description ?: ""
        params["operator_allowed"] = allowedOperations

        return params
    }
}
