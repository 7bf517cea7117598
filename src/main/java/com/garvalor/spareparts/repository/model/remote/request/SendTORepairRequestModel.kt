/*
 * Carries the hand-off of a part to a repair shop, with a document number, an estimated cost and
 * an expected return date, and converts these into a new POST parameter map on each call.
 */
package com.garvalor.spareparts.repository.model.remote.request

import java.util.ArrayList
import java.util.HashMap

class SendTORepairRequestModel constructor(

    val repairShopID: Int,
    val partQRCode: String,
    val documentNumber: String,
    val estimatedCost: Int,
    val returnAt: String,
    val actionDate: String,
    val description: String?,
    val allowedOperations: ArrayList<String>

) {

    fun getPostParams(): HashMap<Any, Any> {

        val params = HashMap<Any, Any>()

        params["repair_shop_id"] = repairShopID
        params["qr_code"] = partQRCode
        params["document_number"] = documentNumber
        params["estimated_cost"] = estimatedCost
        // returnAt and actionDate are passed on exactly as given; nothing here parses or reformats
        // the dates.
        params["estimated_return_at"] = returnAt
        params["actor_dated_at"] = actionDate
        params["description"] = description ?: ""
        params["operator_allowed"] = allowedOperations

        return params
    }
}
