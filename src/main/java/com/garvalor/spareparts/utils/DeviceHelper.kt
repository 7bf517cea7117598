/*
 * Reads device identity values from the platform: the Settings.Secure Android ID, "brand model"
 * from Build, and the OS release string padded with a minor part.
 */
package com.garvalor.spareparts.utils

import android.content.Context
import android.os.Build
import android.provider.Settings

object DeviceHelper {

    fun getDeviceUniqueId(context: Context): String {
        return Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
    }

    fun getDeviceBrandAndModel(): String {
        val manufacturer = Build.BRAND
        val model = Build.MODEL
        return "$manufacturer $model"
    }

    fun getDeviceOSVersion(): String? {
        return Build.VERSION.RELEASE.parseVersion()
    }

    // convert version if it does not have minor version
    private fun String?.parseVersion(): String? {
        // For example, "14" becomes "14.0" and "13.1" is kept; null or empty values pass through
        // unchanged.
        if (!isNullOrEmpty() && !contains(".")) return "$this.0"
        return this
    }

}
