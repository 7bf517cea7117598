/*
 * Moves a part, found by its QR code, to the warehouse given by warehouseID. Unlike
 * AutoToStorageRequestModel, it sends no on_qr_code.
 */
package com.garvalor.spareparts.repository.model.remote.request

import java.util.ArrayList
import java.util.HashMap

class StorageToStorageRequestModel constructor(

    val warehouseID: Int,
    val partQRCode: String,
    val actionDate: String,
    val description: String?,
    val allowedOperations: ArrayList<String>

) {

    fun getPostParams(): HashMap<Any, Any> {

        val params = HashMap<Any, Any>()

        params["warehouse_id"] = warehouseID
        params["qr_code"] = partQRCode
        params["actor_dated_at"] = actionDate
        // A null description becomes an empty string, so the key is always present.
        params["description"] = description ?: ""
        params["operator_allowed"] = allowedOperations

        return params
    }
}
