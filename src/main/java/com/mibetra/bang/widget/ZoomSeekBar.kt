/*
 * Wraps SeekBar so that callers register listeners through the app's own OnSeekChangeListener
 * type, which only extends SeekBar.OnSeekBarChangeListener.
 */
package com.mibetra.bang.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

// Zoom bar (1..10 set in the layout).
class ZoomSeekBar(context: Context, attrs: AttributeSet?) : SeekBar(context, attrs) {
    interface OnSeekChangeListener : SeekBar.OnSeekBarChangeListener

    fun setListener(listener: OnSeekChangeListener) = setOnSeekBarChangeListener(listener)
}
