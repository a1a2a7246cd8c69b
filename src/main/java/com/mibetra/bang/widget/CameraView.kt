/*
 * Hosts a full-size SurfaceView and drives the legacy android.hardware.Camera behind it. open
 * takes a camera and starts the preview if the surface is already valid; otherwise surfaceCreated
 * starts it. onPause releases the camera and onResume reopens the last id. Torch, zoom and
 * exposure go through update, which reads, changes and writes back the parameters and does nothing
 * without a camera.
 */
package com.mibetra.bang.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.hardware.Camera
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.mibetra.bang.Constants
import com.mibetra.bang.gpufilter.helper.MagicFilterType

// Camera preview on android.hardware.Camera (plain SurfaceView; the GL filter/watermark renderer is not rebuilt).
class CameraView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), SurfaceHolder.Callback {
    private val surface = SurfaceView(context)
    var camera: Camera? = null
        private set
    private var cameraId = Camera.CameraInfo.CAMERA_FACING_BACK
    private var initedCallBack: ((Int, Int, Int) -> Unit)? = null
    private var photoCallBack: ((Bitmap) -> Unit)? = null

    init {
        addView(surface, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surface.holder.addCallback(this)
    }

    fun getCameraId() = cameraId

    @Synchronized
    fun open(id: Int) {
        // While a camera is held, open is ignored even for another id; onPause must come first to
        // switch.
        if (camera != null) return
        cameraId = id
        val c = Camera.open(id)
        camera = c
        c.setDisplayOrientation(90)
        val p = c.parameters
        if (surface.holder.surface?.isValid == true) startPreview()
        // Posted to the UI thread with the exposure range read at opening, in the order max,
        // current, min.
        post { initedCallBack?.invoke(p.maxExposureCompensation, p.exposureCompensation, p.minExposureCompensation) }
    }

    private fun startPreview() {
        camera?.let {
            it.setPreviewDisplay(surface.holder)
            it.startPreview()
        }
    }

    fun stickerInit() {}

    fun clearWaterMarker() {}

    fun onTouch(event: MotionEvent) {}

    fun setOnFilterChangeListener(listener: (MagicFilterType) -> Unit) {}

    fun setOnCameraInitedCallBack(callBack: (Int, Int, Int) -> Unit) {
        initedCallBack = callBack
    }

    fun setPhotoByGl(callBack: (Bitmap) -> Unit) {
        photoCallBack = callBack
    }

    private fun update(change: (Camera.Parameters) -> Unit) {
        val c = camera ?: return
        val p = c.parameters
        change(p)
        c.parameters = p
    }

    fun switchLight(on: Boolean) = update {
        it.flashMode = if (on) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
    }

    fun setCameraZoom(zoom: Int) = update {
        // Maps a 1..10 zoom scale onto 0..maxZoom: with maxZoom 30, zoom 4 gives 3*30/9 = 10, and
        // zoom 1 gives 0.
        if (it.isZoomSupported) it.zoom = (zoom - 1) * it.maxZoom / 9
    }

    fun setCameraBrightness(value: Int) = update {
        // Values are pinned to the device's limits instead of rejected.
        it.exposureCompensation = value.coerceIn(it.minExposureCompensation, it.maxExposureCompensation)
    }

    /** Focuses at a point given in a screenWidth x screenHeight frame. */
    fun onFocus(point: Point, callback: Camera.AutoFocusCallback) {
        val c = camera ?: return
        update {
            if (it.maxNumFocusAreas > 0) {
                // Scales the point into focus coordinates -1000..1000. The clamp at 900 leaves
                // room for the 100-wide box; the centre of a 1080x2340 frame gives the box
                // (0,0,100,100).
                val x = (point.x * 2000 / Constants.screenWidth - 1000).coerceIn(-1000, 900)
                val y = (point.y * 2000 / Constants.screenHeight - 1000).coerceIn(-1000, 900)
                it.focusAreas = listOf(Camera.Area(Rect(x, y, x + 100, y + 100), 1000))
            }
        }
        c.cancelAutoFocus()
        c.autoFocus(callback)
    }

    fun setTakePhoto(take: Boolean) {
        if (!take) return
        // Taking a picture stops the preview. The callback decodes the JPEG, rotates it 90° to
        // match the portrait display, hands it on, and restarts the preview.
        camera?.takePicture(null, null) { data, c ->
            val shot = BitmapFactory.decodeByteArray(data, 0, data.size)
            val matrix = Matrix().apply { postRotate(90f) }
            photoCallBack?.invoke(Bitmap.createBitmap(shot, 0, 0, shot.width, shot.height, matrix, true))
            c?.startPreview()
        }
    }

    /**
     * Synchronized like open, so a release and an open cannot interleave.
     */
    @Synchronized
    fun onPause() {
        camera?.let {
            it.stopPreview()
            it.release()
        }
        camera = null
    }

    /**
     * Reopens the id last passed to open, or the back camera if open was never called.
     */
    fun onResume() = open(cameraId)

    override fun surfaceCreated(holder: SurfaceHolder) = startPreview()

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {}

    companion object {
        @JvmStatic
        var hasPermission = false
    }
}
