/*
 * Shows a bottom-anchored dialog listing fixed date/time format patterns, each previewed with the
 * current time. `show` reports a picked format through `onUpdateFormat`, or hands over to a
 * `TimePickerDialog` whose picks arrive through `onUpdateTime`. `init` builds the `Dialog`,
 * binding and adapter only once per instance. Each `show` call re-installs the listeners and marks
 * `currentFormat` as selected. It then scrolls to the selection, displays the dialog and adjusts
 * its window.
 */
package com.mibetra.bang.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.mibetra.bang.bean.TimeFormat
import com.mibetra.bang.databinding.DialogTimeFormatBinding
import com.mibetra.bang.databinding.ListitemTimeFormatBinding

import java.text.SimpleDateFormat
import java.util.Locale

class TimeFormatDialog(private val context: Context) {
    private var _dialog: Dialog? = null
    private lateinit var formatListAdapter: FormatListAdapter

    lateinit var binding: DialogTimeFormatBinding
        private set

    val dialog: Dialog?
        get() = _dialog

    interface OnEventListener {
        fun onUpdateTime(year: Int, month: Int, day: Int, hour: Int, minute: Int)
        fun onUpdateFormat(format: TimeFormat)
    }

    /**
     * The early return keeps repeated `show` calls reusing one dialog and adapter. Both `binding`
     * and `formatListAdapter` are lateinit and are first assigned here.
     */
    private fun init() {
        if (_dialog != null) return
        binding = DialogTimeFormatBinding.inflate(LayoutInflater.from(context))
        _dialog = Dialog(context)
        _dialog?.setContentView(binding.root)
        _dialog?.setCanceledOnTouchOutside(false)
        _dialog?.setCancelable(false)
        formatListAdapter = FormatListAdapter(context)
        binding.rvFormatList.adapter = formatListAdapter
        binding.imgClose.setOnClickListener {
            _dialog!!.dismiss()
        }
    }

    fun show(currentFormat: TimeFormat, manager: FragmentManager, listener: OnEventListener) {
        init()
        binding.tvAlterTime.setOnClickListener {
            val dialog = TimePickerDialog(context)
            dialog.setOnTimePickerCallback { year, month, day, hour, minute ->
                listener.onUpdateTime(year, month, day, hour, minute)
            }
            dialog.show(manager, "TimePickerDialog")
            // This dialog closes as the time picker opens, so the two are never shown together.
            _dialog!!.dismiss()
        }
        formatListAdapter.reset(currentFormat)
        formatListAdapter.scrollToOption(binding.rvFormatList)
        // Replaced on every `show`, so a format tap reaches only the listener from the latest
        // call.
        formatListAdapter.callback = {
            _dialog!!.dismiss()
            listener.onUpdateFormat(it)
        }
        _dialog!!.show()
        // The window attributes are applied after `show()`, making the dialog full width, pinned
        // to the bottom and undimmed behind.
        _dialog!!.window?.let { window ->
            window.setBackgroundDrawable(null)
            window.attributes = window.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                gravity = Gravity.BOTTOM
                dimAmount = 0f
            }
        }
    }

    class FormatListAdapter(private val context: Context) : RecyclerView.Adapter<FormatViewHolder>() {
        /**
         * Index of the selected format in `formatList`, or -1 when `currentFormat` matched none of
         * them.
         */
        private var currentPos: Int = -1
        /**
         * Twelve entries, made of three date patterns crossed with two weekday patterns and two
         * hour patterns.
         */
        private val formatList: Array<TimeFormat> = arrayOf(
            TimeFormat("MM-dd", "EEEE", "HH时"),
            TimeFormat("MM-dd", "EEEE", "HH:mm"),
            TimeFormat("MM-dd", "EEEE a", "HH时"),
            TimeFormat("MM-dd", "EEEE a", "HH:mm"),
            TimeFormat("yyyy-MM", "EEEE", "HH时"),
            TimeFormat("yyyy-MM", "EEEE", "HH:mm"),
            TimeFormat("yyyy-MM", "EEEE a", "HH时"),
            TimeFormat("yyyy-MM", "EEEE a", "HH:mm"),
            TimeFormat("yyyy-MM-dd", "EEEE", "HH时"),
            TimeFormat("yyyy-MM-dd", "EEEE", "HH:mm"),
            TimeFormat("yyyy-MM-dd", "EEEE a", "HH时"),
            TimeFormat("yyyy-MM-dd", "EEEE a", "HH:mm"),
        )
        lateinit var callback: (TimeFormat) -> Unit

        /**
         * Matching uses `TimeFormat`'s `equals`. For example, `TimeFormat("yyyy-MM", "EEEE",
         * "HH:mm")` gives `currentPos` 5. The range notification rebinds every row so the old
         * checkmark is cleared.
         */
        fun reset(currentFormat: TimeFormat) {
            currentPos = -1
            for (i in formatList.indices) {
                if (formatList[i] == currentFormat) {
                    currentPos = i
                    break
                }
            }
            notifyItemRangeChanged(0, itemCount)
        }

        fun scrollToOption(rv: RecyclerView) {
            // Does nothing when `currentPos` is -1, so an unmatched format leaves the scroll
            // position unchanged.
            if (currentPos in 0 until itemCount) rv.scrollToPosition(currentPos)
        }

        override fun getItemCount() = formatList.size
        override fun onBindViewHolder(holder: FormatViewHolder, position: Int) {
            with(holder.binding) {
                val currentTimeMillis = System.currentTimeMillis()
                // Each row previews the current time in its pattern. An invalid pattern makes
                // `SimpleDateFormat` throw, and that row then shows an empty string.
                tvFormat.text = try {
                    val sdf = SimpleDateFormat(formatList[position].format(), Locale.getDefault())
                    sdf.format(currentTimeMillis)
                } catch (e: Exception) {
                    Log.i("mTAG", "错误的时间格式: ${formatList[position].format()}")
                    ""
                }
                val selected = position == currentPos
                imgConfirm.visibility = if (selected) View.VISIBLE else View.GONE
                // The selected row gets a checkmark and an opaque light grey background (ARGB
                // `0xFFF4F4F4`); other rows are transparent.
                tvFormat.setBackgroundColor(if (selected) 0xFFF4F4F4.toInt() else Color.TRANSPARENT)
                tvFormat.setOnClickListener {
                    // The holder's current position is read at click time instead of the bound
                    // `position`. `NO_POSITION` (-1) fails the range check, so no callback fires.
                    val pos = holder.adapterPosition
                    if (pos in 0 until itemCount) {
                        callback.invoke(formatList[pos])
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FormatViewHolder(context)


    }

    class FormatViewHolder(val binding: ListitemTimeFormatBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Inflates the item layout without a parent, so its root has no `RecyclerView` layout
         * params at inflation time.
         */
        constructor(context: Context) : this(
            ListitemTimeFormatBinding.inflate(
                LayoutInflater.from(
                    context
                )
            )
        )
    }
}
