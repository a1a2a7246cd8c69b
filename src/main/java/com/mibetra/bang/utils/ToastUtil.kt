/*
 * Shows short or long toasts on the application context and silently skips a null context or an
 * empty message. showToastOnUi posts the short toast to the activity's UI thread, so background
 * threads can call it.
 */
package com.mibetra.bang.utils

import android.app.Activity
import android.content.Context
import android.widget.Toast

object ToastUtil {
    @JvmStatic
    fun showToast(context: Context?, msg: String?) {
        if (context == null || msg.isNullOrEmpty()) return
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    /** A toast that stays longer, for hints the user has to act on. */
    @JvmStatic
    fun showLongToast(context: Context?, msg: String?) {
        if (context == null || msg.isNullOrEmpty()) return
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showToastOnUi(activity: Activity?, msg: String?) {
        activity?.runOnUiThread { showToast(activity, msg) }
    }
}
