/*
 * Sets up app-wide services when the process starts: it gets the Firebase Analytics instance,
 * opens the private preferences store exposed through Constants.App, registers a lifecycle tracker
 * and forces dark mode.
 */
package com.garvalor.spareparts

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.analytics.FirebaseAnalytics
import com.garvalor.spareparts.constants.Constants
import com.garvalor.spareparts.utils.AppLifecycleTracker

class SpareParts: Application() {

    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    override fun onCreate() {
        super.onCreate()

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Must run before any code reads Constants.App.sharedPref, which stays null until this
        // line. The preferences file is named after the app_name string.
        Constants.App.sharedPref = getSharedPreferences(resources.getString(R.string.app_name), Context.MODE_PRIVATE)

        registerActivityLifecycleCallbacks(AppLifecycleTracker())

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }
}
