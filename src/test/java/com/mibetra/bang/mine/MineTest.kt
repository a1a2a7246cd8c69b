/*
 * Covers the "mine" screens with the network pointed at an unreachable port unless a test starts
 * the server itself. MainActivity's mine tab is found as the "tab2" fragment through openMine and
 * v. Several tests build a second activity, or recreate one, to show that a toggle, a chosen
 * setting or an open dialog survives. Others feed results back with receiveResult to drive the
 * flows that depend on another screen's answer, and check started intents for dialing, settings
 * and web pages.
 */
package com.mibetra.bang.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hhjz.adlib.vip.bean.UserInfo
import com.mibetra.bang.MainActivity
import com.mibetra.bang.MyApplication
import com.mibetra.bang.R
import com.mibetra.bang.WebViewActivity
import com.mibetra.bang.bean.MyAppServerConfigInfo
import com.mibetra.bang.dialog.ServiceOnlineDialog
import com.mibetra.bang.idle
import com.mibetra.bang.net.Net
import com.mibetra.bang.net.ServerApi
import com.mibetra.bang.net.interceptors.OnResponseListener
import com.mibetra.bang.startTestServer
import com.mibetra.bang.ui.mine.*
import com.mibetra.bang.ui.sign.LoginActivity
import com.mibetra.bang.ui.sign.VipRenewalActivity
import com.mibetra.bang.utils.SharePreferenceUtils
import com.mibetra.bang.waitUntil
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MineTest {
    /**
     * Test-wide preparation before each case: requests go to port 1, which refuses connections, so
     * server calls fail at once. First entry to home is also marked as already done.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Net.baseUrl = "http://127.0.0.1:1/"
        SharePreferenceUtils.setFirstEnterHome(app, false)
    }

    /**
     * Gson builds the current UserInfo straight from JSON, so a test sets only the fields it cares
     * about.
     */
    private fun user(json: String) = MyApplication.setUserInfo(Gson().fromJson(json, UserInfo::class.java))

    /**
     * Builds a new MainActivity on every call and opens the mine tab, then waits until tvLogin can
     * be found in the activity.
     */
    private fun openMine(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_mine).performClick()
        waitUntil { main.findViewById<View>(R.id.tvLogin) != null }
        return main
    }

    /**
     * Throws if no fragment is tagged "tab2" or if it has no view yet.
     */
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
            // Even after a non-visitor user with a nickname has been set, the header is expected
            // to end up showing the login prompt.
            waitUntil { main.v<TextView>(R.id.tvLogin).text == "点击登录" }
        } finally {
            server.stop()
        }
        // The server was stopped, so the unreachable address is restored for the rest of the test.
        Net.baseUrl = "http://127.0.0.1:1/"
        val main = openMine()
        // A non-empty nickname is expected in the header. An empty nickname is expected to fall
        // back to the phone number.
        for ((json, shown) in listOf("""{"visitor":false,"nikeName":"小明","phoneNo":"13800000000"}""" to "小明",
                """{"visitor":false,"nikeName":"","phoneNo":"13800000000"}""" to "13800000000")) {
            user(json)
            main.v<View>(R.id.clLogin).performClick()
            // The header click starts another screen. Handing its intent back with result 0 is
            // what makes the header refresh with the newly set user.
            shadowOf(main).receiveResult(shadowOf(main).nextStartedActivity, 0, null)
            assertEquals(shown, main.v<TextView>(R.id.tvLogin).text.toString())
        }
    }

    @Test
    fun contactRowOnlyWithNumberAndDials() {
        assertEquals(View.GONE, openMine().v<View>(R.id.llContactUs).visibility)
        // The contact row is expected to appear only once this properties file supplies a
        // phoneNumber.
        File(app.filesDir, "hhadsdk.properties").writeText("phoneNumber=4001234567\n")
        val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"))
        // Robolectric's package manager resolves nothing on its own, so a dialer is registered for
        // this exact dial intent.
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
    fun contactDialogKeepsNumberWhenScreenIsRecreated() {
        File(app.filesDir, "hhadsdk.properties").writeText("phoneNumber=4001234567\n")
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        c.get().findViewById<View>(R.id.tab_mine).performClick()
        c.get().v<View>(R.id.llContactUs).performClick()
        idle()
        c.recreate()
        val dialog = c.get().supportFragmentManager.findFragmentByTag("AiSettingActivity") as ServiceOnlineDialog
        // The dialog is restored after recreate(), and it is expected to show the number it was
        // opened with.
        assertEquals("客服电话：4001234567", dialog.requireView().findViewById<TextView>(R.id.tv_contacts).text.toString())
    }

    @Test
    fun pushSwitchSurvivesNewFragment() {
        val push = openMine().v<View>(R.id.imgPush)
        val before = push.isSelected
        push.performClick()
        // openMine() builds a new activity, so the flipped state has to come from storage, not
        // from the old view.
        assertEquals(!before, openMine().v<View>(R.id.imgPush).isSelected)
    }

    @Test
    fun mineActivityKeepsPersonalizedSwitch() {
        val a = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        assertEquals("点击登录", a.findViewById<TextView>(R.id.tvUserName).text)
        assertTrue(a.findViewById<TextView>(R.id.versionTip).text.startsWith("当前版本："))
        val before = a.findViewById<View>(R.id.imgPersonalized).isSelected
        a.findViewById<View>(R.id.vPersonalized).performClick()
        // A second MineActivity reads the toggled switch, which shows that the change was saved.
        val b = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        assertEquals(!before, b.findViewById<View>(R.id.imgPersonalized).isSelected)
    }

    @Test
    fun mineActivityLoginFallbackOpensVipPageOnce() {
        // needLogin "1" is expected to send the VIP button to LoginActivity first. A non-visitor
        // user returning with result 200 is expected to open the VIP page once, and the null check
        // shows no second start followed.
        SharePreferenceUtils.saveSystemConfigInfo(app, MyAppServerConfigInfo().apply { setNeedLogin("1") })
        val a = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        a.findViewById<View>(R.id.tvGoVip).performClick()
        val login = shadowOf(a).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        user("""{"visitor":false}""")
        shadowOf(a).receiveResult(login, 200, null)
        assertEquals(VipRenewalActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun secretSettingRowsAndContactUsDialer() {
        val s = Robolectric.buildActivity(SecretSettingActivity::class.java).setup().get()
        // Each row is clicked and its started intent is consumed before the next click, so every
        // check sees only its own row's intent.
        for ((id, c) in listOf(R.id.rl_permission to PermissionSettingActivity::class, R.id.rl_sdk to SdkListActivity::class,
                R.id.rl_secret to PrivacyPolicyActivity::class)) {
            s.findViewById<View>(id).performClick()
            assertEquals(c.java.name, shadowOf(s).nextStartedActivity.component!!.className)
        }
        val c = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        c.findViewById<View>(R.id.tv_contactNo).performClick()
        assertEquals("tel:" + c.getString(R.string.contact_num), shadowOf(c).nextStartedActivity.dataString)
    }

    @Test
    fun aboutUsSaveWritesChosenRadios() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // Choosing these two radios and saving is expected to store 1 in both signMemStatus and
        // value, and then close the screen.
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
        // With only CAMERA granted, row 3 is expected selected and row 1 not. After
        // READ_PHONE_STATE is granted and the settings screen returns with any result, row 1 is
        // expected to become selected.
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
        // PAGES and TITLES are indexed by type 0 to 3. The two dedicated activities are expected
        // to load the same asset pages as types 0 and 1.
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
        // The page has to be loaded from the asset's file URL, and the asset's own text must
        // contain the expected title.
        assertEquals("file:///android_asset/$page", shadowOf(a.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
        assertTrue(a.assets.open(page).reader().readText().contains(title))
    }

    @Test
    fun suggestionRefusesEmptyTextAndTakesAlbumImages() {
        val a = Robolectric.buildActivity(SuggestionActivity::class.java).setup().get()
        val types = a.findViewById<RecyclerView>(R.id.rv_type)
        waitUntil { types.childCount > 0 }
        types.getChildAt(0).findViewById<View>(R.id.view_bg).performClick()
        assertTrue(types.getChildAt(0).findViewById<View>(R.id.tv_type).isSelected)
        a.findViewById<View>(R.id.tv_add_img).performClick()
        val pick = shadowOf(a).nextStartedActivity
        val uri = Uri.parse("content://album/1")
        // The PNG bytes are served at a content URI, so returning that URI from the album pick
        // gives the screen a readable image.
        shadowOf(a.contentResolver).registerInputStream(uri, ByteArrayInputStream(png()))
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        waitUntil { a.findViewById<RecyclerView>(R.id.rv_img).childCount == 1 }
        // Submitting with an image but no text is expected to show a toast and keep the screen.
        // Once text is entered, the submit is expected to finish it.
        a.findViewById<View>(R.id.tv_submit).performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        a.findViewById<EditText>(R.id.et_content).setText("拍照后没有结果")
        a.findViewById<View>(R.id.tv_submit).performClick()
        assertTrue(a.isFinishing)
    }

    /**
     * Encodes a blank 4 by 4 bitmap as PNG in memory.
     */
    private fun png() = ByteArrayOutputStream().also {
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
}
