package com.mibetra.bang.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import com.hhjz.adlib.HHADSDK
import com.mibetra.bang.MyApplication
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

object Utils {
    private val requestCode = AtomicInteger(1000)

    /** A new request code on every call, so screens never share one. */
    @JvmStatic
    fun getRequestCode(): Int = requestCode.incrementAndGet()

    /** Light status bar with dark icons over the page. */
    @JvmStatic
    fun setActivityBarStyle(activity: Activity) {
        activity.window.statusBarColor = Color.WHITE
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** Pay screens are shown unless the ad SDK's server values turn them off with showPay "0". */
    @JvmStatic
    fun isShowPay(): Boolean = HHADSDK.getServerValueByKey(MyApplication.getmInstance(), "showPay") != "0"

    @JvmStatic
    fun notifyMediaToGallery(context: Context, file: File) {
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    }
}
