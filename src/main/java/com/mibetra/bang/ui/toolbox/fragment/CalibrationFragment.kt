/*
 * The user matches an on-screen outline to a known object: a bank card (type 1, 85.6 mm), a
 * one-yuan coin (type 3, 25 mm) or 50 mm of a ruler (any other type). setType and onCreateView
 * both call show. show sets the tip and outline shape, sizes the bar and places it at the saved
 * scale. Bar moves resize the outline until confirm saves.
 */
package com.mibetra.bang.ui.toolbox.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.mibetra.bang.databinding.FragmentCalibrationBinding
import com.mibetra.bang.utils.SharePreferenceUtils

// The user sizes the outline (its height) to a real object; the px per mm found, over xdpi's, is the saved scale.
class CalibrationFragment : Fragment() {
    var backCallback: (() -> Unit)? = null
    private var type = 1
    private var binding: FragmentCalibrationBinding? = null

    fun setType(type: Int) {
        this.type = type
        show()
    }

    private fun realMm() = when (type) { 1 -> 85.6f; 3 -> 25f; else -> 50f }

    /**
     * Pixels per millimetre implied by the reported density, at 25.4 mm per inch.
     */
    private fun basePxPerMm() = resources.displayMetrics.xdpi / 25.4f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentCalibrationBinding.inflate(inflater, container, false)
        binding = b
        b.sbSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = sizeOutline()
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        b.ivBack.setOnClickListener { backCallback?.invoke() }
        b.confirm.setOnClickListener {
            // At least 1 keeps the saved scale above zero. Example: at 420 xdpi (16.54 px/mm), a
            // card outline 1345 px tall saves 1345 / 85.6 / 16.54 ≈ 0.95.
            val len = b.sbSize.progress.coerceAtLeast(1)
            SharePreferenceUtils.saveCalibrationScale(requireContext(), len / realMm() / basePxPerMm())
            backCallback?.invoke()
        }
        show()
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun show() {
        // setType can run before the view exists. It then only records the type, and
        // onCreateView's show applies it.
        val b = binding ?: return
        b.tvTip.text = when (type) {
            1 -> "把银行卡竖放在框上，拖动滑条使框与卡一样大"
            3 -> "把一元硬币放在圆上，拖动滑条使圆与硬币一样大"
            else -> "把尺子贴在框旁，拖动滑条使框长等于尺上5厘米"
        }
        b.outline.background = GradientDrawable().apply {
            setStroke(4, Color.RED)
            if (type == 3) shape = GradientDrawable.OVAL
        }
        val base = realMm() * basePxPerMm()
        // The bar spans twice the nominal size, so a saved scale of 1 puts the thumb midway.
        b.sbSize.max = (base * 2).toInt()
        b.sbSize.progress = (base * SharePreferenceUtils.getCalibrationScale(requireContext())).toInt()
        sizeOutline()
    }

    private fun sizeOutline() {
        val b = binding ?: return
        val len = b.sbSize.progress.coerceAtLeast(1)
        b.outline.layoutParams = b.outline.layoutParams.apply {
            height = len
            // Card width keeps the 54 : 85.6 card ratio; the ruler frame is a strip one sixth of
            // its height.
            width = when (type) { 1 -> (len * 54 / 85.6f).toInt(); 3 -> len; else -> len / 6 }
        }
    }
}
