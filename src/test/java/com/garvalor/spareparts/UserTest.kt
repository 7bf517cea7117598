/*
 * Checks the sign-in flow in Robolectric: the launcher screen sending a user without a token to
 * login, login validation, success and failure, Home's start-up requests and buttons, password
 * change and log out. Tests read the token in two places, the in-memory
 * Constants.App.authorization and the Authorization key in shared preferences. They learn which
 * screen was opened from the next started activity. storeToken has to run before a screen opens
 * whenever the test needs a signed-in user.
 */
package com.garvalor.spareparts

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.customUI.QRCodeScanSheet
import com.garvalor.spareparts.ui.home.ChangePasswordActivity
import com.garvalor.spareparts.ui.home.HomeActivity
import com.garvalor.spareparts.ui.home.destruction.DestructionActivity
import com.garvalor.spareparts.ui.home.merchant.PurchaseActivity
import com.garvalor.spareparts.ui.home.merchant.SalesActivity
import com.garvalor.spareparts.ui.home.repair.ArrivedFromRepairActivity
import com.garvalor.spareparts.ui.home.repair.SendToRepairActivity
import com.garvalor.spareparts.ui.home.storage.AutoToStorageActivity
import com.garvalor.spareparts.ui.home.storage.StorageToAutoActivity
import com.garvalor.spareparts.ui.home.storage.StorageToStorageActivity
import com.garvalor.spareparts.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Jobs 1-4: the start, log in, Home, change password and log out. */
class UserTest : AppTest() {
    /**
     * Gives the class name of the next activity the app started, or null when none is queued.
     */
    private fun startedClass() = nextStarted()?.component?.className

    private fun storeToken() {
        // Writes with commit, which is synchronous, so the token is stored before the screen that
        // reads it opens.
        Constants.App.sharedPref!!.edit().putString("Authorization", "Bearer t").commit()
    }

    @Test
    fun launcherWithoutTokenOpensLogin() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher entry is Home itself; without a stored token it forwards to login.
        assertEquals(HomeActivity::class.java.name, launch.component!!.className)
        Robolectric.buildActivity(HomeActivity::class.java, launch).setup()
        assertEquals(LoginActivity::class.java.name, startedClass())
    }

    @Test
    fun committedResourceIdsNameTheLinkedResources() {
        // Checks that the R constants resolve to the resources with these entry names.
        assertEquals("Theme.SpareParts", app.resources.getResourceEntryName(R.style.Theme_SpareParts))
        assertEquals("ThemeOverlay.App.MaterialAlertDialog", app.resources.getResourceEntryName(R.style.ThemeOverlay_App_MaterialAlertDialog))
        assertEquals("activity_home", app.resources.getResourceEntryName(R.layout.activity_home))
    }

    @Test
    fun loginWithEmptyEmailSendsNothing() {
        val login = start(LoginActivity::class.java)
        type(login, R.id.password_EditText, "secret")
        login.onClickedLogin(View(login))
        assertEquals("Email field is required", login.findViewById<android.widget.EditText>(R.id.email_EditText).error)
        // The phone request is sent even though validation fails, so waiting for it lets the
        // screen's background work finish before the check that login was never sent.
        waitUntil { requests("POST phone").isNotEmpty() }
        assertTrue(requests("POST login").isEmpty())
    }

    @Test
    fun loginStoresTokenAndOpensHome() {
        answer("POST login", """{"token": "abc", "type": "Bearer", "expires": 3600}""")
        val login = start(LoginActivity::class.java)
        type(login, R.id.email_EditText, "deniz@example.com")
        type(login, R.id.password_EditText, "secret")
        login.onClickedLogin(View(login))
        waitUntil { Constants.App.authorization != null }
        // The token is stored as type, a space, then token: "Bearer" and "abc" give "Bearer abc".
        assertEquals("Bearer abc", Constants.App.authorization)
        assertEquals("Bearer abc", Constants.App.sharedPref!!.getString("Authorization", null))
        assertEquals("deniz@example.com", body("POST login").getString("email"))
        assertEquals("secret", body("POST login").getString("password"))
        waitUntil { startedClass() == HomeActivity::class.java.name }
    }

    @Test
    fun badLoginShowsTheServerMessageAndClearsThePassword() {
        // A 400 reply whose body is a bare JSON string is shown word for word as the error.
        answer("POST login", "\"Wrong email or password\"", 400)
        val login = start(LoginActivity::class.java)
        type(login, R.id.email_EditText, "deniz@example.com")
        type(login, R.id.password_EditText, "bad")
        login.onClickedLogin(View(login))
        errorDialog("Wrong email or password")
        assertEquals("", text(login, R.id.password_EditText))
        // A failed login stores no token.
        assertNull(Constants.App.authorization)
    }

    @Test
    fun homeLoadsSettingsRegistersThePhoneAndOpensEveryScreen() {
        storeToken()
        val home = open(HomeActivity::class.java)
        assertEquals("deniz@example.com", Constants.currentUser.email)
        assertEquals(2, Constants.settings.clients.size)
        // User data is fetched with the stored token as the Authorization header.
        assertEquals("Bearer t", requests("GET user").last().getHeader("Authorization"))
        val phone = body("POST phone")
        // The phone body holds exactly these four keys, no more.
        assertEquals(setOf("make", "version", "os", "timezone"), phone.keys().asSequence().toSet())
        // The uuid header carries the ANDROID_ID, which startHost sets to "device-1".
        assertEquals("device-1", requests("POST phone").last().getHeader("uuid"))
        // The Home buttons are the children of the first child of the content root.
        val buttons = (home.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        val opened = (0 until buttons.childCount).map { (buttons.getChildAt(it) as Button).performClick(); startedClass() }
        assertEquals(listOf(StorageToAutoActivity::class, AutoToStorageActivity::class, StorageToStorageActivity::class,
            SendToRepairActivity::class, ArrivedFromRepairActivity::class, PurchaseActivity::class, SalesActivity::class,
            DestructionActivity::class, ChangePasswordActivity::class).map { it.java.name } + null, opened)
        home.onBackPressed()
        // Pressing back on Home opens the QR scan sheet instead of leaving.
        waitUntil { home.supportFragmentManager.findFragmentByTag("QRCodeScanSheet") is QRCodeScanSheet }
    }

    @Test
    fun changePasswordSendsTheThreeFieldsAndOkCloses() {
        storeToken()
        answer("POST change_password", """{"success": {"result": true, "message": "Your password is changed"}}""")
        val screen = open(ChangePasswordActivity::class.java)
        type(screen, R.id.current_EditText, "old")
        type(screen, R.id.new_EditText, "new1")
        type(screen, R.id.newConfirmation_EditText, "new1")
        screen.onClickedSubmit(View(screen))
        val body = body("POST change_password")
        // Both new-password fields are sent as typed; the screen does not merge them.
        assertEquals(listOf("old", "new1", "new1"), listOf("current_password", "new_password", "new_password_confirmation").map { body.getString(it) })
        dialog("Your password is changed").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { screen.isFinishing }
    }

    @Test
    fun logOutAsksThenForgetsTheToken() {
        storeToken()
        val home = open(HomeActivity::class.java)
        assertNotNull(Constants.App.authorization)
        while (nextStarted() != null) continue
        home.onClickedLogOut(View(home))
        dialog(home.getString(R.string.dialogBox_log_out)).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { startedClass() == LoginActivity::class.java.name }
        assertNull(Constants.App.authorization)
        // Log out clears the token both in memory and in shared preferences.
        assertNull(Constants.App.sharedPref!!.getString("Authorization", null))
    }
}
