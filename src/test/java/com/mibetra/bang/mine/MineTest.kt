package com.mibetra.bang.mine

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hhjz.adlib.vip.bean.UserInfo
import com.mibetra.bang.MainActivity
import com.mibetra.bang.MyApplication
import com.mibetra.bang.R
import com.mibetra.bang.WebViewActivity
import com.mibetra.bang.dialog.ServiceOnlineDialog
import com.mibetra.bang.net.Net
import com.mibetra.bang.net.ServerApi
import com.mibetra.bang.net.interceptors.OnResponseListener
import com.mibetra.bang.startTestServer
import com.mibetra.bang.ui.mine.AboutUsActivity
import com.mibetra.bang.ui.mine.PermissionSettingActivity
import com.mibetra.bang.ui.mine.PrivacyPolicyActivity
import com.mibetra.bang.ui.mine.UserAgreementActivity
import com.mibetra.bang.utils.SharePreferenceUtils
import com.mibetra.bang.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MineTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Net.baseUrl = "http://127.0.0.1:1/"
        SharePreferenceUtils.setFirstEnterHome(app, false)
    }

    private fun user(json: String) = MyApplication.setUserInfo(Gson().fromJson(json, UserInfo::class.java))

    private fun openMine(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_mine).performClick()
        waitUntil { main.findViewById<View>(R.id.tvLogin) != null }
        return main
    }

    private fun <T : View> MainActivity.v(id: Int): T = supportFragmentManager.findFragmentByTag("tab2")!!.requireView().findViewById(id)

    @Test
    fun headerShowsVisitorThenNicknameOrPhone() {
        val server = startTestServer()
        try {
            var done = false
            ServerApi.login(object : OnResponseListener {
                override fun onSuccess(data: Any) { done = true }
                override fun onError(code: String, msg: String, data: String) { done = true }
            })
            waitUntil { done }
            user("""{"visitor":false,"nikeName":"旧用户"}""")
            val main = openMine()
            waitUntil { main.v<TextView>(R.id.tvLogin).text == "点击登录" }
        } finally {
            server.stop()
        }
        Net.baseUrl = "http://127.0.0.1:1/"
        val main = openMine()
        for ((json, shown) in listOf("""{"visitor":false,"nikeName":"小明","phoneNo":"13800000000"}""" to "小明",
                """{"visitor":false,"nikeName":"","phoneNo":"13800000000"}""" to "13800000000")) {
            user(json)
            main.v<View>(R.id.clLogin).performClick()
            shadowOf(main).receiveResult(shadowOf(main).nextStartedActivity, 0, null)
            assertEquals(shown, main.v<TextView>(R.id.tvLogin).text.toString())
        }
    }

    @Test
    fun contactRowOnlyWithNumberAndDials() {
        assertEquals(View.GONE, openMine().v<View>(R.id.llContactUs).visibility)
        File(app.filesDir, "hhadsdk.properties").writeText("phoneNumber=4001234567\n")
        val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"))
        shadowOf(app.packageManager).addResolveInfoForIntent(dial,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dialer" } })
        val main = openMine()
        val row = main.v<View>(R.id.llContactUs)
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        waitUntil { main.supportFragmentManager.findFragmentByTag("AiSettingActivity") != null }
        val dialog = main.supportFragmentManager.findFragmentByTag("AiSettingActivity") as ServiceOnlineDialog
        dialog.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, started.action)
        assertEquals("tel:4001234567", started.dataString)
    }

    @Test
    fun pushSwitchSurvivesNewFragment() {
        val push = openMine().v<ImageView>(R.id.imgPush)
        val before = push.isSelected
        push.performClick()
        assertEquals(!before, openMine().v<ImageView>(R.id.imgPush).isSelected)
    }

    @Test
    fun aboutUsSaveWritesChosenRadios() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        about.findViewById<View>(R.id.rbNormal).performClick()
        about.findViewById<View>(R.id.rbAdClose).performClick()
        about.findViewById<View>(R.id.btnSave).performClick()
        val config = SharePreferenceUtils.getSystemConfigInfo(app)
        assertEquals(1, config.signMemStatus)
        assertEquals(1, config.value)
        assertTrue(about.isFinishing)
    }

    @Test
    fun permissionListShowsGrantAndOpensSettings() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(PermissionSettingActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rv_permission)
        waitUntil { rv.childCount == 4 }
        fun status(i: Int) = rv.getChildAt(i).findViewById<View>(R.id.img_status)
        assertTrue(status(3).isSelected)
        assertFalse(status(1).isSelected)
        status(1).performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(activity).receiveResult(settings, 0, null)
        waitUntil { status(1).isSelected }
    }

    @Test
    fun eachAgreementLoadsItsOwnPage() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pages = WebViewActivity.PAGES
        for (type in 0..3) {
            WebViewActivity.goWebView(host, type)
            val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            assertPage(web, pages[type], WebViewActivity.TITLES[type])
        }
        assertPage(Robolectric.buildActivity(UserAgreementActivity::class.java).setup().get(), pages[0], "用户协议")
        assertPage(Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get(), pages[1], "隐私政策")
    }

    private fun assertPage(a: WebViewActivity, page: String, title: String) {
        assertEquals("file:///android_asset/$page", shadowOf(a.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
        assertTrue(a.assets.open(page).reader().readText().contains(title))
    }
}
