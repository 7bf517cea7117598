/*
 * Describes the running device: a fixed make and app version, the OS version when DeviceHelper
 * returns one, and the default time zone's name.
 */
package com.garvalor.spareparts.repository.model.remote.request

import com.garvalor.spareparts.utils.DeviceHelper

import java.util.HashMap
import java.util.TimeZone

class PhoneRequestModel {

    fun getPostParams(): HashMap<Any, Any> {

        val params = HashMap<Any, Any>()

        params["make"] = "ANDROID"
        params["version"] = "1.1.0"
        val deviceOSVersion = DeviceHelper.getDeviceOSVersion()
        // The os key is left out rather than given a null value.
        if (deviceOSVersion != null) {
            params["os"] = deviceOSVersion
        }
        // displayName is the long, locale-dependent name, not a zone ID.
        params["timezone"] = TimeZone.getDefault().displayName

        return params
    }
}
