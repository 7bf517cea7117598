/*
 * Fills a send-to-repair form from a scanned QR code and submits it. Each scan clears the form,
 * asks SendToRepairServices about that code, and on a reply fills the item fields and the repair
 * shop picker. On submit, the form is gathered into a request. A failed reply can be confirmed by
 * the user, which adds its error type to allowedOperations and sends again. That list lives as
 * long as the screen and is emptied on the next scan, so confirmed errors carry across retries for
 * one item only.
 */
package com.garvalor.spareparts.ui.home.repair

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.R
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.customUI.DatePickerView
import com.garvalor.spareparts.customUI.ListPickerView
import com.garvalor.spareparts.customUI.QRReaderView
import com.garvalor.spareparts.repository.api.service.SendToRepairServices
import com.garvalor.spareparts.repository.model.local.ListPickerLocalModel
import com.garvalor.spareparts.repository.model.remote.request.SendTORepairRequestModel
import com.garvalor.spareparts.repository.model.remote.response.ClientResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemBrandResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemModelResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemTypeResponseModel
import com.garvalor.spareparts.repository.model.remote.response.RepairShopResponseModel
import com.garvalor.spareparts.repository.model.remote.response.SendToRepairResponseModel
import com.garvalor.spareparts.repository.model.remote.response.SupplierResponseModel
import com.garvalor.spareparts.utils.DialogBox
import com.garvalor.spareparts.repository.model.remote.response.WarehouseResponseModel

class SendToRepairActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so the inflated layout uses it.
        Constants.setThemeBasedOnAPI(this)
        setContentView(R.layout.activity_send_to_repair)
        // The entering slide here and the reverse slide in finish make opening and closing animate
        // in opposite directions.
        overridePendingTransition(R.anim.fui_slide_in_right, R.anim.fui_slide_out_left);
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

        findViewById<QRReaderView>(R.id.QRReader_View).read()

        // Each scanned code starts a fresh lookup, so results from an earlier item never mix with
        // the new one.
        findViewById<QRReaderView>(R.id.QRReader_View).setOnQRCodeReady { QRCode ->

            clearViews()
            apiGetQRCodeAvailability(QRCode)
        }


    }


    /**
     * Copies the looked-up item into the read-only fields and fills the repair shop picker from
     * the cached settings. A missing warehouse shows as an empty string.
     */
    private fun setViews(incoming : SendToRepairResponseModel){

        findViewById<TextInputEditText>(R.id.itemID_EditText).setText(incoming.item.id.toString())
        findViewById<TextInputEditText>(R.id.brand_EditText).setText(incoming.item.brand?.name)
        findViewById<TextInputEditText>(R.id.model_EditText).setText(incoming.item.model?.name)
        findViewById<TextInputEditText>(R.id.serialNumber_EditText).setText(incoming.item.serial_number)
        findViewById<TextInputEditText>(R.id.issuedWarehouse_EditText).setText(incoming.item.warehouse?.name ?: "")

        // The when subject is the RepairShopResponseModel type token, and tokens of the same class
        // compare equal, so the RepairShopResponseModel branch supplies the list.
        findViewById<ListPickerView>(R.id.repairShopPicker_View).populate(
            when(object : TypeToken<RepairShopResponseModel>() {}.type){

                object : TypeToken<ItemModelResponseModel>() {}.type -> Constants.settings.repairShops?.filterIsInstance<ItemModelResponseModel>()?.map {
                    ListPickerLocalModel(
                        it.id,
                        it.name,
                        "${
                            Constants.settings.itemTypes.firstOrNull { s -> s.id == it.itemTypeId}?.name ?: ""
                        } - ${
                            Constants.settings.itemBrands.firstOrNull { s -> s.id == it.itemBrandId}?.name ?: ""
                        }",
                        it
                    )
                } as ArrayList<ListPickerLocalModel>
                object : TypeToken<WarehouseResponseModel>() {}.type -> Constants.settings.repairShops?.filterIsInstance<WarehouseResponseModel>()?.map {
                    ListPickerLocalModel(
                        it.id,
                        it.name,
                        it.address,
                        it
                    )
                } as ArrayList<ListPickerLocalModel>
                // Keeps only RepairShopResponseModel entries and shows each with its name and
                // address, keeping the model itself as the payload. If repairShops is null, map
                // yields null and the safe cast falls back to an empty list. For example, null
                // settings give an empty picker rather than an exception.
                object : TypeToken<RepairShopResponseModel>() {}.type -> Constants.settings.repairShops?.filterIsInstance<RepairShopResponseModel>()?.map {
                    ListPickerLocalModel(
                        it.id,
                        it.name,
                        it.address,
                        it
                    )
                } as? ArrayList<ListPickerLocalModel> ?: ArrayList()
                object : TypeToken<SupplierResponseModel>() {}.type -> Constants.settings.repairShops?.filterIsInstance<SupplierResponseModel>()?.map {
                    ListPickerLocalModel(
                        it.id,
                        it.name,
                        null,
                        it
                    )
                } as ArrayList<ListPickerLocalModel>
                object : TypeToken<ItemTypeResponseModel>() {}.type -> Constants.settings.repairShops?.filterIsInstance<ItemTypeResponseModel>()?.map {
                    ListPickerLocalModel(
                        it.id,
                        it.name,
                        null,
                        it
                    )
                } as ArrayList<ListPickerLocalModel>
                object : TypeToken<ItemBrandResponseModel>() {}.type -> Constants.settings.repairShops?.filterIsInstance<ItemBrandResponseModel>()?.map {
                    ListPickerLocalModel(
                        it.id,
                        it.name,
                        null,
                        it
                    )
                } as ArrayList<ListPickerLocalModel>
                object : TypeToken<ClientResponseModel>() {}.type -> Constants.settings.repairShops?.filterIsInstance<ClientResponseModel>()?.map {
                    ListPickerLocalModel(
                        it.id,
                        it.name,
                        null,
                        it
                    )
                } as ArrayList<ListPickerLocalModel>
                object : TypeToken<ItemResponseModel>() {}.type -> Constants.settings.repairShops?.filterIsInstance<ItemResponseModel>()?.map {
                    ListPickerLocalModel(
                        it.id,
                        it.qr_code,
                        null,
                        it
                    )
                } as ArrayList<ListPickerLocalModel>
                else -> ArrayList()
            }
        )
        // Runs after populate, passing the item's repair_shop_id to the freshly filled picker.
        findViewById<ListPickerView>(R.id.repairShopPicker_View).setDefault(incoming.item.repair_shop_id)
    }
    /**
     * Resets every input, including both date pickers and the picker. It also empties
     * allowedOperations.
     */
    private fun clearViews(){
        findViewById<DatePickerView>(R.id.datePicker_View).clear()
        findViewById<TextInputEditText>(R.id.itemID_EditText).setText("")
        findViewById<TextInputEditText>(R.id.brand_EditText).setText("")
        findViewById<TextInputEditText>(R.id.model_EditText).setText("")
        findViewById<TextInputEditText>(R.id.serialNumber_EditText).setText("")
        findViewById<TextInputEditText>(R.id.issuedWarehouse_EditText).setText("")
        findViewById<TextInputEditText>(R.id.documentNumber_EditText).setText("")
        findViewById<ListPickerView>(R.id.repairShopPicker_View).clear()
        findViewById<DatePickerView>(R.id.returnAtDatePicker_View).clear()
        findViewById<TextInputEditText>(R.id.estimatedCost_EditText).setText("")
        findViewById<TextInputEditText>(R.id.description_EditText).setText("")
        allowedOperations.clear()
    }
    /**
     * Reads the form at call time, so each retry picks up current field values and the current
     * allowedOperations. The item is identified by the reader's value, not the item ID field.
     * Estimated cost becomes 0 when it is not a whole number: "120" gives 120, while "12.5", "abc"
     * or an empty field give 0.
     */
    private fun getRequestModel() : SendTORepairRequestModel{
        return SendTORepairRequestModel(
            findViewById<ListPickerView>(R.id.repairShopPicker_View).selectedItemID,
            findViewById<QRReaderView>(R.id.QRReader_View).value,
            findViewById<TextInputEditText>(R.id.documentNumber_EditText).text.toString(),
            findViewById<TextInputEditText>(R.id.estimatedCost_EditText).text.toString().toIntOrNull() ?: 0,
            findViewById<DatePickerView>(R.id.returnAtDatePicker_View).value,
            findViewById<DatePickerView>(R.id.datePicker_View).value,
            findViewById<TextInputEditText>(R.id.description_EditText).text.toString(),
            allowedOperations
        )
    }

    //////////////////////////////////////////////////// API
    private fun apiGetQRCodeAvailability(qrCode: String){
        // The second callback argument is ignored. A null model leaves the cleared form as it is.
        SendToRepairServices.getQRCodeAvailability(this, qrCode) { responseModel, _ ->
            if (responseModel != null) {
                setViews(responseModel)
            }
        }
    }
    /**
     * Error types the user has agreed to override. They accumulate across retries for the current
     * item and are cleared by clearViews. The same type can be added twice if the server returns
     * it again.
     */
    val allowedOperations = ArrayList<String>()
    /**
     * Success shows the server message and closes the screen after OK. Failure shows the message
     * in a dialog whose confirm option enables after a delay, and confirming sends again. For
     * example, a first failure with type X leads to a second request carrying [X]. If that fails
     * with Y, the third carries [X, Y]. A null response shows nothing.
     */
    internal fun apiSubmit(){
        SendToRepairServices.submit(this, getRequestModel()) { responseModel, _ ->
            if (responseModel != null) {
                if (responseModel.response.success) {
                    DialogBox().showOnlyOk(this, responseModel.response.message) {
                        // Closing waits for the OK, and goes through the overridden finish so the
                        // exit slide plays.
                        finish()
                    }
                } else {
                    // On confirmation, retry with this error type allowed
                    DialogBox().showWithTimeToEnable(this, responseModel.response.message) { submit ->
                        if (submit) {
                            // Added before calling apiSubmit, because getRequestModel reads the
                            // list when it builds the next request.
                            allowedOperations.add(responseModel.response.errorType)
                            apiSubmit()
                        }
                    }
                }
            }
        }
    }

    /// Clicked
    fun onClickedSubmit(view: View) {
        // Takes a View so it can serve as a click handler. The view itself is not used.
        apiSubmit()
    }
}
