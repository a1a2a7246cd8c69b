/*
 * Exercises the measuring tools and the calculator by building their activities and feeding them
 * synthetic touches and clicks. drag sends one DOWN, a single MOVE straight to the end point and
 * an UP, so a view sees one jump rather than a path. Ruler readings depend on the stored
 * calibration scale: the calibration test changes that scale through CalibrationActivity and reads
 * its effect through rulerCm. Other tests check when the ruler opens the VIP or login page, how
 * the protractor drives the camera preview, and how the calculator evaluates key sequences.
 */
package com.mibetra.bang.tools

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.hhjz.adlib.vip.bean.UserInfo
import com.mibetra.bang.MyApplication
import com.mibetra.bang.R
import com.mibetra.bang.bean.MyAppServerConfigInfo
import com.mibetra.bang.idle
import com.mibetra.bang.ui.mine.CalculatorActivity
import com.mibetra.bang.ui.sign.LoginActivity
import com.mibetra.bang.ui.sign.VipRenewalActivity
import com.mibetra.bang.ui.toolbox.activity.CalibrationActivity
import com.mibetra.bang.ui.toolbox.activity.ProtractorRuleActivity
import com.mibetra.bang.ui.toolbox.activity.StraightRuleActivity
import com.mibetra.bang.utils.SharePreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ToolsTest {
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    /**
     * Down time and event time are both 0 and no meta state is set; the event goes straight into
     * the view's dispatchTouchEvent.
     */
    private fun touch(v: View, action: Int, x: Float, y: Float) =
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    private fun drag(v: View, x0: Float, y0: Float, x: Float, y: Float) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0)
        touch(v, MotionEvent.ACTION_MOVE, x, y)
        touch(v, MotionEvent.ACTION_UP, x, y)
    }

    /**
     * Builds a fresh activity on each call, so the reading uses whatever calibration scale is
     * stored at that moment. The drag runs from 0 to y along the ruler.
     */
    private fun rulerCm(y: Float): String {
        val a = Robolectric.buildActivity(StraightRuleActivity::class.java).setup().get()
        idle()
        drag(a.binding.ruleView, 10f, 0f, 10f, y)
        return a.binding.scale.text.toString()
    }

    @Test
    fun rulerDragShowsCmAndNonVipPast10cmGetsVipPageOnce() {
        val a = Robolectric.buildActivity(StraightRuleActivity::class.java).setup().get()
        idle()
        val rule = a.binding.ruleView
        // Robolectric's mdpi screen: xdpi 160, so 6.3 px per mm at scale 1.
        drag(rule, 10f, 0f, 10f, 300f)
        assertEquals("4.8cm", a.binding.scale.text.toString())
        a.binding.continueSum.performClick()
        // 400 px is about 63.5 mm, or 6.3 cm. After continueSum, the reading stays at 4.8cm and
        // the VIP page opens, which fits a sum past 10 cm for a non-VIP user.
        drag(rule, 10f, 0f, 10f, 400f)
        assertEquals("4.8cm", a.binding.scale.text.toString())
        assertEquals(VipRenewalActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // A further drag starts nothing, so the VIP page opens only once.
        drag(rule, 10f, 0f, 10f, 450f)
        assertNull(shadowOf(a).nextStartedActivity)
        a.binding.reset.performClick()
        assertEquals("0.0cm", a.binding.scale.text.toString())
    }

    @Test
    fun rulerLoginFallbackResultOpensVipPageOnce() {
        // With needLogin set, the same over-limit drag asks for login first.
        SharePreferenceUtils.saveSystemConfigInfo(ApplicationProvider.getApplicationContext(), MyAppServerConfigInfo().apply { setNeedLogin("1") })
        val a = Robolectric.buildActivity(StraightRuleActivity::class.java).setup().get()
        idle()
        // 700 px is about 111 mm, or 11.1 cm, which passes the 10 cm mark in a single drag.
        drag(a.binding.ruleView, 10f, 0f, 10f, 700f)
        val login = shadowOf(a).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The user becomes a non-visitor before the 200 login result arrives. The ruler then opens
        // the VIP page exactly once.
        MyApplication.setUserInfo(Gson().fromJson("""{"visitor":false}""", UserInfo::class.java))
        shadowOf(a).receiveResult(login, 200, null)
        assertEquals(VipRenewalActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun bankCardCalibrationChangesScaleAndRulerCm() {
        assertEquals("4.8cm", rulerCm(300f))
        val c = Robolectric.buildActivity(CalibrationActivity::class.java).setup().get()
        idle()
        c.binding.ivBankCard.performClick()
        assertEquals(View.VISIBLE, c.binding.fragmentCalibration.visibility)
        val root = c.supportFragmentManager.findFragmentById(R.id.fragment_calibration)!!.requireView()
        val bar = root.findViewById<SeekBar>(R.id.sb_size)
        // 85.6 mm at 160 dpi is 539 px; the user shrinks the card outline to half of that.
        assertEquals(539, bar.progress)
        // Half the card's pixel width. The outline height follows the bar, and confirming stores
        // 270 / 539, about 0.5.
        bar.progress = 270
        assertEquals(270, root.findViewById<View>(R.id.outline).layoutParams.height)
        root.findViewById<View>(R.id.confirm).performClick()
        assertEquals(0.5f, SharePreferenceUtils.getCalibrationScale(app), 0.01f)
        assertEquals(View.INVISIBLE, c.binding.fragmentCalibration.visibility)
        // At scale 0.5 a millimetre spans about 3.15 px, so 300 px reads as 95.2 mm, shown as
        // 9.5cm.
        assertEquals("9.5cm", rulerCm(300f))
        c.binding.reset.performClick()
        assertEquals(1f, SharePreferenceUtils.getCalibrationScale(app))
    }

    @Test
    fun protractorShowsAngleBetweenArmsAndLockStopsPreview() {
        val p = Robolectric.buildActivity(ProtractorRuleActivity::class.java).setup().get()
        idle()
        val preview = p.binding.svPreview
        // The surface callback is invoked by hand to start the preview; the shadow camera then
        // reports whether it is previewing.
        preview.surfaceCreated(preview.holder)
        val camera = shadowOf(preview.camera)
        assertTrue(camera.isPreviewing)
        val pro = p.binding.ptvPro
        val cx = pro.width / 2f
        val cy = pro.height / 2f
        assertEquals(90f, pro.angle, 0.01f)
        // The upper arm (90 degrees) is dragged to the upper left: 135 degrees from the other arm.
        drag(pro, cx, cy - 100, cx - 100, cy - 100)
        assertEquals(135f, pro.angle, 0.5f)
        // Locking stops the preview and relabels the button; a second click resumes the preview.
        p.binding.lock.performClick()
        assertFalse(camera.isPreviewing)
        assertEquals("解锁", p.binding.lock.text.toString())
        p.binding.lock.performClick()
        assertTrue(camera.isPreviewing)
        // A long press focuses the camera there and shows the focus marker.
        touch(pro, MotionEvent.ACTION_DOWN, cx, cy)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(camera.hasRequestedAutoFocus())
        assertEquals(View.VISIBLE, p.binding.imgFocus.visibility)
    }

    /**
     * Collects the Buttons of every row under llKeys. For each key it clicks the first button
     * whose label matches, then returns the result text. A row that is not a ViewGroup, or a child
     * that is not a Button, throws a cast exception. A key with no matching label makes first
     * throw.
     */
    private fun press(c: CalculatorActivity, keys: List<String>): String {
        val rows = c.binding.llKeys
        val buttons = (0 until rows.childCount).flatMap { r ->
            val row = rows.getChildAt(r) as android.view.ViewGroup
            (0 until row.childCount).map { row.getChildAt(it) as Button }
        }
        keys.forEach { k -> buttons.first { it.text.toString() == k }.performClick() }
        return c.binding.tvResult.text.toString()
    }

    @Test
    fun calculatorEvaluatesAndDivisionByZeroShowsError() {
        val c = Robolectric.buildActivity(CalculatorActivity::class.java).setup().get()
        // 12 + 3 x 4 gives 24, so x binds tighter than +.
        assertEquals("24", press(c, "1 2 + 3 x 4 =".split(" ")))
        // C clears the previous result and DEL removes the 3, leaving (12 + 4) / 2 = 8.
        assertEquals("8", press(c, "C ( 1 2 + 3 DEL 4 ) / 2 =".split(" ")))
        // Dividing by a bracket that comes to zero shows the error text instead of a number.
        assertEquals("错误", press(c, "C 8 / ( 2 - 2 ) =".split(" ")))
    }
}
