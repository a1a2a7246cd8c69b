package com.mibetra.bang.utils

import android.app.Activity
import android.widget.FrameLayout
import com.hhjz.adlib.adUtils.interceptors.ADSDKListener

// Ad slots on the ad SDK stand-in: no ad is ever shown, the listener is told so.
class ADPlayerInstance private constructor() {
    fun showFeed(activity: Activity, frameLayout: FrameLayout, type: Int, desc: String, listener: ADSDKListener?) {
        listener?.error(-1, "no ad")
    }

    companion object {
        private val instance = ADPlayerInstance()

        @JvmStatic
        fun getInstance() = instance
    }
}
