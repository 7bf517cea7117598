/*
 * Asks whether a QR code may be used for a given operation. The enum is sent as its rawValue, not
 * as the enum object.
 */
package com.garvalor.spareparts.repository.model.remote.request

import com.garvalor.spareparts.constants.Constants

import java.util.HashMap

class QRCodeAvailabilityRequestModel constructor(

    val QRCode: String,
    val operation: Constants.QRCodeAvailabilityOperation
) {

    fun getPostParams(): HashMap<Any, Any> {

        val params = HashMap<Any, Any>()

        params["qr_code"] = QRCode
        params["operation"] = operation.rawValue

        return params
    }
}
