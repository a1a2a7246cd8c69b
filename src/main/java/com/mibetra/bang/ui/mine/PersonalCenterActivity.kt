/*
 * Shows the current user's name, avatar and VIP tag, and offers account cancellation and logout.
 * Logout is a chain of calls. The confirm dialog calls login(), which clears both network clients
 * and the saved token and then requests a login from ServerApi. On success it stores the returned
 * authorization and user id, and getUserInfo() loads the user into MyApplication and finishes the
 * page. Errors also finish the page, so MineActivity's onResume then shows whatever user
 * MyApplication holds.
 */
package com.mibetra.bang.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.hhjz.adlib.vip.bean.UserInfo
import com.mibetra.bang.MyApplication
import com.mibetra.bang.R
import com.mibetra.bang.bean.LoginInfo
import com.mibetra.bang.databinding.ActivityPersonalCenterBinding
import com.mibetra.bang.dialog.TipStyleTwoDialog
import com.mibetra.bang.net.LoginNet
import com.mibetra.bang.net.Net
import com.mibetra.bang.net.ServerApi
import com.mibetra.bang.net.interceptors.OnResponseListener
import com.mibetra.bang.utils.ImageLoadUtils
import com.mibetra.bang.utils.JsonParser
import com.mibetra.bang.utils.SharePreferenceUtils
import com.mibetra.bang.utils.ToastUtil
import com.mibetra.bang.utils.Utils

class PersonalCenterActivity : AppCompatActivity() {
    lateinit var binding: ActivityPersonalCenterBinding
    /**
     * Used as the Context inside anonymous listeners, where this would mean the listener object.
     */
    private val activity: PersonalCenterActivity = this
    /**
     * Built during construction, before onCreate, and reused for every logout tap.
     */
    private val tipStyleTwoDialog = TipStyleTwoDialog(activity)

    /**
     * Stores the fetched user app-wide, then finishes. The page closes on success and on error
     * alike.
     */
    private fun getUserInfo() {
        ServerApi.getUserInfo(object : OnResponseListener {
            override fun onError(code: String?, msg: String?, extra: String?) {
                finish()
            }

            override fun onSuccess(data: Any?) {
                // A hard cast, so any response that is not a UserInfo throws ClassCastException.
                val info = data as  UserInfo
                Log.v("mTAG", "Info: $info")
                MyApplication.setUserInfo(info)
                finish()
            }
        })
    }

    /**
     * Despite its name, this is the logout path, reached only from the logout confirmation.
     */
    fun login() {
        Net.get().clear()
        LoginNet.get().clear()
        // The saved token is cleared before the request, so it is already gone if the request
        // fails.
        SharePreferenceUtils.saveToken(activity, null)
        ServerApi.login(object : OnResponseListener {
            override fun onError(code: String?, msg: String?, extra: String?) {
                // The UI-thread toast matches onSuccess's use of runOnUiThread, so callbacks are
                // not assumed to run on the main thread.
                ToastUtil.showToastOnUi(activity, "请先检查网络")
                finish()
            }

            override fun onSuccess(data: Any?) {
                Log.v("mTAG", "onSuccess")
                activity.runOnUiThread {
                    val bean = data as String?
                    Net.get().clear()
                    // The clients are cleared a second time after the response, before the new
                    // token is saved.
                    LoginNet.get().clear()
                    // With a null response, nothing is saved, no user info is fetched, and the
                    // page stays open.
                    if ( bean != null) {
                        Log.v("mTAG", "Bean: $bean")
                        val info: LoginInfo = JsonParser.fromJson(bean, LoginInfo::class.java)
                        // The token and user id are stored before getUserInfo() is called.
                        SharePreferenceUtils.saveToken(activity, info.authorization)
                        MyApplication.setUserId(info.userId)
                        getUserInfo()
                    }
                }
            }
        })
    }

    private fun openActivity(c: Class<out Activity>) {
        startActivity(Intent(activity, c))
    }

    private fun updateUserInfo() {
        val userInfo = MyApplication.getUserInfo()
        // Same visitor rule as MineActivity, but with no account-management row here.
        if (userInfo.isVisitor) {
            binding.tvUserName.text = "点击登录"
            binding.imgVipTag.visibility = View.GONE
            binding.imgHeadPhoto.setImageResource(R.drawable.ic_default_head_photo)
        } else {
            binding.tvUserName.text = userInfo.nikeName
            binding.imgVipTag.visibility = if (userInfo.isVip(this)) View.VISIBLE else View.GONE
            ImageLoadUtils.loadRoundImage(this, userInfo.iconPath, binding.imgHeadPhoto)
        }
    }

    fun initView() {
        binding.imgBack.setOnClickListener {
            onBackPressed()
        }

        // Account cancellation opens directly, while logout first asks for confirmation.
        binding.vCancelAccount.setOnClickListener { openActivity(LogOutActivity::class.java) }

        binding.vLogOut.setOnClickListener {
            tipStyleTwoDialog.show("是否确认退出？", null, object : TipStyleTwoDialog.OnEventListener {
                override fun onConfirm() {
                    Log.v("mTAG", "Exit")
                    login()
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setActivityBarStyle(activity)
        binding = ActivityPersonalCenterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, so edits made in LogOutActivity show on return.
        updateUserInfo()
    }
}
