/*
 * Shared Robolectric helpers. startTestServer boots an AppServer on a free port and points Net at
 * it. waitUntil polls a condition while draining the paused main looper, and throws AssertionError
 * when its time runs out.
 */
package com.mibetra.bang

import android.os.Looper
import appserver.AppServer
import com.mibetra.bang.net.Net
import org.robolectric.Shadows.shadowOf

fun startTestServer(): AppServer =
    AppServer.start(0).also { Net.baseUrl = "http://127.0.0.1:${it.port}/" }

/** Runs what is due on the main looper (Robolectric keeps it paused). */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun waitUntil(timeoutMs: Long = 5000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        idle()
        if (cond()) return
        if (System.currentTimeMillis() > end) throw AssertionError("waitUntil: timed out after $timeoutMs ms")
        Thread.sleep(20)
    }
}
