/*
 * Drives each operation screen the way a user would. It scans a code, which looks the item up on
 * the shared availability route, waits for the fields to fill, picks from list pickers, types the
 * rest and then submits through submitUntilDone. That helper answers with a refusal, presses Yes
 * after the countdown and closes the success dialog. Each test then checks the fields of the last
 * submitted body against what it picked, typed or looked up.
 */
package com.garvalor.spareparts

import android.view.View
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.constants.toDateString
import com.garvalor.spareparts.repository.api.BaseService
import com.garvalor.spareparts.repository.model.remote.response.SettingsResponseModel
import com.garvalor.spareparts.ui.home.destruction.DestructionActivity
import com.garvalor.spareparts.ui.home.merchant.PurchaseActivity
import com.garvalor.spareparts.ui.home.merchant.SalesActivity
import com.garvalor.spareparts.ui.home.repair.ArrivedFromRepairActivity
import com.garvalor.spareparts.ui.home.repair.SendToRepairActivity
import com.garvalor.spareparts.ui.home.storage.AutoToStorageActivity
import com.garvalor.spareparts.ui.home.storage.StorageToAutoActivity
import com.garvalor.spareparts.ui.home.storage.StorageToStorageActivity
import org.junit.Assert.assertEquals
import org.json.JSONObject
import org.junit.Test

/** Jobs 5-13: each operation screen from the scan to the submit that goes through after Yes. */
class OperationsTest : AppTest() {
    /**
     * Each body's actor_dated_at is expected to equal the current time formatted by toDateString.
     */
    private val today = System.currentTimeMillis().toDateString

    /**
     * All screens look codes up on this one route, and only the operation field differs, which
     * assertLookedUp checks.
     */
    private fun lookup(payload: String) = answer("POST tools/qr_code_availability", payload)

    private fun assertLookedUp(operation: String, code: String = "P-101") {
        // body waits until a lookup request has arrived and then reads the last one.
        val body = body("POST tools/qr_code_availability")
        assertEquals(code, body.getString("qr_code"))
        assertEquals(operation, body.getString("operation"))
    }

    @Test
    fun storageToAuto() {
        lookup("""{"item": $ITEM}""")
        val activity = open(StorageToAutoActivity::class.java)
        scan(activity, "P-101")
        assertLookedUp("install")
        waitUntil { text(activity, R.id.itemID_EditText) == "4" }
        // ITEM names no brand, so brand id 2 comes by way of its model 1, C2, in SETTINGS; Central
        // is ITEM's own warehouse.
        assertEquals(listOf("Coinex", "C2", "SN-4", "Central"), listOf(R.id.brand_EditText, R.id.model_EditText,
            R.id.serialNumber_EditText, R.id.issuedWarehouse_EditText).map { text(activity, it) })
        // The vending machine's code is typed into the second QR reader and comes back as
        // on_qr_code.
        type(activity.findViewById<View>(R.id.vendingQRReader_View), R.id.barcode_EditText, "VM-002")
        type(activity, R.id.description_EditText, "front slot")
        submitUntilDone(activity, "POST operations/install") { activity.onClickedSubmit(View(activity)) }.apply {
            assertEquals("P-101", getString("qr_code"))
            assertEquals("VM-002", getString("on_qr_code"))
            assertEquals(today, getString("actor_dated_at"))
            assertEquals("front slot", getString("description"))
        }
    }

    @Test
    fun autoToStorage() {
        lookup("""{"item": $ITEM, "available_warehouses": $WAREHOUSES}""")
        val activity = open(AutoToStorageActivity::class.java)
        scan(activity, "P-101")
        assertLookedUp("uninstall")
        waitUntil { text(activity, R.id.serialNumber_EditText) == "SN-4" }
        // Row 1 of WAREHOUSES is North, id 2, which is sent as warehouse_id.
        pick(activity, R.id.warehousePicker_View, 1)
        assertEquals("North", text(activity.findViewById<View>(R.id.warehousePicker_View), R.id.selectedItem_EditText))
        type(activity.findViewById<View>(R.id.vendingQRReader_View), R.id.barcode_EditText, "VM-001")
        submitUntilDone(activity, "POST operations/uninstall") { activity.onClickedSubmit(View(activity)) }.apply {
            assertEquals(2, getInt("warehouse_id"))
            assertEquals("P-101", getString("qr_code"))
            assertEquals("VM-001", getString("on_qr_code"))
            assertEquals(today, getString("actor_dated_at"))
        }
    }

    @Test
    fun storageToStorage() {
        lookup("""{"item": $ITEM, "available_warehouses": $WAREHOUSES}""")
        val activity = open(StorageToStorageActivity::class.java)
        scan(activity, "P-101")
        assertLookedUp("transfer")
        waitUntil { text(activity, R.id.itemID_EditText) == "4" }
        // Central is ITEM's current warehouse, and North, row 1, is the one picked.
        assertEquals("Central", text(activity, R.id.issuedWarehouse_EditText))
        pick(activity, R.id.warehousePicker_View, 1)
        submitUntilDone(activity, "POST operations/transfer") { activity.onClickedSubmit(View(activity)) }.apply {
            assertEquals(2, getInt("warehouse_id"))
            assertEquals("P-101", getString("qr_code"))
            assertEquals(today, getString("actor_dated_at"))
        }
    }

    @Test
    fun sendToRepair() {
        lookup("""{"item": $ITEM}""")
        val activity = open(SendToRepairActivity::class.java)
        scan(activity, "P-101")
        assertLookedUp("to_repair")
        // the item's own repair shop (id 2) is preset
        waitUntil { text(activity.findViewById<View>(R.id.repairShopPicker_View), R.id.selectedItem_EditText) == "Bursa Service" }
        type(activity, R.id.documentNumber_EditText, "D-7")
        type(activity, R.id.estimatedCost_EditText, "150")
        submitUntilDone(activity, "POST operations/to_repair") { activity.onClickedSubmit(View(activity)) }.apply {
            assertEquals(2, getInt("repair_shop_id"))
            assertEquals("P-101", getString("qr_code"))
            assertEquals("D-7", getString("document_number"))
            assertEquals(150, getInt("estimated_cost"))
            // No return date is picked, so estimated_return_at is expected to be today, the same
            // as actor_dated_at.
            assertEquals(today, getString("estimated_return_at"))
            assertEquals(today, getString("actor_dated_at"))
        }
    }

    @Test
    fun repairScreensOfferNoChoiceWhenTheListIsMissing() {
        lookup("""{"item": $ITEM}""")
        val send = open(SendToRepairActivity::class.java)
        // Settings are replaced after open with a copy that has no repair_shops, and the repair
        // shop picker then offers no rows.
        Constants.settings = BaseService.gson.fromJson(JSONObject(SETTINGS).apply { remove("repair_shops") }.toString(), SettingsResponseModel::class.java)
        scan(send, "P-101")
        waitUntil { text(send, R.id.serialNumber_EditText) == "SN-4" }
        assertEquals(0, rows(openPicker(send, R.id.repairShopPicker_View)).size)
        // start does not wait for a settings load the way open does; the lookup answer again has
        // no available_warehouses, and the warehouse picker is expected to be empty.
        val arrived = start(ArrivedFromRepairActivity::class.java)
        scan(arrived, "P-101")
        waitUntil { text(arrived, R.id.serialNumber_EditText) == "SN-4" }
        assertEquals(0, rows(openPicker(arrived, R.id.warehousePicker_View)).size)
    }

    @Test
    fun arrivedFromRepairPicksTheMaterialAtRepair() {
        // The items-at-repair list holds a copy of ITEM with the code P-103, so picking row 0
        // fills the scanner with P-103.
        answer("GET tools/items_at_repair", "[${ITEM.replace("P-101", "P-103")}]")
        // origin_warehouse is the second object of WAREHOUSES cut out of the string: North, id 2.
        lookup("""{"item": $ITEM, "available_warehouses": $WAREHOUSES, "origin_warehouse": ${
            WAREHOUSES.substringAfter("},").trim().removeSuffix("]")}}""")
        val activity = open(ArrivedFromRepairActivity::class.java)
        pick(activity, R.id.materialPicker_View, 0)
        assertEquals("P-103", text(activity.findViewById<View>(R.id.QRReader_View), R.id.barcode_EditText))
        // Picking a material triggers the lookup itself, with from_repair and the picked code,
        // without a scan.
        assertLookedUp("from_repair", "P-103")
        // the origin warehouse (id 2) is preset
        waitUntil { text(activity.findViewById<View>(R.id.warehousePicker_View), R.id.selectedItem_EditText) == "North" }
        // The details still come from ITEM, whose own code is P-101; only the requested code is
        // P-103.
        assertEquals("SN-4", text(activity, R.id.serialNumber_EditText))
        type(activity, R.id.documentNumber_EditText, "R-9")
        type(activity, R.id.cost_EditText, "400")
        submitUntilDone(activity, "POST operations/from_repair") { activity.onClickedSubmit(View(activity)) }.apply {
            assertEquals(2, getInt("warehouse_id"))
            assertEquals("P-103", getString("qr_code"))
            assertEquals("R-9", getString("document_number"))
            assertEquals(400, getInt("cost"))
            assertEquals(today, getString("actor_dated_at"))
        }
    }

    @Test
    fun purchase() {
        // The purchase lookup answer has no item, only available and the warehouses.
        lookup("""{"available": true, "available_warehouses": $WAREHOUSES}""")
        val activity = open(PurchaseActivity::class.java)
        scan(activity, "P-200")
        assertLookedUp("purchase", "P-200")
        // Warehouse row 0 has id 1, and supplier row 0 has id 1, which is sent as contact_id.
        pick(activity, R.id.warehousePicker_View, 0)
        pick(activity, R.id.supplierPicker_View, 0)
        // Rows follow SETTINGS order: category row 1 is type 2, brand row 1 is brand 2, and model
        // row 0 is model 1, whose lifetime_in_years of 5 fills the life field.
        pick(activity, R.id.categoryPicker_View, 1)
        pick(activity, R.id.brandPicker_View, 1)
        pick(activity, R.id.modelPicker_View, 0)
        assertEquals("5", text(activity, R.id.lifeInYears_EditText))
        type(activity, R.id.serialNumber_EditText, "SN-200")
        type(activity, R.id.documentNumber_EditText, "INV-1")
        type(activity, R.id.productionYear_EditText, "2026")
        submitUntilDone(activity, "POST operations/purchase") { activity.onClickedSubmit(View(activity)) }.apply {
            assertEquals(listOf(1, 2, 2, 1, 1, 5, 2026), listOf("contact_id", "item_type_id", "item_brand_id", "item_model_id",
                "warehouse_id", "lifetime_in_years", "year_built").map { getInt(it) })
            assertEquals("P-200", getString("qr_code"))
            assertEquals("SN-200", getString("serial_number"))
            assertEquals("INV-1", getString("document_number"))
            assertEquals(today, getString("actor_dated_at"))
        }
    }

    @Test
    fun sales() {
        lookup("""{"item": $ITEM}""")
        val activity = open(SalesActivity::class.java)
        scan(activity, "P-101")
        assertLookedUp("sell")
        waitUntil { text(activity, R.id.itemID_EditText) == "4" }
        // Client row 1 has id 2, which is sent as contact_id.
        pick(activity, R.id.clientPicker_View, 1)
        type(activity, R.id.documentNumber_EditText, "S-1")
        submitUntilDone(activity, "POST operations/sell") { activity.onClickedSubmit(View(activity)) }.apply {
            assertEquals(2, getInt("contact_id"))
            assertEquals("P-101", getString("qr_code"))
            assertEquals("S-1", getString("document_number"))
            assertEquals(today, getString("actor_dated_at"))
        }
    }

    @Test
    fun destruction() {
        lookup("""{"item": $ITEM}""")
        val activity = open(DestructionActivity::class.java)
        scan(activity, "P-101")
        assertLookedUp("destruct")
        // The model field filling in is the sign that the lookup answer has been applied.
        waitUntil { text(activity, R.id.model_EditText) == "C2" }
        type(activity, R.id.description_EditText, "broken")
        submitUntilDone(activity, "POST operations/destruct") { activity.onClickedSubmit(View(activity)) }.apply {
            assertEquals("P-101", getString("qr_code"))
            assertEquals(today, getString("actor_dated_at"))
            assertEquals("broken", getString("description"))
        }
    }
}
