/*
 * Shows a save-confirmation dialog fragment with a title, a feed ad and a confirm button. The
 * title is read back from the arguments set in the constructor. onCreateView inflates the binding,
 * onViewCreated loads the ad, sets the title and wires the button, and onStart makes the window
 * transparent, full width and centred.
 */
package com.mibetra.bang.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.hhjz.adlib.adUtils.interceptors.ADSDKListener
import com.mibetra.bang.adUtils.FeedAdUtils
import com.mibetra.bang.databinding.DialogSaveSuccessBinding

class SaveSuccessDialog(title: String = "", val confirmCallBack: () -> Unit = {}): DialogFragment() {
    init {
        // Back presses and outside touches do not close it; only the confirm button does.
        isCancelable = false
        // The title rides in the arguments, so a dialog re-created after its activity still shows
        // it; the callback cannot, and there confirm only closes the dialog.
        arguments = Bundle().apply { putString("title", title) }
    }

    // A missing title reads as an empty string.
    val title: String get() = requireArguments().getString("title").orEmpty()

    lateinit var binding: DialogSaveSuccessBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogSaveSuccessBinding.inflate(inflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            val layoutParams = it.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
            it.setGravity(Gravity.CENTER)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every listener callback is empty, so whether the ad loads, fails or is skipped does not
        // change the dialog.
        FeedAdUtils(requireActivity()).showAD(binding.ad, 1, "保存成功信息流", object : ADSDKListener{
            override fun error(errorCode: Int, errorString: String) {
            }

            override fun show() {
            }

            override fun skip() {
            }

            override fun success() {
            }
        })

        binding.title.setText(title)

        binding.confirm.setOnClickListener {
            // The dialog is dismissed before the callback runs.
            dismiss()
            confirmCallBack()
        }

    }


}
