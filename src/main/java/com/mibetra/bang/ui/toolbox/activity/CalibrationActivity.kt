/*
 * Lets the user pick one of three calibration icons, each of which reveals a container and passes
 * its own number to a CalibrationFragment through setType. The fragment is created and added in
 * onResume and removed in onPause, so every return to the screen starts with a new instance, and
 * the icon listeners are wired only after it exists. Its backCallback hides the container again,
 * while the reset button stores a calibration scale of 1 and closes the screen.
 */
package com.mibetra.bang.ui.toolbox.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.mibetra.bang.R
import com.mibetra.bang.databinding.ActivityCalibrationBinding
import com.mibetra.bang.ui.toolbox.fragment.CalibrationFragment
import com.mibetra.bang.utils.SharePreferenceUtils

class CalibrationActivity : AppCompatActivity() {

    /**
     * Null until the first onResume; it is replaced on every resume and detached on every pause.
     */
    private var calibrationFragment: CalibrationFragment? = null

    lateinit var binding: ActivityCalibrationBinding

    private fun initView() {
        binding.ivBankCard.setOnClickListener {
            binding.fragmentCalibration.visibility = View.VISIBLE
            calibrationFragment?.setType(1)
        }
        binding.ivStraightRule.setOnClickListener {
            binding.fragmentCalibration.visibility = View.VISIBLE
            calibrationFragment?.setType(2)
        }
        binding.ivCoin.setOnClickListener {
            binding.fragmentCalibration.visibility = View.VISIBLE
            calibrationFragment?.setType(3)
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
        binding = ActivityCalibrationBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
    }

    @SuppressLint("CommitTransaction")
    override fun onPause() {
        // Removing the fragment here keeps the add in the next onResume from stacking a second
        // copy in the same container.
        calibrationFragment?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
        super.onPause()
    }

    @SuppressLint("CommitTransaction")
    override fun onResume() {
        super.onResume()
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.reset.setOnClickListener {
            SharePreferenceUtils.saveCalibrationScale(this, 1f)
            onBackPressed()
        }
        calibrationFragment = CalibrationFragment().apply {
            // INVISIBLE rather than GONE keeps the container's space in the layout while it is
            // hidden.
            backCallback = {
                binding.fragmentCalibration.visibility = View.INVISIBLE
            }
        }
        calibrationFragment?.let {
            supportFragmentManager.beginTransaction().add(R.id.fragment_calibration, it).commit()
            initView()
        }
    }
}
