/*
 * Collects a purchase and submits it through PurchaseServices: a scanned QR code, supplier,
 * category, brand, model, warehouse, date and the text fields. Supplier and category lists come
 * from Constants.settings at start. Brand and model lists are rebuilt when a category or brand is
 * picked. Warehouses arrive from an availability call after each scan. Each list is built by a
 * when that compares a TypeToken's captured type with each response model type and maps only
 * elements of that class into ListPickerLocalModel. Two flags keep model-driven filling of the
 * lifetime field apart from typing, and allowedOperations carries confirmed error types into
 * repeated submits.
 */
package com.garvalor.spareparts.ui.home.merchant

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.R
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.repository.api.service.PurchaseServices
import com.garvalor.spareparts.repository.model.local.ListPickerLocalModel
import com.garvalor.spareparts.repository.model.remote.request.PurchaseRequestModel
import com.garvalor.spareparts.repository.model.remote.response.ClientResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemBrandResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemModelResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemTypeResponseModel
import com.garvalor.spareparts.repository.model.remote.response.RepairShopResponseModel
import com.garvalor.spareparts.repository.model.remote.response.SupplierResponseModel
import com.garvalor.spareparts.utils.DialogBox
import kotlinx.android.synthetic.main.activity_purchase.*
import com.garvalor.spareparts.repository.model.remote.response.WarehouseResponseModel

class PurchaseActivity : AppCompatActivity() {

    /**
     * Raised just before a model pick writes the lifetime field, so the TextWatcher can tell that
     * write apart from typing. The watcher lowers it again on the next text change.
     */
    private var lifeTimeInYearAutomaticChanged = false
    /**
     * Turns true once the lifetime field changes while the automatic flag is down, that is, after
     * the user types. While it is true, model picks no longer overwrite the field. Only clearViews
     * resets it, on a new scan.
     */
    private var lifetimeInYearsManualInput: Boolean = false

    /**
     * Error types the user chose to proceed past after a failed submit. Each confirmed errorType
     * is appended, and the list goes out with every later request. A new QR scan empties it.
     */
    val allowedOperations = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before setContentView so the chosen theme is already in effect when the layout
        // is inflated.
        Constants.setThemeBasedOnAPI(this)
        setContentView(R.layout.activity_purchase)
        // Opening slides in from the right. finish plays the mirrored pair so leaving slides the
        // other way.
        overridePendingTransition(R.anim.fui_slide_in_right, R.anim.fui_slide_out_left)

        init()
    }

    /**
     * The exit transition is overridden after super.finish, so closing after a successful submit
     * also animates.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fui_slide_in_left, R.anim.fui_slide_out_right)
    }

    private fun init() {
        // Only supplier and category are filled here. Brand and model stay empty until a category
        // is picked, because only the pick listeners populate them.
        populatePickers()
        setPickersListener()
        setQRReaderListener()
        prepareEditorActionListener()
    }

    private fun setQRReaderListener() {
        // Starts scanning. Each decoded code arrives in the callback registered below.
        QRReader_View.read()
        QRReader_View.setOnQRCodeReady { qrCode ->
            clearViews()
            apiGetQRCodeAvailability(qrCode)
        }
    }

    /**
     * Wires the selection cascade: a category pick refreshes models and brands, a brand pick
     * refreshes models, and a model pick may prefill the lifetime.
     */
    private fun setPickersListener() {

        categoryPicker_View.setOnItemPicked {
            // Runs before the brand list is rebuilt, so models are filtered by the new category
            // together with whatever brand is still selected at that moment.
            populateModelPicker()
            populateBrandPicker()
        }

        brandPicker_View.setOnItemPicked {
            // Narrows models to the picked brand within the current category; the brand list
            // itself is left as it is.
            populateModelPicker()
        }

        modelPicker_View.setOnItemPicked {
            // Auto-fill happens only until the user types a lifetime. For example, picking a model
            // with lifetimeInYears 5 shows 5; after the user types 7, later model picks leave 7 in
            // place.
            if (lifetimeInYearsManualInput.not()) {
                // as? yields null when the picked entry's original object is not an
                // ItemModelResponseModel, and then nothing is written.
                val itemModel = modelPicker_View.originalItem as? ItemModelResponseModel
                itemModel?.let {
                    // The flag must be raised before setText, because setText fires the
                    // TextWatcher during the call and onTextChanged reads the flag there.
                    lifeTimeInYearAutomaticChanged = true
                    lifeInYears_EditText.setText(itemModel.lifetimeInYears.toString())
                }
            }
        }

    }

    // Picker entries are built according to the element type of the source list
    private fun populatePickers() {
        // SupplierTypeToken captures SupplierResponseModel, so among these branches the
        // SupplierResponseModel one is taken. Each supplier becomes an entry with id, name and no
        // subtitle. Elements that are not SupplierResponseModel are dropped by filterIsInstance.
        supplierPicker_View.populate(
            when (SupplierTypeToken().type) {
                // The ItemModelResponseModel branch titles by name and builds a "category - brand"
                // subtitle from settings by id. A missing type becomes "", so a brand named X with
                // no matching type gives " - X".
                object : TypeToken<ItemModelResponseModel>() {}.type -> Constants.settings.suppliers.filterIsInstance<ItemModelResponseModel>().mapTo(arrayListOf()) { x: ItemModelResponseModel ->
                    val category =
                        Constants.settings.itemTypes.find { it.id == x.itemTypeId }?.let { it.name }
                            ?: ""
                    val brand =
                        Constants.settings.itemBrands.find { it.id == x.itemBrandId }?.let { it.name }
                            ?: ""
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        "$category - $brand",
                        x
                    )
                }
                // Warehouses and repair shops use their address as the subtitle.
                object : TypeToken<WarehouseResponseModel>() {}.type -> Constants.settings.suppliers.filterIsInstance<WarehouseResponseModel>().mapTo(arrayListOf()) { x: WarehouseResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        x.address,
                        x
                    )
                }
                object : TypeToken<RepairShopResponseModel>() {}.type -> Constants.settings.suppliers.filterIsInstance<RepairShopResponseModel>().mapTo(arrayListOf()) { x: RepairShopResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        x.address,
                        x
                    )
                }
                object : TypeToken<SupplierResponseModel>() {}.type -> Constants.settings.suppliers.filterIsInstance<SupplierResponseModel>().mapTo(arrayListOf()) { x: SupplierResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        null,
                        x
                    )
                }
                object : TypeToken<ItemTypeResponseModel>() {}.type -> Constants.settings.suppliers.filterIsInstance<ItemTypeResponseModel>().mapTo(arrayListOf()) { x: ItemTypeResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        null,
                        x
                    )
                }
                object : TypeToken<ItemBrandResponseModel>() {}.type -> Constants.settings.suppliers.filterIsInstance<ItemBrandResponseModel>().mapTo(arrayListOf()) { x: ItemBrandResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        null,
                        x
                    )
                }
                object : TypeToken<ClientResponseModel>() {}.type -> Constants.settings.suppliers.filterIsInstance<ClientResponseModel>().mapTo(arrayListOf()) { x: ClientResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        null,
                        x
                    )
                }
                // Items are titled by qr_code rather than a name.
                object : TypeToken<ItemResponseModel>() {}.type -> Constants.settings.suppliers.filterIsInstance<ItemResponseModel>().mapTo(arrayListOf()) { x: ItemResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.qr_code,
                        null,
                        x
                    )
                }
                else -> arrayListOf()
            }
        )
        // ItemTypeTypeToken captures ItemTypeResponseModel, so the category picker takes that
        // branch and lists each settings item type as id and name without subtitle.
        categoryPicker_View.populate(
            when (ItemTypeTypeToken().type) {
                object : TypeToken<ItemModelResponseModel>() {}.type -> Constants.settings.itemTypes.filterIsInstance<ItemModelResponseModel>().mapTo(arrayListOf()) { x: ItemModelResponseModel ->
                    val category =
                        Constants.settings.itemTypes.find { it.id == x.itemTypeId }?.let { it.name }
                            ?: ""
                    val brand =
                        Constants.settings.itemBrands.find { it.id == x.itemBrandId }?.let { it.name }
                            ?: ""
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        "$category - $brand",
                        x
                    )
                }
                object : TypeToken<WarehouseResponseModel>() {}.type -> Constants.settings.itemTypes.filterIsInstance<WarehouseResponseModel>().mapTo(arrayListOf()) { x: WarehouseResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        x.address,
                        x
                    )
                }
                object : TypeToken<RepairShopResponseModel>() {}.type -> Constants.settings.itemTypes.filterIsInstance<RepairShopResponseModel>().mapTo(arrayListOf()) { x: RepairShopResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        x.address,
                        x
                    )
                }
                object : TypeToken<SupplierResponseModel>() {}.type -> Constants.settings.itemTypes.filterIsInstance<SupplierResponseModel>().mapTo(arrayListOf()) { x: SupplierResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        null,
                        x
                    )
                }
                object : TypeToken<ItemTypeResponseModel>() {}.type -> Constants.settings.itemTypes.filterIsInstance<ItemTypeResponseModel>().mapTo(arrayListOf()) { x: ItemTypeResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        null,
                        x
                    )
                }
                object : TypeToken<ItemBrandResponseModel>() {}.type -> Constants.settings.itemTypes.filterIsInstance<ItemBrandResponseModel>().mapTo(arrayListOf()) { x: ItemBrandResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        null,
                        x
                    )
                }
                object : TypeToken<ClientResponseModel>() {}.type -> Constants.settings.itemTypes.filterIsInstance<ClientResponseModel>().mapTo(arrayListOf()) { x: ClientResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        null,
                        x
                    )
                }
                object : TypeToken<ItemResponseModel>() {}.type -> Constants.settings.itemTypes.filterIsInstance<ItemResponseModel>().mapTo(arrayListOf()) { x: ItemResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.qr_code,
                        null,
                        x
                    )
                }
                else -> arrayListOf()
            }
        )
    }

    /**
     * Rebuilds the brand list for the currently selected category.
     */
    private fun populateBrandPicker(){
        // A brand is kept only if at least one item model links it to the selected category. With
        // models (brand 1, type 3) and (brand 2, type 4) and category 3 selected, only brand 1
        // remains. Every brand scans the whole model list.
        val brands =
            Constants.settings.itemBrands.filter {
                Constants.settings.itemModels.any { x ->
                    x.itemBrandId == it.id && x.itemTypeId == categoryPicker_View.selectedItemID
                }
            }

        // Emptied first so entries from the previous category are not mixed into the new list.
        brandPicker_View.clear()
        // ItemBrandTypeToken selects the ItemBrandResponseModel branch, giving entries with id and
        // name and no subtitle.
        brandPicker_View.populate(
            when (ItemBrandTypeToken().type) {
                object : TypeToken<ItemModelResponseModel>() {}.type -> brands.filterIsInstance<ItemModelResponseModel>().mapTo(arrayListOf()) { x: ItemModelResponseModel ->
                    val category =
                        Constants.settings.itemTypes.find { it.id == x.itemTypeId }?.let { it.name }
                            ?: ""
                    val brand =
                        Constants.settings.itemBrands.find { it.id == x.itemBrandId }?.let { it.name }
                            ?: ""
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        "$category - $brand",
                        x
                    )
                }
                object : TypeToken<WarehouseResponseModel>() {}.type -> brands.filterIsInstance<WarehouseResponseModel>().mapTo(arrayListOf()) { x: WarehouseResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        x.address,
                        x
                    )
                }
                object : TypeToken<RepairShopResponseModel>() {}.type -> brands.filterIsInstance<RepairShopResponseModel>().mapTo(arrayListOf()) { x: RepairShopResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        x.address,
                        x
                    )
                }
                object : TypeToken<SupplierResponseModel>() {}.type -> brands.filterIsInstance<SupplierResponseModel>().mapTo(arrayListOf()) { x: SupplierResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        null,
                        x
                    )
                }
                object : TypeToken<ItemTypeResponseModel>() {}.type -> brands.filterIsInstance<ItemTypeResponseModel>().mapTo(arrayListOf()) { x: ItemTypeResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        null,
                        x
                    )
                }
                object : TypeToken<ItemBrandResponseModel>() {}.type -> brands.filterIsInstance<ItemBrandResponseModel>().mapTo(arrayListOf()) { x: ItemBrandResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        null,
                        x
                    )
                }
                object : TypeToken<ClientResponseModel>() {}.type -> brands.filterIsInstance<ClientResponseModel>().mapTo(arrayListOf()) { x: ClientResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        null,
                        x
                    )
                }
                object : TypeToken<ItemResponseModel>() {}.type -> brands.filterIsInstance<ItemResponseModel>().mapTo(arrayListOf()) { x: ItemResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.qr_code,
                        null,
                        x
                    )
                }
                else -> arrayListOf()
            }
        )
    }

    /**
     * Rebuilds the model list from the current brand and category selections.
     */
    private fun populateModelPicker(){
        // A model must match both selected ids. With brand 1 and category 3, model (brand 1, type
        // 3) stays, while (brand 1, type 4) and (brand 2, type 3) are dropped.
        val models =
            Constants.settings.itemModels.filter {
                it.itemBrandId == brandPicker_View.selectedItemID
                        &&
                        it.itemTypeId == categoryPicker_View.selectedItemID
            }

        // Previous entries are cleared before the filtered list is added.
        modelPicker_View.clear()
        // ItemModelTypeToken selects the ItemModelResponseModel branch, so each model entry
        // carries the "category - brand" subtitle.
        modelPicker_View.populate(
            when (ItemModelTypeToken().type) {
                object : TypeToken<ItemModelResponseModel>() {}.type -> models.filterIsInstance<ItemModelResponseModel>().mapTo(arrayListOf()) { x: ItemModelResponseModel ->
                    val category =
                        Constants.settings.itemTypes.find { it.id == x.itemTypeId }?.let { it.name }
                            ?: ""
                    val brand =
                        Constants.settings.itemBrands.find { it.id == x.itemBrandId }?.let { it.name }
                            ?: ""
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        "$category - $brand",
                        x
                    )
                }
                object : TypeToken<WarehouseResponseModel>() {}.type -> models.filterIsInstance<WarehouseResponseModel>().mapTo(arrayListOf()) { x: WarehouseResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        x.address,
                        x
                    )
                }
                object : TypeToken<RepairShopResponseModel>() {}.type -> models.filterIsInstance<RepairShopResponseModel>().mapTo(arrayListOf()) { x: RepairShopResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        x.address,
                        x
                    )
                }
                object : TypeToken<SupplierResponseModel>() {}.type -> models.filterIsInstance<SupplierResponseModel>().mapTo(arrayListOf()) { x: SupplierResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        null,
                        x
                    )
                }
                object : TypeToken<ItemTypeResponseModel>() {}.type -> models.filterIsInstance<ItemTypeResponseModel>().mapTo(arrayListOf()) { x: ItemTypeResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        null,
                        x
                    )
                }
                object : TypeToken<ItemBrandResponseModel>() {}.type -> models.filterIsInstance<ItemBrandResponseModel>().mapTo(arrayListOf()) { x: ItemBrandResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        null,
                        x
                    )
                }
                object : TypeToken<ClientResponseModel>() {}.type -> models.filterIsInstance<ClientResponseModel>().mapTo(arrayListOf()) { x: ClientResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.name,
                        null,
                        x
                    )
                }
                object : TypeToken<ItemResponseModel>() {}.type -> models.filterIsInstance<ItemResponseModel>().mapTo(arrayListOf()) { x: ItemResponseModel ->
                    ListPickerLocalModel(
                        x.id,
                        x.qr_code,
                        null,
                        x
                    )
                }
                else -> arrayListOf()
            }
        )
    }

    /**
     * Resets per-scan state before a new availability lookup.
     */
    private fun clearViews() {
        // Only the warehouse picker is emptied here; the availability response that follows a scan
        // refills it.
        warehousePicker_View.clear()
        allowedOperations.clear()
        lifetimeInYearsManualInput = false
        // Supplier and category lists are rebuilt from settings.
        populatePickers()
    }

    /**
     * Reads the form at call time. A retry from apiSubmit therefore sends the current fields and
     * the current allowedOperations list.
     */
    private fun getRequestModel(): PurchaseRequestModel {
        // Arguments are positional, so their order must match PurchaseRequestModel's constructor.
        // The ids are the pickers' current selections.
        return PurchaseRequestModel(
            supplierPicker_View.selectedItemID,
            categoryPicker_View.selectedItemID,
            brandPicker_View.selectedItemID,
            modelPicker_View.selectedItemID,
            warehousePicker_View.selectedItemID,
            QRReader_View.value,
            datePicker_View.value,
            serialNumber_EditText.text.toString(),
            documentNumber_EditText.text.toString(),
            lifeInYears_EditText.text.toString().toIntOrNull() ?: 0,
            productionYear_EditText.text.toString().toIntOrNull() ?: 0,
            description_EditText.text.toString(),
            allowedOperations
        )
    }

    /**
     * Installs the watcher that sets the manual-input flag for the lifetime field.
     */
    private fun prepareEditorActionListener() {

        lifeInYears_EditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A change while the automatic flag is down counts as typing. A change while it is
                // up consumes the flag, so each raise excuses exactly one programmatic change.
                if (lifeTimeInYearAutomaticChanged.not())
                    lifetimeInYearsManualInput = true
                else lifeTimeInYearAutomaticChanged = false
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    /**
     * Asks the service about the scanned code and fills the warehouse picker from the returned
     * availableWarehouses.
     */
    private fun apiGetQRCodeAvailability(qrCode: String) {
        // The second callback argument is ignored. A null model adds nothing, leaving the
        // warehouse picker as clearViews left it.
        PurchaseServices.getQRCodeAvailability(this, qrCode) { model, _ ->
            if (model != null)
                warehousePicker_View.populate(
                    when (WarehouseTypeToken().type) {
                        object : TypeToken<ItemModelResponseModel>() {}.type -> model.availableWarehouses.filterIsInstance<ItemModelResponseModel>().mapTo(arrayListOf()) { x: ItemModelResponseModel ->
                            val category =
                                Constants.settings.itemTypes.find { it.id == x.itemTypeId }?.let { it.name }
                                    ?: ""
                            val brand =
                                Constants.settings.itemBrands.find { it.id == x.itemBrandId }?.let { it.name }
                                    ?: ""
                            ListPickerLocalModel(
                                x.id,
                                x.name,
                                "$category - $brand",
                                x
                            )
                        }
                        object : TypeToken<WarehouseResponseModel>() {}.type -> model.availableWarehouses.orEmpty().filterIsInstance<WarehouseResponseModel>().mapTo(arrayListOf()) { x: WarehouseResponseModel ->
                            ListPickerLocalModel(
                                x.id,
                                x.name,
                                x.address,
                                x
                            )
                        }
                        object : TypeToken<RepairShopResponseModel>() {}.type -> model.availableWarehouses.filterIsInstance<RepairShopResponseModel>().mapTo(arrayListOf()) { x: RepairShopResponseModel ->
                            ListPickerLocalModel(
                                x.id,
                                x.name,
                                x.address,
                                x
                            )
                        }
                        object : TypeToken<SupplierResponseModel>() {}.type -> model.availableWarehouses.filterIsInstance<SupplierResponseModel>().mapTo(arrayListOf()) { x: SupplierResponseModel ->
                            ListPickerLocalModel(
                                x.id,
                                x.name,
                                null,
                                x
                            )
                        }
                        object : TypeToken<ItemTypeResponseModel>() {}.type -> model.availableWarehouses.filterIsInstance<ItemTypeResponseModel>().mapTo(arrayListOf()) { x: ItemTypeResponseModel ->
                            ListPickerLocalModel(
                                x.id,
                                x.name,
                                null,
                                x
                            )
                        }
                        object : TypeToken<ItemBrandResponseModel>() {}.type -> model.availableWarehouses.filterIsInstance<ItemBrandResponseModel>().mapTo(arrayListOf()) { x: ItemBrandResponseModel ->
                            ListPickerLocalModel(
                                x.id,
                                x.name,
                                null,
                                x
                            )
                        }
                        object : TypeToken<ClientResponseModel>() {}.type -> model.availableWarehouses.filterIsInstance<ClientResponseModel>().mapTo(arrayListOf()) { x: ClientResponseModel ->
                            ListPickerLocalModel(
                                x.id,
                                x.name,
                                null,
                                x
                            )
                        }
                        // Items are titled by qr_code, matching the other pickers' item branch.
                        object : TypeToken<ItemResponseModel>() {}.type -> model.availableWarehouses.filterIsInstance<ItemResponseModel>().mapTo(arrayListOf()) { x: ItemResponseModel ->
                            ListPickerLocalModel(
                                x.id,
                                x.qr_code,
                                null,
                                x
                            )
                        }
                        else -> arrayListOf()
                    }
                )
        }
    }

    /**
     * Sends the current form and reacts to the response. It can call itself again, once per error
     * the user confirms.
     */
    internal fun apiSubmit() {
        // A null model produces no dialog and leaves the screen open.
        PurchaseServices.submit(this, getRequestModel()) { model, _ ->
            if (model != null)
                // On success the server message gets a single OK button, and that dialog's
                // callback finishes the activity.
                if (model.response.success)
                    DialogBox().showOnlyOk(this, model.response.message) {
                        finish()
                    }
                else
                    DialogBox().showWithTimeToEnable(this, model.response.message) {
                        if (it) {
                            allowedOperations.add(model.response.errorType)
                            apiSubmit()
                        }
                    }
        }

    }

    /**
     * Public, with a single View parameter: the shape Android requires for a click handler named
     * in layout XML. The view itself is never read.
     */
    fun onClickedSubmit(view: View) {
        apiSubmit()
    }


}
