/*
 * Shows one VIP membership package with its price and sells it through Alipay: as an in-app
 * payment, as an external payment link, or as a signing flow. The activity closes itself once the
 * server reports the user as a VIP. Package data from ServerApi.getMemberDetail fills vipInfos,
 * and refreshPackageInfo picks the memberType "5" entry; the setter of currentVipPackageInfo then
 * redraws the price views. The pay button runs startPayMember (login and agreement checks) and
 * then pay, which chooses a route from the config's signMemType. Payment outcomes arrive through
 * mHandler or an EB_PayResult event, and both lead to the same login or user-refresh steps before
 * quitVipActivity.
 */
package com.mibetra.bang.ui.sign

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.alipay.sdk.app.PayTask
import com.hhjz.adlib.HHADSDK
import com.hhjz.adlib.vip.bean.UserInfo
import com.svkj.lib_trackz.TrackManager
import com.svkj.lib_trackz.bean.BuyRequestBean
import com.svkj.lib_trackz.bean.BuyResultBean
import com.svkj.lib_trackz.bean.MemberBean
import com.svkj.lib_trackz.callback.OnTrackListener
import com.mibetra.bang.MainActivity
import com.mibetra.bang.MyApplication
import com.mibetra.bang.WebViewActivity
import com.mibetra.bang.bean.EB_PayResult
import com.mibetra.bang.bean.EB_UpdateUserInfo
import com.mibetra.bang.bean.PayResult
import com.mibetra.bang.databinding.ActivityRenewalVipBinding
import com.mibetra.bang.net.ServerApi
import com.mibetra.bang.net.interceptors.OnResponseListener
import com.mibetra.bang.utils.MathUtil
import com.mibetra.bang.utils.SharePreferenceUtils
import com.mibetra.bang.utils.ToastUtil
import com.mibetra.bang.utils.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipRenewalActivity : AppCompatActivity() {
    companion object {
        const val TAG = "VipRenewalActivity"
        /**
         * Intent extra key; when true, initView clicks the pay button automatically once package
         * data is ready.
         */
        const val QUICK_PAY = "quick_pay"
    }

    /**
     * Assigned in onCreate before initView, so the setter of currentVipPackageInfo below must not
     * run before onCreate.
     */
    lateinit var binding: ActivityRenewalVipBinding
    var currentVipPackageInfo: MemberBean? = null
        set(value) {
            field = value
            // Prices are in hundredths and shown after dividing by 100. A null package shows 0 for
            // both prices and clears the description.
            val p = value?.let { MathUtil.div(it.todayPrice, 100.0) } ?: 0
            val op = value?.let { MathUtil.div(it.originalPrice, 100.0) } ?: 0
            binding.price.text = "$p"
            binding.originPrice.text = "原价：$op"
            // Underscores in bottomCopy become line breaks, so "a_b" shows as two lines.
            binding.desc.text = value?.bottomCopy?.replace("_", "\n")
        }
    /**
     * Read from the saved system config on first access and cached for the activity's lifetime. It
     * decides whether the protocol checkbox is shown and enforced.
     */
    private val needAgreeButton: Boolean by lazy {
        SharePreferenceUtils.getSystemConfigInfo(this).showAgreeButton()
    }

    private var isFromGuide = false
    private var isQuickPay = false
    private var retryCount = 0
    private var hasInitData = false

    // Waits for the package info to load (up to about a second) before triggering the pay button.
    private val quicklyPayRunnable = object : Runnable {
        override fun run() {
            // The runnable is first posted with no delay and then reposts itself every 100 ms. If
            // data never loads, the check fires when retryCount reaches 11, about 1.1 s after the
            // first run. The click then only shows the "no member info" toast.
            if (hasInitData || retryCount > 10) {
                binding.pay.performClick()
                mHandler.removeCallbacks(this)
            } else {
                mHandler.postDelayed(this, 100L)
                retryCount++
            }
        }
    }
    /**
     * Holds the last package list from the server. Each successful fetch replaces it whole, so
     * duplicates never pile up.
     */
    val vipInfos = mutableListOf<MemberBean>()
    private fun getSignMember() {
        ServerApi.getMemberDetail(object : OnResponseListener {
            override fun onError(code: String?, message: String?, data: String?) {
                Log.d("lzy","onError: "+message)
                hasInitData = false
            }

            override fun onSuccess(o: Any?) {

                // The listener hands back an untyped result, which is cast to the package list
                // here.
                val resData: MutableList<MemberBean> =
                    o as MutableList<MemberBean>
                vipInfos.clear()
                vipInfos.addAll(resData)
                refreshPackageInfo()
                // Set only after currentVipPackageInfo is refreshed, so the quick-pay runnable
                // never clicks before a package can be chosen.
                hasInitData = true
            }
        })
    }

    /**
     * Used after login and on every resume. When the server says the user is a VIP, the activity
     * returns 201 and closes, which ends the page once a payment made elsewhere has taken effect.
     */
    internal fun getUserInfo() {
        ServerApi.getUserInfo(object : OnResponseListener {
            override fun onSuccess(o: Any) {
                val userBean = o as UserInfo
                MyApplication.setUserInfo(userBean)
                if (userBean.isVip(this@VipRenewalActivity)) {
                    setResult(201)
                    quitVipActivity()
                }
            }

            // A failed lookup also closes the page with result 201, instead of leaving the user on
            // it.
            override fun onError(code: String, message: String, data: String) {
                setResult(201)
                quitVipActivity()
            }
        })
    }

    private fun initView() {
        // Registered here and unregistered in onDestroy, so EB_PayResult events reach this
        // activity only while it exists.
        EventBus.getDefault().register(this)
        binding.tvCheckVipProtocol.visibility = if (needAgreeButton) View.VISIBLE else View.INVISIBLE
        isFromGuide = intent.getBooleanExtra("isGuide", false)
        isQuickPay = intent.getBooleanExtra(QUICK_PAY, false)

        binding.originPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // The renewal protocol links are hidden whenever Alipay cannot be opened, because every
        // payment route here needs it.
        if (!allowAlipay()) {
            binding.renewalProtocolAnd.visibility = View.GONE
            binding.renewalProtocol.visibility = View.GONE
        }
        getSignMember()
        binding.back.setOnClickListener {  quitVipActivity() }
        binding.vipProtocol.setOnClickListener { WebViewActivity.goWebView(this,2) }
        binding.protocol.setOnClickListener {
            if (needAgreeButton) {
                binding.tvCheckVipProtocol.isSelected = !binding.tvCheckVipProtocol.isSelected
            }
        }
        binding.renewalProtocol.setOnClickListener { WebViewActivity.goWebView(this,3) }
        binding.pay.startAnimation(AnimationUtils.loadAnimation(this,
            com.mibetra.bang.R.anim.scale_become_vip
        ))
        binding.pay.setOnClickListener {
            if (currentVipPackageInfo == null) {
                ToastUtil.showToast(this, "获取会员信息失败,请稍后再试")
            } else {
                startPayMember()
            }
        }
        // Posted rather than run directly, so the first check happens after onCreate returns.
        if (isQuickPay) {
            mHandler.post(quicklyPayRunnable)
        }
    }

    private fun isAliPayInstalled(context: Context): Boolean {
        // Alipay counts as installed when some activity can handle the alipays scheme URI.
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    private fun onBack() {
        quitVipActivity()
    }

    /**
     * Coming from the guide, the user is sent to MainActivity and no result is set. Otherwise the
     * caller gets result code 201.
     */
    private fun quitVipActivity() {
        if (isFromGuide) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            setResult(201)
            finish()
        }
    }

    /**
     * Unlike getUserInfo, this only stores the new user info and never closes the page, even on
     * error.
     */
    internal fun refreshUserInfo() {
        ServerApi.getUserInfo(object : OnResponseListener {
            override fun onSuccess(o: Any) {
                MyApplication.setUserInfo(o as UserInfo)
            }

            override fun onError(code: String, message: String, data: String) {
            }
        })
    }

    private fun startPayMember() {
        // Checks run in a fixed order: the phone-binding login (only when the config forces
        // login), then protocol agreement, then pay. A user without a phone number never reaches
        // the agreement check on that tap.
        if (SharePreferenceUtils.getSystemConfigInfo(this).forceLogin()) {
            val userInfo = HHADSDK.getUserInfo(this@VipRenewalActivity)
            if (userInfo.phoneNo.isNullOrEmpty()) {
                ToastUtil.showToast(this@VipRenewalActivity, "请先绑定手机号")
                LoginHelper(this@VipRenewalActivity).apply {
                    setLoginSuccessCallback {
                        getUserInfo()
                    }
                    // A cancelled or failed quick login falls back to LoginActivity with request
                    // code 200. Its result codes 200 and 202 trigger a user-info flush in
                    // onActivityResult.
                    setLoginCancelCallback {
                        startActivityForResult(
                            Intent(this@VipRenewalActivity, LoginActivity::class.java),
                            200
                        )

                    }
                    setLoginFailedCallback {
                        startActivityForResult(
                            Intent(this@VipRenewalActivity, LoginActivity::class.java),
                            200
                        )
                    }
                }.startLogin(UI_TYPE.FULL_PORT)
                return
            }
        }
        if (needAgreeButton && !binding.tvCheckVipProtocol.isSelected) {
            ToastUtil.showToast(this, "请先确认会员服务协议")
            return
        }
        pay()
    }

    fun allowAlipay(): Boolean {
        return isAliPayInstalled(this)
    }

    fun allowWx(): Boolean {
        return MyApplication.api.isWXAppInstalled
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG,"onActivityResult: $requestCode == $resultCode ")
        // Result codes 200 and 202 from LoginActivity make HHADSDK reload its user info before any
        // request-code handling.
        if (resultCode == 200 || resultCode == 202) {
            HHADSDK.flushUserInfo(this, null)
        }
        when (requestCode) {
            // 10005 is the request code that sign() passes to VipLauncher, so the signing flow's
            // return closes this page whatever its result.
            10005 -> {
                quitVipActivity()
            }
        }
    }
    override fun onBackPressed() {
        onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setActivityBarStyle(this)
        binding = ActivityRenewalVipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("HandlerLeak")
    internal val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // msg.obj is the result map returned by payV2; PayResult reads its
                    // resultStatus.
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultStatus = payResult.resultStatus
                    // Only a resultStatus of "9000" is treated as success. Any other status shows
                    // a failure toast and closes the page.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(EB_UpdateUserInfo(true));
                        ToastUtil.showToast(this@VipRenewalActivity, "支付成功！")
                        // After paying, a visitor account is asked to log in. A failed or
                        // cancelled login refreshes user info and then opens LoginActivity through
                        // launcherActivity.
                        if (MyApplication.getUserInfo().isVisitor) {
                            LoginHelper(this@VipRenewalActivity).apply {
                                setLoginSuccessCallback {
                                    getUserInfo()
                                }
                                setLoginFailedCallback {
                                    Log.d("zyz",": loginFailedCallback ")
                                    refreshUserInfo()
                                    val intent = Intent(this@VipRenewalActivity,LoginActivity::class.java)
                                    launcherActivity.launch(intent)
                                }
                                setLoginCancelCallback {
                                    Log.d("zyz",": loginFailedCallback ")
                                    refreshUserInfo()
                                    val intent = Intent(this@VipRenewalActivity,LoginActivity::class.java)
                                    launcherActivity.launch(intent)
                                }
                            }.startLogin()
                        }else{
                            getUserInfo()
                        }
                    } else {
                        ToastUtil.showToast(this@VipRenewalActivity, "支付失败")
                        quitVipActivity()
                    }
                }
            }
        }
    }

    /**
     * Registered as a property initializer, so it exists before the activity is started, as
     * registerForActivityResult requires.
     */
    internal val launcherActivity = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        Log.d("zyz", ": launcherActivity $result")
        // Runs for any result of LoginActivity, including cancel, and then always closes the page.
        VipLauncher.upVipGrantAmount()
        quitVipActivity()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(payResult: EB_PayResult) {
        Log.d("lzy", "onEventMainThread: " + payResult.code)
        // Code 0 from the event follows the same success path as a "9000" status in mHandler, and
        // any other code is treated as a failure.
        if (payResult.code == 0) {
            EventBus.getDefault().post(EB_UpdateUserInfo(true));
            ToastUtil.showToast(this, "支付成功！")
            if (MyApplication.getUserInfo().isVisitor) {
                LoginHelper(this).apply {
                    setLoginSuccessCallback {
                        getUserInfo()
                    }
                    setLoginFailedCallback {
                        Log.d("zyz",": loginFailedCallback ")
                        refreshUserInfo()
                        val intent = Intent(this@VipRenewalActivity,LoginActivity::class.java)
                        launcherActivity.launch(intent)
                    }
                    setLoginCancelCallback {
                        Log.d("zyz",": loginCancelCallback ")
                        refreshUserInfo()
                        val intent = Intent(this@VipRenewalActivity,LoginActivity::class.java)
                        launcherActivity.launch(intent)
                    }
                }.startLogin()
            }else{
                getUserInfo()
            }
        } else {
            ToastUtil.showToast(this, "支付失败")
            quitVipActivity()
        }
    }

    /**
     * Runs on every return to the page, for example after an external payment app finishes. The
     * page closes if the user is now a VIP.
     */
    override fun onResume() {
        super.onResume()
        getUserInfo()
    }

    fun pay() {
        if (!allowAlipay()) {
            ToastUtil.showToast(this, "当前设备未安装支付宝")
            return
        }
        // signMemType picks the route. "1" signs through VipLauncher, "0" pays inside the app with
        // PayTask, and "2" or "3" open the order string as a URI. Empty fails at once.
        val signMemType =SharePreferenceUtils.getSystemConfigInfo(this).signMemType
        if (signMemType.isNullOrEmpty()){
            ToastUtil.showToast(this,"创建订单失败")
        }else if (signMemType == "1"){
            sign()
        }else{
            // Maps signMemType to the payType sent with the order: "2" becomes "3", "3" becomes
            // "4", and any other value, such as "0", becomes "2".
            val payType = when (signMemType){
                "2"-> "3"
                "3"-> "4"
                else -> "2"
            }
            Log.i(TAG, "pay ==>> signMemberType:$signMemType , payType:$payType")
            // Uses currentVipPackageInfo, which the pay button has already checked is not null.
            val buyBean = BuyRequestBean.BuyBuilder()
                .setCheapStatus("0")
                .setFirstSignPay(MyApplication.getUserInfo().firstInterest)
                .setMemberDays(currentVipPackageInfo!!.memberDays.toString())
                .setMemberName(currentVipPackageInfo!!.memberName)
                .setPayType(payType)
                .setSignMemStatus("0")
                .setTodayPrice((currentVipPackageInfo!!.todayPrice.toLong()).toString())
                .setUserValue(
                    if (SharePreferenceUtils.getSystemConfigInfo(this).value != 0) "0" else "1"
                )
                .setMemberType("5")
                .build()
            TrackManager.getInstance().buy(buyBean, object : OnTrackListener<BuyResultBean> {
                override fun onSuccess(bean: BuyResultBean?) {
                    if (bean == null) return
                    // Any signMemType other than "0", "2" or "3" creates an order here but gets no
                    // follow-up in this callback.
                    if (signMemType == "0"){
                        // payV2 is called on a separate thread, and its result map goes back
                        // through mHandler with what = 1 for UI handling.
                        Thread {
                            val alipay = PayTask(this@VipRenewalActivity)
                            val result = alipay.payV2(bean.orderString, true)
                            Log.i("msp", result.toString())

                            val msg = Message()
                            msg.what = 1
                            msg.obj = result
                            mHandler.sendMessage(msg)
                        }.start()
                    }else if (signMemType == "2" || signMemType =="3"){
                        // The order string is opened as a URI. The outcome is then picked up by
                        // getUserInfo in onResume or by an EB_PayResult event.
                        val payIntent =   Intent(Intent.ACTION_VIEW, Uri.parse(bean.orderString))
                        payIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(payIntent)
                    }
                }

                override fun onFailure(message: String?) {
                    ToastUtil.showToast(this@VipRenewalActivity, "创建订单失败！")
                }
            })
        }

    }

    fun refreshPackageInfo() {
        // Picks the first package with memberType "5", the same type pay sends. If none exists the
        // value becomes null, the prices show 0 and the pay button only shows a toast.
        currentVipPackageInfo = vipInfos.firstOrNull { it.memberType=="5" }
    }

    /**
     * The signing flow returns through onActivityResult with request code 10005, which closes this
     * page.
     */
    fun sign() {
        VipLauncher(this).launcherVip(
            requestCode = 10005,
            recoverState = 3)
    }
}
