/*
 * Lets the user change their password. It reads the current password, the new password and its
 * confirmation from three text fields and sends them through UserServices.changePassword. The
 * screen closes only after the server reports success and the user dismisses the OK dialog; on any
 * other result this class leaves the form open.
 */
package com.garvalor.spareparts.ui.home

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputEditText
import com.garvalor.spareparts.R
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.repository.api.service.UserServices
import com.garvalor.spareparts.repository.model.remote.request.ChangePasswordRequestModel
import com.garvalor.spareparts.repository.model.remote.response.SuccessResponseModel
import com.garvalor.spareparts.utils.DialogBox

class ChangePasswordActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Constants.setThemeBasedOnAPI(this)
        setContentView(R.layout.activity_change_password)
        // Slides in from the right on entry; finish uses the mirrored pair so that leaving
        // reverses this motion.
        overridePendingTransition(R.anim.fui_slide_in_right, R.anim.fui_slide_out_left)
    }

    override fun finish() {
        super.finish()
        // Set after super.finish so the closing transition replaces the default one.
        overridePendingTransition(R.anim.fui_slide_in_left, R.anim.fui_slide_out_right)
    }

    private fun apiSubmit() {
        val requestModel = ChangePasswordRequestModel(
            findViewById<TextInputEditText>(R.id.current_EditText).text.toString(),
            findViewById<TextInputEditText>(R.id.new_EditText).text.toString(),
            findViewById<TextInputEditText>(R.id.newConfirmation_EditText).text.toString()
        )

        // The error string is ignored, and a null model or a missing or false success flag does
        // nothing here, so the fields keep their text for another try.
        UserServices.changePassword(this, requestModel) { responseModel: SuccessResponseModel?, _: String? ->
            responseModel?.let {
                if (it.success != null && it.success.isSuccess) {
                    // finish is called only from the OK handler, so the screen stays visible until
                    // the message is acknowledged.
                    DialogBox().showOnlyOk(this, it.success.message, false) {
                        finish()
                    }
                }
            }
        }
    }

    fun onClickedSubmit(@SuppressWarnings("unused") view: View) {
        apiSubmit()
    }
}
