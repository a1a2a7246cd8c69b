package com.mibetra.bang.adUtils

import android.app.Activity
import com.hhjz.adlib.adUtils.interceptors.ADSDKListener

// Interstitial slot on the ad SDK stand-in: no ad is ever shown, the listener is told so.
class ADPlayerUtils(val activity: Activity) {
    fun showInnerFullAd(type: Int, desc: String, listener: ADSDKListener?) {
        listener?.error(-1, "no ad")
    }
}
