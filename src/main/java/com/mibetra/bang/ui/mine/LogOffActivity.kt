/*
 * Shows a confirmation page. On confirm it calls ServerApi.login, and on success it toasts,
 * returns RESULT_OK and closes. On error it only shows a network hint and stays open.
 */
package com.mibetra.bang.ui.mine

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.mibetra.bang.R
import com.mibetra.bang.net.ServerApi
import com.mibetra.bang.net.interceptors.OnResponseListener
import com.mibetra.bang.utils.ToastUtil

/** Cancel account: confirming leaves this account and starts over as a new device user. */
open class LogOffActivity : AppCompatActivity() {
    /**
     * Open so a subclass can run the same flow with another layout. That layout must still contain
     * img_back and tv_confirm.
     */
    open val layoutId = R.layout.activity_log_off

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        findViewById<View>(R.id.img_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            ServerApi.login(object : OnResponseListener {
                override fun onSuccess(data: Any?) {
                    ToastUtil.showToast(this@LogOffActivity, "账户已注销")
                    setResult(RESULT_OK)
                    finish()
                }

                override fun onError(code: String?, msg: String?, data: String?) {
                    ToastUtil.showToast(this@LogOffActivity, "请先检查网络")
                }
            })
        }
    }
}
