/*
 * Walks the app's start-up chain under Robolectric. Each launched activity is set up, then the
 * paused main looper is advanced until that activity or the application starts another one, and
 * the started intent becomes the next hop. The last activity reached is drawn into a bitmap and
 * written out as a PNG.
 */
package com.mibetra.bang

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README): starts the server stand-in, launches the manifest's launcher activity under
 * Robolectric, follows the activities it opens, prints where it landed and saves target/start-screen.png.
 * Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppRun {
    @Test
    fun start() {
        val server = startTestServer()
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        var hops = 0
        // At most six activities are started. hops++ only runs when intent is non-null, so the
        // walk also stops at the first hop that starts nothing.
        while (intent != null && hops++ < 6) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            println("Started " + cls.name)
            intent = null
            // Each hop waits up to 8 seconds of real time. Every round advances the main looper by
            // 200 ms of virtual time and then sleeps 50 ms, so that work on other threads can post
            // back to it.
            val end = System.currentTimeMillis() + 8000
            while (intent == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                Thread.sleep(50)
                intent = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            }
        }
        val root = activity!!.window.decorView
        // coerceAtLeast(1) stops createBitmap from throwing when the decor view was never laid out
        // and still has a width or height of 0.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Landed on: " + activity.javaClass.name + " (screen saved to " + png.absolutePath + ")")
        server.stop()
    }
}
