/*
 * Drives the operation screens in Robolectric and checks their form rules: purchase pickers that
 * narrow brands and models by the earlier pick, the list picker's search, highlight and result
 * index, the reset that a new QR scan causes, the date field and the QR scan sheet. Each test
 * opens a screen, acts on views by their R.id, and then checks view state, the server requests
 * recorded for a path, or the fragments the screen adds. Where a test needs server replies, it
 * registers them before it opens the screen, so the screen's first calls already get them.
 */
package com.garvalor.spareparts

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageButton
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garvalor.spareparts.constants.toDateString
import com.garvalor.spareparts.customUI.QRCodeScanSheet
import com.garvalor.spareparts.repository.model.local.ListPickerLocalModel
import com.garvalor.spareparts.repository.model.remote.response.ClientResponseModel
import com.garvalor.spareparts.ui.customActivities.ListPickerActivity
import com.garvalor.spareparts.ui.home.destruction.DestructionActivity
import com.garvalor.spareparts.ui.home.merchant.PurchaseActivity
import com.garvalor.spareparts.ui.home.storage.StorageToAutoActivity
import com.google.android.material.datepicker.MaterialDatePicker
import com.murgupluoglu.qrreader.QRReaderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The rules that the operation screens rest on: pickers, list picker, date and QR fields. */
class ScreensTest : AppTest() {
    /** The titles that a list picker hands to the list picker screen; the pick is left unanswered. */
    private fun titles(activity: Activity, picker: Int) = rows(openPicker(activity, picker)).map { it.title }

    @Test
    fun purchaseNarrowsBrandsAndModelsAndFillsTheLifetimeUnlessTyped() {
        val activity = open(PurchaseActivity::class.java)
        assertEquals(listOf("Vending machine", "Coin unit", "Cooler"), titles(activity, R.id.categoryPicker_View))
        // Index 2 is the third category, which has one brand, so the brand picker offers only that
        // brand.
        pick(activity, R.id.categoryPicker_View, 2)
        assertEquals(listOf("Frostline"), titles(activity, R.id.brandPicker_View))
        // Picking category 1 after category 2 swaps the brand list for the new category's two
        // brands, so narrowing follows the latest pick and does not add up.
        pick(activity, R.id.categoryPicker_View, 1)
        assertEquals(listOf("Vendra", "Coinex"), titles(activity, R.id.brandPicker_View))
        pick(activity, R.id.brandPicker_View, 0)
        assertEquals(listOf("Pay"), titles(activity, R.id.modelPicker_View))
        pick(activity, R.id.modelPicker_View, 0)
        // Picking a model fills the lifetime field with that model's value.
        assertEquals("6", text(activity, R.id.lifeInYears_EditText))
        type(activity, R.id.lifeInYears_EditText, "9")
        pick(activity, R.id.brandPicker_View, 1)
        assertEquals(listOf("C2"), titles(activity, R.id.modelPicker_View))
        pick(activity, R.id.modelPicker_View, 0)
        assertEquals("9", text(activity, R.id.lifeInYears_EditText))
    }

    @Test
    fun listPickerFiltersColoursTheMatchAndAnswersTheIndexInTheFullList() {
        val clients = listOf("Kordon Cafe", "Office Park", "Park Kiosk").mapIndexed { i, name ->
            ListPickerLocalModel(i + 1, name, null, ClientResponseModel(i + 1, name, null, null)) }
        val intent = Intent(app, ListPickerActivity::class.java).putExtra("hint", "Client")
            .putParcelableArrayListExtra("itemArray", ArrayList(clients)).putExtra("selectedRow", 2)
        val controller = Robolectric.buildActivity(ListPickerActivity::class.java, intent).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.recycleView)
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
        // The adapter binds rows on the main looper, so it is drained before any view holder is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, false, true), (0..2).map { row(it).isSelected })
        fun find(view: View): SearchView? = view as? SearchView
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        val search = find(activity.window.decorView)!!
        // The query's case differs from the titles, so the filter matches without regard to case
        // and keeps the second and third clients.
        search.setQuery("pARk", false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, list.adapter!!.itemCount)
        val title = row(0).findViewById<TextView>(R.id.title_TextView).text as android.text.Spanned
        val span = title.getSpans(0, title.length, ForegroundColorSpan::class.java).single()
        // Row 0 of the filtered list is the second client. In that title the match "Park" runs
        // from index 7 up to 11, end exclusive, and only those characters get the span.
        assertEquals(7 to 11, title.getSpanStart(span) to title.getSpanEnd(span))
        assertEquals(ContextCompat.getColor(activity, R.color.blue), span.foregroundColor)
        // The pre-selected third client is now at filtered position 1 and still shows as selected.
        assertTrue(row(1).isSelected)
        row(0).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(1, shadowOf(activity).resultIntent.getIntExtra("selectedRow", -1))
    }

    @Test
    fun aNewScanClearsTheFormAndTheAllowedOperations() {
        answer("POST tools/qr_code_availability", """{"item": $ITEM}""")
        // The install reply fails with the lifetime_expired error type, which makes the screen ask
        // whether to go on anyway.
        answer("POST operations/install", """{"operation_response": {"success": false, "message": "Past its lifetime", "error_type": "lifetime_expired"}}""")
        val activity = open(StorageToAutoActivity::class.java)
        scan(activity, "P-101")
        waitUntil { text(activity, R.id.itemID_EditText) == "4" }
        type(activity, R.id.description_EditText, "front slot")
        activity.onClickedSubmit(View(activity))
        val yes = dialog("Past its lifetime").getButton(AlertDialog.BUTTON_POSITIVE)
        // Three seconds of the main looper's scheduled work run before the positive button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        yes.performClick()
        // Confirming sends install a second time, and that request carries one allowed operation
        // in operator_allowed.
        waitUntil { requests("POST operations/install").size == 2 }
        assertEquals(1, body("POST operations/install").getJSONArray("operator_allowed").length())
        scan(activity, "P-102")
        // A new scan empties the typed description and the item id filled in by the previous scan.
        assertEquals(listOf("", ""), listOf(text(activity, R.id.description_EditText), text(activity, R.id.itemID_EditText)))
        activity.onClickedSubmit(View(activity))
        waitUntil { requests("POST operations/install").size == 3 }
        // The allowed operations are cleared too. Submitting after the new scan still sends
        // install, but with an empty operator_allowed.
        assertEquals(0, body("POST operations/install").getJSONArray("operator_allowed").length())
    }

    @Test
    fun dateFieldShowsTodayAndOpensTheDatePicker() {
        val activity = open(DestructionActivity::class.java)
        val date = activity.findViewById<View>(R.id.datePicker_View)
        // The field starts with the current time formatted by toDateString.
        assertEquals(System.currentTimeMillis().toDateString, text(date, R.id.date_EditText))
        date.findViewById<View>(R.id.clickable_View).performClick()
        waitUntil { activity.supportFragmentManager.fragments.any { it is MaterialDatePicker<*> } }
    }

    @Test
    fun scanButtonFallsBackToTheQrSheetWithTorchAndCameraSwitch() {
        // The camera permission is granted first, so the scan button takes the path that opens the
        // QR sheet.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = open(StorageToAutoActivity::class.java)
        activity.findViewById<View>(R.id.startReadr_Button).performClick()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("QRCodeScanSheet")?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("QRCodeScanSheet") as QRCodeScanSheet
        val camera = sheet.childFragmentManager.findFragmentById(R.id.qrCodeReaderFragment) as QRReaderFragment
        // QRReaderFragment records only the lens handed to startCamera and the flag handed to
        // enableTorch, so these checks test what the sheet passes in. The sheet starts on lens 1,
        // a switch moves it to 0, and torch clicks flip the flag on and then off.
        waitUntil { camera.lensFacing == 1 }
        sheet.requireView().findViewById<ImageButton>(R.id.torchButton).performClick()
        assertTrue(camera.isTorchOn)
        sheet.requireView().findViewById<ImageButton>(R.id.switchCamera).performClick()
        assertEquals(0, camera.lensFacing)
        sheet.requireView().findViewById<ImageButton>(R.id.torchButton).performClick()
        assertFalse(camera.isTorchOn)
    }
}
