/*
 * Records the destruction of an item identified by scanning its QR code. Each scan clears the form
 * and the allowed-operations list. It then asks DestructionServices whether the code is available
 * and fills the item fields from the response. Submitting sends the scanned value, picked date,
 * description and allowedOperations. A rejection can be overridden through a delayed-enable
 * dialog, which adds that error type and submits again, so overrides build up until success or
 * refusal. The list is reset only by the next scan.
 */
package com.garvalor.spareparts.ui.home.destruction

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputEditText
import com.garvalor.spareparts.R
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.customUI.DatePickerView
import com.garvalor.spareparts.customUI.QRReaderView
import com.garvalor.spareparts.repository.api.service.DestructionServices
import com.garvalor.spareparts.repository.model.remote.request.DestructionRequestModel
import com.garvalor.spareparts.repository.model.remote.response.DestructionResponseModel
import com.garvalor.spareparts.utils.DialogBox

class DestructionActivity : AppCompatActivity() {

    /**
     * Error types the user has confirmed for the current item; sent with every submit and emptied
     * only in clearViews.
     */
    val allowedOperations = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Constants.setThemeBasedOnAPI(this)
        setContentView(R.layout.activity_destruction)
        overridePendingTransition(R.anim.fui_slide_in_right, R.anim.fui_slide_out_left)
        init()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fui_slide_in_left, R.anim.fui_slide_out_right)
    }

    private fun init() {
        setQRReaderListener()
    }

    private fun setQRReaderListener() {
        findViewById<QRReaderView>(R.id.QRReader_View).read()
        findViewById<QRReaderView>(R.id.QRReader_View).setOnQRCodeReady { qrCode ->
            clearViews()
            apiGetQRCodeAvailability(qrCode)
        }
    }

    private fun setViews(incoming: DestructionResponseModel) {
        // Brand and model names are passed on even when null, while a missing warehouse falls back
        // to an empty string.
        findViewById<TextInputEditText>(R.id.itemID_EditText).setText(incoming.item.id.toString())
        findViewById<TextInputEditText>(R.id.brand_EditText).setText(incoming.item.brand?.name)
        findViewById<TextInputEditText>(R.id.model_EditText).setText(incoming.item.model?.name)
        findViewById<TextInputEditText>(R.id.serialNumber_EditText).setText(incoming.item.serial_number)
        findViewById<TextInputEditText>(R.id.issuedWarehouse_EditText).setText(incoming.item.warehouse?.name ?: "")
    }

    private fun clearViews() {
        // The date and description are cleared but never filled by setViews; the user enters them
        // for each item.
        findViewById<DatePickerView>(R.id.datePicker_View).clear()
        findViewById<TextInputEditText>(R.id.itemID_EditText).setText("")
        findViewById<TextInputEditText>(R.id.brand_EditText).setText("")
        findViewById<TextInputEditText>(R.id.model_EditText).setText("")
        findViewById<TextInputEditText>(R.id.serialNumber_EditText).setText("")
        findViewById<TextInputEditText>(R.id.issuedWarehouse_EditText).setText("")
        findViewById<TextInputEditText>(R.id.description_EditText).setText("")
        allowedOperations.clear()
    }

    private fun getRequestModel(): DestructionRequestModel {
        // The first submit for an item carries an empty allowedOperations list; later submits
        // carry every type confirmed so far.
        return DestructionRequestModel(
                findViewById<QRReaderView>(R.id.QRReader_View).value,
                findViewById<DatePickerView>(R.id.datePicker_View).value,
                findViewById<TextInputEditText>(R.id.description_EditText).text.toString(),
                allowedOperations
        )
    }

    private fun apiGetQRCodeAvailability(qrCode: String) {
        // errorMessage is unused, and a null model leaves the fields blank after the earlier
        // clear.
        DestructionServices.getQRCodeAvailability(this, qrCode) { model, errorMessage ->
            model?.let {
                setViews(it)
            }
        }
    }

    fun apiSubmit() {
        DestructionServices.submit(this, getRequestModel()) { model, message ->
            model?.let {
                // On success the screen closes only after the OK dialog is acknowledged.
                if (it.response.success) {
                    DialogBox().showOnlyOk(this, it.response.message) {
                        finish()
                    }
                } else {
                    // On confirmation the rejected operation is allowed and the request is sent again
                    DialogBox().showWithTimeToEnable(this, it.response.message) { confirmed ->
                        if (confirmed) {
                            // Example: the first submit is rejected with type A, so the list
                            // becomes [A] and the request is resent. If that is rejected with B,
                            // the list becomes [A, B]. A repeated type is appended again, because
                            // nothing checks for duplicates.
                            allowedOperations.add(it.response.errorType)
                            // The request is rebuilt from the views each time, so the resubmit
                            // uses the current field values plus the grown list.
                            apiSubmit()
                        }
                    }
                }
            }
        }
    }

    /**
     * The View argument is unused; the click only starts a submit with the current form state.
     */
    fun onClickedSubmit(@SuppressWarnings("unused") view: View) {
        apiSubmit()
    }

}
