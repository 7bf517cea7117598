/*
 * Records a part that has come back from repair. A scanned QR code, or a material picked from the
 * list and handed to the QR reader, clears the form and asks ArrivedFromRepairServices for that
 * part's details. The reply fills the item fields and the warehouse picker. Submit builds a
 * request from the form: success shows the message and closes the screen, and a confirmed failure
 * resubmits with that failure's errorType added. allowedOperations is the only state kept across
 * calls, and each new scan empties it.
 */
package com.garvalor.spareparts.ui.home.repair

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.R
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.repository.api.service.ArrivedFromRepairServices
import com.garvalor.spareparts.repository.model.local.ListPickerLocalModel
import com.garvalor.spareparts.repository.model.remote.request.ArrivedFromRepairRequestModel
import com.garvalor.spareparts.repository.model.remote.response.ArrivedFromRepairResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ClientResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemBrandResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemModelResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemTypeResponseModel
import com.garvalor.spareparts.repository.model.remote.response.RepairShopResponseModel
import com.garvalor.spareparts.repository.model.remote.response.SupplierResponseModel
import com.garvalor.spareparts.utils.DialogBox
import java.lang.reflect.Type
import kotlinx.android.synthetic.main.activity_arrived_from_repair.*
import com.garvalor.spareparts.repository.model.remote.response.WarehouseResponseModel

class ArrivedFromRepairActivity : AppCompatActivity() {

    /**
     * Error types the user has confirmed for the current part. apiSubmit adds to it, clearViews
     * empties it, and every request carries it.
     */
    private val allowedOperations = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is applied before setContentView so the layout is inflated with it.
        Constants.setThemeBasedOnAPI(this)
        setContentView(R.layout.activity_arrived_from_repair)
        // Slides in from the right. finish uses the opposite pair so that closing slides back the
        // other way.
        overridePendingTransition(R.anim.fui_slide_in_right, R.anim.fui_slide_out_left)

        init()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fui_slide_in_left, R.anim.fui_slide_out_right)
    }

    /*!
        init
    */


    private fun init() {
        // Both listeners are attached once, when the activity is created.
        setQRReaderListener()
        setMaterialPickerListener()
    }

    /*!
        Init
    */

    private fun setQRReaderListener() {
        // The reader starts reading here. Without this call the ready callback below would have no
        // code to deliver.
        QRReader_View.read()
        QRReader_View.setOnQRCodeReady {
            // Clearing first means no field or confirmed error type from the previous part stays
            // on screen while the new lookup runs.
            clearViews()
            apiGetQRCodeAvailability(it)
        }
    }

    private fun setMaterialPickerListener() {
        // The picked material's value goes to the QR reader instead of being looked up here, so
        // both inputs end up as the reader's value.
        materialPicker_View.setOnItemPicked {
            val value = materialPicker_View.value
            QRReader_View.sendBackQRCode(value)
        }
    }

    /*!
        SetValue
    */

    private fun setViews(incoming: ArrivedFromRepairResponseModel) {
        // Brand and model use safe calls, so a missing brand or model passes null to setText. The
        // repair shop falls back to "" through orEmpty.
        itemID_EditText.setText(incoming.item.id.toString())
        brand_EditText.setText(incoming.item.brand?.name)
        model_EditText.setText(incoming.item.model?.name)
        serialNumber_EditText.setText(incoming.item.serial_number)
        repairShop_EditText.setText(incoming.item.repair_shop?.name.orEmpty())

        val availableWarehouses = incoming.availableWarehouses
        // Picker entries are built according to the element type of the list
        val type: Type = object : TypeToken<WarehouseResponseModel>() {}.type
        // The type is fixed to WarehouseResponseModel, so only the warehouse branch can match.
        // Each entry shows id, name and address. Elements of any other class are dropped by
        // filterIsInstance. A null availableWarehouses gives an empty picker.
        val list: ArrayList<ListPickerLocalModel> = when (type) {
            object : TypeToken<ItemModelResponseModel>() {}.type -> ArrayList(
                availableWarehouses?.filterIsInstance<ItemModelResponseModel>()!!.map { model ->
                    ListPickerLocalModel(
                        model.id,
                        model.name,
                        "${Constants.settings.itemTypes.find { it.id == model.itemTypeId }?.name ?: ""} - " +
                                (Constants.settings.itemBrands.find { it.id == model.itemBrandId }?.name ?: ""),
                        model
                    )
                })
            object : TypeToken<WarehouseResponseModel>() {}.type -> ArrayList(
                availableWarehouses?.filterIsInstance<WarehouseResponseModel>().orEmpty().map {
                    ListPickerLocalModel(it.id, it.name, it.address, it)
                })
            object : TypeToken<RepairShopResponseModel>() {}.type -> ArrayList(
                availableWarehouses?.filterIsInstance<RepairShopResponseModel>()!!.map {
                    ListPickerLocalModel(it.id, it.name, it.address, it)
                })
            object : TypeToken<SupplierResponseModel>() {}.type -> ArrayList(
                availableWarehouses?.filterIsInstance<SupplierResponseModel>()!!.map {
                    ListPickerLocalModel(it.id, it.name, null, it)
                })
            object : TypeToken<ItemTypeResponseModel>() {}.type -> ArrayList(
                availableWarehouses?.filterIsInstance<ItemTypeResponseModel>()!!.map {
                    ListPickerLocalModel(it.id, it.name, null, it)
                })
            object : TypeToken<ItemBrandResponseModel>() {}.type -> ArrayList(
                availableWarehouses?.filterIsInstance<ItemBrandResponseModel>()!!.map {
                    ListPickerLocalModel(it.id, it.name, null, it)
                })
            object : TypeToken<ClientResponseModel>() {}.type -> ArrayList(
                availableWarehouses?.filterIsInstance<ClientResponseModel>()!!.map {
                    ListPickerLocalModel(it.id, it.name, null, it)
                })
            object : TypeToken<ItemResponseModel>() {}.type -> ArrayList(
                availableWarehouses?.filterIsInstance<ItemResponseModel>()!!.map {
                    ListPickerLocalModel(it.id, it.qr_code, null, it)
                })
            else -> ArrayList()
        }
        warehousePicker_View.populate(list)
        // Preselects the warehouse the part came from. A null originWarehouse passes a null id to
        // setDefault.
        warehousePicker_View.setDefault(incoming.originWarehouse?.id)
    }

    private fun clearViews() {
        // Resets every input, including the picker and date, and the confirmed error types. A new
        // part then starts with no carried-over confirmations.
        materialPicker_View.clear()
        datePicker_View.clear()
        itemID_EditText.setText("")
        brand_EditText.setText("")
        model_EditText.setText("")
        serialNumber_EditText.setText("")
        warehousePicker_View.clear()
        repairShop_EditText.setText("")
        documentNumber_EditText.setText("")
        cost_EditText.setText("")
        description_EditText.setText("")
        allowedOperations.clear()
    }

    /*!
        GetValue
    */

    private fun getRequestModel(): ArrivedFromRepairRequestModel {
        // A cost that is not a whole number becomes 0, so both "" and "12.5" submit 0. The
        // allowedOperations list is passed as the live list, not a snapshot.
        return ArrivedFromRepairRequestModel(
            warehouseID = warehousePicker_View.selectedItemID,
            partQRCode = QRReader_View.value,
            documentNumber = documentNumber_EditText.text.toString(),
            cost = cost_EditText.text.toString().toIntOrNull() ?: 0,
            actionDate = datePicker_View.value,
            description = description_EditText.text.toString(),
            allowedOperations = allowedOperations
        )
    }

    /*!
        Api
    */

    private fun apiGetQRCodeAvailability(QRCode: String) {
        // A null response is ignored and the error argument is unused, so a failed lookup leaves
        // the form cleared.
        ArrivedFromRepairServices.getQRCodeAvailability(this, QRCode) { response, _ ->
            response?.let { setViews(it) }
        }
    }

    /**
     * getRequestModel is called again on each call. A retry therefore sends the current form
     * values together with the error types confirmed so far.
     */
    private fun apiSubmit() {
        ArrivedFromRepairServices.submit(this, getRequestModel()) { response, _ ->
            response ?: return@submit
            if (response.response.success)
                // finish runs only after the user presses OK, so the message is seen before the
                // screen closes.
                DialogBox().showOnlyOk(this, response.response.message) { finish() }
            else
                DialogBox().showWithTimeToEnable(this, response.response.message) {
                    // A refusal does nothing further, and the form stays as filled so it can be
                    // edited and submitted again.
                    if (it) {
                        // Each confirmed error type is remembered and sent as allowedOperations on the
                        // retry. After two confirmed warnings, for example, the list holds both.
                        // It is emptied only when a new code is scanned.
                        allowedOperations.add(response.response.errorType)
                        // The retry is recursive. Each new failure shows another dialog, and each
                        // confirmation adds one more error type before submitting again.
                        apiSubmit()
                    }
                }
        }
    }

    /*!
        OnClick
    */

    fun onClickedSubmit(view: View) {
        // Public with a single View parameter, the signature a layout's onClick attribute needs.
        apiSubmit()
    }
}
