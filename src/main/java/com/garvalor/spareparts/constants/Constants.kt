/*
 * Holds process-wide state and fixed values. These are the settings and current user set at
 * runtime, the API base address, the shared preferences and authorization string, and enums whose
 * raw values are API path segments, error codes and operation names. scanQRCode starts the Play
 * services QR scanner. If that scanner fails, it falls back to an in-app reader screen, and both
 * routes pass the decoded text to the same callback.
 */
package com.garvalor.spareparts.constants

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.annotations.SerializedName
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import com.garvalor.spareparts.R
import com.garvalor.spareparts.repository.model.remote.response.SettingsResponseModel
import com.garvalor.spareparts.repository.model.remote.response.UserResponseModel
import com.garvalor.spareparts.utils.Navigate

class Constants {

    companion object {

        /**
         * This is lateinit, so reading it before it is assigned throws
         * UninitializedPropertyAccessException. getPickerList reads itemTypes and itemBrands from
         * it.
         */
        lateinit var settings: SettingsResponseModel

        lateinit var currentUser: UserResponseModel

        const val isLive = true

        var domain = "https://203.0.113.10/api/"

        /**
         * Applies the red primary-colour overlay only when isLive is false. Since isLive is the
         * constant true, this currently does nothing.
         */
        fun setThemeBasedOnAPI(context: Context) {
            if (!isLive) context.theme.applyStyle(R.style.OverlayPrimaryColorRed, true)
        }

        fun scanQRCode(context: Context, completion: (String) -> Unit) {
            val options = GmsBarcodeScannerOptions.Builder()
                .setBarcodeFormats(
                    Barcode.FORMAT_QR_CODE
                )
                .build()

            // The scanner is limited to QR codes by the options above. Other barcode formats are
            // not reported.
            val scanner = GmsBarcodeScanning.getClient(context, options)
            scanner.startScan()
                .addOnSuccessListener { barcode ->
                    // Task completed successfully
                    val rawValue: String? = barcode.rawValue
                    // A successful scan whose raw value is null calls nothing, so the caller gets
                    // no callback in that case.
                    if (rawValue != null) {
                        completion(rawValue)
                    }
                }
                .addOnFailureListener { _ ->
                    // Fall back to the in-app QR code reader
                    Navigate.toQRCodeReader(context) {
                        // The fallback reader's result goes to the same completion, so the caller
                        // receives text the same way whichever scanner read it.
                        completion(it)
                    }
                }
        }
    }

    class App {
        companion object {
            var sharedPref: SharedPreferences? = null

            /**
             * Nullable and starts as null. Nothing in the shown code assigns it.
             */
            var authorization: String? = null
        }
    }

    enum class APIErrorType(val rawValue: String) {
        @SerializedName("generic_error") Generic("generic_error"),
        @SerializedName("token_not_provided") tokenNotProvided("token_not_provided"),
    }

    /**
     * Each rawValue is appended to domain to form an endpoint, for example Login gives domain plus
     * "login". The operation entries end with the same suffix as the matching
     * QRCodeAvailabilityOperation.
     */
    enum class ApiPath(val rawValue: String) {
        Phone("phone"), Login("login"), ChangePassword("change_password"),
        User("user"),
        ItemsAtRepair("tools/items_at_repair"), QRCodeAvailability("tools/qr_code_availability"),
        StorageToAuto("operations/install"),
        AutoToStorage("operations/uninstall"),
        StorageToStorage("operations/transfer"),
        SendToRepair("operations/to_repair"),
        ArrivedFromRepair("operations/from_repair"),
        Purchase("operations/purchase"),
        Sales("operations/sell"),
        Destruction("operations/destruct")
    }

    /**
     * Operation names sent with QR code availability checks, for example StorageToAuto is
     * "install", which matches ApiPath.StorageToAuto "operations/install".
     */
    enum class QRCodeAvailabilityOperation(val rawValue: String) {
        StorageToAuto("install"),
        AutoToStorage("uninstall"),
        StorageToStorage("transfer"),
        SendToRepair("to_repair"),
        ArrivedFromRepair("from_repair"),
        Purchase("purchase"),
        Sales("sell"),
        Destruction("destruct")
    }
}
