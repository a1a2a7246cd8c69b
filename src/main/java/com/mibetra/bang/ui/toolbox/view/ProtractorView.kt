/*
 * Holds two arm angles in degrees, counter-clockwise from the right with y pointing up, and draws
 * them over a dial with ticks every 5°. A touch picks the nearer arm and its moves drag that arm.
 * The readout is the smaller angle between the arms, from 0 to 180. Every event also goes to a
 * GestureDetector, which passes only long presses to the listener.
 */
package com.mibetra.bang.ui.toolbox.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

// Protractor dial centred in the view; the touch drags the nearer of two arms; a long press is reported.
class ProtractorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    interface OnTouchListener {
        fun onLongPress(x: Float, y: Float)
    }

    /**
     * Takes a different parameter type, so setOnTouchListener here overloads View's method rather
     * than replacing it.
     */
    private var listener: ProtractorView.OnTouchListener? = null
    private val arms = floatArrayOf(0f, 90f)
    private var active = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 3f
        textSize = 14 * resources.displayMetrics.density
    }
    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            listener?.onLongPress(e.x, e.y)
        }
    })

    val angle: Float
        get() {
            // Arms at 350 and 10 give d = 340, shown as 20.
            val d = abs(arms[0] - arms[1]) % 360
            return if (d > 180) 360 - d else d
        }

    fun setOnTouchListener(l: ProtractorView.OnTouchListener) {
        listener = l
    }

    private fun touchAngle(e: MotionEvent) =
        Math.toDegrees(atan2((height / 2f - e.y).toDouble(), (e.x - width / 2f).toDouble())).toFloat()

    private fun gap(a: Float, b: Float) = abs(a - b).let { if (it > 180) 360 - it else it }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        val t = touchAngle(event)
        when (event.actionMasked) {
            // gap measures the shorter way round, so an arm at 350 is 20 from a touch at 10, not
            // 340.
            MotionEvent.ACTION_DOWN -> active = if (gap(t, arms[0]) <= gap(t, arms[1])) 0 else 1
            MotionEvent.ACTION_MOVE -> {
                // Kept within 0..360: a touch at -90 is stored as 270.
                arms[active] = (t + 360) % 360
                invalidate()
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val r = min(cx, cy) * 0.8f
        paint.style = Paint.Style.STROKE
        canvas.drawCircle(cx, cy, r, paint)
        for (i in 0 until 360 step 5) {
            val a = Math.toRadians(i.toDouble())
            // Ticks every 30° reach furthest inward, every 10° less far, and the rest least.
            val len = if (i % 30 == 0) 0.88f else if (i % 10 == 0) 0.92f else 0.96f
            canvas.drawLine(cx + r * len * cos(a).toFloat(), cy - r * len * sin(a).toFloat(),
                cx + r * cos(a).toFloat(), cy - r * sin(a).toFloat(), paint)
        }
        paint.style = Paint.Style.FILL
        for (arm in arms) {
            val a = Math.toRadians(arm.toDouble())
            canvas.drawLine(cx, cy, cx + r * cos(a).toFloat(), cy - r * sin(a).toFloat(), paint)
        }
        canvas.drawText("${angle.roundToInt()}°", cx + 12, cy - 12, paint)
    }
}
