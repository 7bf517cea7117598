/*
 * Gathers the details of a newly bought part, from catalogue IDs to warehouse, QR code, serial and
 * document numbers, and converts them into the POST parameter map that getPostParams builds afresh
 * on each call.
 */
package com.garvalor.spareparts.repository.model.remote.request

import java.util.ArrayList
import java.util.HashMap

class PurchaseRequestModel constructor(

    val supplierID: Int,
    val itemTypeID: Int,
    val itemBrandID: Int,
    val itemModelID: Int,
    val warehouseID: Int,
    val partQRCode: String,
    val actionDate: String,
    val serialNumber: String,
    val documentNumber: String,
    val lifetimeInYears: Int,
    val productionYear: Int,
    val description: String?,
    val allowedOperations: ArrayList<String>

) {

    fun getPostParams(): HashMap<Any, Any> {

        val params = HashMap<Any, Any>()

        // The supplier goes out under the generic contact_id key, which SalesRequestModel also
        // uses for its client.
        params["contact_id"] = supplierID
        params["item_type_id"] = itemTypeID
        params["item_brand_id"] = itemBrandID
        params["item_model_id"] = itemModelID
        params["warehouse_id"] = warehouseID
        params["qr_code"] = partQRCode
        params["actor_dated_at"] = actionDate
        params["serial_number"] = serialNumber
        params["document_number"] = documentNumber
        // lifetimeInYears and productionYear are sent as plain integers, with the year under the
        // key year_built.
        params["lifetime_in_years"] = lifetimeInYears
        params["year_built"] = productionYear
        // A null description is sent as an empty string.
        params["description"] = description ?: ""
        params["operator_allowed"] = allowedOperations

        return params
    }
}
