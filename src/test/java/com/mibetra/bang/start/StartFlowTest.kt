/*
 * Runs the cold-start path from the splash screen through the guide pager to the main tabs, and
 * checks how the splash handles server values and VIP page results. serverValues writes
 * newline-joined key=value pairs to hhadsdk.properties in the app's files directory, replacing any
 * earlier content. splash() then saves a token and builds HomeSplashCustomActivity. next() pops
 * the next intent the activity started, so each call consumes one; it returns null once none are
 * left, and callers' component!! then throws.
 */
package com.mibetra.bang.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.mibetra.bang.MainActivity
import com.mibetra.bang.R
import com.mibetra.bang.idle
import com.mibetra.bang.ui.GuideActivity
import com.mibetra.bang.ui.HomeSplashCustomActivity
import com.mibetra.bang.ui.mine.*
import com.mibetra.bang.ui.sign.VipRenewalActivity
import com.mibetra.bang.ui.wrongQuestion.WrongQuestionFragment
import com.mibetra.bang.utils.SharePreferenceUtils
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private fun serverValues(vararg kv: String) = File(app.filesDir, "hhadsdk.properties").writeText(kv.joinToString("\n"))
    private fun next(a: Activity): Intent = shadowOf(a).nextStartedActivity

    private fun splash(): HomeSplashCustomActivity {
        SharePreferenceUtils.saveToken(app, "token")
        return Robolectric.buildActivity(HomeSplashCustomActivity::class.java).setup().get().also { idle() }
    }

    @Test
    fun firstStartGuideThenMainWithThreeTabs() {
        serverValues("allSwitch=0")
        val guideIntent = next(splash())
        assertEquals(GuideActivity::class.java.name, guideIntent.component!!.className)
        val guide = Robolectric.buildActivity(GuideActivity::class.java, guideIntent).setup().get()
        val vp = guide.findViewById<ViewPager2>(R.id.guide_viewpager)
        idle()
        // Page views come from ViewPager2's inner RecyclerView, its first child. A holder exists
        // only for a page that has been laid out, which is why the pager is moved to page 2 and
        // idled before button(2) is read.
        fun button(i: Int) = (vp.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(i)!!
            .itemView.findViewById<TextView>(R.id.tv_next)
        assertEquals("下一步", button(0).text)
        button(0).performClick()
        assertEquals(1, vp.currentItem)
        vp.setCurrentItem(2, false)
        idle()
        assertEquals("立即体验", button(2).text)
        button(2).performClick()
        // The last page's button records the app-start flag; the second-start test sets this flag
        // directly to skip the guide.
        assertTrue(SharePreferenceUtils.getAppStart(app))
        assertEquals(MainActivity::class.java.name, next(guide).component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // The main tabs are fragments tagged tab0 to tab2. Each switch shows one tab and hides the
        // tab shown before it.
        fun tab(i: Int) = main.supportFragmentManager.findFragmentByTag("tab$i")!!
        assertTrue(tab(0) is HomeFragment && tab(0).isVisible)
        main.findViewById<View>(R.id.tab_mine).performClick()
        assertTrue(tab(2) is MineFragment && tab(2).isVisible && !tab(0).isVisible)
        main.goWrongFragment()
        assertTrue(tab(1) is WrongQuestionFragment && tab(1).isVisible && !tab(2).isVisible)
    }

    @Test
    fun serverValuesSavedAsWritten() {
        serverValues("allSwitch=0", "value=0", "forceLogin=", "agreeButton=0", "splashStatus=0", "insertScreenAd=0")
        splash()
        val cfg = SharePreferenceUtils.getSystemConfigInfo(app)
        assertEquals(1, cfg.value)
        assertTrue(cfg.forceLogin())
        assertFalse(cfg.showAgreeButton())
        assertFalse(cfg.needLogin())
        // The config is also read back as the raw appConfigInfo JSON from the FILE_NAME
        // preferences.
        val json = app.getSharedPreferences(SharePreferenceUtils.FILE_NAME, 0).getString("appConfigInfo", "")!!
        // Each pair must appear as the literal text "key":"value", so a value stored unquoted
        // would not match. The whole JSON is passed as the failure message.
        listOf("openScreenAd" to "1", "insertScreenAd" to "1", "infoStreamAd" to "0", "adOfXxx1" to "1")
            .forEach { (k, v) -> assertTrue(json, json.contains("\"$k\":\"$v\"")) }
    }

    @Test
    fun secondStartOfNonVipOpensVipPageThen201GoesMain() {
        serverValues("allSwitch=0")
        // With the app-start flag set, the splash skips the guide; with no user set, it opens the
        // VIP page.
        SharePreferenceUtils.saveAppStart(app, true)
        val s = splash()
        val vip = next(s)
        assertEquals(VipRenewalActivity::class.java.name, vip.component!!.className)
        // A 202 result makes the splash open the VIP page again. Only 201 moves on to MainActivity
        // and finishes the splash.
        shadowOf(s).receiveResult(vip, 202, null)
        idle()
        val again = next(s)
        assertEquals(VipRenewalActivity::class.java.name, again.component!!.className)
        shadowOf(s).receiveResult(again, 201, null)
        idle()
        assertEquals(MainActivity::class.java.name, next(s).component!!.className)
        assertTrue(s.isFinishing)
    }
}
