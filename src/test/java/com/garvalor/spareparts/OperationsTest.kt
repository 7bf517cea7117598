package com.garvalor.spareparts

import android.view.View
import com.garvalor.spareparts.ui.home.storage.StorageToStorageActivity
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Test

class OperationsTest : AppTest() {
    @Test
    fun storageToStorage() {
        answer("POST tools/qr_code_availability", """{"item": $ITEM, "available_warehouses": $WAREHOUSES}""")
        val activity = start(StorageToStorageActivity::class.java)
        scan(activity, "P-101")
        assertEquals("transfer", body("POST tools/qr_code_availability").getString("operation"))
        waitUntil { activity.findViewById<TextInputEditText>(R.id.itemID_EditText).text.toString() == "4" }
        assertEquals("Central", activity.findViewById<TextInputEditText>(R.id.issuedWarehouse_EditText).text.toString())
        pick(activity, R.id.warehousePicker_View, 1)
        submitUntilDone(activity, "POST operations/transfer") { activity.onClickedSubmit(View(activity)) }.apply {
            assertEquals(2, getInt("warehouse_id"))
            assertEquals("P-101", getString("qr_code"))
        }
    }
}
