/*
 * Checks SharePreferenceUtils' defaults and fallbacks, and DateUtils' formats, in a Robolectric
 * context whose preferences start empty in each test. Each block first reads the default, then
 * writes a value and reads it back.
 */
package com.mibetra.bang.lib

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.mibetra.bang.bean.TimeFormat
import com.mibetra.bang.utils.DateUtils
import com.mibetra.bang.utils.FunctionUtils
import com.mibetra.bang.utils.SharePreferenceUtils as SP
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SharePreferenceUtilsTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun fallbacksAndCountMap() {
        assertEquals(TimeFormat.defaultFormat(), SP.getTimeFormat(ctx))
        // Raw text that is not valid JSON, stored under the format key, is expected to read back
        // as the default format.
        SP.put(ctx, "time_format", "{broken")
        assertEquals(TimeFormat.defaultFormat(), SP.getTimeFormat(ctx))
        val f = TimeFormat("MM-dd", "EEEE a", "HH时")
        SP.saveTimeFormat(ctx, f)
        assertEquals(f, SP.getTimeFormat(ctx))

        assertEquals(FunctionUtils.usedCountsMap, SP.getUsedCountMap(ctx))
        SP.saveUsedCountMap(ctx, mapOf(0 to 3, 1 to 10))
        assertEquals(3, SP.getUsedCountMap(ctx)[0])

        assertEquals(7, SP.getLocationPrefixLevel(ctx))
        SP.saveLocationPrefixLevel(ctx, 3)
        assertEquals(3, SP.getLocationPrefixLevel(ctx))
        // 9 is expected to be rejected and read back as 7, the same as the value when nothing was
        // ever set.
        SP.saveLocationPrefixLevel(ctx, 9)
        assertEquals(7, SP.getLocationPrefixLevel(ctx))

        assertEquals(999, SP.getAdCount(ctx))
        // Each call is expected to lower the count by one from its starting value of 999.
        SP.saveAdCount(ctx)
        assertEquals(998, SP.getAdCount(ctx))
    }

    @Test
    fun vipCountdownRestartsAfterOneAndAHalfHours() {
        val now = System.currentTimeMillis()
        // One hour (3,600,000 ms) ago is kept as stored. 5,500,000 ms ago passes 1.5 hours
        // (5,400,000 ms), so it is expected to restart at a time no earlier than now.
        SP.saveVipCountDownTime(ctx, now - 3_600_000)
        assertEquals(now - 3_600_000, SP.getVipCountDownTime(ctx))
        SP.saveVipCountDownTime(ctx, now - 5_500_000)
        assertTrue(SP.getVipCountDownTime(ctx) >= now)
        SP.saveVipCountdownStart(ctx, "a", 5)
        assertEquals(5L, SP.getVipCountdownStart(ctx, "a"))
        assertEquals(-1L, SP.getVipCountdownStart(ctx, null))
    }

    @Test
    fun dateFormats() {
        // Calendar months start at 0, so MARCH is 2 but formats as 03. March 5, 2024 fell on a
        // Tuesday.
        val d = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 7, 8, 9) }.time
        assertEquals("2024.03.05", DateUtils.getDateOfYMD(d))
        assertEquals("2024.03.05 07:08", DateUtils.getDateOfYMDHM(d))
        assertEquals("07:08:09", DateUtils.getDateOfHMS(d))
        assertEquals("星期二", DateUtils.getWeekOfDateXQ(d))
    }
}
