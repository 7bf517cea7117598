/*
 * Lets the user move a scanned part to another storage location. A scanned QR code clears the form
 * and asks StorageToStorageServices what is available for it. The reply fills the read-only item
 * fields and the warehouse picker. On submit, the picker choice, scanned code, date, description
 * and allowedOperations are sent together. A rejected submit can be confirmed by the user, which
 * adds the reported error type to allowedOperations and sends again. allowedOperations is the only
 * state kept between calls, and a new scan empties it.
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
import com.garvalor.spareparts.repository.api.service.StorageToStorageServices
import com.garvalor.spareparts.repository.model.local.ListPickerLocalModel
import com.garvalor.spareparts.repository.model.remote.request.StorageToStorageRequestModel
import com.garvalor.spareparts.repository.model.remote.response.ClientResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemBrandResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemModelResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemTypeResponseModel
import com.garvalor.spareparts.repository.model.remote.response.RepairShopResponseModel
import com.garvalor.spareparts.repository.model.remote.response.StorageToStorageResponseModel
import com.garvalor.spareparts.repository.model.remote.response.SupplierResponseModel
import com.garvalor.spareparts.utils.DialogBox
import com.garvalor.spareparts.repository.model.remote.response.WarehouseResponseModel

class StorageToStorageActivity : AppCompatActivity() {

    /**
     * Error types the user has confirmed for the part scanned most recently. Each confirmed
     * rejection in apiSubmit adds one, clearViews empties it, and getRequestModel sends it with
     * every submit.
     */
    private val allowedOperations = ArrayList<String>()



    //---------------------------------------------------------------------------------------------- Default

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the layout is inflated with the chosen theme.
        Constants.setThemeBasedOnAPI(this)
        setContentView(R.layout.activity_storage_to_storage)
        // Slides in from the right on open; finish reverses this so leaving slides back out to the
        // right.
        overridePendingTransition(R.anim.fui_slide_in_right,R.anim.fui_slide_out_left)
        init()
    }

    override fun finish() {
        // The exit transition is set after super.finish() so it replaces the default one for this
        // close.
        super.finish()
        overridePendingTransition(R.anim.fui_slide_in_left,R.anim.fui_slide_out_right)
    }








    //---------------------------------------------------------------------------------------------- Init

    private fun init() {
        setQRReaderListener()
    }

    private fun setQRReaderListener() {
        // Starts scanning and then sets the callback, so each code read from now on clears the
        // form and queries its availability.
        findViewById<QRReaderView>(R.id.QRReader_View).read()
        findViewById<QRReaderView>(R.id.QRReader_View).setOnQRCodeReady { QRCode ->
            clearViews()
            apiGetQRCodeAvailability(QRCode)
        }
    }








    //---------------------------------------------------------------------------------------------- View

    private fun setViews(incoming: StorageToStorageResponseModel) {
        // The id is shown as text; brand, model and warehouse are nullable, and only the warehouse
        // field falls back to an empty string.
        findViewById<TextInputEditText>(R.id.itemID_EditText).setText(incoming.item.id.toString())
        findViewById<TextInputEditText>(R.id.brand_EditText).setText(incoming.item.brand?.name)
        findViewById<TextInputEditText>(R.id.model_EditText).setText(incoming.item.model?.name)
        findViewById<TextInputEditText>(R.id.serialNumber_EditText).setText(incoming.item.serial_number)
        findViewById<TextInputEditText>(R.id.issuedWarehouse_EditText).setText(incoming.item.warehouse?.name?:"")
        // Picker entries are built according to the element type of the available list
        findViewById<ListPickerView>(R.id.warehousePicker_View).populate(
            when (object: TypeToken<WarehouseResponseModel>(){}.type) {

                object: TypeToken<ItemModelResponseModel>(){}.type -> {
                    val list = (incoming.availableWarehouses as? ArrayList<*>)?.filterIsInstance<ItemModelResponseModel>()!!
                    ArrayList(list.map {
                        // The subtitle is built as "type - brand" by looking up the item's type
                        // and brand ids in Constants.settings. An id with no match gives an empty
                        // part, e.g. a type named Engine with an unknown brand gives "Engine - ".
                        return@map ListPickerLocalModel(it.id,it.name,"${Constants.settings.itemTypes.firstOrNull{ type -> type.id == it.itemTypeId}?.name?:""} - ${Constants.settings.itemBrands.firstOrNull{ brand -> brand.id == it.itemBrandId} ?.name?:""}",it)
                    })
                }

                object: TypeToken<WarehouseResponseModel>(){}.type -> {
                    // A missing availableWarehouses gives an empty list; elements of other types
                    // are dropped by the filter.
                    val list = (incoming.availableWarehouses as? ArrayList<*>)?.filterIsInstance<WarehouseResponseModel>().orEmpty()
                    ArrayList(list.map {
                        // For a warehouse, the picker shows its name as the title and its address
                        // as the subtitle.
                        return@map ListPickerLocalModel(it.id,it.name,it.address, it)
                    })
                }

                object: TypeToken<RepairShopResponseModel>(){}.type -> {
                    val list = (incoming.availableWarehouses as? ArrayList<*>)?.filterIsInstance<RepairShopResponseModel>()!!
                    ArrayList(list.map {
                        return@map ListPickerLocalModel(it.id,it.name,it.address, it)
                    })
                }

                object: TypeToken<SupplierResponseModel>(){}.type -> {
                    val list = (incoming.availableWarehouses as? ArrayList<*>)?.filterIsInstance<SupplierResponseModel>()!!
                    ArrayList(list.map {
                        return@map ListPickerLocalModel(it.id,it.name,null, it)
                    })
                }

                object: TypeToken<ItemTypeResponseModel>(){}.type -> {
                    val list = (incoming.availableWarehouses as? ArrayList<*>)?.filterIsInstance<ItemTypeResponseModel>()!!
                    ArrayList(list.map {
                        return@map ListPickerLocalModel(it.id,it.name,null, it)
                    })
                }

                object: TypeToken<ItemBrandResponseModel>(){}.type -> {
                    val list = (incoming.availableWarehouses as? ArrayList<*>)?.filterIsInstance<ItemBrandResponseModel>()!!
                    ArrayList(list.map {
                        return@map ListPickerLocalModel(it.id,it.name,null, it)
                    })
                }

                object: TypeToken<ClientResponseModel>(){}.type -> {
                    val list = (incoming.availableWarehouses as? ArrayList<*>)?.filterIsInstance<ClientResponseModel>()!!
                    ArrayList(list.map {
                        return@map ListPickerLocalModel(it.id,it.name,null, it)
                    })
                }

                object: TypeToken<ItemResponseModel>(){}.type -> {
                    val list = (incoming.availableWarehouses as? ArrayList<*>)?.filterIsInstance<ItemResponseModel>()!!
                    ArrayList(list.map {
                        // Items are listed by their QR code, not by a name, and have no subtitle.
                        return@map ListPickerLocalModel(it.id,it.qr_code,null, it)
                    })
                }

                else -> ArrayList()
            }
        )
    }

    private fun clearViews() {
        // Resets every input the request reads, apart from the QR reader itself. Emptying
        // allowedOperations means overrides confirmed for one part are never sent with the next
        // scanned part.
        findViewById<DatePickerView>(R.id.datePicker_View).clear()
        findViewById<TextInputEditText>(R.id.itemID_EditText).setText("")
        findViewById<TextInputEditText>(R.id.brand_EditText).setText("")
        findViewById<TextInputEditText>(R.id.model_EditText).setText("")
        findViewById<TextInputEditText>(R.id.serialNumber_EditText).setText("")
        findViewById<TextInputEditText>(R.id.issuedWarehouse_EditText).setText("")
        findViewById<ListPickerView>(R.id.warehousePicker_View).clear()
        findViewById<TextInputEditText>(R.id.description_EditText).setText("")
        allowedOperations.clear()
    }








    //---------------------------------------------------------------------------------------------- Functions

    private fun getRequestModel(): StorageToStorageRequestModel {
        // Reads the current screen state on each call, so a resubmit after a confirmation sends
        // the same choices plus the enlarged allowedOperations.
        return StorageToStorageRequestModel(
            warehouseID = findViewById<ListPickerView>(R.id.warehousePicker_View).selectedItemID,
            partQRCode = findViewById<QRReaderView>(R.id.QRReader_View).value,
            actionDate = findViewById<DatePickerView>(R.id.datePicker_View).value,
            description = findViewById<TextInputEditText>(R.id.description_EditText).text.toString(),
            allowedOperations = allowedOperations
        )
    }








    //---------------------------------------------------------------------------------------------- API

    private fun apiGetQRCodeAvailability(QRCode: String) {
        // The second callback value is ignored. When the model is null, nothing is shown and the
        // form stays as clearViews left it.
        StorageToStorageServices.getQRCodeAvailability(this, QRCode) { model, _ ->
            if(model != null) {
                setViews(model)
            }
        }
    }


    private fun apiSubmit() {
        // A null response does nothing: no dialog, and the screen stays open for another attempt.
        StorageToStorageServices.submit(this, getRequestModel()) { response, _ ->
            if(response != null) {
                if(response.response.success) {
                    // The activity closes only after the user dismisses the success message.
                    DialogBox().showOnlyOk(this@StorageToStorageActivity, response.response.message) {
                        this@StorageToStorageActivity.finish()
                    }
                }else{
                    // Confirming resubmits with the reported error type marked as allowed
                    DialogBox().showWithTimeToEnable(this@StorageToStorageActivity, response.response.message) { btnOkStatus ->
                        if(btnOkStatus) {
                            // Confirmations pile up across retries. For example, a first rejection
                            // with error type A sends [A]; if that is then rejected with B, the
                            // next request sends [A, B]. A repeated type is added again.
                            allowedOperations.add(response.response.errorType)
                            // Sends again with the same screen values. This can go on through any
                            // number of confirmed rejections until one succeeds or the user
                            // declines.
                            apiSubmit()
                        }
                    }
                }
            }
        }
    }








    //---------------------------------------------------------------------------------------------- Listener

    fun onClickedSubmit(view: View) {
        // The view argument is unused. Every value comes from the form at the time of the click.
        apiSubmit()
    }


}
