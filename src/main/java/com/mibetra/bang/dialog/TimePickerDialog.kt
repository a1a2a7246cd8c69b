/*
 * A DialogFragment with a date picker and a 24-hour time picker. Confirm passes the chosen date
 * and time to the callback and then closes; cancel only closes.
 */
package com.mibetra.bang.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import com.mibetra.bang.R

class TimePickerDialog(context: Context? = null) : DialogFragment() {
    /**
     * With no callback set, confirm only dismisses the dialog.
     */
    private var callback: ((year: Int, month: Int, day: Int, hour: Int, minute: Int) -> Unit)? = null

    fun setOnTimePickerCallback(cb: (year: Int, month: Int, day: Int, hour: Int, minute: Int) -> Unit) {
        callback = cb
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_time_picker, container, false)
        val date = view.findViewById<DatePicker>(R.id.date_picker)
        val time = view.findViewById<TimePicker>(R.id.time_picker)
        time.setIs24HourView(true)
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            // DatePicker months run from 0 to 11, so one is added: a picked March (2) reaches the
            // callback as 3.
            callback?.invoke(date.year, date.month + 1, date.dayOfMonth, time.hour, time.minute)
            dismiss()
        }
        return view
    }
}
