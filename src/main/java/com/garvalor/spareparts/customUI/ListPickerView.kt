/*
 * Shows a read-only field that, when tapped, opens ListPickerActivity with a list of rows and then
 * shows the title of the row chosen there. Rows come either from populate or, for fromAPI 1, from
 * a fetch to the repair service that rebuilds the list before opening. The chosen position is held
 * in selectedRow, which indexes itemArray and feeds value, selectedItemID and originalItem; -1
 * means nothing is chosen. The result comes back through an activity-result launcher registered
 * when the view is built, which updates the field and then calls the onItemPicked callback.
 */
package com.garvalor.spareparts.customUI

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.reflect.TypeToken
import com.garvalor.spareparts.R
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.repository.api.service.ArrivedFromRepairServices
import com.garvalor.spareparts.repository.model.local.ListPickerLocalModel
import com.garvalor.spareparts.repository.model.remote.response.ClientResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemBrandResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemModelResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemResponseModel
import com.garvalor.spareparts.repository.model.remote.response.ItemTypeResponseModel
import com.garvalor.spareparts.repository.model.remote.response.RepairShopResponseModel
import com.garvalor.spareparts.repository.model.remote.response.SupplierResponseModel
import com.garvalor.spareparts.ui.customActivities.ListPickerActivity
import com.garvalor.spareparts.repository.model.remote.response.WarehouseResponseModel

class ListPickerView(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs) {
    private var hint = "Warehouse"
    /**
     * Read from the fromAPI attribute. With -1, rows come from populate and a click opens the list
     * directly. With 1, the rows are fetched first. Any other value makes a click do nothing.
     */
    private var fromAPI: Int = -1
    /**
     * Holds the list passed to populate by reference, so clear and a fetch also empty the caller's
     * list.
     */
    private var itemArray: ArrayList<ListPickerLocalModel> = ArrayList()
    /**
     * A position in itemArray, not an item ID; -1 means no selection.
     */
    private var selectedRow: Int = -1
    val value: String get() = findViewById<TextInputEditText>(R.id.selectedItem_EditText).text.toString()
    private var onItemPicked: (() -> Unit)? = null

    init {
        inflate(context, R.layout.custom_list_picker, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.editTextView, 0, 0)
        hint = a.getString(R.styleable.editTextView_hint) ?: hint
        fromAPI = a.getInt(R.styleable.editTextView_fromAPI, -1)
        findViewById<TextInputLayout>(R.id.selectedItem_TextInputLayout).hint = hint
        a.recycle()

        init()
    }

    private fun init() {
        findViewById<View>(R.id.clickable_View).setOnClickListener {
            if (fromAPI != -1) {
                getFromAPI()
            }
            else {
                startActivity()
            }
        }
    }

    fun populate(itemArray: ArrayList<ListPickerLocalModel>) {
        // Keeps selectedRow and the shown text as they are; call setDefault or clear to change
        // them.
        this.itemArray = itemArray
    }

    fun setOnItemPicked(onItemPicked: () -> Unit) {
        this.onItemPicked = onItemPicked
    }

    val selectedItemID: Int get() {
        if (selectedRow != -1) {
            return itemArray[selectedRow].itemID
        } else {
            return -1
        }
    }

    val originalItem: Any? get() {
        return if (selectedRow != -1) {
            itemArray[selectedRow].originalModel
        } else {
            null
        }
    }

    fun setDefault(itemID: Int?) {
        // When no row has this ID, indexOfFirst gives -1 and rowSelected ignores it, so the
        // earlier choice and text stay; populate must come first for any row to match.
        val row = itemArray.indexOfFirst { it.itemID == (itemID) }
        rowSelected(row)
    }

    /**
     * Empties the row list, drops the selection and blanks the text, so value then reads an empty
     * string.
     */
    fun clear() {
        itemArray.clear()
        selectedRow = -1
        findViewById<TextInputEditText>(R.id.selectedItem_EditText).setText("")
    }

    private fun startActivity() {
        val intent = Intent(context, ListPickerActivity::class.java)
        intent.putExtra("hint", hint)
        // The rows travel as a Parcelable list extra, so every row and the object it holds must be
        // parcelable.
        intent.putParcelableArrayListExtra("itemArray", itemArray)
        // Passes the current position to the list screen, or -1 when nothing is chosen.
        intent.putExtra("selectedRow", selectedRow)
        activityLauncher.launch(intent)
    }

    /**
     * Registered while the view is constructed: AndroidX only allows registerForActivityResult
     * before the activity is started, so this view must be inflated during activity creation. Its
     * context must also be an AppCompatActivity, or the cast throws. Although it is declared after
     * init, it is set up before any click can call startActivity.
     */
    private val activityLauncher = (context as AppCompatActivity).registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.extras?.let {
                // A missing selectedRow extra reads as -1, which leaves the current choice
                // unchanged; onItemPicked still runs whenever the result carries extras.
                rowSelected(it.getInt("selectedRow", -1))
                onItemPicked?.let {
                    it()
                }
            }
        }
    }

    private fun rowSelected(selectedRow: Int) {
        // -1 is ignored; any other value must be a valid index into itemArray.
        if (selectedRow != -1) {
            this.selectedRow = selectedRow
            findViewById<TextInputEditText>(R.id.selectedItem_EditText).setText(itemArray[selectedRow].title)
        }
    }

    private fun getFromAPI() {
        when(fromAPI) {
            1 -> {
                // Each tap starts a new fetch; when data is null, nothing is opened.
                ArrivedFromRepairServices.getItemsAtRepair(context) { data, error ->
                    if (data != null) {
                        itemArray.clear()
                        // Builds the picker rows for the model type of the fetched list
                        itemArray = when(object : TypeToken<ItemResponseModel>() {}.type) {
                            object : TypeToken<ItemModelResponseModel>() {}.type -> {
                                ArrayList(
                                    data.filterIsInstance<ItemModelResponseModel>().map {
                                    // Example: an item model named X, with type name T and brand
                                    // name B, gives the row text X and "T - B". A type or brand ID
                                    // with no match in Constants.settings becomes an empty name,
                                    // as in " - B".
                                    ListPickerLocalModel(
                                        it.id,
                                        it.name,
                                        (Constants.settings.itemTypes.firstOrNull { type -> type.id == it.itemTypeId }?.name ?: "") + " - " + (Constants.settings.itemBrands.firstOrNull { brand -> brand.id == it.itemBrandId }?.name ?: ""),
                                        it
                                    )
                                    }
                                )
                            }
                            object : TypeToken<WarehouseResponseModel>() {}.type -> {
                                ArrayList(data.filterIsInstance<WarehouseResponseModel>().map {
                                    ListPickerLocalModel(it.id, it.name, it.address, it)
                                })
                            }
                            object : TypeToken<RepairShopResponseModel>() {}.type -> {
                                ArrayList(data.filterIsInstance<RepairShopResponseModel>().map {
                                    ListPickerLocalModel(it.id, it.name, it.address, it)
                                })
                            }
                            object : TypeToken<SupplierResponseModel>() {}.type -> {
                                ArrayList(data.filterIsInstance<SupplierResponseModel>().map {
                                    ListPickerLocalModel(it.id, it.name, originalModel = it)
                                })
                            }
                            object : TypeToken<ItemTypeResponseModel>() {}.type -> {
                                ArrayList(data.filterIsInstance<ItemTypeResponseModel>().map {
                                    ListPickerLocalModel(it.id, it.name, originalModel = it)
                                })
                            }
                            object : TypeToken<ItemBrandResponseModel>() {}.type -> {
                                ArrayList(data.filterIsInstance<ItemBrandResponseModel>().map {
                                    ListPickerLocalModel(it.id, it.name, originalModel = it)
                                })
                            }
                            object : TypeToken<ClientResponseModel>() {}.type -> {
                                ArrayList(data.filterIsInstance<ClientResponseModel>().map {
                                    ListPickerLocalModel(it.id, it.name, originalModel = it)
                                })
                            }
                            object : TypeToken<ItemResponseModel>() {}.type -> {
                                ArrayList(data.filterIsInstance<ItemResponseModel>().map {
                                    // Item rows use qr_code as their title and leave the third
                                    // field at its default.
                                    ListPickerLocalModel(it.id, it.qr_code, originalModel = it)
                                })
                            }
                            else -> arrayListOf()
                        }
                        // The list was replaced, so the old position no longer applies; it is
                        // reset before opening.
                        selectedRow = -1
                        startActivity()
                    }
                }
            }
        }
    }
}
