/*
 * Runs a screen that moves a scanned part into storage. A scan from the part QR reader clears the
 * form, asks AutoToStorageServices whether that code is available, and fills the item fields and
 * warehouse picker from the reply. Submitting reads the form into an AutoToStorageRequestModel. A
 * rejection can be confirmed in a timed dialog, which records its errorType in allowedOperations
 * and submits again. allowedOperations is shared state that lives until the next scan clears it,
 * and a successful submit closes the activity after an OK dialog.
 */
package com.garvalor.spareparts.ui.home.storage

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
import com.garvalor.spareparts.repository.api.service.AutoToStorageServices
import com.garvalor.spareparts.repository.model.local.ListPickerLocalModel
import com.garvalor.spareparts.repository.model.remote.request.AutoToStorageRequestModel
import com.garvalor.spareparts.repository.model.remote.response.AutoToStorageResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ClientResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemBrandResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemModelResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemTypeResponseModel
import com.garvalor.spareparts.repository.model.remote.response.RepairShopResponseModel
import com.garvalor.spareparts.repository.model.remote.response.SupplierResponseModel
import com.garvalor.spareparts.utils.DialogBox

import com.garvalor.spareparts.repository.model.remote.response.WarehouseResponseModel

/**
 * Hosts the scan, lookup and submit flow over views that all come from activity_auto_to_storage,
 * found by id each time they are used.
 */
class AutoToStorageActivity: AppCompatActivity() {

    /**
     * Holds the errorType of each rejection the user confirmed, sent as allowedOperations on every
     * submit. Entries are appended without removing duplicates.
     */
    val allowedOperations = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Constants.setThemeBasedOnAPI runs before setContentView, so whatever it changes on the
        // activity is already in place when the layout inflates.
        Constants.setThemeBasedOnAPI(this)
        setContentView(R.layout.activity_auto_to_storage)
        // The entry slide is the mirror of the one finish applies, so opening and closing move in
        // opposite directions.
        overridePendingTransition(
            R.anim.fui_slide_in_right,
            R.anim.fui_slide_out_left
        )
        init()
    }

    override fun finish() {
        super.finish()
        // Set after super.finish so the reverse slide applies to this closing, including the one
        // after a successful submit.
        overridePendingTransition(
            R.anim.fui_slide_in_left,
            R.anim.fui_slide_out_right
        )
    }

    private fun init() {
        setQRReaderListener()
    }

    private fun setQRReaderListener(){
        // Each scan clears the form before the lookup, so a failed or null lookup leaves an empty
        // form rather than the previous item's data.
        findViewById<QRReaderView>(R.id.QRReader_View).setOnQRCodeReady { qrCode ->
            clearViews()
            apiGetQRCodeAvailability(qrCode)
        }
    }

    /**
     * Fills the form from a lookup result. A missing availableWarehouses leaves the warehouse
     * picker empty, and filterIsInstance drops any element not of that branch's type.
     */
    private fun setViews(incoming: AutoToStorageResponseModel){
        // A null brand or model name passes null to setText, which a TextView shows as empty text.
        findViewById<TextInputEditText>(R.id.itemID_EditText).setText(incoming.item.id.toString())
        findViewById<TextInputEditText>(R.id.brand_EditText).setText(incoming.item.brand?.name)
        findViewById<TextInputEditText>(R.id.model_EditText).setText(incoming.item.model?.name)
        findViewById<TextInputEditText>(R.id.serialNumber_EditText).setText(incoming.item.serial_number)
        // Picks the list mapping that matches the element type of the available warehouses
        findViewById<ListPickerView>(R.id.warehousePicker_View).populate(
            when(object : TypeToken<WarehouseResponseModel>() {}.type) {
                // ITEM_MODEL
                object : TypeToken<ItemModelResponseModel>() {}.type -> ArrayList((incoming.availableWarehouses as? ArrayList<*>)?.filterIsInstance<ItemModelResponseModel>()!!.map {
                    // Builds the description from the type and brand names found by id in
                    // Constants.settings. For example, type "Pump" with no matching brand gives
                    // "Pump - ".
                    ListPickerLocalModel(
                        itemID = it.id,
                        title = it.name,
                        description = "${Constants.settings.itemTypes.firstOrNull { i -> i.id == it.itemTypeId }?.name ?: ""} - ${Constants.settings.itemBrands.firstOrNull { i -> i.id == it.itemBrandId }?.name ?: ""}",
                        originalModel = it
                    )
                })
                // WAREHOUSE
                object : TypeToken<WarehouseResponseModel>() {}.type -> ArrayList((incoming.availableWarehouses as? ArrayList<*>)?.filterIsInstance<WarehouseResponseModel>().orEmpty().map {
                    // The when subject is the warehouse type, so this branch is the one that
                    // matches. Each warehouse becomes an entry with its id, its name as title and
                    // its address as description, and keeps the original model.
                    ListPickerLocalModel(
                        itemID = it.id,
                        title = it.name,
                        description = it.address,
                        originalModel = it
                    )
                })
                // REPAIR_SHOP
                object : TypeToken<RepairShopResponseModel>() {}.type -> ArrayList((incoming.availableWarehouses as? ArrayList<*>)?.filterIsInstance<RepairShopResponseModel>()!!.map {
                    ListPickerLocalModel(
                        itemID = it.id,
                        title = it.name,
                        description = it.address,
                        originalModel = it
                    )
                })
                // SUPPLIER
                object : TypeToken<SupplierResponseModel>() {}.type -> ArrayList((incoming.availableWarehouses as? ArrayList<*>)?.filterIsInstance<SupplierResponseModel>()!!.map {
                    ListPickerLocalModel(
                        itemID = it.id,
                        title = it.name,
                        originalModel = it
                    )
                })
                // ITEM_TYPE
                object : TypeToken<ItemTypeResponseModel>() {}.type -> ArrayList((incoming.availableWarehouses as? ArrayList<*>)?.filterIsInstance<ItemTypeResponseModel>()!!.map {
                    ListPickerLocalModel(
                        itemID = it.id,
                        title = it.name,
                        originalModel = it
                    )
                })
                // ITEM_BRAND
                object : TypeToken<ItemBrandResponseModel>() {}.type -> ArrayList((incoming.availableWarehouses as? ArrayList<*>)?.filterIsInstance<ItemBrandResponseModel>()!!.map {
                    ListPickerLocalModel(
                        itemID = it.id,
                        title = it.name,
                        originalModel = it
                    )
                })
                // CLIENT
                object : TypeToken<ClientResponseModel>() {}.type -> ArrayList((incoming.availableWarehouses as? ArrayList<*>)?.filterIsInstance<ClientResponseModel>()!!.map {
                    ListPickerLocalModel(
                        itemID = it.id,
                        title = it.name,
                        originalModel = it
                    )
                })
                // ITEM
                object : TypeToken<ItemResponseModel>() {}.type -> ArrayList((incoming.availableWarehouses as? ArrayList<*>)?.filterIsInstance<ItemResponseModel>()!!.map {
                    // Items are listed by their QR code as title, with no description.
                    ListPickerLocalModel(
                        itemID = it.id,
                        title = it.qr_code,
                        originalModel = it
                    )
                })
                else -> arrayListOf()
            }
        )
    }

    /**
     * Resets every input except the part QR reader. The scanned part code therefore stays in place
     * and is what getRequestModel later sends as partQRCode.
     */
    private fun clearViews() {
        findViewById<DatePickerView>(R.id.datePicker_View).clear()
        findViewById<TextInputEditText>(R.id.itemID_EditText).setText("")
        findViewById<TextInputEditText>(R.id.brand_EditText).setText("")
        findViewById<TextInputEditText>(R.id.model_EditText).setText("")
        findViewById<TextInputEditText>(R.id.serialNumber_EditText).setText("")
        findViewById<QRReaderView>(R.id.vendingQRReader_View).clear()
        findViewById<ListPickerView>(R.id.warehousePicker_View).clear()
        findViewById<TextInputEditText>(R.id.description_EditText).setText("")
        // Confirmations belong to the previous item, so they are dropped and not sent with the new
        // one.
        allowedOperations.clear()
    }

    /**
     * Reads every value at call time. Each retry from apiSubmit therefore sends the current form
     * together with all errorTypes confirmed so far.
     */
    private fun getRequestModel() : AutoToStorageRequestModel {
        return AutoToStorageRequestModel(
            warehouseID = findViewById<ListPickerView>(R.id.warehousePicker_View).selectedItemID,
            partQRCode = findViewById<QRReaderView>(R.id.QRReader_View).value,
            vendingQRCode = findViewById<QRReaderView>(R.id.vendingQRReader_View).value,
            actionDate = findViewById<DatePickerView>(R.id.datePicker_View).value,
            description = findViewById<TextInputEditText>(R.id.description_EditText).text.toString(),
            allowedOperations = allowedOperations
        )
    }

    private fun apiGetQRCodeAvailability(qr_code: String) {
        // The message argument is ignored. A null response only means the cleared form stays
        // empty.
        AutoToStorageServices.getQRCodeAvailability(this@AutoToStorageActivity, qr_code
        ) { response, message ->
            if (response != null) setViews(response)
        }
    }

    /**
     * Sends the form, then either ends on success or offers to override the rejection. A null
     * response does nothing, so the user stays on the form. Each confirmed rejection starts a new
     * call, so the method can chain through several rejections one after another.
     */
    fun apiSubmit() {
        AutoToStorageServices.submit(this@AutoToStorageActivity, getRequestModel()
        ) { response, message ->
            response?.let {
                // A successful reply shows its message, and the activity closes only after the
                // user taps OK.
                if (response.response.success) {
                    DialogBox().showOnlyOk(
                        context = this@AutoToStorageActivity,
                        message = response.response.message,
                        completion = {
                            finish()
                        }
                    )
                } else {
                    // On confirmation the rejected check is skipped and the submit is retried
                    DialogBox().showWithTimeToEnable(
                        context = this@AutoToStorageActivity,
                        message = response.response.message,
                        completion = { enabled ->
                            if (enabled) {
                                // The errorType is added before the retry so the new request
                                // carries it. For example, if the first submit is rejected with E1
                                // and the user confirms, the second submit sends [E1]. If that one
                                // is rejected with E2, the third sends [E1, E2].
                                allowedOperations.add(response.response.errorType)
                                apiSubmit()
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * The View parameter is unused. Every click simply starts a fresh submit with whatever
     * allowedOperations has gathered since the last scan.
     */
    fun onClickedSubmit(view: View) {
        apiSubmit()
    }

}
