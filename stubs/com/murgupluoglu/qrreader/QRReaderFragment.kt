// Stand-in for the camera QR reader library com.murgupluoglu.qrreader (served by no registry here;
// it drives a camera). It has just the members QRCodeScanSheet calls: no camera, no frames, no
// codes read. It lets the sheet open, the torch toggle and the camera switch.
package com.murgupluoglu.qrreader

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.mlkit.vision.barcode.common.Barcode

class QRCameraConfiguration(var lensFacing: Int)

interface QRReaderListener {
    fun onRead(barcode: Barcode, barcodes: List<Barcode>)

    fun onError(exception: Exception)
}

class QRReaderFragment : Fragment() {
    private var listener: QRReaderListener? = null

    var isTorchOn = false
        private set

    /** The lens the camera was last started with; null until startCamera is called. */
    var lensFacing: Int? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        View(inflater.context).apply { setBackgroundColor(Color.BLACK) }

    fun setListener(listener: QRReaderListener) {
        this.listener = listener
    }

    /** Takes the activity or the fragment that owns the camera, as the library does. */
    fun startCamera(owner: Any, configuration: QRCameraConfiguration) {
        lensFacing = configuration.lensFacing
    }

    fun enableTorch(enable: Boolean) {
        isTorchOn = enable
    }
}
