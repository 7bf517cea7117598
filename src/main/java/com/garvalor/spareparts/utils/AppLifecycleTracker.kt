/*
 * Counts started activities across the app: each start raises the count and each stop lowers it. A
 * start seen while the count is zero therefore means the app has returned to the foreground, and
 * it calls UserServices.phone and getUser.
 */
package com.garvalor.spareparts.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.garvalor.spareparts.repository.api.service.UserServices

class AppLifecycleTracker: Application.ActivityLifecycleCallbacks {
    private var numStarted = 0

    override fun onActivityCreated(activity: Activity, p1: Bundle?) {}

    override fun onActivityStopped(activity: Activity) {
        --numStarted
    }

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityStarted(activity: Activity) {
        // App came to the foreground
        if (numStarted == 0) {
            UserServices.phone(activity)
            UserServices.getUser(activity)
        }
        ++numStarted
    }
}
