/*
 * Hosts a ruler view whose scale callback shows the measured length and whose drag check caps
 * non-VIP users, sending them toward the VIP page when the cap is hit. Listeners are set in
 * initView on every onResume, which also clears isToVip so the VIP offer can appear again after
 * the user returns. Visitors who must log in go through LoginHelper first, and a later activity
 * result with code 200 from a non-visitor opens the VIP page.
 */
package com.mibetra.bang.ui.toolbox.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import com.mibetra.bang.MyApplication
import com.mibetra.bang.databinding.ActivityStraightruleBinding
import com.mibetra.bang.ui.sign.LoginActivity
import com.mibetra.bang.ui.sign.LoginHelper
import com.mibetra.bang.ui.sign.UI_TYPE
import com.mibetra.bang.ui.sign.VipLauncher
import com.mibetra.bang.utils.SharePreferenceUtils
import com.mibetra.bang.utils.Utils
import java.text.DecimalFormat

class StraightRuleActivity : AppCompatActivity() {
    lateinit var binding: ActivityStraightruleBinding

    var isToVip = false

    private val format = DecimalFormat("0.0")

    /**
     * If the login helper is cancelled or fails, LoginActivity is opened for a result with request
     * code 200 instead.
     */
    fun beforeToVipPage() {
        val loginHelper = LoginHelper(this)
        loginHelper.setLoginCancelCallback {
            loginHelper.activity.startActivityForResult(Intent(
                loginHelper.activity,
                LoginActivity::class.java
            ), 200)
        }
        loginHelper.setLoginFailedCallback {
            loginHelper.activity.startActivityForResult(Intent(
                loginHelper.activity,
                LoginActivity::class.java
            ), 200)
        }
        loginHelper.startLogin(UI_TYPE.FULL_PORT)
    }

    fun initView() {
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.ivSetting.setOnClickListener {
            startActivity(Intent(this, CalibrationActivity::class.java))
        }
        binding.continueSum.setOnClickListener {
            binding.ruleView.continueSum()
        }
        binding.reset.setOnClickListener {
            binding.ruleView.reset()
        }
        binding.ruleView.setScaleChangeCallback { scale, pixelPerCm ->
            val millimeters = (scale / pixelPerCm).toDouble()
            // Worked example: a scale of 500 with pixelPerCm 10 gives 50, which is shown as 5.0cm
            // after scaling by 0.1 and formatting to one decimal.
            val result = format.format(0.1 * millimeters)
            binding.scale.text = "${result}cm"
        }
        // Non-VIP users may only drag up to 100 units; beyond that the VIP page is offered once
        binding.ruleView.setAllowDrag({ scale, pixelPerCm ->
            var result = true
            val millimeter = scale / pixelPerCm
            if (MyApplication.getUserInfo().isVip(this)) {
                result = true
            }else{
                if(millimeter > 100) result = false
            }
            // isToVip keeps repeated drag checks from each opening the VIP flow. A visitor is sent
            // to login when the config value is 1 or login is required, and anyone else goes
            // straight to VipLauncher.
            if (!result && !isToVip) {
                isToVip = true
                if (SharePreferenceUtils.getSystemConfigInfo(this).value == 1 && MyApplication.getUserInfo().isVisitor()) {
                    beforeToVipPage()
                } else if (SharePreferenceUtils.getSystemConfigInfo(this).needLogin() && MyApplication.getUserInfo().isVisitor()) {
                    beforeToVipPage()
                } else VipLauncher(this).launcherVip();
            }
            result
        })
        binding.ruleView.invalidate()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a user who has stopped being a visitor is sent on to the VIP page after returning.
        if (resultCode == 200 && !MyApplication.getUserInfo().isVisitor())
            VipLauncher(this).launcherVip()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setActivityBarStyle(this)
        binding = ActivityStraightruleBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
    }

    override fun onResume() {
        super.onResume()
        isToVip = false
        initView()
    }

}
