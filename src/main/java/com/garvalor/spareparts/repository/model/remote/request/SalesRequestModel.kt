/*
 * Holds the sale of a part to a client, identified by QR code and document number, and builds a
 * new POST parameter map for it on each call.
 */
package com.garvalor.spareparts.repository.model.remote.request

import java.util.ArrayList
import java.util.HashMap

class SalesRequestModel constructor(

    val clientID: Int,
    val partQRCode: String,
    val actionDate: String,
    val documentNumber: String,
    val description: String?,
    val allowedOperations: ArrayList<String>

) {

    fun getPostParams(): HashMap<Any, Any> {

        val params = HashMap<Any, Any>()

        // The client ID goes out as contact_id, the same key PurchaseRequestModel uses for its
        // supplier.
        params["contact_id"] = clientID
        params["qr_code"] = partQRCode
        params["document_number"] = documentNumber
        params["actor_dated_at"] = actionDate
        // A null description becomes an empty string.
        params["description"] = description ?: ""
        params["operator_allowed"] = allowedOperations

        return params
    }
}
