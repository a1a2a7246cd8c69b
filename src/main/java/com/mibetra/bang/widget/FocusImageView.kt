package com.mibetra.bang.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

// Focus mark at the tapped point: white while focusing, green on success, red on failure.
class FocusImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    fun startFocus(point: Point) {
        x = point.x - width / 2f
        y = point.y - height / 2f
        setColorFilter(Color.WHITE)
        visibility = VISIBLE
    }

    fun onFocusSuccess() = end(Color.GREEN)

    fun onFocusFailed() = end(Color.RED)

    private fun end(color: Int) {
        setColorFilter(color)
        postDelayed({ visibility = GONE }, 800)
    }
}
