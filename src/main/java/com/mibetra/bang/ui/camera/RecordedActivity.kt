/*
 * Runs a camera capture screen: it checks camera and storage permissions, opens the CameraView
 * once camera access is granted, and wires the flash, zoom presets, zoom and brightness sliders,
 * tap-to-focus and shutter to it. A shot arrives as a Bitmap through the setPhotoByGl callback.
 * Depending on tracking, pay, VIP and login state, it is either saved as a JPEG and handed to
 * RecordAfterActivity, or routed to login or the VIP page. Brightness limits reported by the
 * camera are kept in totalBrightness and minBrightness and shared with the nested
 * CameraAutoFocusCallback, whose timer hides the sliders after three seconds without a touch.
 * onCreate must bind the layout and obtain the SensorController before initListener runs, since it
 * dereferences both.
 */
package com.mibetra.bang.ui.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Point
import android.hardware.Camera
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Vibrator
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.svkj.lib_trackz.TrackManager
import com.mibetra.bang.Constants
import com.mibetra.bang.MyApplication
import com.mibetra.bang.R
import com.mibetra.bang.adUtils.ADPlayerUtils
import com.mibetra.bang.adUtils.UIUtils
import com.mibetra.bang.bean.MyPoiInfo
import com.mibetra.bang.camera.SensorController
import com.mibetra.bang.databinding.ActivityRecordeBinding
import com.mibetra.bang.dialog.PermissionRequestDialog
import com.mibetra.bang.dialog.TipDialog
import com.mibetra.bang.gpufilter.helper.MagicFilterType
import com.mibetra.bang.ui.sign.LoginActivity
import com.mibetra.bang.ui.sign.LoginHelper
import com.mibetra.bang.ui.sign.UI_TYPE
import com.mibetra.bang.ui.sign.VipLauncher
import com.mibetra.bang.utils.FunctionUtils
import com.mibetra.bang.utils.SharePreferenceUtils
import com.mibetra.bang.utils.SoundManager
import com.mibetra.bang.utils.ToastUtil
import com.mibetra.bang.utils.Utils
import com.mibetra.bang.widget.BrightnessSeekBar
import com.mibetra.bang.widget.CameraView
import com.mibetra.bang.widget.ZoomSeekBar

import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecordedActivity : AppCompatActivity() {
    /**
     * Set in onCreate before any init method runs; lifecycle callbacks and the focus callback read
     * it, so none of them may run before onCreate inflates it.
     */
    lateinit var binding: ActivityRecordeBinding

    /**
     * Self reference used where a Context or the outer activity is needed inside listeners and
     * anonymous objects.
     */
    private val activity: RecordedActivity = this
    private var locationManager: LocationManager? = null
    private var vibrator: Vibrator? = null

    /**
     * Launched from the permission dialog with only the missing permissions; its callback names
     * whatever is still missing and opens the camera once camera access is held.
     */
    private var startPermissionRequest: ActivityResultLauncher<Array<String>>? = null

    /**
     * Registered in initLauncher; on its result the camera is opened if access is now granted,
     * otherwise the app's settings page is shown.
     */
    private var tipCameraPermissionRequest: ActivityResultLauncher<Array<String>>? = null

    /**
     * No core threads and a SynchronousQueue: each task passed to execute runs on an idle thread
     * or a new one, and idle threads end after 60 seconds. DiscardPolicy drops a task silently
     * only when it cannot be handed off. onResume uses the pool and onDestroy shuts it down.
     */
    private val threadPool: ExecutorService = ThreadPoolExecutor(
        0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS,
        SynchronousQueue<Runnable>(), Executors.defaultThreadFactory(),
        ThreadPoolExecutor.DiscardPolicy()
    )

    /**
     * 是否开启手动补光
     */
    private var isAutoLight = false

    /**
     * Created in onCreate; the sound helpers still create one if the field is null.
     */
    private var soundManager: SoundManager? = null

    /**
     * Built when the activity is constructed and shared by the permission prompts and the
     * back-press confirmation.
     */
    private val tipDialog: TipDialog = TipDialog(this)
    /**
     * Size of the camera's exposure range, abs(max) + abs(min), set by the camera-init callback.
     * It stays 0 until then, and the brightness slider treats 0 as unsupported and returns early.
     */
    private var totalBrightness = 0
    /**
     * Lowest exposure value reported by the camera; slider progress 0 maps to this value.
     */
    private var minBrightness = 0
    /**
     * Exposure value the camera reported at init; the focus callback turns it back into slider
     * progress after each focus.
     */
    private var currentBrightness = 0
    /**
     * Shared by tap-to-focus and sensor-driven focus calls; the slider and preset listeners
     * refresh its onTouchTime to keep the controls visible.
     */
    private val focusCallback = CameraAutoFocusCallback(this)
    /**
     * Obtained in onCreate, started in onResume and stopped in onPause; its focus listener
     * triggers a centre focus.
     */
    private var sensorController: SensorController? = null
    /**
     * Read from the launching Intent in onCreate, defaulting to
     * FunctionUtils.ORIALCALCULATECORRECT; passed on to RecordAfterActivity and VipLauncher.
     */
    private var functionId = 0

    /**
     * 闪光灯是否开启
     */
    private var isTurnOnLight = false

    /**
     * Each code comes from Utils.getRequestCode when the activity is constructed. Results are
     * matched against these in onRequestPermissionsResult and onActivityResult.
     */
    private val perCameraRequestCode = Utils.getRequestCode()
    private val perLocationRequestCode = Utils.getRequestCode()
    private val perStorageRequestCode = Utils.getRequestCode()

    private val cameraPerSettingRequestCode = Utils.getRequestCode()
    private val locationPerSettingRequestCode = Utils.getRequestCode()

    /**
     * Used by the permission dialogs when they open the settings page. When that page returns,
     * onActivityResult reopens the camera if access was granted.
     */
    internal val tipCameraPerSettingRequestCode = Utils.getRequestCode()

    private val gpsTipSettingRequestCode = Utils.getRequestCode()

    /**
     * Sent with the gallery pick Intent from openAlbum.
     */
    private val openAlbumChooseRequestCode = Utils.getRequestCode()
    private val editVipWatermarkRequestCode = Utils.getRequestCode()

    /**
     * Marks one of the three zoom presets as selected and adds an x suffix only to that one. For
     * index 1 the labels read 1, 5x, 10. An index outside 0..2 leaves all three unselected and
     * unsuffixed.
     */
    private fun changeZoomUI(index: Int) {
        binding.tvZoomMin.isSelected = index == 0
        binding.tvZoomMiddle.isSelected = index == 1
        binding.tvZoomMax.isSelected = index == 2

        binding.tvZoomMin.text = if (index == 0) "1x" else "1"
        binding.tvZoomMiddle.text = if (index == 1) "5x" else "5"
        binding.tvZoomMax.text = if (index == 2) "10x" else "10"
    }

    /**
     * Called once from onCreate. If camera access is already flagged, it prompts only when storage
     * is missing. Without camera access it shows the combined dialog, which lists whatever is
     * missing.
     */
    private fun checkAboutPermission() {
        if (CameraView.hasPermission) {
            if (!checkStoragePermission()) tipCameraPermission(true)
        } else {
            tipCameraPermission()
        }
    }

    private fun checkAudioPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun checkCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * On Android 11 (R) and above, storage access means all-files access through
     * Environment.isExternalStorageManager. Below that, both the read and write external storage
     * runtime permissions must be granted.
     */
    private fun checkStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else (ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Plays sound 1 only when play is true, creating the SoundManager first if the field is still
     * null.
     */
    private fun countdownEffects(play: Boolean) {
        Log.v("mTAG", "Play: $play")
        if (play) {
            if (soundManager == null) soundManager = SoundManager(this)
            soundManager!!.play(1)
        }
    }

    /**
     * Opens this app's details page in system settings. A negative requestCode starts it without
     * expecting a result; any other code returns through onActivityResult. allowLoadSplash is
     * cleared before leaving the app.
     */
    internal fun goApplicationSetting(requestCode: Int) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", activity.packageName, null)
        MyApplication.allowLoadSplash = false
        if (requestCode < 0) {
            startActivity(intent)
        } else {
            startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Registers both permission launchers. registerForActivityResult has to be called before the
     * activity is started, which is why onCreate calls this.
     */
    private fun initLauncher() {
        startPermissionRequest =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionResults: Map<String?, Boolean?>? ->
                val sb = StringBuilder("未授予")
                // Rechecks both permissions directly instead of reading permissionResults. The
                // message names each one still missing, joined by 、 when both are missing; if
                // neither is missing, no dialog is shown.
                val cameraPermission = checkCameraPermission()
                val storagePermission = checkStoragePermission()
                var hasSpace = false
                if (!cameraPermission) {
                    sb.append("相机")
                    hasSpace = true
                }
                if (!storagePermission) {
                    if (hasSpace) sb.append("、")
                    sb.append("存储")
                    hasSpace = true
                }
                if (hasSpace) {
                    sb.append("权限，是否前往开启")
                    tipDialog.show(sb.toString(), "去开启", object : TipDialog.OnEventListener() {
                        override fun onConfirm() {
                            // On R and above the storage check reads all-files access, which a
                            // runtime request does not grant, so the all-files settings screen
                            // opens when storage is missing. Otherwise the app's settings page
                            // opens.
                            if (!storagePermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                requestStoragePermission()
                            } else {
                                goApplicationSetting(tipCameraPerSettingRequestCode)
                            }
                        }
                    })
                }
                if (cameraPermission) {
                    CameraView.hasPermission = true
                    // Opens the camera on a background thread after a 200 ms pause; an interrupt
                    // only cuts the pause short. The camera id used is whatever the view currently
                    // holds.
                    val thread = Thread(Runnable {
                        try {
                            Thread.sleep(200)
                        } catch (e: InterruptedException) {
                        }
                        binding.cameraView.open(binding.cameraView.getCameraId())
                        binding.cameraView.stickerInit()
                    })
                    thread.start()
                }
            }
        this.tipCameraPermissionRequest =
            this.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
                if (checkCameraPermission()) {
                    CameraView.hasPermission = true
                    // Posting to the view runs open and stickerInit on the UI thread after pending
                    // view work, unlike the background thread used by the other launcher.
                    binding.cameraView.post {
                        binding.cameraView.open(binding.cameraView.getCameraId())
                        binding.cameraView.stickerInit()
                    }
                } else {
                    goApplicationSetting(tipCameraPerSettingRequestCode)
                }
            }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        // Without camera access a click shows the permission dialog instead. On devices without a
        // flash the click is ignored and the icon stays unchanged.
        binding.imgLight.setOnClickListener {
            if (CameraView.hasPermission) {
                if (!applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    return@setOnClickListener
                }
                isTurnOnLight = !isTurnOnLight
                switchLight()
                binding.cameraView.switchLight(isTurnOnLight)
            } else {
                tipCameraPermission()
            }
        }

        binding.zoomSeekBar.setListener(object : ZoomSeekBar.OnSeekChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Refreshing onTouchTime keeps the sliders visible; the focus callback's timer
                // hides them once 3000 ms pass without a refresh.
                focusCallback.onTouchTime = System.currentTimeMillis()
                binding.tvSeekBar.visibility = View.VISIBLE
                binding.tvSeekBar.text = "${progress}x"
                binding.zoomSeekBar.setProgress(progress)
                binding.cameraView.setCameraZoom(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        // The three presets map index 0, 1 and 2 to zoom 1, 5 and 10.
        setZoomOptionListener(binding.tvZoomMin, 0, MIN_ZOOM)
        setZoomOptionListener(binding.tvZoomMiddle, 1, 5)
        setZoomOptionListener(binding.tvZoomMax, 2, 10)

        binding.brightnessSeekBar.setListener(object : BrightnessSeekBar.OnSeekChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.tvSeekBar.text = "${progress}%"
                binding.tvSeekBar.visibility = View.VISIBLE

                focusCallback.onTouchTime = System.currentTimeMillis()

                // totalBrightness stays 0 until the camera-init callback reports a non-zero range,
                // so before then the slider only updates its label and shows a toast.
                if (totalBrightness == 0) {
                    ToastUtil.showToast(activity, "该设备暂不支持调节亮度")
                    return
                }
                // Maps 0..100 linearly onto totalBrightness and offsets by minBrightness. For
                // example, progress 50 with totalBrightness 4 and minBrightness -2 gives -2 + 2 = 0.
                val innerCurrent = (progress / 1.0 / 100 * totalBrightness).toInt()
                val brightness = minBrightness + innerCurrent
                binding.cameraView.setCameraBrightness(brightness)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        // Returns true so the view keeps receiving the gesture. With the front camera the event is
        // still forwarded to the view, but the listener returns false and no focus is attempted.
        binding.cameraView.setOnTouchListener { _, event ->

            if (CameraView.hasPermission) {
                binding.cameraView.onTouch(event)
                if (binding.cameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return@setOnTouchListener false
                }

                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    val x = event.rawX
                    val y = event.rawY

                    // Maps the raw touch into the rotated camera space. Screen y becomes x, scaled
                    // by width/height, and the distance from the right edge becomes y, scaled by
                    // height/width. For example, on a 1080x1920 screen a tap at (1080, 960) gives
                    // (540, 0).
                    val newX = y * Constants.screenWidth / Constants.screenHeight
                    val newY = (Constants.screenWidth - x) * Constants.screenHeight / Constants.screenWidth
                    val point = Point(newX.toInt(), newY.toInt())
                    binding.cameraView.onFocus(point, focusCallback)

                    //在底部操作区以上点击屏幕时显示对焦点
                    if (y <= UIUtils.getScreenHeight(activity) - binding.vBottomBg.height) {
                        // The focus indicator takes the unconverted screen coordinates, not the
                        // rotated point.
                        binding.focusImageView.startFocus(Point(x.toInt(), y.toInt()))
                    }
                }
            }
            return@setOnTouchListener true
        }

        // Sensor-triggered focus aims at the screen centre in screen coordinates and is skipped
        // for the front camera.
        sensorController!!.setCameraFocusListener {
            if (binding.cameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return@setCameraFocusListener
            }
            val newPoint = Point(Constants.screenWidth / 2, Constants.screenHeight / 2)
            binding.cameraView.onFocus(newPoint, focusCallback)
        }

        binding.cameraView.setOnCameraInitedCallBack { max, current, min ->
            if (max == 0 && min == 0) {
                ToastUtil.showToast(activity, "该设备暂不支持调节亮度")
                return@setOnCameraInitedCallBack
            }
            // minBrightness takes min here. Progress is (current - minBrightness) / (|max| +
            // |min|) * 100, e.g. max 2, min -2, current 2 gives 100.
            totalBrightness = abs(max) + abs(min)
            minBrightness = min
            currentBrightness = current
            val scale = (currentBrightness - minBrightness) / 1.0 / totalBrightness
            val progress = (scale * 100).toInt()
            // 设置进度条
            binding.brightnessSeekBar.setProgress(progress)
        }

        binding.cameraView.setOnFilterChangeListener { filterType ->
            runOnUiThread {
                if (filterType === MagicFilterType.NONE) {
                    Toast.makeText(
                        activity,
                        "当前没有设置滤镜--$filterType",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    Toast.makeText(
                        activity,
                        "当前滤镜切换为--$filterType",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        }

        binding.cameraView.setPhotoByGl { bitmap: Bitmap ->
            runOnUiThread {
                // The watermark is cleared first. The shot is saved when tracking is not fully
                // enabled, when the pay flow is off, or when the user is VIP. Otherwise, a visitor
                // whose config needs login goes to beforeToVipPage and anyone else goes to the VIP
                // page; in both cases the bitmap is not saved.
                binding.cameraView.clearWaterMarker()

                if (!TrackManager.getInstance().isAllEnable) {
                    saveImg(activity, bitmap)
                    return@runOnUiThread
                }
                if (!Utils.isShowPay()) {
                    saveImg(activity, bitmap)
                    return@runOnUiThread
                }
                if (MyApplication.getUserInfo().isVip(activity)) {
                    saveImg(activity, bitmap)
                    return@runOnUiThread
                } else {
                    if (SharePreferenceUtils.getSystemConfigInfo(activity)
                            .needLogin() && MyApplication.getUserInfo().isVisitor()) {
                        beforeToVipPage()
                    } else {
                        VipLauncher(this).launcherVip(null, functionId, null, null)
                        return@runOnUiThread
                    }
                }
            }
        }

        binding.imgCamera.setOnClickListener {
            // Shooting needs both camera and storage access. Missing storage shows the storage
            // explanation, and missing camera access shows the combined dialog.
            if (CameraView.hasPermission) {
                if (checkStoragePermission()) {
                    startTakePhoto()
                } else {
                    tipCameraPermission(true)
                }
            } else {
                tipCameraPermission()
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to a temp path named with the current time in
     * milliseconds, then opens RecordAfterActivity with that path and functionId. On IOException a
     * toast is shown and nothing is launched.
     */
    private fun saveImg(activity: RecordedActivity, bitmap: Bitmap) {
        val path: String = Constants.getTempPath("", "daka_" + System.currentTimeMillis() + ".jpg")
        try {
            val fos = FileOutputStream(path)
            // use closes the BufferedOutputStream, which also closes the FileOutputStream it
            // wraps.
            BufferedOutputStream(fos).use { bos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                bos.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            ToastUtil.showToast(activity, "照片保存失败，请重试")
            return
        }
        RecordAfterActivity.launcher(activity, path, activity.functionId)
    }

    /**
     * Refreshes the shared permission flag, then either opens the camera or asks for the camera
     * permission alone. The answer arrives in onRequestPermissionsResult under
     * perCameraRequestCode.
     */
    private fun initPermission() {
        CameraView.hasPermission = checkCameraPermission()
        if (CameraView.hasPermission) {
            onCameraGrantResult(true)
        } else {
            requestCameraPermission()
        }
    }

    /**
     * Builds the list of missing permissions, adding both storage permissions together when
     * storage is missing. The dialog is shown only if the list is non-empty, and confirming
     * launches startPermissionRequest, so initLauncher must have run first.
     */
    private fun showPermissionRequestDialog() {
        val permissionList: MutableList<String> = ArrayList()
        if (!checkCameraPermission()) {
            permissionList.add(Manifest.permission.CAMERA)
        }
        if (!checkStoragePermission()) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (permissionList.isNotEmpty()) {
            val dialog = PermissionRequestDialog(activity)
            dialog.show(permissionList, object : PermissionRequestDialog.OnEventListener {
                override fun onConfirm() {
                    startPermissionRequest!!.launch(permissionList.toTypedArray())
                }
            })
        }
    }

    /**
     * Sets the starting state: zoom 1 on both slider and camera, the first preset highlighted, the
     * back button routed to the exit confirmation, and the flash icon matching isTurnOnLight,
     * which starts false.
     */
    private fun initView() {
        binding.imgCamera.setImageResource(R.drawable.ic_home_capture_photo)

        binding.zoomSeekBar.setProgress(MIN_ZOOM)
        binding.cameraView.setCameraZoom(MIN_ZOOM)

        binding.back.setOnClickListener { onBackPressed() }
        changeZoomUI(0)

        switchLight()
    }

    /**
     * Stores the result in the shared CameraView flag. Only when granted does it open the camera
     * on a new thread after 200 ms, the same way the permission launcher does.
     */
    private fun onCameraGrantResult(granted: Boolean) {
        CameraView.hasPermission = granted
        if (granted) {
            val thread = Thread(Runnable {
                try {
                    Thread.sleep(200)
                } catch (e: InterruptedException) {
                }
                binding.cameraView.open(binding.cameraView.getCameraId())
                binding.cameraView.stickerInit()
            })
            thread.start()
        }
    }

    private fun openAlbum() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent, openAlbumChooseRequestCode)
    }

    /**
     * Uses the platform request flow rather than the registered launchers, so the answer goes to
     * onRequestPermissionsResult.
     */
    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.CAMERA),
            perCameraRequestCode
        )
    }

    /**
     * On R and above it opens the all-files access settings only when that access is not yet held,
     * with no request code, so no result comes back here. Below R it requests both storage
     * permissions under perStorageRequestCode.
     */
    internal fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                startActivity(intent)
            }
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                perStorageRequestCode
            )
        }
    }

    /**
     * After each autofocus result it resyncs the brightness slider from the stored exposure, shows
     * the brightness and zoom controls, and starts the timer that later hides them. It reads the
     * activity's brightness fields and binding directly.
     */
    class CameraAutoFocusCallback(private val activity: RecordedActivity) :
        Camera.AutoFocusCallback {
        /**
         * Time in milliseconds of the last user interaction with the controls; listeners in the
         * activity update it.
         */
        var onTouchTime: Long = 0

        /**
         * Non-null while the hide timer runs. startListenerTools creates one only when this is
         * null, so repeated calls do not stack timers.
         */
        var timer: Timer? = null
        override fun onAutoFocus(success: Boolean, camera: Camera) {
            Log.e("hero", "----onAutoFocus====$success")
            // Turns the initial exposure into progress and back. For example, current 0, min -2
            // and total 4 give scale 0.5 and progress 50; then 50/100*4 = 2, and -2 + 2 = 0.
            val scale =
                ((activity.currentBrightness - activity.minBrightness) / 1.0 / activity.totalBrightness)
            val progress = (scale * 100).toInt()
            activity.binding.brightnessSeekBar.setProgress(progress)
            val innerCurrent =
                (progress / 1.0 / 100 * activity.totalBrightness).toInt()
            val brightness = activity.minBrightness + innerCurrent
            activity.binding.cameraView.setCameraBrightness(brightness)

            activity.binding.brightnessSeekBar.visibility = View.VISIBLE
            activity.binding.llZoom.visibility = View.VISIBLE

            onTouchTime = System.currentTimeMillis()
            startListenerTools()

            if (success) {
                activity.binding.focusImageView.onFocusSuccess()
            } else {
                activity.binding.focusImageView.onFocusFailed()
            }
        }

        /**
         * Polls every 100 ms on the Timer's own thread. Once 3000 ms have passed since
         * onTouchTime, it hides the sliders and label on the UI thread, then cancels itself and
         * clears the field so the next call can start a fresh timer.
         */
        fun startListenerTools() {
            if (timer == null) {
                timer = Timer();
                timer!!.schedule(object : TimerTask() {
                    override fun run() {
                        if (System.currentTimeMillis() - onTouchTime > 3000) {
                            activity.runOnUiThread {
                                activity.binding.brightnessSeekBar.visibility = View.INVISIBLE
                                activity.binding.zoomSeekBar.visibility = View.INVISIBLE
                                activity.binding.tvSeekBar.visibility = View.INVISIBLE
                                activity.binding.llZoom.visibility = View.INVISIBLE
                            }
                            timer?.cancel()
                            timer = null
                        }
                    }
                }, 0, 100)
            }
        }
    }

    /**
     * Plays sound 0 when play is true. If the vibrate preference is set, it waits 500 ms and then
     * vibrates for 500 ms, without repeating because the repeat index is -1.
     */
    private fun takePhotoEffects(play: Boolean) {
        Log.v("mTAG", "Play: $play")
        if (play) {
            if (soundManager == null) soundManager = SoundManager(this)
            soundManager!!.play(0)
        }
        if (SharePreferenceUtils.getTakePhotoVibrate(activity)) {
            Log.v("mTAG", "Vibrate")
            vibrator!!.vibrate(longArrayOf(500, 500), -1)
        }
    }

    /**
     * When isAutoLight is set, turns the flash on and turns it off 1000 ms later through a Handler
     * on the calling thread's looper; the capture is requested in between.
     */
    private fun startTakePhotoInner() {
        if (isAutoLight) {
            binding.cameraView.switchLight(true)
            Handler().postDelayed({
                binding.cameraView.switchLight(false)
            }, 1000)
        }
        // The shot itself arrives later through the setPhotoByGl callback set in initListener.
        binding.cameraView.setTakePhoto(true)
    }

    /**
     * zoom is the zoom level put on the seek bar; index is the preset highlighted by
     * changeZoomUI.
     */
    private fun setZoomOptionListener(view: View, index: Int, zoom: Int) {
        view.setOnClickListener {
            changeZoomUI(index)
            binding.zoomSeekBar.setProgress(zoom)
            binding.zoomSeekBar.visibility = View.VISIBLE
            // Refreshing the touch time and starting the timer lets the zoom slider hide again
            // 3000 ms after the last tap.
            focusCallback.onTouchTime = System.currentTimeMillis()
            focusCallback.startListenerTools()
        }
    }

    /**
     * Sound follows the take-photo-sound preference, and the feedback runs before the capture is
     * requested.
     */
    private fun startTakePhoto() {
        takePhotoEffects(SharePreferenceUtils.getTakePhotoSound(activity))
        startTakePhotoInner()
    }

    /**
     * With the default false it shows the combined permission dialog. With true it shows a storage
     * explanation whose confirm opens the all-files screen on R and above, or this app's settings
     * page below R.
     */
    private fun tipCameraPermission(showStoragePermission: Boolean = false) {
        if (!showStoragePermission) {
            showPermissionRequestDialog()
        } else {
            tipDialog.show(
                "获取存储权限用于保存您拍摄的照片至手机相册，或选择本地相册图片进行编辑",
                "去开启", object : TipDialog.OnEventListener() {
                    override fun onConfirm() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            requestStoragePermission()
                        } else {
                            goApplicationSetting(tipCameraPerSettingRequestCode)
                        }
                    }
                })
        }
    }

    /**
     * Starts a full-screen portrait login. If the user cancels or login fails, LoginActivity is
     * opened for a result with request code 200 instead.
     */
    fun beforeToVipPage() {
        val helper = LoginHelper(this)
        helper.setLoginCancelCallback {
            helper.activity.startActivityForResult(Intent(helper.activity, LoginActivity::class.java), 200)
        }
        helper.setLoginFailedCallback {
            helper.activity.startActivityForResult(Intent(helper.activity, LoginActivity::class.java), 200)
        }
        helper.startLogin(UI_TYPE.FULL_PORT)
    }

    /**
     * Handles returns from the settings screens, reopening the camera when camera access now
     * holds. Independently of the request code, a result code of 200 from a user who is not a
     * visitor opens the VIP page.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == cameraPerSettingRequestCode) {
            if (checkCameraPermission()) {
                onCameraGrantResult(true)
            }
        } else if (requestCode == locationPerSettingRequestCode) {
        } else if (requestCode == gpsTipSettingRequestCode) {
            //判断GPS是否正常启动
            locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } else if (requestCode == tipCameraPerSettingRequestCode) {
            if (checkCameraPermission()) {
                CameraView.hasPermission = true
                binding.cameraView.post {
                    binding.cameraView.open(binding.cameraView.getCameraId())
                    binding.cameraView.stickerInit()
                }
            }
        }

        if (resultCode == 200 && !MyApplication.getUserInfo().isVisitor) {
            VipLauncher(this).launcherVip()
        }
    }

    /**
     * Leaving requires confirming the dialog; the super call inside onConfirm performs the normal
     * back behaviour.
     */
    override fun onBackPressed() {
        tipDialog.show("是否退出该页面？", object : TipDialog.OnEventListener() {
            override fun onConfirm() {
                super@RecordedActivity.onBackPressed()
            }
        })
    }

    /**
     * Order matters: binding must exist before initView and initListener, and sensorController
     * must be set before initListener. The launchers are registered during onCreate, as the result
     * API requires. checkAboutPermission runs last because its dialog may launch them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setActivityBarStyle(activity)
        binding = ActivityRecordeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Log.v("mTAG", "onCreate")
        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        soundManager = SoundManager(activity)
        sensorController = SensorController.getInstance()
        initView()
        initListener()
        initLauncher()
        checkAboutPermission()

        // 订阅事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // functionId is only read inside later callbacks, so setting it after the listeners are
        // wired still reaches them.
        functionId = intent.getIntExtra(FunctionUtils.PARAMSNAME, FunctionUtils.ORIALCALCULATECORRECT)
        ADPlayerUtils(activity).showInnerFullAd(6, "拍照插屏", null)
    }

    /**
     * Unregisters from EventBus and cancels the focus-hide timer so it no longer posts to these
     * views. It then shuts down the pool, which lets running tasks finish but accepts no new ones.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 注销事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (focusCallback.timer != null) {
            focusCallback.timer?.cancel()
            focusCallback.timer = null
        }
        threadPool.shutdown()
    }

    /**
     * Any Integer posted on the default EventBus triggers an interstitial ad on the main thread;
     * the value itself is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(info: Int?) {
        ADPlayerUtils(this).showInnerFullAd(7, "插屏", null)
    }

    /**
     * Stops the sensor, and pauses the camera view only when camera access was flagged, mirroring
     * onResume.
     */
    override fun onPause() {
        super.onPause()
        sensorController!!.stop()
        if (CameraView.hasPermission) {
            binding.cameraView.onPause()
        }
    }

    /**
     * Handles answers to requestCameraPermission and requestStoragePermission. The camera result
     * goes through onCameraGrantResult, and a storage denial shows a toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == perCameraRequestCode) {
            onCameraGrantResult(checkCameraPermission())
        } else if (requestCode == perLocationRequestCode) {
        } else if (requestCode == perStorageRequestCode) {
            if (!checkStoragePermission()) {
                ToastUtil.showToast(this, "请授予App读写文件的权限")
            }
        }
    }

    /**
     * Restarts the sensor, then on a pool thread refreshes the shared permission flag and resumes
     * the camera view only if access is held.
     */
    override fun onResume() {
        super.onResume()
        sensorController!!.start(this)
        threadPool.execute {
            CameraView.hasPermission = checkCameraPermission()
            if (CameraView.hasPermission) {
                binding.cameraView.onResume()
            }
        }

        binding.guideLineView.visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(info: MyPoiInfo?) {
    }

    /**
     * Only updates the icon; callers set the camera's flash separately.
     */
    fun switchLight() {
        if (isTurnOnLight) {
            binding.imgLight.setImageResource(R.drawable.ic_option_light_on)
        } else {
            binding.imgLight.setImageResource(R.drawable.ic_option_light_off)
        }
    }

    companion object {
        private const val MIN_ZOOM = 1

        @JvmStatic
        fun checkCameraPermission(context: Context?): Boolean {
            return ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        }
    }
}
