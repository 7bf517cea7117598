package com.garvalor.spareparts

import android.content.Intent
import android.view.View
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.ui.home.HomeActivity
import com.garvalor.spareparts.ui.login.LoginActivity
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class UserTest : AppTest() {
    @Test
    fun launcherWithoutTokenOpensLogin() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(HomeActivity::class.java, launch).setup()
        assertEquals(HomeActivity::class.java.name, launch.component!!.className)
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun loginStoresTokenAndOpensHome() {
        answer("POST login", """{"token": "abc", "type": "Bearer", "expires": 3600}""")
        val login = start(LoginActivity::class.java)
        login.findViewById<TextInputEditText>(R.id.email_EditText).setText("deniz@example.com")
        login.findViewById<TextInputEditText>(R.id.password_EditText).setText("secret")
        login.onClickedLogin(View(login))
        waitUntil { Constants.App.authorization != null }
        assertEquals("Bearer abc", Constants.App.sharedPref!!.getString("Authorization", null))
        assertEquals("Bearer abc", Constants.App.authorization)
        val body = body("POST login")
        assertEquals("deniz@example.com", body.getString("email"))
        assertEquals("secret", body.getString("password"))
        var next: Intent? = nextStarted()
        while (next != null && next.component!!.className != HomeActivity::class.java.name) next = nextStarted()
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
    }
}
