/*
 * Looks up a scanned item and submits a request built from the screen's inputs. A scan on the main
 * QR reader clears the inputs and allowedOperations, asks StorageToAutoServices about the code,
 * then fills the item fields from the reply. Submitting gathers both readers, the date, the
 * description and allowedOperations into one request. A rejected submit that the user confirms
 * adds its error type and submits again, so the list grows until success or a new scan.
 */
package com.garvalor.spareparts.ui.home.storage

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputEditText
import com.garvalor.spareparts.R
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.customUI.DatePickerView
import com.garvalor.spareparts.customUI.QRReaderView
import com.garvalor.spareparts.repository.api.service.StorageToAutoServices
import com.garvalor.spareparts.repository.model.remote.request.StorageToAutoRequestModel
import com.garvalor.spareparts.utils.DialogBox
import com.garvalor.spareparts.repository.model.remote.response.StorageToAutoResponseModel

class StorageToAutoActivity: AppCompatActivity() {

    /**
     * Error types the user has confirmed, sent with every submit and emptied only by clearViews.
     */
    val allowedOperations = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Constants.setThemeBasedOnAPI(this)
        setContentView(R.layout.activity_storage_to_auto)
        overridePendingTransition(R.anim.fui_slide_in_right, R.anim.fui_slide_out_left)
        init()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fui_slide_in_left, R.anim.fui_slide_out_right)
    }


    private fun init(){
        setQRReaderListener()
    }

    private fun setQRReaderListener(){
        // Clearing before the lookup means a null reply leaves blank fields rather than the
        // previous item's data, since setViews runs only on a non-null reply.
        findViewById<QRReaderView>(R.id.QRReader_View).setOnQRCodeReady {
            clearViews()
            apiGetQRCodeAvailability(it)
        }
    }

    private fun setViews(incoming: StorageToAutoResponseModel){
        findViewById<TextInputEditText>(R.id.itemID_EditText).setText(incoming.item.id.toString())
        findViewById<TextInputEditText>(R.id.brand_EditText).setText(incoming.item.brand?.name)
        findViewById<TextInputEditText>(R.id.model_EditText).setText(incoming.item.model?.name)
        findViewById<TextInputEditText>(R.id.serialNumber_EditText).setText(incoming.item.serial_number)
        // Brand and model pass a null name straight to setText, while a missing warehouse falls
        // back to an empty string.
        findViewById<TextInputEditText>(R.id.issuedWarehouse_EditText).setText(incoming.item.warehouse?.name ?: "")
    }

    private fun clearViews(){
        findViewById<DatePickerView>(R.id.datePicker_View).clear()
        findViewById<TextInputEditText>(R.id.itemID_EditText).setText("")
        findViewById<TextInputEditText>(R.id.brand_EditText).setText("")
        findViewById<TextInputEditText>(R.id.model_EditText).setText("")
        findViewById<TextInputEditText>(R.id.serialNumber_EditText).setText("")
        findViewById<TextInputEditText>(R.id.issuedWarehouse_EditText).setText("")
        findViewById<QRReaderView>(R.id.vendingQRReader_View).clear()
        findViewById<TextInputEditText>(R.id.description_EditText).setText("")
        // A new item starts with no confirmed error types.
        allowedOperations.clear()
    }

    private fun getRequestModel(): StorageToAutoRequestModel{
        // The main reader's value is the scanned code, and allowedOperations is passed as the
        // activity's own list.
        return StorageToAutoRequestModel(
            findViewById<QRReaderView>(R.id.QRReader_View).value,
            findViewById<QRReaderView>(R.id.vendingQRReader_View).value,
            findViewById<DatePickerView>(R.id.datePicker_View).value,
            findViewById<TextInputEditText>(R.id.description_EditText).text.toString(),
            allowedOperations
        )
    }

    private fun apiGetQRCodeAvailability(QRCode: String){
        StorageToAutoServices.getQRCodeAvailability(this, QRCode) { incoming, _ -> incoming?.let { setViews(it) } }
    }

    fun apiSubmit(){
        StorageToAutoServices.submit(this, getRequestModel()) { incoming, _ ->
            incoming?.let {
                if (it.response.success){
                    // Only after OK does the screen close.
                    DialogBox().showOnlyOk(this, it.response.message) { finish() }
                } else {
                    // On confirmation, allow the rejected operation type and resubmit
                    DialogBox().showWithTimeToEnable(this, it.response.message) {
                        confirmed ->
                        if (confirmed){
                            // Example: submit rejected with type A, user confirms, resent with
                            // [A]; rejected again with B, confirm resends [A, B]. Declining keeps
                            // the list and stops.
                            allowedOperations.add(it.response.errorType)
                            apiSubmit()
                        }
                    }
                }
            }
        }
    }

    fun onClickedSubmit(view: View) {
        apiSubmit()
    }

}
