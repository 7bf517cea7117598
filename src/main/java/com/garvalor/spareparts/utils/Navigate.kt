/*
 * Starts the app's screens from an activity context. toLogin and toHome start their screen and
 * then finish every activity in the task with finishAffinity, so back navigation cannot return to
 * the old stack. toLogin first clears the stored authorization from Constants.App and shared
 * preferences. The other screen methods only push a new activity on top. toQRCodeReader shows a
 * QRCodeScanSheet and registers the completion to receive each code it reads.
 */
package com.garvalor.spareparts.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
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

class Navigate {
    companion object {

        fun toLogin(context: Context) {
            // Removes both the in-memory and the saved copy that LoginActivity writes after a
            // successful login, so no old token remains.
            Constants.App.apply {
                authorization = null
                sharedPref?.edit()?.remove("Authorization")?.apply()
            }
            context.startActivity(Intent(context, LoginActivity::class.java))
            // The cast requires an Activity; any other Context throws ClassCastException after the
            // new activity has already been started.
            ActivityCompat.finishAffinity(context as Activity)
        }

        fun toHome(context: Context) {
            context.startActivity(Intent(context, HomeActivity::class.java))
            ActivityCompat.finishAffinity(context as Activity)
        }

        fun toStorageToAuto(context: Context) {
            context.startActivity(Intent(context, StorageToAutoActivity::class.java))
        }

        fun toAutoToStorage(context: Context) {
            context.startActivity(Intent(context, AutoToStorageActivity::class.java))
        }

        fun toStorageToStorage(context: Context) {
            context.startActivity(Intent(context, StorageToStorageActivity::class.java))
        }

        fun toSendToRepair(context: Context) {
            context.startActivity(Intent(context, SendToRepairActivity::class.java))
        }

        fun toArrivedFromRepair(context: Context) {
            context.startActivity(Intent(context, ArrivedFromRepairActivity::class.java))
        }

        fun toPurchase(context: Context) {
            context.startActivity(Intent(context, PurchaseActivity::class.java))
        }

        fun toSales(context: Context) {
            context.startActivity(Intent(context, SalesActivity::class.java))
        }

        fun toDestruction(context: Context) {
            context.startActivity(Intent(context, DestructionActivity::class.java))
        }

        fun toChangePassword(context: Context) {
            context.startActivity(Intent(context, ChangePasswordActivity::class.java))
        }

        fun toQRCodeReader(context: Context, completion: (code: String) -> Unit) {

            // If no fragment manager can be found, no sheet is shown, but the read callback below
            // is still registered.
            getFragmentManager(context)?.let { fm ->
                QRCodeScanSheet().apply {
                    show(fm, QRCodeScanSheet.TAG)
                }
            }
            QRCodeScanSheet.setOnRead {
                completion(it)
            }
        }


        /**
         * The activity case is checked first because an AppCompatActivity is also a
         * ContextThemeWrapper. Wrapper contexts are unwrapped through baseContext until an
         * activity is found; any other context type gives null.
         */
        private fun getFragmentManager(context: Context?): FragmentManager? {
            return when (context) {
                is AppCompatActivity -> context.supportFragmentManager
                is ContextThemeWrapper -> getFragmentManager(context.baseContext)
                else -> null
            }
        }
    }
}
