/*
 * Checks the gates between the home page's function tile, the login pages, the VIP renewal page
 * and the payment results. A test server is started before each test and stopped after it. user()
 * installs a UserInfo parsed from JSON; fields absent from the JSON keep Gson's defaults. config()
 * saves a server config built by the given block. The same tile tap leads to the VIP page, the
 * login page, the camera or a dialog, depending on the stored user, the config and
 * hhadsdk.properties. renewal() logs in against the server before the renewal page is built.
 */
package com.mibetra.bang.vip

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import appserver.AppServer
import com.google.gson.Gson
import com.hhjz.adlib.vip.bean.UserInfo
import com.mibetra.bang.MainActivity
import com.mibetra.bang.MyApplication
import com.mibetra.bang.R
import com.mibetra.bang.bean.EB_PayResult
import com.mibetra.bang.bean.MyAppServerConfigInfo
import com.mibetra.bang.fragment.GuideVipFragment
import com.mibetra.bang.net.ServerApi
import com.mibetra.bang.net.interceptors.OnResponseListener
import com.mibetra.bang.startTestServer
import com.mibetra.bang.ui.camera.RecordedActivity
import com.mibetra.bang.ui.mine.HomeFragment
import com.mibetra.bang.ui.mine.LoginWxActivity
import com.mibetra.bang.ui.sign.LoginActivity
import com.mibetra.bang.ui.sign.VipRenewalActivity
import com.mibetra.bang.utils.FunctionUtils
import com.mibetra.bang.utils.SharePreferenceUtils
import com.mibetra.bang.waitUntil
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VipTest {
    private lateinit var server: AppServer
    private val ctx get() = ApplicationProvider.getApplicationContext<MyApplication>()

    @Before
    fun setUp() {
        server = startTestServer()
        // A false flag means MainActivity starts without the consent dialog that
        // ConsentAndOnboardingTest exercises.
        SharePreferenceUtils.setFirstEnterHome(ctx, false)
    }

    @After
    fun tearDown() = server.stop()

    private fun user(json: String) = MyApplication.setUserInfo(Gson().fromJson(json, UserInfo::class.java))

    private fun config(f: MyAppServerConfigInfo.() -> Unit) =
        SharePreferenceUtils.saveSystemConfigInfo(ctx, MyAppServerConfigInfo().apply(f))

    /** Taps the home page's Chinese function; returns what it started. */
    private fun tapFunction(): android.content.Intent {
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = c.get().supportFragmentManager.findFragmentByTag("tab0") as HomeFragment
        home.binding.clCorrectChinese.performClick()
        val next = shadowOf(c.get()).nextStartedActivity
        c.destroy()
        return next
    }

    @Test
    fun visitorGetsVipPage() {
        val next = tapFunction()
        assertEquals(VipRenewalActivity::class.java.name, next.component!!.className)
        // The function id travels as an int extra, and -1 marks a missing one.
        assertEquals(FunctionUtils.CHINESECORRECT, next.getIntExtra(FunctionUtils.PARAMSNAME, -1))
    }

    @Test
    fun visitorLogsInFirstWhenConfigNeedsLogin() {
        config { setNeedLogin("1") }
        val next = tapFunction()
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        login.findViewById<View>(R.id.tv_wx_login).performClick()
        // The login page starts the WeChat login for a result, which it then receives below.
        val wx = shadowOf(login).nextStartedActivityForResult
        assertEquals(LoginWxActivity::class.java.name, wx.intent.component!!.className)
        // The user must be a non-visitor before the 200 result is delivered; the login page then
        // finishes and passes 200 back.
        user("""{"visitor":false}""")
        shadowOf(login).receiveResult(wx.intent, 200, null)
        assertTrue(login.isFinishing)
        assertEquals(200, shadowOf(login).resultCode)
    }

    @Test
    fun fallbackLoginResultReachesHomeAndOpensVipPage() {
        config { setNeedLogin("1") }
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        (c.get().supportFragmentManager.findFragmentByTag("tab0") as HomeFragment).binding.clCorrectChinese.performClick()
        val login = shadowOf(c.get()).nextStartedActivityForResult
        user("""{"visitor":false}""")
        // When the login result is delivered straight to MainActivity, it opens the VIP page.
        shadowOf(c.get()).receiveResult(login.intent, 200, null)
        assertEquals(VipRenewalActivity::class.java.name, shadowOf(c.get()).nextStartedActivity.component!!.className)
        c.destroy()
    }

    @Test
    fun vipGoesToCamera() {
        user("""{"visitor":false,"vip":true}""")
        val next = tapFunction()
        assertEquals(RecordedActivity::class.java.name, next.component!!.className)
        assertEquals(FunctionUtils.CHINESECORRECT, next.getIntExtra(FunctionUtils.PARAMSNAME, -1))
    }

    @Test
    fun payHiddenOffersAdWhichIsNeverServed() {
        // With showPay=0, the tap opens a dialog instead of starting a page.
        File(ctx.filesDir, "hhadsdk.properties").writeText("showPay=0")
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        (c.get().supportFragmentManager.findFragmentByTag("tab0") as HomeFragment).binding.clCorrectChinese.performClick()
        val d = ShadowDialog.getLatestDialog()
        // The dialog's root layout is the first child of its content frame. Its options are picked
        // by position, so reordering that layout changes which option each click hits.
        val box = d.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        box.getChildAt(1).performClick()
        assertEquals("暂无广告，请稍后再试", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(c.get()).nextStartedActivity)
        box.getChildAt(2).performClick()
        assertEquals(VipRenewalActivity::class.java.name, shadowOf(c.get()).nextStartedActivity.component!!.className)
        c.destroy()
    }

    private fun renewal(): org.robolectric.android.controller.ActivityController<VipRenewalActivity> {
        // Both callbacks set done, so the wait ends whether the login succeeds or fails.
        var done = false
        ServerApi.login(object : OnResponseListener {
            override fun onSuccess(data: Any?) { done = true }
            override fun onError(code: String?, msg: String?, data: String?) { done = true }
        })
        waitUntil { done }
        val c = Robolectric.buildActivity(VipRenewalActivity::class.java).setup()
        // Plans arrive after creation, so the price views are read only once vipInfos has entries.
        waitUntil { c.get().vipInfos.isNotEmpty() }
        return c
    }

    @Test
    fun renewalShowsPriceAndNeedsTick() {
        // With agreeButton set to 1, paying requires ticking the protocol first, as the next two
        // clicks show.
        config { setAgreeButton("1") }
        val c = renewal()
        val a = c.get()
        assertEquals("98.0", a.findViewById<TextView>(R.id.price).text.toString())
        assertEquals("原价：198.0", a.findViewById<TextView>(R.id.originPrice).text.toString())
        a.findViewById<View>(R.id.pay).performClick()
        assertEquals("请先确认会员服务协议", ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.protocol).performClick()
        a.findViewById<View>(R.id.pay).performClick()
        assertEquals("当前设备未安装支付宝", ShadowToast.getTextOfLatestToast())
        assertTrue(!a.isFinishing)
        c.destroy()
    }

    @Test
    fun payFailureClosesWith201() {
        val c = renewal()
        val a = c.get()
        // A pay result of -2 posted on the default EventBus reaches the open renewal page. The
        // page closes with 201, and the user remains without VIP.
        EventBus.getDefault().post(EB_PayResult(-2))
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
        assertEquals(201, shadowOf(a).resultCode)
        assertTrue(!MyApplication.getUserInfo().isVip(a))
        c.destroy()
    }

    @Test
    fun guideVipChoicesChangeSelection() {
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = c.get()
        val f = GuideVipFragment()
        // commitNow attaches the fragment at once, so requireView works on the next line without
        // idling.
        a.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        val v = f.requireView()
        v.findViewById<View>(R.id.rlYearVip).performClick()
        // In payChooseIndex, the year option maps to 1 and the month option to 2. In
        // paySelectedIndex, Alipay maps to 1. The two pay icons are never selected together.
        assertEquals(1, f.getViewModel().payChooseIndex.value)
        v.findViewById<View>(R.id.rlMonthVip).performClick()
        assertEquals(2, f.getViewModel().payChooseIndex.value)
        v.findViewById<View>(R.id.llAlipay).performClick()
        assertEquals(1, f.getViewModel().paySelectedIndex.value)
        assertTrue(v.findViewById<View>(R.id.imgAlipay).isSelected && !v.findViewById<View>(R.id.imgWechatPay).isSelected)
        v.findViewById<View>(R.id.llWechatPay).performClick()
        assertTrue(v.findViewById<View>(R.id.imgWechatPay).isSelected && !v.findViewById<View>(R.id.imgAlipay).isSelected)
        c.destroy()
    }
}
