/*
 * Runs a screen that records the sale of one part identified by a scanned QR code. Each scan
 * clears the form, asks SalesServices whether the part is available, and fills the item fields and
 * the client picker from the reply. Submitting builds a SalesRequestModel from whatever the views
 * hold at that moment. When the server refuses with an error type, a confirmation can add that
 * type to allowedOperations and resend, so the list grows across retries and is emptied only by
 * the next scan. Constants.settings.clients must be non-null by the time a lookup reply arrives.
 */
package com.garvalor.spareparts.ui.home.merchant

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
import com.garvalor.spareparts.repository.api.service.SalesServices
import com.garvalor.spareparts.repository.model.local.ListPickerLocalModel
import com.garvalor.spareparts.repository.model.remote.request.SalesRequestModel
import com.garvalor.spareparts.repository.model.remote.response.ClientResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemBrandResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemModelResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemTypeResponseModel
import com.garvalor.spareparts.repository.model.remote.response.RepairShopResponseModel
import com.garvalor.spareparts.repository.model.remote.response.SalesResponseModel
import com.garvalor.spareparts.repository.model.remote.response.SupplierResponseModel
import com.garvalor.spareparts.utils.DialogBox
import com.garvalor.spareparts.repository.model.remote.response.WarehouseResponseModel

class SalesActivity : AppCompatActivity() {

    /**
     * Error types the user has agreed to override. It is handed to every request built by
     * getRequestModel and cleared by clearViews on each new scan.
     */
    internal val allowedOperations: ArrayList<String> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so that the inflated views pick it up.
        Constants.setThemeBasedOnAPI(this)
        setContentView(R.layout.activity_sales)
        // Slides in from the right on open, and finish reverses the direction.
        overridePendingTransition(R.anim.fui_slide_in_right, R.anim.fui_slide_out_left)

        init()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fui_slide_in_left, R.anim.fui_slide_out_right)
    }

    ////////////////////////////////////////////PRIVATE////////////////////////////////////////////////////////////////////////////
    /////////////////////////////INIT VIEWS METHODS////////////////////
    private fun init() {
        // Only the QR reader is wired here, and submission starts from onClickedSubmit.
        setQRReaderListener()
    }

    private fun setQRReaderListener() {
        findViewById<QRReaderView>(R.id.QRReader_View).read()
        // Each decoded code clears the previous result first, so fields and confirmed overrides
        // from an earlier part never carry into the new lookup.
        findViewById<QRReaderView>(R.id.QRReader_View).setOnQRCodeReady { qrCode ->
            this.clearViews()
            apiGetQRCodeAvailability(qrCode)
        }
    }

    ///////////////////////////////////////////////SET Model TO ITEMS///////////////////////////////////////////
    private fun setViews(incoming: SalesResponseModel) {
        // The item id is shown as text, and brand and model use safe calls, so a missing brand or
        // model leaves the field blank after the earlier clear.
        findViewById<TextInputEditText>(R.id.itemID_EditText).setText(incoming.item.id.toString())
        findViewById<TextInputEditText>(R.id.brand_EditText).setText(incoming.item.brand?.name)
        findViewById<TextInputEditText>(R.id.model_EditText).setText(incoming.item.model?.name)
        findViewById<TextInputEditText>(R.id.serialNumber_EditText).setText(incoming.item.serial_number)
        // Falls back to an empty string when the item has no warehouse.
        findViewById<TextInputEditText>(R.id.issuedWarehouse_EditText).setText(incoming.item.warehouse?.name ?: "")
        //////////////////////////////////////////////CLIENT Picker///////////////////////////////
        // The picker entries are chosen by the element type of the client list
        val clientRows: ArrayList<ListPickerLocalModel> = when (object : TypeToken<ClientResponseModel>() {}.type) {
            // The when subject is ClientResponseModel's class, since a TypeToken of a plain class
            // yields that class. Each branch compares with equals, so only the ClientResponseModel
            // branch matches, and the others map the other model types the same way.
            object : TypeToken<ItemModelResponseModel>() {}.type -> {
                // The description joins the item type name and the brand name looked up by id. For
                // example, type "Pump" and brand "Standard" give "Pump - Standard". An id with no
                // match leaves that side empty, so two misses give " - ".
                Constants.settings.clients?.filterIsInstance<ItemModelResponseModel>()!!
                        .let { clients ->
                            ArrayList(clients.map { client ->
                                ListPickerLocalModel(itemID = client.id,
                                        title = client.name,
                                        description = "${Constants.settings.itemTypes.firstOrNull { itemType -> itemType.id == client.itemTypeId }?.name ?: ""} - ${Constants.settings.itemBrands.firstOrNull { itemBrand -> itemBrand.id == client.itemBrandId }?.name ?: ""}",
                                        originalModel = client)
                            })
                        }
            }
            // Warehouses here, and repair shops in the next branch, use their address as the row
            // description.
            object : TypeToken<WarehouseResponseModel>() {}.type -> {
                Constants.settings.clients?.filterIsInstance<WarehouseResponseModel>()!!
                        .let { clients ->
                            ArrayList(clients.map { client ->
                                ListPickerLocalModel(itemID = client.id,
                                        title = client.name,
                                        description = client.address,
                                        originalModel = client)
                            })
                        }
            }
            object : TypeToken<RepairShopResponseModel>() {}.type -> {
                Constants.settings.clients?.filterIsInstance<RepairShopResponseModel>()!!
                        .let { clients ->
                            ArrayList(clients.map { client ->
                                ListPickerLocalModel(itemID = client.id,
                                        title = client.name,
                                        description = client.address,
                                        originalModel = client)
                            })
                        }
            }
            // Suppliers, item types and item brands get a title only, with no description.
            object : TypeToken<SupplierResponseModel>() {}.type -> {
                Constants.settings.clients?.filterIsInstance<SupplierResponseModel>()!!
                        .let { clients ->
                            ArrayList(clients.map { client ->
                                ListPickerLocalModel(itemID = client.id,
                                        title = client.name,
                                        originalModel = client)
                            })
                        }
            }
            object : TypeToken<ItemTypeResponseModel>() {}.type -> {
                Constants.settings.clients?.filterIsInstance<ItemTypeResponseModel>()!!
                        .let { clients ->
                            ArrayList(clients.map { client ->
                                ListPickerLocalModel(itemID = client.id,
                                        title = client.name,
                                        originalModel = client)
                            })
                        }
            }
            object : TypeToken<ItemBrandResponseModel>() {}.type -> {
                Constants.settings.clients?.filterIsInstance<ItemBrandResponseModel>()!!
                        .let { clients ->
                            ArrayList(clients.map { client ->
                                ListPickerLocalModel(itemID = client.id,
                                        title = client.name,
                                        originalModel = client)
                            })
                        }
            }
            // Keeps only the ClientResponseModel entries of the clients list. A null list throws
            // at the !!, and an empty one gives an empty picker. getRequestModel later reads the
            // chosen row's id through selectedItemID.
            object : TypeToken<ClientResponseModel>() {}.type -> {
                Constants.settings.clients?.filterIsInstance<ClientResponseModel>()!!
                        .let { clients ->
                            ArrayList(clients.map { client ->
                                ListPickerLocalModel(itemID = client.id,
                                        title = client.name,
                                        originalModel = client)
                            })
                        }
            }
            // Items are titled by their QR code text.
            object : TypeToken<ItemResponseModel>() {}.type -> {
                Constants.settings.clients?.filterIsInstance<ItemResponseModel>()!!
                        .let { clients ->
                            ArrayList(clients.map { client ->
                                ListPickerLocalModel(itemID = client.id,
                                        title = client.qr_code,
                                        originalModel = client)
                            })
                        }
            }
            else -> {
                // A type not listed above gives an empty picker.
                arrayListOf()
            }
        }
        // The picker was cleared before the lookup, so it now holds only the rows from this reply.
        findViewById<ListPickerView>(R.id.clientPicker_View).populate(clientRows)
        //////////////////////////////////////////////CLIENT Picker///////////////////////////////
    }

    /**
     * Resets every input and the override list. It runs before each lookup, so an empty reply
     * leaves a blank form rather than the previous part.
     */
    private fun clearViews() {
        findViewById<DatePickerView>(R.id.datePicker_View).clear()
        findViewById<TextInputEditText>(R.id.itemID_EditText).setText("")
        findViewById<TextInputEditText>(R.id.brand_EditText).setText("")
        findViewById<TextInputEditText>(R.id.model_EditText).setText("")
        findViewById<TextInputEditText>(R.id.serialNumber_EditText).setText("")
        findViewById<TextInputEditText>(R.id.issuedWarehouse_EditText).setText("")
        findViewById<TextInputEditText>(R.id.documentNumber_EditText).setText("")
        findViewById<ListPickerView>(R.id.clientPicker_View).clear()
        findViewById<TextInputEditText>(R.id.description_EditText).setText("")
        allowedOperations.clear()
    }

    /**
     * Reads the views at call time, so each retry is rebuilt from the current form, including the
     * QR reader's value and any edits made since.
     */
    private fun getRequestModel() = SalesRequestModel(
            clientID = findViewById<ListPickerView>(R.id.clientPicker_View).selectedItemID,
            partQRCode = findViewById<QRReaderView>(R.id.QRReader_View).value,
            actionDate = findViewById<DatePickerView>(R.id.datePicker_View).value,
            documentNumber = findViewById<TextInputEditText>(R.id.documentNumber_EditText).text.toString(),
            description = findViewById<TextInputEditText>(R.id.description_EditText).text.toString(),
            allowedOperations = allowedOperations
    )

    //////////////////////////////////////////////////////////API////////////////////////////////////////////////
    private fun apiGetQRCodeAvailability(qrCode: String) {
        // When data is null nothing is filled in, and the form stays as clearViews left it.
        SalesServices.getQRCodeAvailability(this, qrCode) { data, failure ->
            data?.let {
                setViews(it)
            }
        }
    }

    /**
     * Sends the current form, and the reply's response.success decides between a closing message
     * and an override prompt.
     */
    internal fun apiSubmit() {
        SalesServices.submit(this, getRequestModel()) { data, failure ->
            data?.let {
                if (it.response.success) {
                    // On success the activity closes only after the user dismisses the message.
                    DialogBox().showOnlyOk(this,
                            it.response.message) {
                        finish()
                    }
                } else {
                    // On refusal the server message is shown, and the callback receives whether
                    // the user agreed. Declining leaves the form as it is for further edits.
                    DialogBox().showWithTimeToEnable(this,
                            it.response.message) { yes ->
                        if (yes) {
                            // Agreeing appends the returned errorType and resubmits. A refusal of
                            // type A, then one of type B, sends [A] and then [A, B]. No duplicate
                            // check is made, so a type returned twice is appended twice.
                            allowedOperations.add(it.response.errorType)
                            apiSubmit()
                        }
                    }
                }
            }
        }
    }

    ///////////////////////////////////////////ACTION LISTENERS/////////////////////////////////
    fun onClickedSubmit(view: View) {
        // Starts a submission with the current form, and overrides confirmed earlier are still
        // included until the next scan clears them.
        apiSubmit()
    }
}
