/*
 * Exercises the capture pipeline under Robolectric: opening the camera screen, taking a shot,
 * motion-triggered autofocus, brightness mapping, and sending a confirmed photo to the local
 * AppServer. JpegCamera replaces the camera shadow so that takePicture yields real JPEG bytes from
 * picture(). openCapture, shoot and confirm build each stage's activity directly, and then chain
 * to the next screen through the started intents and the results fed back.
 */
package com.mibetra.bang.capture

import android.Manifest
import android.app.Application
import android.content.Intent
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.test.core.app.ApplicationProvider
import com.hhjz.adlib.vip.bean.UserInfo
import com.mibetra.bang.MyApplication
import com.mibetra.bang.dialog.SaveSuccessDialog
import com.mibetra.bang.idle
import com.mibetra.bang.startTestServer
import com.mibetra.bang.ui.camera.RecordAfterActivity
import com.mibetra.bang.ui.camera.RecordedActivity
import com.mibetra.bang.ui.correct.CorrectActivity
import com.mibetra.bang.ui.sign.VipRenewalActivity
import com.mibetra.bang.utils.FunctionUtils
import com.mibetra.bang.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CaptureTest.JpegCamera::class])
class CaptureTest {
    /** Robolectric's camera hands an empty picture; this one hands a real JPEG. */
    @Implements(Camera::class)
    class JpegCamera : ShadowCamera() {
        /**
         * Calls only the jpeg callback, synchronously and with a null Camera. The shutter and raw
         * callbacks are never invoked.
         */
        @Implementation
        override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
            jpeg?.onPictureTaken(picture(), null)
        }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Grants the permissions, adds a primary external directory and sets the current user's vip
     * flag before launching. Function id 2 is passed in the intent.
     */
    private fun openCapture(vip: Boolean = false): RecordedActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        ShadowEnvironment.addExternalDir("primary")
        MyApplication.setUserInfo(UserInfo().apply { this.vip = vip })
        val intent = Intent(app, RecordedActivity::class.java).putExtra(FunctionUtils.PARAMSNAME, 2)
        val a = Robolectric.buildActivity(RecordedActivity::class.java, intent).setup().get()
        // Opening the camera is waited for. The extra idle() then runs any work that was posted
        // once it opened.
        waitUntil { a.binding.cameraView.camera != null }
        idle()
        return a
    }

    /**
     * Presses the shutter and returns the consumed intent of whatever screen the shot opened.
     */
    private fun shoot(vip: Boolean): Intent {
        val a = openCapture(vip)
        a.binding.imgCamera.performClick()
        return shadowOf(a).nextStartedActivity
    }

    /**
     * listFiles returns null when the directory cannot be read, so orEmpty() keeps the result a
     * non-null array.
     */
    private fun shots() = File(app.cacheDir, "").listFiles { f -> f.name.startsWith("daka_") }.orEmpty()

    @Test
    fun shutterSavesJpegAndOpensConfirm() {
        val next = shoot(true)
        assertEquals(RecordAfterActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra(FunctionUtils.PARAMSNAME, 0))
        // A JPEG file starts with the bytes FF D8, its start-of-image marker, so these two bytes
        // show that the saved file really holds the picture.
        val head = File(next.getStringExtra("path")!!).readBytes().take(2)
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), head)
    }

    @Test
    fun nonVipPhotoOpensVipPageInsteadOfSaving() {
        val next = shoot(false)
        assertEquals(VipRenewalActivity::class.java.name, next.component!!.className)
        // Besides opening the VIP page, a non-VIP shot is expected to leave no daka_ file in the
        // cache.
        assertTrue(shots().isEmpty())
    }

    /**
     * x jumps from 0 to 4 at 100 ms and then holds. No focus is expected by 300 ms, but a request
     * is expected once the same reading has held until 700 ms.
     */
    @Test
    fun phoneAtRestAfterMovingRefocuses() {
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        val camera = shadowOf(openCapture().binding.cameraView.camera)
        fun reading(ms: Long, x: Float) = sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(accelerometer).setValues(floatArrayOf(x, 0f, 9.8f)).setTimestamp(ms * 1_000_000).build())
        reading(0, 0f)
        reading(100, 4f)
        reading(300, 4f)
        assertFalse(camera.hasRequestedAutoFocus())
        reading(700, 4f)
        assertTrue(camera.hasRequestedAutoFocus())
    }

    @Test
    fun brightnessBarSpansTheCameraExposureRange() {
        val a = openCapture()
        val camera = a.binding.cameraView.camera!!
        // The bar is expected to start at 50. Moving it to 25 is expected to set the shadow
        // camera's exposure compensation to -3.
        assertEquals(50, a.binding.brightnessSeekBar.progress)
        a.binding.brightnessSeekBar.progress = 25
        assertEquals(-3, camera.parameters.exposureCompensation)
    }

    /**
     * Writes the given bytes as the photo, opens the confirm screen for that function and presses
     * confirm at once. The activity is returned so the caller can wait for the upload's outcome.
     */
    private fun confirm(functionId: Int, bytes: ByteArray): RecordAfterActivity {
        val photo = File(app.cacheDir, "photo.jpg").apply { writeBytes(bytes) }
        val intent = Intent(app, RecordAfterActivity::class.java).putExtra("path", photo.path)
            .putExtra(FunctionUtils.PARAMSNAME, functionId)
        val after = Robolectric.buildActivity(RecordAfterActivity::class.java, intent).setup().get()
        after.binding.imgConfirm.performClick()
        return after
    }

    @Test
    fun eachFunctionShowsResultAndSavesToItsFolder() {
        val server = startTestServer()
        try {
            // Covers function ids 0 to 3. PARPER_RESTORE saves into restore_page and every other
            // id saves into wrong. A missing folder counts as 0 files.
            for (id in 0..3) {
                val dir = File(app.getExternalFilesDir(null), if (id == FunctionUtils.PARPER_RESTORE) "restore_page" else "wrong")
                val before = dir.listFiles()?.size ?: 0
                val after = confirm(id, picture())
                waitUntil { shadowOf(after).peekNextStartedActivity() != null }
                val sent = shadowOf(after).nextStartedActivity
                val correct = Robolectric.buildActivity(CorrectActivity::class.java, sent).setup().get()
                assertEquals(FunctionUtils.getFunctionName(id), correct.binding.tvTitle.text.toString())
                assertEquals(1, correct.binding.flContent.childCount)
                correct.binding.tvSave.performClick()
                idle()
                assertEquals(before + 1, dir.listFiles()!!.size)
                (correct.supportFragmentManager.findFragmentByTag("save") as SaveSuccessDialog).binding.confirm.performClick()
                // Confirming the save dialog is expected to give result 200 and finish the result
                // screen. Feeding that result back to the confirm screen is expected to finish it
                // too.
                assertEquals(200, shadowOf(correct).resultCode)
                assertTrue(correct.isFinishing)
                shadowOf(after).receiveResult(sent, 200, null)
                assertTrue(after.isFinishing)
            }
        } finally {
            server.stop()
        }
    }

    @Test
    fun error4002ShowsTextAndKeepsScreen() {
        val server = startTestServer()
        try {
            // Bytes that are not an image are expected to make the server answer with an error.
            // The test expects its message as a toast, with no next screen and the confirm screen
            // still open.
            val after = confirm(FunctionUtils.ORIALCALCULATECORRECT, "not a picture".toByteArray())
            waitUntil { ShadowToast.getTextOfLatestToast() != null }
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("输入的图片为非速算图片"))
            assertFalse(after.isFinishing)
            assertTrue(shadowOf(after).peekNextStartedActivity() == null)
        } finally {
            server.stop()
        }
    }

    @Test
    fun secondConfirmLeavesNoMaskUp() {
        val server = startTestServer()
        try {
            val after = confirm(FunctionUtils.ORIALCALCULATECORRECT, "not a picture".toByteArray())
            // The second confirm comes while the first is still pending. Once both error toasts
            // have appeared, no loading dialog may still be showing.
            after.binding.imgConfirm.performClick()
            waitUntil { ShadowToast.shownToastCount() == 2 }
            assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        } finally {
            server.stop()
        }
    }

    @Test
    fun saveDialogKeepsItsTitleWhenScreenIsRecreated() {
        val photo = File(app.cacheDir, "photo.jpg").apply { writeBytes(picture()) }
        val intent = Intent(app, CorrectActivity::class.java).putExtra("filePath", photo.path)
            .putExtra(FunctionUtils.PARAMSNAME, FunctionUtils.PARPER_RESTORE)
        // The controller is kept, not just the activity, so recreate() can rebuild the screen. The
        // save dialog is then looked up again by its "save" tag.
        val c = Robolectric.buildActivity(CorrectActivity::class.java, intent).setup()
        c.get().binding.tvSave.performClick()
        idle()
        c.recreate()
        val dialog = c.get().supportFragmentManager.findFragmentByTag("save") as SaveSuccessDialog
        assertEquals("已保存到文档还原记录", dialog.binding.title.text.toString())
    }

    companion object {
        /**
         * Encodes a black 40 by 30 RGB image as JPEG in memory. It serves both as the camera's
         * output and as a valid upload.
         */
        fun picture(): ByteArray {
            val out = ByteArrayOutputStream()
            ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out)
            return out.toByteArray()
        }
    }
}
