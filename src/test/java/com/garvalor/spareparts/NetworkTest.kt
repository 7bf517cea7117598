/*
 * Runs real service calls against the mock server and checks both what reaches it and what comes
 * back. The first test fires seven calls from different families twice, once without a token and
 * once with one, then checks headers, bodies and the shared queue. The other two tests take
 * failures through a server message, a payload of the wrong shape, a timeout and a missing token,
 * looking at both the completion and the dialog shown.
 */
package com.garvalor.spareparts

import com.android.volley.NetworkDispatcher
import com.android.volley.TimeoutError
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.repository.api.BaseServiceErrorListener
import com.garvalor.spareparts.repository.api.service.ArrivedFromRepairServices
import com.garvalor.spareparts.repository.api.service.AutoToStorageServices
import com.garvalor.spareparts.repository.api.service.DestructionServices
import com.garvalor.spareparts.repository.api.service.SalesServices
import com.garvalor.spareparts.repository.api.service.StorageToAutoServices
import com.garvalor.spareparts.repository.api.service.StorageToStorageServices
import com.garvalor.spareparts.repository.api.service.UserServices
import com.garvalor.spareparts.repository.model.remote.request.ChangePasswordRequestModel
import com.garvalor.spareparts.repository.model.remote.request.DestructionRequestModel
import com.garvalor.spareparts.repository.model.remote.request.StorageToAutoRequestModel
import com.garvalor.spareparts.repository.model.remote.request.StorageToStorageRequestModel
import com.garvalor.spareparts.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The request families of the services and the one error listener that they share. */
class NetworkTest : AppTest() {
    /**
     * Several services look up a QR code on this one route, and the operation field in the body
     * tells them apart, as the set check further down shows.
     */
    private val availability = "POST tools/qr_code_availability"

    @Test
    fun everyRequestFamilySendsTheDeviceAndTheTokenOnlyOnceSet() {
        // One answer per route, so each one repeats for both rounds of the loop below.
        answer(availability, """{"item": $ITEM, "available_warehouses": $WAREHOUSES}""")
        answer("GET tools/items_at_repair", "[$ITEM]")
        answer("POST operations/install", """{"operation_response": {"success": true, "message": "Installed", "error_type": ""}}""")
        answer("POST operations/destruct", """{"operation_response": {"success": true, "message": "Destroyed", "error_type": ""}}""")
        answer("POST change_password", """{"success": {"result": true, "message": "Changed"}}""")
        // Round one runs with no token and round two with one, so each of the seven calls goes out
        // twice: 14 requests, of which the first 7 have no Authorization header.
        for (token in listOf(null, "Bearer t")) {
            Constants.App.authorization = token
            val results = ArrayList<Any>()
            AutoToStorageServices.getQRCodeAvailability(app, "P-101") { m, _ -> results.add(m!!.availableWarehouses[1].name) }
            SalesServices.getQRCodeAvailability(app, "P-101") { m, _ -> results.add(m!!.item.serial_number) }
            StorageToStorageServices.getQRCodeAvailability(app, "P-101") { m, _ -> results.add(m!!.item.id) }
            ArrivedFromRepairServices.getItemsAtRepair(app) { m, _ -> results.add(m!![0].qr_code) }
            StorageToAutoServices.submit(app, StorageToAutoRequestModel("P-101", "VM-1", "2026-12-17", null, arrayListOf())) { m, _ -> results.add(m!!.response.message) }
            DestructionServices.submit(app, DestructionRequestModel("P-101", "2026-12-17", null, arrayListOf("x"))) { m, _ -> results.add(m!!.response.message) }
            UserServices.changePassword(app, ChangePasswordRequestModel("a", "b", "b")) { m, _ -> results.add(m!!.success!!.message) }
            waitUntil { results.size == 7 }
            // Completions may arrive in any order, hence the set; 4 is ITEM's id and P-101 its
            // qr_code.
            assertEquals(setOf("North", "SN-4", 4, "P-101", "Installed", "Destroyed", "Changed"), results.toSet())
        }
        val sent = requests()
        assertEquals(14, sent.size)
        // all calls share one request queue, so only its four network dispatchers are running
        assertEquals(4, Thread.getAllStackTraces().keys.count { it is NetworkDispatcher && it.isAlive })
        // Every request carries the same uuid header, whether or not a token was set.
        assertEquals(setOf("device-1"), sent.map { it.getHeader("uuid") }.toSet())
        assertEquals(List(7) { null } + List(7) { "Bearer t" }, sent.map { it.getHeader("Authorization") })
        assertEquals(setOf("uninstall", "sell", "transfer"), requests(availability).map { body(it).getString("operation") }.toSet())
        // The destruct body holds description as an empty string and the passed list as
        // operator_allowed.
        assertEquals("", body("POST operations/destruct").getString("description"))
        assertEquals("x", body("POST operations/destruct").getJSONArray("operator_allowed").getString(0))
        assertEquals("VM-1", body("POST operations/install").getString("on_qr_code"))
        assertEquals(0, requests("GET tools/items_at_repair")[0].bodySize)
    }

    @Test
    fun serverErrorsReachCompletionAndAreShown() {
        // Errors show as dialogs, which need an activity; open also waits until the settings
        // loaded at start have arrived.
        val activity = open(LoginActivity::class.java)
        // A 400 with an error body goes through networkResponse, so its message reaches completion
        // as the error and also shows in a dialog.
        answer("POST operations/transfer", "\"Unknown warehouse\"", 400)
        var outcome: Pair<Any?, String?>? = null
        StorageToStorageServices.submit(activity, StorageToStorageRequestModel(9, "P-101", "2026-12-17", null, arrayListOf())) { m, e -> outcome = m to e }
        errorDialog("Unknown warehouse")
        assertEquals(null to "Unknown warehouse", outcome)

        // A payload of the wrong shape: the test checks only that data is null and that the error
        // text given to completion is also what the dialog shows.
        answer(availability, "[1, 2]")
        outcome = null
        DestructionServices.getQRCodeAvailability(activity, "P-101") { m, e -> outcome = m to e }
        waitUntil { outcome != null }
        assertNull(outcome!!.first)
        errorDialog(outcome!!.second!!)

        outcome = null
        // A bare TimeoutError has no networkResponse, so the listener takes the timeout branch and
        // reports its fixed message.
        BaseServiceErrorListener<Any>(activity, null, { m, e -> outcome = m to e }, true).onErrorResponse(TimeoutError())
        assertEquals(null to "Oops. Timeout error!", outcome)
        errorDialog("Oops. Timeout error!")
    }

    @Test
    fun missingTokenOpensLoginAndForgetsTheToken() {
        val activity = open(LoginActivity::class.java)
        // The token is set both in memory and in shared preferences, so the test can show that the
        // login path clears both.
        Constants.App.authorization = "Bearer old"
        Constants.App.sharedPref!!.edit().putString("Authorization", "Bearer old").commit()
        // A 401 of type token_not_provided makes the listener pass (null, null) and open login
        // instead of showing the message.
        answer("POST operations/destruct", "\"Token expired\"", 401, "token_not_provided")
        var outcome: Pair<Any?, String?>? = null
        DestructionServices.submit(activity, DestructionRequestModel("P-101", "2026-12-17", null, arrayListOf())) { m, e -> outcome = m to e }
        waitUntil { outcome != null }
        assertEquals(null to null, outcome)
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        assertNull(Constants.App.authorization)
        assertNull(Constants.App.sharedPref!!.getString("Authorization", null))
    }
}
