/*
 * Compound input row that pairs a text field with a scan button and reports a code through one
 * optional callback. A code comes from the scan button, from the keyboard's send action, or from a
 * caller passing one to sendBackQRCode. In every case the text is written to the field first, and
 * the callback then receives the field's current text. The field's hint comes from the layout
 * attribute, with a fixed default.
 */
package com.garvalor.spareparts.customUI

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.garvalor.spareparts.R
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.constants.hideKeyboard

class QRReaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var onQRCodeReady: ((String) -> Unit)? = null
    private var hint = "Barkod"

    init {
        inflate(context, R.layout.custom_qr_reader, this)

        val attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.editTextView,
            0, 0
        )

        // Keeps the default hint when the layout gives no hint attribute; the typed array is
        // recycled once the value is read.
        hint = attributes.getString(R.styleable.editTextView_hint) ?: hint
        findViewById<TextInputLayout>(R.id.barcode_TextInputLayout).hint = hint
        attributes.recycle()

        findViewById<ImageButton>(R.id.startReadr_Button).setOnClickListener { read() }
        prepareEditorActionListener()
    }

    fun read() {
        // The scanned code is placed in the field, and sendBackQRCode then reports the field's
        // text to the listener.
        Constants.scanQRCode(context) { QRCode ->
            findViewById<TextInputEditText>(R.id.barcode_EditText).setText(QRCode)
            sendBackQRCode()
        }
    }

    val value: String get() {
        return findViewById<TextInputEditText>(R.id.barcode_EditText).text.toString()
    }

    fun setOnQRCodeReady(onQRCodeReady: (String) -> Unit) {
        this.onQRCodeReady = onQRCodeReady
    }

    fun clear() {
        findViewById<TextInputEditText>(R.id.barcode_EditText).setText("")
    }

    /**
     * A non-null argument replaces the field text first. With null the current text is sent
     * unchanged, so the listener always gets what the field shows.
     */
    fun sendBackQRCode(barCode: String? = null) {
        if (barCode != null) {
            findViewById<TextInputEditText>(R.id.barcode_EditText).setText(barCode)
        }
        onQRCodeReady?.invoke(findViewById<TextInputEditText>(R.id.barcode_EditText).text.toString())
    }

    private fun prepareEditorActionListener() {
        findViewById<TextInputEditText>(R.id.barcode_EditText).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendBackQRCode()
                context.hideKeyboard(findViewById(R.id.barcode_EditText))
                true
            } else
                false
        }
    }
}
