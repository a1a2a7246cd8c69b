/*
 * Holds an Activity and forwards feed-ad requests to the shared ADPlayerInstance, which fills the
 * caller-supplied FrameLayout.
 */
package com.mibetra.bang.adUtils

import android.app.Activity
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.hhjz.adlib.adUtils.interceptors.ADSDKListener
import com.mibetra.bang.utils.ADPlayerInstance

class FeedAdUtils(val mContext: Activity) {
    var mTTFeedAd: TTFeedAd? = null
    lateinit var mediaId: String
    lateinit var flContent: FrameLayout
    var context: Activity? = mContext
    var TAG = "FeedAdUtils"

    /**
     * Passes the container, type, description and listener through unchanged, using the Activity
     * given at construction.
     */
    fun showAD(frameLayout: FrameLayout, type: Int, desc: String, listener: ADSDKListener) {
        ADPlayerInstance.getInstance().showFeed(mContext, frameLayout, type, desc, listener)
    }
}
