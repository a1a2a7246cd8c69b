package com.mibetra.bang.ui.sign

import android.app.Activity

enum class UI_TYPE { FULL_PORT }

/** Stand-in for the carrier one-tap sign-in service: it is not available here, so startLogin reports failure. */
class LoginHelper(val activity: Activity) {
    private var onFailed: ((String?) -> Unit)? = null

    fun setLoginSuccessCallback(callback: (String?) -> Unit) {}

    fun setLoginCancelCallback(callback: (String?) -> Unit) {}

    fun setLoginFailedCallback(callback: (String?) -> Unit) {
        onFailed = callback
    }

    fun startLogin(uiType: UI_TYPE = UI_TYPE.FULL_PORT) {
        onFailed?.invoke("一键登录不可用")
    }
}
