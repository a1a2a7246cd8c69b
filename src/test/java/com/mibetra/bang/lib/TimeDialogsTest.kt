/*
 * Checks the two time dialogs inside a plain FragmentActivity. TimeFormatDialog lists formats,
 * marks the current one and reports a chosen one to its listener. Its alter-time button closes it
 * and opens a TimePickerDialog, whose date and time pickers feed the listener's onUpdateTime.
 * idle() is needed after each show so that the fragment transaction and list layout run before
 * rows are looked up.
 */
package com.mibetra.bang.lib

import android.view.View
import android.widget.DatePicker
import android.widget.TimePicker
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mibetra.bang.R
import com.mibetra.bang.bean.TimeFormat
import com.mibetra.bang.dialog.TimeFormatDialog
import com.mibetra.bang.dialog.TimePickerDialog
import com.mibetra.bang.idle
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimeDialogsTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own activity and fragment
     * manager.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun choosingFormatReportsItAndMarksItNextTime() {
        val chosen = mutableListOf<TimeFormat>()
        val listener = object : TimeFormatDialog.OnEventListener {
            override fun onUpdateTime(year: Int, month: Int, day: Int, hour: Int, minute: Int) {}
            override fun onUpdateFormat(format: TimeFormat) { chosen += format }
        }
        val dialog = TimeFormatDialog(activity)
        dialog.show(TimeFormat.defaultFormat(), activity.supportFragmentManager, listener)
        idle()
        val rv = dialog.binding.rvFormatList
        // Twelve format rows are expected, with row 9 marked for the default format.
        assertEquals(12, rv.adapter!!.itemCount)
        fun row(i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView
        assertEquals(View.VISIBLE, row(9).findViewById<View>(R.id.img_confirm).visibility)
        // Clicking row 10 is expected to report exactly one format and close the dialog.
        row(10).findViewById<View>(R.id.tv_format).performClick()
        assertEquals(listOf(TimeFormat("yyyy-MM-dd", "EEEE a", "HH时")), chosen)
        assertFalse(dialog.dialog!!.isShowing)

        // Showing again with the chosen format is expected to move the mark from row 9 to row 10.
        dialog.show(chosen[0], activity.supportFragmentManager, listener)
        idle()
        assertEquals(View.VISIBLE, row(10).findViewById<View>(R.id.img_confirm).visibility)
        assertEquals(View.GONE, row(9).findViewById<View>(R.id.img_confirm).visibility)
    }

    @Test
    fun alterTimePickerResultReachesListener() {
        var got: List<Int>? = null
        val dialog = TimeFormatDialog(activity)
        dialog.show(TimeFormat.defaultFormat(), activity.supportFragmentManager, object : TimeFormatDialog.OnEventListener {
            override fun onUpdateTime(year: Int, month: Int, day: Int, hour: Int, minute: Int) { got = listOf(year, month, day, hour, minute) }
            override fun onUpdateFormat(format: TimeFormat) {}
        })
        dialog.binding.tvAlterTime.performClick()
        idle()
        assertFalse(dialog.dialog!!.isShowing)
        val v = (activity.supportFragmentManager.findFragmentByTag("TimePickerDialog") as TimePickerDialog).requireView()
        // DatePicker months start at 0, so 4 is May. The listener is expected to get month 5,
        // shifted to start at 1.
        v.findViewById<DatePicker>(R.id.date_picker).updateDate(2024, 4, 6)
        v.findViewById<TimePicker>(R.id.time_picker).apply { hour = 9; minute = 30 }
        v.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(listOf(2024, 5, 6, 9, 30), got)
    }
}
