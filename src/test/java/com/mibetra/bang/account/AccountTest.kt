/*
 * Drives account flows end to end against a local AppServer that is started fresh for each test.
 * The flows are: start-up login as a device user, logging out or off from the settings and
 * personal-centre screens, and WeChat login. Server calls made outside any activity become
 * blocking steps through call. Results are read back from SharePreferenceUtils and from
 * MyApplication's user info, whose visitor flag tells a device user apart from a WeChat user.
 */
package com.mibetra.bang.account

import android.app.Activity
import android.view.View
import androidx.test.core.app.ApplicationProvider
import appserver.AppServer
import com.mibetra.bang.MyApplication
import com.mibetra.bang.R
import com.mibetra.bang.bean.EB_WxLoginCode
import com.mibetra.bang.idle
import com.mibetra.bang.net.Net
import com.mibetra.bang.net.ServerApi
import com.mibetra.bang.net.interceptors.OnResponseListener
import com.mibetra.bang.startTestServer
import com.mibetra.bang.ui.GuideActivity
import com.mibetra.bang.ui.HomeSplashCustomActivity
import com.mibetra.bang.ui.mine.LogOffActivity
import com.mibetra.bang.ui.mine.LoginWxActivity
import com.mibetra.bang.ui.mine.PersonalCenterActivity
import com.mibetra.bang.ui.mine.SettingActivity
import com.mibetra.bang.utils.SharePreferenceUtils
import com.mibetra.bang.waitUntil
import com.mibetra.bang.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Assigned in setUp and stopped in tearDown. A test may also stop it early to simulate an
     * unreachable server.
     */
    private lateinit var server: AppServer
    private val ctx get() = ApplicationProvider.getApplicationContext<MyApplication>()
    /**
     * Read from preferences on every access, so a value captured before an action can be compared
     * with the value after it.
     */
    private val token get() = SharePreferenceUtils.getToken(ctx)

    @Before
    fun setUp() {
        server = startTestServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Turns a callback-style ServerApi call into a blocking step. Success and error both end the
     * wait, so a failed call does not fail the test here. Only a missing callback does, through
     * waitUntil's 5-second timeout.
     */
    private fun call(f: (OnResponseListener) -> Unit) {
        var done = false
        f(object : OnResponseListener {
            override fun onSuccess(data: Any?) { done = true }
            override fun onError(code: String?, msg: String?, data: String?) { done = true }
        })
        waitUntil { done }
    }

    /** A device user turned WeChat user, as after LoginWxActivity. */
    private fun wxUser() {
        call { ServerApi.login(it) }
        call { ServerApi.loginByWx(0, "wx-code", it) }
        // Delegating with "by it" forwards onError unchanged. The overridden onSuccess stores the
        // fetched user info first and then signals the outer listener.
        call { ServerApi.getUserInfo(object : OnResponseListener by it {
            override fun onSuccess(data: Any?) { MyApplication.setUserInfo(data as com.hhjz.adlib.vip.bean.UserInfo); it.onSuccess(data) }
        }) }
        assertFalse(MyApplication.getUserInfo().isVisitor)
    }

    private fun <T : Activity> click(a: T, id: Int) = a.findViewById<View>(id).performClick()

    @Test
    fun startUpLogsInDeviceUser() {
        val a = Robolectric.buildActivity(HomeSplashCustomActivity::class.java).setup().get()
        // peekNextStartedActivity does not consume the intent, so the same intent can be inspected
        // again on the next line.
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(GuideActivity::class.java.name, shadowOf(a).peekNextStartedActivity().component!!.className)
        assertTrue(token!!.isNotEmpty())
        assertTrue(SharePreferenceUtils.getUserId(ctx)!!.isNotEmpty())
        assertTrue(MyApplication.getUserInfo().isVisitor)
    }

    @Test
    fun startUpGoesOnWhenServerUnreachable() {
        server.stop()
        // Port 1 on the loopback address refuses connections. The test expects start-up to
        // continue with a network toast and an empty token.
        Net.baseUrl = "http://127.0.0.1:1/"
        val a = Robolectric.buildActivity(HomeSplashCustomActivity::class.java).setup().get()
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals("请先检查网络", ShadowToast.getTextOfLatestToast())
        assertEquals("", token)
    }

    @Test
    fun settingLogOutBecomesNewDeviceUser() {
        wxUser()
        // Token and user id are captured before logout so the test can prove that a different
        // device user replaced them.
        val old = token
        val oldId = SharePreferenceUtils.getUserId(ctx)
        val a = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        click(a, R.id.rl_logout)
        waitUntil { a.isFinishing }
        assertTrue(ShadowToast.showedToast("退出登录成功"))
        assertNotEquals(old, token)
        assertTrue(token!!.isNotEmpty())
        assertNotEquals(oldId, SharePreferenceUtils.getUserId(ctx))
        assertTrue(MyApplication.getUserInfo().isVisitor)
    }

    @Test
    fun settingLogOffPageStartsOverAsNewDeviceUser() {
        wxUser()
        val old = token
        val s = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        click(s, R.id.rl_logoff)
        // nextStartedActivity consumes the intent. It is then reused to build the LogOffActivity
        // it names.
        val intent = shadowOf(s).nextStartedActivity
        assertEquals(LogOffActivity::class.java.name, intent.component!!.className)
        val a = Robolectric.buildActivity(LogOffActivity::class.java, intent).setup().get()
        click(a, R.id.tv_confirm)
        waitUntil { a.isFinishing }
        assertNotEquals(old, token)
        assertTrue(MyApplication.getUserInfo().isVisitor)
    }

    @Test
    fun settingLogOutFailureKeepsScreen() {
        wxUser()
        server.stop()
        val a = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        click(a, R.id.rl_logout)
        // Success here means nothing changes, so there is no condition to poll. A fixed 300 ms
        // pause followed by one idle() gives the failing request time to report back before the
        // checks run.
        Thread.sleep(300)
        idle()
        assertFalse(a.isFinishing)
        assertFalse(MyApplication.getUserInfo().isVisitor)
    }

    @Test
    fun personalCentreLogOutAfterConfirm() {
        wxUser()
        val old = token
        val a = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get()
        assertEquals(MyApplication.getUserInfo().nikeName, a.findViewById<android.widget.TextView>(R.id.tv_user_name).text)
        click(a, R.id.v_log_out)
        // The log-out click is expected to open a confirmation dialog. Its confirm button has to
        // be pressed before anything changes.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil { a.isFinishing }
        assertNotEquals(old, token)
        assertTrue(MyApplication.getUserInfo().isVisitor)
    }

    @Test
    fun weChatLoginNeedsTickAndEndsWith200ViaEntryActivity() {
        call { ServerApi.login(it) }
        val a = Robolectric.buildActivity(LoginWxActivity::class.java).setup().get()
        // The first click comes before the agreement tick and is expected only to show the
        // agreement toast. The real attempt follows after view_check is ticked.
        click(a, R.id.ll_login)
        assertEquals("请先勾选同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast())
        click(a, R.id.view_check)
        click(a, R.id.ll_login)
        // WeChat hands its answer to the wxapi entry activity, which the open SDK calls back.
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            .onResp(SendAuth.Resp().apply { code = "code-1" })
        waitUntil { a.isFinishing }
        // Success is expected to set result code 200 and finish the screen.
        assertEquals(200, shadowOf(a).resultCode)
        assertTrue(ShadowToast.showedToast("登录成功！"))
        assertFalse(MyApplication.getUserInfo().isVisitor)
    }

    @Test
    fun weChatLoginFailureKeepsScreen() {
        val a = Robolectric.buildActivity(LoginWxActivity::class.java).setup().get()
        EventBus.getDefault().post(EB_WxLoginCode("code-2"))
        waitUntil { ShadowToast.shownToastCount() > 0 }
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        assertTrue(MyApplication.getUserInfo().isVisitor)
    }
}
