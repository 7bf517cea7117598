package com.garvalor.spareparts

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import com.garvalor.spareparts.constants.Constants
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start, with Robolectric as the host: it reads the manifest, creates SpareParts and
 * launches the MAIN/LAUNCHER activity, then every activity that one starts, until the screen
 * settles. Run with `mvn test -Dtest=StartApp` (server address: -Ddomain=...).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        Constants.domain = System.getProperty("domain") ?: "http://127.0.0.1:8080/api/"
        val app = RuntimeEnvironment.getApplication()
        startHost(app)
        var activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        var settled = System.currentTimeMillis()
        while (System.currentTimeMillis() - settled < 3000) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let {
                activity = launch(it)
                settled = System.currentTimeMillis()
            }
            Thread.sleep(50)
        }
        println("Activity on top: ${activity.javaClass.name}")
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screenshots/start.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
    }

    companion object {
        private var providersCreated = false

        /**
         * What a device has and Robolectric lacks: an ANDROID_ID, and the manifest's content
         * providers created when the process starts (Robolectric creates them on first use; its
         * sandbox is one process for all the tests).
         */
        @Suppress("UNCHECKED_CAST")
        fun startHost(app: Application) {
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
            if (providersCreated) return
            providersCreated = true
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
                Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}
