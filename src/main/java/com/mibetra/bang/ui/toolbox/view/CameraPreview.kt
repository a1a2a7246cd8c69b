/*
 * Shows the legacy android.hardware.Camera on this SurfaceView. Preview starts only once both the
 * camera and the surface exist. resumeCamera starts it if surfaceReady is set, and surfaceCreated
 * starts it if a camera is already held, so either order works. Only releaseCamera frees the
 * camera; surfaceDestroyed just stops the preview.
 */
package com.mibetra.bang.ui.toolbox.view

import android.content.Context
import android.graphics.Rect
import android.hardware.Camera
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

// Back-camera preview (android.hardware.Camera) shown portrait; tap focus on an area around the point.
class CameraPreview(context: Context, attrs: AttributeSet?) : SurfaceView(context, attrs), SurfaceHolder.Callback {
    var camera: Camera? = null
        private set
    private var surfaceReady = false

    init {
        holder.addCallback(this)
    }

    fun resumeCamera() {
        // The no-argument open takes the first back-facing camera. The camera is kept until
        // releaseCamera clears it.
        if (camera == null) camera = Camera.open()?.apply { setDisplayOrientation(90) }
        if (surfaceReady) startOn(holder)
    }

    fun releaseCamera() {
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    fun stopPreview() {
        camera?.stopPreview()
    }

    fun continuePreview() {
        camera?.startPreview()
    }

    fun onFocus(x: Float, y: Float, callback: Camera.AutoFocusCallback) {
        val c = camera ?: return
        val p = c.parameters
        if (p.maxNumFocusAreas > 0) {
            // Preview turned 90 degrees: sensor x follows view y, sensor y runs against view x.
            val fx = (y / height * 2000 - 1000).toInt().coerceIn(-900, 900)
            // Focus coordinates run from -1000 to 1000. Clamping to ±900 keeps the 200-wide box
            // inside that range; a tap at the centre gives the box (-100,-100,100,100).
            val fy = (1000 - x / width * 2000).toInt().coerceIn(-900, 900)
            p.focusAreas = listOf(Camera.Area(Rect(fx - 100, fy - 100, fx + 100, fy + 100), 1000))
            p.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            c.parameters = p
        }
        // A running focus is cancelled so each tap restarts the cycle.
        c.cancelAutoFocus()
        c.autoFocus(callback)
    }

    private fun startOn(h: SurfaceHolder) {
        camera?.setPreviewDisplay(h)
        camera?.startPreview()
    }

    override fun surfaceCreated(h: SurfaceHolder) {
        surfaceReady = true
        startOn(h)
    }

    override fun surfaceChanged(h: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(h: SurfaceHolder) {
        surfaceReady = false
        camera?.stopPreview()
    }
}
