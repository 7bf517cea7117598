/*
 * Login screen: onClickedLogin checks that both fields are filled, hides the keyboard and passes a
 * LoginRequestModel to apiLogin. apiLogin sends it through UserServices.login. When a response
 * comes back, it stores the authorization in Constants.App and in shared preferences, then opens
 * the home screen.
 */
package com.garvalor.spareparts.ui.login

import android.os.Bundle
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.garvalor.spareparts.R
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.constants.hideKeyboard
import com.garvalor.spareparts.repository.api.service.UserServices
import com.garvalor.spareparts.repository.model.remote.request.LoginRequestModel
import com.garvalor.spareparts.utils.Navigate
import androidx.appcompat.app.AppCompatActivity

class LoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        supportActionBar?.hide()
    }

    fun onClickedLogin(view: View) {
        val emailTF: TextInputEditText = findViewById(R.id.email_EditText)
        val passwordTF: TextInputEditText = findViewById(R.id.password_EditText)

        // Check validation
        if (emailTF.text.isNullOrEmpty()) {
            emailTF.error = "Email field is required"
            return
        }
        if (passwordTF.text.isNullOrEmpty()) {
            passwordTF.error = "Password field is required"
            return
        }

        this.hideKeyboard()

        // Call API
        val request = LoginRequestModel(emailTF.text.toString(), passwordTF.text.toString())
        apiLogin(request)
    }

    private fun apiLogin(request: LoginRequestModel) {
        UserServices.login(this, request) { response, _ ->
            response?.let {
                // For example, type "Bearer" and token "abc" give "Bearer abc", saved under the
                // same "Authorization" key that Navigate.toLogin removes.
                val authorization = "${it.type} ${it.token}"
                Constants.App.authorization = authorization
                Constants.App.sharedPref?.edit()?.putString("Authorization", authorization)?.apply()
                Navigate.toHome(this)
            }
            // This runs whether or not a response arrived, so the password field is emptied after
            // every attempt.
            val passwordTF: TextInputEditText = findViewById(R.id.password_EditText)
            passwordTF.text?.clear()
        }
    }
}
