package com.garvalor.spareparts

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText
import java.time.Duration
import android.os.Looper
import android.widget.TextView
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.repository.model.local.ListPickerLocalModel
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/**
 * Test helper: okhttp's MockWebServer stands for the REST server (Constants.domain points at it).
 * Each route ("POST login") answers from its queue, the last answer repeating; every request is
 * recorded. The phone and user routes answer as a server does, so the app loads its settings the
 * way it does on every start.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest : Dispatcher() {
    val server = MockWebServer()
    private val answers = HashMap<String, MutableList<MockResponse>>()
    private val requests = ArrayList<Pair<String, RecordedRequest>>()

    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        StartApp.startHost(app)
        Constants.App.authorization = null
        answer("POST phone", "{}")
        answer("GET user", SETTINGS)
        server.dispatcher = this
        server.start()
        Constants.domain = server.url("/api/").toString()
    }

    @After
    fun stopServer() = server.shutdown()

    /** Queues a payload (status 200) or, with another status, an error body of that type. */
    fun answer(route: String, payload: String, status: Int = 200, type: String = "generic_error") {
        val body = if (status == 200) """{"payload": $payload}"""
        else """{"error": {"type": "$type", "message": $payload, "status_code": $status}}"""
        synchronized(answers) { answers.getOrPut(route) { ArrayList() }.add(MockResponse().setResponseCode(status).setBody(body)) }
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val route = "${request.method} ${request.path!!.removePrefix("/api/")}"
        synchronized(requests) { requests.add(route to request) }
        synchronized(answers) {
            val queue = answers[route] ?: return MockResponse().setResponseCode(404)
            return if (queue.size > 1) queue.removeAt(0) else queue[0]
        }
    }

    /** The requests on a route, or all of them, in the order they arrived. */
    fun requests(route: String? = null) = synchronized(requests) { requests.filter { route == null || it.first == route }.map { it.second } }

    /** The body of the last request on a route, once it arrives. */
    fun body(route: String): JSONObject {
        waitUntil { requests(route).isNotEmpty() }
        return body(requests(route).last())
    }

    fun body(request: RecordedRequest) = JSONObject(request.body.clone().readUtf8())

    /**
     * Idles the paused main looper, where Volley delivers its answers, until the condition holds;
     * the clock moves 10 ms a turn, so paused frames come too.
     */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            if (System.currentTimeMillis() > deadline) fail("timed out")
            Thread.sleep(20)
        }
    }

    fun <T : Activity> start(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    /** Starts a screen and waits until the settings that every start loads have arrived. */
    fun <T : Activity> open(type: Class<T>): T {
        val before = try { Constants.settings } catch (e: UninitializedPropertyAccessException) { null }
        return start(type).also { waitUntil { try { Constants.settings !== before } catch (e: UninitializedPropertyAccessException) { false } } }
    }

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    fun type(activity: Activity, id: Int, value: String) = activity.findViewById<TextView>(id).setText(value)

    fun type(view: View, id: Int, value: String) = view.findViewById<TextView>(id).setText(value)

    /** The activity that was started last, if any. */
    fun nextStarted() = shadowOf(app).nextStartedActivity

    /** The latest dialog, once it shows the given message. */
    fun dialog(message: String): AlertDialog {
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let {
            it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text.toString() == message } == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** Types a code into the screen's QR field and sends it with the keyboard's Send action. */
    fun scan(activity: Activity, code: String, field: Int = R.id.QRReader_View) {
        val text = activity.findViewById<View>(field).findViewById<TextInputEditText>(R.id.barcode_EditText)
        text.setText(code)
        text.onEditorAction(EditorInfo.IME_ACTION_SEND)
    }

    /** Taps a list picker and gives the intent that starts the list picker screen, once it starts. */
    fun openPicker(activity: Activity, picker: Int): Intent {
        activity.findViewById<View>(picker).findViewById<View>(R.id.clickable_View).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    /** The rows that the intent hands to the list picker screen. */
    fun rows(intent: Intent) = intent.getParcelableArrayListExtra<ListPickerLocalModel>("itemArray")!!

    /** Picks a row of a list picker the way the list picker screen answers, once it has that row. */
    fun pick(activity: Activity, picker: Int, row: Int) = waitUntil {
        val intent = openPicker(activity, picker)
        (rows(intent).size > row).also {
            if (it) shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, Intent().putExtra("selectedRow", row))
        }
    }

    /**
     * Submits a form whose first answer is a refusal: after the 3 s countdown Yes resubmits with the
     * refusal's error_type allowed, the success message's OK closes the screen. Gives the last body.
     */
    fun submitUntilDone(activity: Activity, route: String, submit: () -> Unit): JSONObject {
        answer(route, """{"operation_response": {"success": false, "message": "Past its lifetime", "error_type": "lifetime_expired"}}""")
        answer(route, """{"operation_response": {"success": true, "message": "Done", "error_type": ""}}""")
        // Unpaused, every frame advances the clock, and with it the countdown, while the looper idles
        ShadowChoreographer.setPaused(true)
        submit()
        assertEquals(0, body(route).getJSONArray("operator_allowed").length())
        val refusal = dialog("Past its lifetime")
        val yes = refusal.getButton(AlertDialog.BUTTON_POSITIVE)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertFalse(yes.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(yes.isEnabled)
        yes.performClick()
        waitUntil { requests(route).size == 2 }
        val body = body(route)
        assertEquals("lifetime_expired", body.getJSONArray("operator_allowed").getString(0))
        dialog("Done").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { activity.isFinishing }
        return body
    }

    /** The latest framework dialog, where BaseService shows errors, once it shows the message. */
    fun errorDialog(message: String) = waitUntil {
        ShadowAlertDialog.getLatestAlertDialog()?.let { it.isShowing && shadowOf(it).message.toString() == message } == true
    }

    companion object {
        const val WAREHOUSES = """[{"id": 1, "city_id": 1, "name": "Central", "address": "Depo 1", "is_project": false},
            {"id": 2, "city_id": null, "name": "North", "address": null, "is_project": false}]"""
        const val SETTINGS = """{"user": {"id": 7, "name": "Deniz", "email": "deniz@example.com"},
            "cities": [{"id": 1, "name": "Izmir"}], "warehouses": ["Central", "North"],
            "item_types": [{"id": 1, "name": "Vending machine", "is_vending_machine": true},
                {"id": 2, "name": "Coin unit", "is_vending_machine": false}, {"id": 3, "name": "Cooler", "is_vending_machine": false}],
            "item_brands": [{"id": 1, "name": "Vendra"}, {"id": 2, "name": "Coinex"}, {"id": 3, "name": "Frostline"}],
            "item_models": [{"id": 1, "item_type_id": 2, "item_brand_id": 2, "name": "C2", "lifetime_in_years": 5},
                {"id": 2, "item_type_id": 2, "item_brand_id": 1, "name": "Pay", "lifetime_in_years": 6},
                {"id": 3, "item_type_id": 3, "item_brand_id": 3, "name": "F1", "lifetime_in_years": 8}],
            "suppliers": [{"id": 1, "name": "Aegean Parts", "email": null, "phone_number": null}],
            "clients": [{"id": 1, "name": "Kordon Cafe", "email": null, "phone_number": null},
                {"id": 2, "name": "Office Park", "email": null, "phone_number": null}],
            "repair_shops": [{"id": 1, "contact_id": 11, "city_id": 1, "name": "Izmir Repair", "address": "Tamir 4"},
                {"id": 2, "contact_id": 12, "city_id": 1, "name": "Bursa Service", "address": null}]}"""
        const val ITEM = """{"id": 4, "item_type_id": 2, "item_model_id": 1, "owner_id": null, "warehouse_id": 1,
            "repair_shop_id": 2, "status": "in_warehouse", "is_vending_machine": false, "number_of_items_installed": 0,
            "qr_code": "P-101", "serial_number": "SN-4", "year_built": 2009, "lifetime_in_years": 5,
            "warehouse": {"id": 1, "city_id": 1, "name": "Central", "address": "Depo 1", "is_project": false}, "repair_shop": null}"""
    }
}
