/*
 * A SeekBar whose setListener takes this view's own listener type and passes it to
 * setOnSeekBarChangeListener.
 */
package com.mibetra.bang.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

// Brightness bar (0..100 %).
class BrightnessSeekBar(context: Context, attrs: AttributeSet?) : SeekBar(context, attrs) {
    interface OnSeekChangeListener : SeekBar.OnSeekBarChangeListener

    fun setListener(listener: OnSeekChangeListener) = setOnSeekBarChangeListener(listener)
}
