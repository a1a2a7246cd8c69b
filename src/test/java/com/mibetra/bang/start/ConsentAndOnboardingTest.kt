/*
 * Drives the start-up consent dialog and the onboarding pager through Robolectric activities, then
 * checks fragments, activity results and the first-enter-home flag. main() builds a fully set-up
 * MainActivity. consent() finds the dialog by its "app_start" tag and returns null when it is
 * absent. The first MainActivity of a test shows the dialog without any flag being set, so each
 * test depends on starting with fresh preferences.
 */
package com.mibetra.bang.start

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.mibetra.bang.MainActivity
import com.mibetra.bang.R
import com.mibetra.bang.dialog.ShowAppStartDialog
import com.mibetra.bang.idle
import com.mibetra.bang.ui.mine.HomeFragment
import com.mibetra.bang.ui.onboarding.OnboardingActivity
import com.mibetra.bang.utils.SharePreferenceUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConsentAndOnboardingTest {
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    /**
     * If a fragment under this tag is not a DialogFragment, the cast throws instead of returning
     * null.
     */
    private fun consent(m: MainActivity) = m.supportFragmentManager.findFragmentByTag("app_start") as DialogFragment?

    @Test
    fun recreatedHomeKeepsOneConsentDialogThatStillAgrees() {
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        c.recreate()
        idle()
        val fm = c.get().supportFragmentManager
        // Recreation must restore the fragments, not add to them: there is exactly one consent
        // dialog and one HomeFragment.
        assertEquals(1, fm.fragments.count { it is ShowAppStartDialog })
        assertEquals(1, fm.fragments.count { it is HomeFragment })
        consent(c.get())!!.requireView().findViewById<View>(R.id.tv_agree).performClick()
        // The effects of agreeing are checked only after the main looper has advanced 600 ms, so
        // that work the click posts with a delay up to that long has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertFalse(SharePreferenceUtils.getFirstEnterHome(ApplicationProvider.getApplicationContext()))
    }

    @Test
    fun consentShowsOnceAndDisagreeCloses() {
        val m = main()
        consent(m)!!.requireView().findViewById<View>(R.id.tv_agree).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertNull(consent(m))
        assertFalse(SharePreferenceUtils.getFirstEnterHome(ApplicationProvider.getApplicationContext()))
        // After agreeing, a new MainActivity finds the flag false and shows no dialog.
        assertNull(consent(main()))

        // Setting the flag back to true brings the dialog back, so the test can check that
        // cancelling finishes the activity.
        SharePreferenceUtils.setFirstEnterHome(ApplicationProvider.getApplicationContext(), true)
        val m2 = main()
        consent(m2)!!.requireView().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(m2.isFinishing)
    }

    @Test
    fun onboardingLastPageEntersWith202() {
        val a = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val dots = a.findViewById<View>(R.id.dots_indicator)
        assertEquals(View.VISIBLE, dots.visibility)
        a.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(2, false)
        idle()
        assertEquals(View.GONE, dots.visibility)
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which by
        // default is the position, so "f2" is the third page.
        val enter = a.supportFragmentManager.findFragmentByTag("f2")!!.requireView().findViewById<View>(R.id.btnEnter)
        assertEquals(View.VISIBLE, enter.visibility)
        enter.performClick()
        assertEquals(202, shadowOf(a).resultCode)
        assertTrue(a.isFinishing)

        // Pressing back on a fresh onboarding gives the same 202 result as the enter button.
        val b = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        b.onBackPressed()
        assertEquals(202, shadowOf(b).resultCode)
    }
}
