/*
 * Shows a centred customer-service dialog fragment with a phone number, a confirm button and a
 * cancel button. The number is stored in the fragment arguments and read back by the phoneNumber
 * getter. onViewCreated finds the views, writes the number into the label and wires both buttons,
 * and onStart makes the window transparent and full width. Confirm passes the number to
 * onConfirmAction, if one is set, and then dismisses; cancel only dismisses.
 */
package com.mibetra.bang.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.mibetra.bang.R

class ServiceOnlineDialog(phoneNumber: String = "") : DialogFragment() {
    init {
        // Kept in the arguments, so a dialog re-created after its activity still has the number.
        arguments = Bundle().apply { putString("phoneNumber", phoneNumber) }
    }

    private val phoneNumber: String get() = requireArguments().getString("phoneNumber").orEmpty()
    private lateinit var rootView: View
    private lateinit var mConfirm: View
    private lateinit var mCancel: View

    /**
     * This is set by the caller after construction and is not kept in the arguments, so in a
     * re-created dialog it is null and confirm only closes the dialog.
     */
    var onConfirmAction: ((phoneNumber: String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_service_online, container, false)
        return rootView
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = it.attributes
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }

    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mConfirm = rootView.findViewById(R.id.tv_confirm)
        mCancel = rootView.findViewById(R.id.tv_cancel)
        // An empty number leaves just the fixed prefix in the label.
        rootView.findViewById<TextView>(R.id.tv_contacts)
            .setText("客服电话：" + phoneNumber)

        mConfirm.setOnClickListener {
            // Unlike the save dialog, the callback runs here before the dismiss.
            onConfirmAction?.invoke(phoneNumber)
            dismiss()
        }

        mCancel.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        const val QQGROUPNUM: String = "123456789"
    }
}
