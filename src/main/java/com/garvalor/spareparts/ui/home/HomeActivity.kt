/*
 * Main menu screen. On creation it hides the action bar and reads the stored Authorization value
 * into Constants.App. It then either navigates to login or loads the user through UserServices,
 * and afterwards calls UserServices.phone. Each menu button hands off to one Navigate destination.
 * Logout runs only after the user confirms a dialog. Back press goes to the QR code reader instead
 * of closing this screen.
 */
package com.garvalor.spareparts.ui.home

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.garvalor.spareparts.R
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.repository.api.service.UserServices
import com.garvalor.spareparts.utils.DialogBox
import com.garvalor.spareparts.utils.Navigate

class HomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        overridePendingTransition(R.anim.fui_slide_in_right, R.anim.fui_slide_out_left)
        init()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fui_slide_in_left, R.anim.fui_slide_out_right)
    }

    /**
     * super is not called, so the default back handling never runs; the empty lambda means nothing
     * happens after navigation.
     */
    override fun onBackPressed() {
        Navigate.toQRCodeReader(this){
        }
    }

    private fun init() {
        supportActionBar?.hide()

        // The authorization check runs first, but UserServices.phone below is called whichever
        // branch it takes, including the login redirect.
        checkAuthorization()

        UserServices.phone(this)
    }

    private fun checkAuthorization() {
        // Without preferences there is nowhere to read a token from, so this case is treated the
        // same as a missing token.
        if(Constants.App.sharedPref != null) {
            // Overwrites the shared Constants.App.authorization field on every creation; a missing
            // key gives null, which selects the login branch.
            Constants.App.authorization = Constants.App.sharedPref!!.getString("Authorization", null)
            if(Constants.App.authorization == null){
                Navigate.toLogin(this)
            } else {
                // The user is fetched only when a token was found.
                apiGetUserAndSettings()
            }
        } else {
            Navigate.toLogin(this)
        }
    }

    private fun apiGetUserAndSettings() {
        UserServices.getUser(this)
    }

    /**
     * Each click handler ignores its View argument and only delegates to the matching Navigate
     * call, so any per-operation checks live there.
     */
    fun onClickedStorageToAuto(@SuppressWarnings("unused") view: View) {
        Navigate.toStorageToAuto(this)
    }

    fun onClickedAutoToStorage(@SuppressWarnings("unused") view: View) {
        Navigate.toAutoToStorage(this)
    }

    fun onClickedStorageToStorage(@SuppressWarnings("unused") view: View) {
        Navigate.toStorageToStorage(this)
    }

    fun onClickedSendToRepair(@SuppressWarnings("unused") view: View) {
        Navigate.toSendToRepair(this)
    }

    fun onClickedArrivedFromRepair(@SuppressWarnings("unused") view: View) {
        Navigate.toArrivedFromRepair(this)
    }

    fun onClickedPurchase(@SuppressWarnings("unused") view: View) {
        Navigate.toPurchase(this)
    }

    fun onClickedSales(@SuppressWarnings("unused") view: View) {
        Navigate.toSales(this)
    }

    fun onClickedDestruction(@SuppressWarnings("unused") view: View) {
        Navigate.toDestruction(this)
    }

    fun onClickedLogOut(@SuppressWarnings("unused") view: View) {
        DialogBox().show(
            this,
            getString(R.string.dialogBox_log_out),
            object : DialogBox.OnClicked {
                // Cancelling only forwards to the interface's default behaviour and keeps the user
                // on this screen.
                override fun disAgree() {
                    super.disAgree()
                }

                override fun agree() {
                    // The qualified this is required because a plain this inside the object
                    // expression refers to the OnClicked instance, not the activity.
                    UserServices.logOut(this@HomeActivity)
                }
            }
        )
    }

    fun onClickedChangePassword(@SuppressWarnings("unused") view: View) {
        Navigate.toChangePassword(this)
    }
}
