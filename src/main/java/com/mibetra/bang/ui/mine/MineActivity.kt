/*
 * Shows the "mine" page with the user's name, avatar and VIP tag, a stored personalized on/off
 * toggle, the app version, and entry points to other screens. onCreate inflates the binding and
 * wires every click listener once. onResume re-reads the user info from MyApplication and the
 * saved toggle state, so changes made on other screens appear on return. The VIP button sends
 * visitors through LoginHelper first and everyone else straight to VipLauncher. onActivityResult
 * then continues that flow after a login or VIP screen returns.
 */
package com.mibetra.bang.ui.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.mibetra.bang.MyApplication
import com.mibetra.bang.R
import com.mibetra.bang.WebViewActivity
import com.mibetra.bang.databinding.ActivityMineBinding
import com.mibetra.bang.dialog.VipDialog
import com.mibetra.bang.ui.sign.LoginActivity
import com.mibetra.bang.ui.sign.LoginHelper
import com.mibetra.bang.ui.sign.UI_TYPE
import com.mibetra.bang.ui.sign.VipLauncher
import com.mibetra.bang.utils.ImageLoadUtils
import com.mibetra.bang.utils.SharePreferenceUtils
import com.mibetra.bang.utils.ToastUtil
import com.mibetra.bang.utils.Utils

class MineActivity : AppCompatActivity() {

    /**
     * Only read in onActivityResult, where the ?. call skips the dismiss when it is null.
     */
    private var vipDialog: VipDialog? = null

    /**
     * Assigned in onCreate before initListener runs; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMineBinding
    private fun initListener() {
        binding.back.setOnClickListener { onBackPressed() }
        binding.vGoLogin.setOnClickListener {
            // Only visitors are sent to login; a tap from a logged-in user does nothing.
            if (MyApplication.getUserInfo().isVisitor) {
                openActivity(LoginWxActivity::class.java)
            }
        }
        binding.tvGoVip.setOnClickListener {
            // Checked first so an existing VIP only gets a toast and never reaches login or
            // purchase.
            if (MyApplication.getUserInfo().isVip(this)) {
                ToastUtil.showToast(this, "您已是尊贵的Vip用户")
                return@setOnClickListener
            }
            // Both login branches call the same method. A visitor must log in first when the
            // config value is 1 or needLogin() is true. A visitor with value 0 and needLogin()
            // false, or any logged-in user, goes straight to VipLauncher.
            if (SharePreferenceUtils.getSystemConfigInfo(this).value == 1 && MyApplication.getUserInfo().isVisitor) {
                beforeToVipPage()
            } else if (SharePreferenceUtils.getSystemConfigInfo(this).needLogin() && MyApplication.getUserInfo().isVisitor) {
                beforeToVipPage()
            } else {
                VipLauncher(this).launcherVip()
            }
        }
        binding.accountManage.setOnClickListener {
            Log.d("answer", "initListener:  前往个人中心")
            openActivity(PersonalCenterActivity::class.java)
        }
        binding.vAboutUs.setOnClickListener {
            openActivity(AboutUsActivity::class.java)
        }
        binding.vContactUs.setOnClickListener {
            openActivity(ContactUsActivity::class.java)
        }
        binding.vSuggest.setOnClickListener {
            openActivity(SuggestionActivity::class.java)
        }
        binding.vAgreement.setOnClickListener {
            openWebView(0)
        }
        binding.vPolicy.setOnClickListener {
            openWebView(1)
        }
        binding.vSetting.setOnClickListener {//设置页面
            startActivity(Intent(this, SettingActivity::class.java))
        }
        binding.vPersonalized.setOnClickListener {//切换个性化状态
            // The image's selected state is the toggle itself. For example, if it is selected, a
            // tap unselects it and saves false.
            val currentStatus = !binding.imgPersonalized.isSelected
            binding.imgPersonalized.isSelected = currentStatus
            SharePreferenceUtils.savePersonalizedStatus(this, currentStatus)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Runs on every resume, so the toggle always matches the saved value.
        binding.imgPersonalized.isSelected = SharePreferenceUtils.getPersonalizedStatus(this)
        binding.versionTip.text = "当前版本：" + versionName
    }

    private fun openActivity(c: Class<out Activity?>?) {
        startActivity(Intent(this, c))
    }

    /**
     * Callers pass 0 for the agreement row and 1 for the policy row.
     */
    private fun openWebView(type: Int) {
        WebViewActivity.goWebView(this, type)
    }

    private fun updateUserInfo() {
        val userInfo = MyApplication.getUserInfo()
        // Visitors see the placeholder name and default avatar. The VIP tag and the
        // account-management row are hidden for them; the row appears only for logged-in users.
        if (userInfo.isVisitor) {
            binding.tvUserName.text = "点击登录"
            binding.imgVipTag.visibility = View.GONE
            binding.accountManage.visibility = View.GONE
            binding.imgHeadPhoto.setImageResource(R.drawable.ic_default_head_photo)
        } else {
            binding.tvUserName.text = userInfo.nikeName
            binding.imgVipTag.visibility = if (userInfo.isVip(this)) View.VISIBLE else View.GONE
            binding.accountManage.visibility = View.VISIBLE
            ImageLoadUtils.loadRoundImage(this, userInfo.iconPath, binding.imgHeadPhoto)
        }
    }

    /**
     * Starts a full-portrait LoginHelper login. If it is cancelled or fails, LoginActivity opens
     * with request code 200, and onActivityResult then launches VIP when it returns result code
     * 200 and the user is no longer a visitor.
     */
    fun beforeToVipPage() {
        var helper = LoginHelper(this)
        helper.setLoginCancelCallback {
            helper.activity.startActivityForResult(Intent(helper.activity, LoginActivity::class.java), 200)
        }
        helper.setLoginFailedCallback {
            helper.activity.startActivityForResult(Intent(helper.activity, LoginActivity::class.java), 200)
        }
        helper.startLogin(UI_TYPE.FULL_PORT)
    }

    /**
     * A getter, so the package manager is queried on each read.
     */
    val versionName: String? get() = packageManager.getPackageInfo(packageName, 0).versionName
    /**
     * Fetched once per instance; onActivityResult compares incoming request codes against it.
     */
    private val goVipRequestCode = Utils.getRequestCode()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 201: 开通会员返回，200: 登录返回
        if (requestCode == goVipRequestCode && resultCode == 201) {
            vipDialog?.dismiss()
            ToastUtil.showToast(this, if (MyApplication.getUserInfo().isVip(this)) "开通会员成功" else "开通会员失败")
        }
        // This tests only the result code, so any screen returning 200 opens VIP once the user is
        // logged in.
        if (resultCode == 200 && !MyApplication.getUserInfo().isVisitor) {
            VipLauncher(this).launcherVip()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setActivityBarStyle(this)
        binding = ActivityMineBinding.inflate(
            LayoutInflater.from(
                this
            )
        )
        setContentView(binding.root)
        // Listeners are bound once here, while view contents are refreshed in onResume.
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // The user info is refreshed before the toggle and version text.
        updateUserInfo()
        initView()
    }
}
