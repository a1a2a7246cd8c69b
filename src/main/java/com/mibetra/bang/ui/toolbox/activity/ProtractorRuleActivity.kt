/*
 * Shows a camera preview under a protractor overlay, where a long press moves a focus marker to
 * the touched point and asks the preview to focus there. The marker is hidden either when
 * autofocus reports back or one second after the press, whichever comes first. The lock button
 * freezes or resumes the preview, and long presses are ignored while it is frozen. The camera is
 * resumed in onResume and released in onStop, and the shared Timer is cancelled in onDestroy.
 */
package com.mibetra.bang.ui.toolbox.activity

import android.app.Activity
import android.graphics.Color
import android.hardware.Camera
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.mibetra.bang.databinding.ActivityProtractorruleBinding
import com.mibetra.bang.ui.toolbox.view.CameraPreview
import com.mibetra.bang.ui.toolbox.view.ProtractorView
import java.util.Timer
import java.util.TimerTask

class ProtractorRuleActivity : Activity() {
    lateinit var binding: ActivityProtractorruleBinding
    /**
     * True while the preview is stopped; the long-press handler reads it, and only the lock button
     * flips it.
     */
    var isLock = false
    // One Timer serves the screen and is cancelled on destroy; each long press replaces the
    // pending hide task, so an earlier press cannot hide a newer marker early.
    private val timer = Timer()
    private var hideTask: TimerTask? = null

    private fun initListener() {
        binding.ptvPro.setOnTouchListener(object : ProtractorView.OnTouchListener {
            // Half the marker size is read lazily because the view reports zero size until it has
            // been laid out; while either half is still zero or below, it is read again on the
            // next press.
            private var focusWidthHalf = -1
            private var focusHeightHalf = -1
            override fun onLongPress(x: Float, y: Float) {
                if (isLock) return
                if (focusWidthHalf <= 0 || focusHeightHalf <= 0) {
                    focusWidthHalf = binding.imgFocus.width / 2
                    focusHeightHalf = binding.imgFocus.height / 2
                }
                val layoutParams = binding.imgFocus.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    // These offsets centre the marker on the touch: with an 80 by 80 marker, a
                    // press at (200, 300) gives a start margin of 160 and a top margin of 260.
                    layoutParams.marginStart = (x - focusWidthHalf).toInt()
                    layoutParams.topMargin = (y - focusHeightHalf).toInt()
                    binding.imgFocus.post {
                        binding.imgFocus.layoutParams = layoutParams
                        binding.imgFocus.visibility = View.VISIBLE
                    }
                    // Hide the focus marker again after one second
                    hideTask?.cancel()
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            // A TimerTask runs on the Timer's own thread, so the visibility change
                            // is posted back to the view's thread.
                            binding.imgFocus.post {
                                binding.imgFocus.visibility = View.GONE
                            }
                        }
                    }.also { hideTask = it }, 1000)
                }

                val svPreview: CameraPreview = binding.svPreview
                svPreview.onFocus(x, y, Camera.AutoFocusCallback { _, _ ->
                    binding.imgFocus.post {
                        binding.imgFocus.visibility = View.GONE
                    }
                })
            }

        })

    }

    private fun initView() {
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.lock.setOnClickListener {
            if (isLock) {
                // The label is switched before isLock is flipped, so each branch acts on the state
                // from before this click.
                binding.svPreview.continuePreview()
                binding.lock.text = "锁定"
            } else {
                binding.svPreview.stopPreview()
                binding.lock.text = "解锁"
            }
            isLock = !isLock
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transparent status bar with the content laid out behind it
        val window = this.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        binding = ActivityProtractorruleBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initView()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        binding.svPreview.resumeCamera()
    }

    override fun onStop() {
        super.onStop()
        binding.svPreview.releaseCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

}
