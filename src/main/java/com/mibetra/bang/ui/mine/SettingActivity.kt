/*
 * Handles the settings screen's two account actions: deleting the account through a separate
 * screen, and logging out. Logging out is a chain of three network callbacks, loginByWx then
 * getUserInfo then loginForUserId, and each step starts only from the previous one's success. The
 * last step wipes the saved token and network state, asks the server for a fresh login, and stores
 * the returned token and user id before closing the screen. MyApplication holds the user info and
 * user id that the chain updates.
 */
package com.mibetra.bang.ui.mine

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.hhjz.adlib.vip.bean.UserInfo
import com.mibetra.bang.MyApplication
import com.mibetra.bang.bean.LoginInfo
import com.mibetra.bang.databinding.ActivitySettingBinding
import com.mibetra.bang.net.LoginNet
import com.mibetra.bang.net.Net
import com.mibetra.bang.net.ServerApi
import com.mibetra.bang.net.interceptors.OnResponseListener
import com.mibetra.bang.utils.JsonParser
import com.mibetra.bang.utils.SharePreferenceUtils
import com.mibetra.bang.utils.ToastUtil
import com.mibetra.bang.utils.Utils

class SettingActivity : AppCompatActivity() {
    /**
     * Kept so the anonymous listener objects below can reach the activity, because this inside
     * them refers to the listener.
     */
    private val activity: SettingActivity = this
    private lateinit var binding: ActivitySettingBinding

    /**
     * Result launchers must be registered before the activity starts, hence the field initializer;
     * the screen closes whenever the log-off screen returns, whatever its result code.
     */
    private val launcherLogOffActivity: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            finish()
        }

    private fun getUserInfo() {
        ServerApi.getUserInfo(object : OnResponseListener {
            override fun onError(errorCode: String, errorMessage: String, params: String) {
                ToastUtil.showToastOnUi(activity, "请先检查网络")
            }

            override fun onSuccess(data: Any) {
                // The cast assumes the server layer hands back a UserInfo for this call.
                MyApplication.setUserInfo(data as UserInfo)
                loginForUserId()
            }
        })
    }

    private fun initListener() {
        binding.imgBack.setOnClickListener { onBackPressed() }
        binding.rlLogoff.setOnClickListener {
            //注销账户
            launcherLogOffActivity.launch(Intent(this, LogOffActivity::class.java))
        }
        binding.rlLogout.setOnClickListener {
            //退出登录
            login()
        }
    }


    /**
     * Logout runs as a chain: loginByWx, then getUserInfo, then loginForUserId, which finishes the
     * screen. A failure in either of the first two steps leaves this screen open and asks the user
     * to check the network.
     */
    private fun login() {
        ServerApi.loginByWx(1, "", object : OnResponseListener {
            override fun onSuccess(data: Any) {
                ToastUtil.showToast(this@SettingActivity, "退出登录成功")
                getUserInfo()
            }

            override fun onError(errorCode: String, errorMessage: String, params: String) {
                ToastUtil.showToastOnUi(activity, "请先检查网络")
            }
        })
    }

    private fun loginForUserId() {
        // Network state and the saved token are cleared before the request, so the old token is
        // gone from preferences even if the request fails.
        Net.get().clear()
        LoginNet.get().clear()
        SharePreferenceUtils.saveToken(activity, null)
        ServerApi.login(object : OnResponseListener {
            override fun onSuccess(data: Any) {
                Log.v("mTAG", "onSuccess")
                // Parsing, saving and finish run on the UI thread, since the callback may arrive
                // off the main thread.
                activity.runOnUiThread {
                    val bean = data as String?
                    Net.get().clear()
                    LoginNet.get().clear()
                    // A null body still finishes the screen, but saves no new token or user id.
                    if (bean != null) {
                        Log.v("mTAG", "Bean: $bean")
                        val loginInfo = JsonParser.fromJson<LoginInfo>(bean, LoginInfo::class.java)
                        SharePreferenceUtils.saveToken(activity, loginInfo.authorization)
                        MyApplication.setUserId(loginInfo.userId)
                    }
                    finish()
                }
            }


            override fun onError(errorCode: String, errorMessage: String, params: String) {
                ToastUtil.showToastOnUi(activity, "请先检查网络")
                // Unlike the two earlier steps, an error here still closes the screen, leaving the
                // old session cleared and no new token saved.
                finish()
            }
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setActivityBarStyle(activity)
        binding = ActivitySettingBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        initListener()
    }
}
