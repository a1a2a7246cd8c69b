/*
 * Builds and at once shows a dialog that offers two ways to use a named function. The first plays
 * a full-screen ad through ADPlayerUtils; when the ad succeeds, the dialog is dismissed and
 * onUnlock runs. The second opens the VIP page through VipLauncher. An ad error only shows a toast
 * and leaves the dialog open, so the user can try again.
 */
package com.mibetra.bang.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.hhjz.adlib.adUtils.interceptors.ADSDKListener
import com.mibetra.bang.adUtils.ADPlayerUtils
import com.mibetra.bang.ui.sign.VipLauncher
import com.mibetra.bang.utils.ToastUtil

/** Unlocks a function after a watched ad (onUnlock), or opens the VIP page. Shows itself. */
class SeeAdOrVipDialog(context: Context, functionName: String, onUnlock: () -> Unit) : Dialog(context) {
    init {
        // The context must be an Activity, because the ad player and the VIP launcher take one;
        // any other context throws ClassCastException here.
        val activity = context as Activity
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(TextView(context).apply { text = "使用「$functionName」请观看一段广告或开通会员" })
            addView(Button(context).apply {
                text = "看广告解锁"
                setOnClickListener {
                    ADPlayerUtils(activity).showInnerFullAd(8, "看广告解锁", object : ADSDKListener {
                        override fun error(code: Int, msg: String?) = ToastUtil.showToast(context, "暂无广告，请稍后再试")
                        override fun show() {}
                        override fun skip() {}
                        override fun success() {
                            dismiss()
                            onUnlock()
                        }
                    })
                }
            })
            addView(Button(context).apply {
                text = "开通会员"
                setOnClickListener {
                    dismiss()
                    VipLauncher(activity).launcherVip()
                }
            })
        })
        // The dialog is shown from init, so callers only construct it.
        show()
    }
}
