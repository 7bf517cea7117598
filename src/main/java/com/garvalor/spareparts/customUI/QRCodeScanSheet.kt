/*
 * Shows a full-screen camera dialog that reads one QR code and hands its text to a callback stored
 * in the companion object. The embedded reader fragment reports scans to a listener set up in
 * onViewCreated; the first scan with a non-null display value is stored and closes the dialog.
 * onDismiss then passes the stored text to the callback, so the callback runs on every dismissal.
 * The camera starts only after the camera permission is granted, and the torch and lens buttons
 * act on the same reader and configuration.
 */
package com.garvalor.spareparts.customUI

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.google.mlkit.vision.barcode.common.Barcode
import com.garvalor.spareparts.R
import com.garvalor.spareparts.repository.api.BaseService
import com.murgupluoglu.qrreader.QRCameraConfiguration
import com.murgupluoglu.qrreader.QRReaderFragment
import com.murgupluoglu.qrreader.QRReaderListener

class QRCodeScanSheet : DialogFragment() {

    companion object {
        const val TAG = "QRCodeScanSheet"
        /**
         * Held in the companion, so one callback serves every instance and the latest setOnRead
         * call replaces the earlier one; it must be set before the dialog is dismissed to receive
         * anything.
         */
        private var onRead: ((String) -> Unit)? = null

        fun setOnRead(onRead: (String) -> Unit) {
            this.onRead = onRead
        }
    }

    private lateinit var qrCodeReader: QRReaderFragment
    // Lens facing: 1 = back camera, 0 = front camera
    private val config = QRCameraConfiguration(1)
    /**
     * Stays empty until a scan succeeds, so dismissing without a read passes an empty string to
     * the callback.
     */
    private var resultQRCode = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.custom_sheet_qrcode_scan, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether a scan closed the dialog or the user did.
        onRead?.invoke(resultQRCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a full-screen theme with no title bar so the camera preview fills the screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        qrCodeReader =
            childFragmentManager.findFragmentById(R.id.qrCodeReaderFragment) as QRReaderFragment
        qrCodeReader.setListener(object : QRReaderListener {
            override fun onRead(barcode: Barcode, barcodes: List<Barcode>) {
                val displayValue = barcode.displayValue
                // Scans without a display value are ignored and the camera keeps running.
                if (displayValue != null) {
                    resultQRCode = displayValue
                    // Dismissing triggers onDismiss, which delivers the stored value.
                    dismiss()
                }
            }

            override fun onError(exception: Exception) {
                BaseService.displayErrorMessage(requireContext(), exception.localizedMessage)
            }
        })

        PermissionUtils.permission(PermissionConstants.CAMERA)
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // Camera start waits for the permission result; on denial only an error
                    // message is shown and the preview stays off.
                    qrCodeReader.startCamera(requireActivity(), config)
                }

                override fun onDenied() {
                    BaseService.displayErrorMessage(
                        requireContext(),
                        "The camera permission must be granted in order to use this app"
                    )
                }
            }).request()

        requireView().findViewById<ImageButton>(R.id.torchButton).setOnClickListener {
            qrCodeReader.enableTorch(!qrCodeReader.isTorchOn)
            // Reads isTorchOn after toggling, so the "flash off" icon shows while the torch is lit
            // and "flash on" while it is dark.
            requireView().findViewById<ImageButton>(R.id.torchButton)
                .setBackgroundResource(if (qrCodeReader.isTorchOn) R.drawable.ic_baseline_flash_off_24 else R.drawable.ic_baseline_flash_on_24)
        }

        requireView().findViewById<ImageButton>(R.id.switchCamera).setOnClickListener {
            // Flips lensFacing between 1 (back) and 0 (front) on the shared config, so the next
            // start uses the other lens.
            if (config.lensFacing == 1)
                config.lensFacing = 0
            else
                config.lensFacing = 1
            qrCodeReader.startCamera(this, config)
        }
    }
}
