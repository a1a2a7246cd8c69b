/*
 * Draws a millimetre ruler down the left edge, scaled by xdpi times the saved calibration scale,
 * with a red marker at the last touch. The reported length is sumPx plus markerPx. continueSum
 * banks the marker into sumPx and restarts it at the top, so lengths longer than the view add up
 * piece by piece. allowDrag can refuse a new position before it is taken.
 */
package com.mibetra.bang.ui.toolbox.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.mibetra.bang.utils.SharePreferenceUtils

// Ruler along the view's height from its top; callbacks get (length in px, px per mm), their ratio is mm.
class StraightRuleView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var scaleChangeCallback: ((Float, Float) -> Unit)? = null
    private var allowDrag: ((Float, Float) -> Boolean)? = null
    private var sumPx = 0f
    private var markerPx = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12 * resources.displayMetrics.density }

    /**
     * Read anew each time, so a newly saved calibration applies on the next draw or touch.
     */
    private val pxPerMm: Float
        get() = resources.displayMetrics.xdpi / 25.4f * SharePreferenceUtils.getCalibrationScale(context)

    fun setScaleChangeCallback(callback: (Float, Float) -> Unit) {
        scaleChangeCallback = callback
        // Called once right away, so the listener shows the current length without waiting for a
        // touch.
        callback(sumPx + markerPx, pxPerMm)
    }

    fun setAllowDrag(allow: (Float, Float) -> Boolean) {
        allowDrag = allow
    }

    fun continueSum() {
        sumPx += markerPx
        markerPx = 0f
        invalidate()
    }

    fun reset() {
        sumPx = 0f
        markerPx = 0f
        scaleChangeCallback?.invoke(0f, pxPerMm)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_MOVE) {
            val y = event.y.coerceIn(0f, height.toFloat())
            // With no veto set the call yields null, which is not false, so the drag goes through.
            if (allowDrag?.invoke(sumPx + y, pxPerMm) != false) {
                markerPx = y
                scaleChangeCallback?.invoke(sumPx + y, pxPerMm)
                invalidate()
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val unit = pxPerMm
        paint.color = Color.BLACK
        var mm = 0
        // At 420 xdpi and scale 1, one mm is about 16.5 px, so an 1800 px view gets ticks up to
        // 108 mm, with a label every 10 mm.
        while (mm * unit <= height) {
            val y = mm * unit
            val len = if (mm % 10 == 0) 40f else if (mm % 5 == 0) 28f else 16f
            canvas.drawLine(0f, y, len, y, paint)
            if (mm % 10 == 0) canvas.drawText("${mm / 10}", len + 6, y + paint.textSize / 2, paint)
            mm++
        }
        paint.color = Color.RED
        paint.strokeWidth = 3f
        canvas.drawLine(0f, markerPx, width.toFloat(), markerPx, paint)
        paint.strokeWidth = 0f
    }
}
