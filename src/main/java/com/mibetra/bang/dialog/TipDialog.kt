/*
 * Each show call inflates a fresh layout and a new Dialog, fills in the message and the confirm
 * label, and shows it. Confirm dismisses the dialog before it calls onConfirm; cancel only
 * dismisses.
 */
package com.mibetra.bang.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import com.mibetra.bang.databinding.DialogTipBinding

// Message with cancel and confirm; the Dialog is made on show, so it can be created before onCreate.
class TipDialog(private val context: Context) {
    /**
     * This overload uses "确定" as the confirm text.
     */
    fun show(message: String, listener: OnEventListener) = show(message, "确定", listener)

    fun show(message: String, confirmText: String, listener: OnEventListener) {
        val binding = DialogTipBinding.inflate(LayoutInflater.from(context))
        val dialog = Dialog(context)
        dialog.setContentView(binding.root)
        binding.tvContent.text = message
        binding.tvConfirm.text = confirmText
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
        binding.tvConfirm.setOnClickListener {
            dialog.dismiss()
            listener.onConfirm()
        }
        dialog.show()
    }

    /**
     * This is an abstract class rather than an interface, so callers implement it with an object
     * expression, not a lambda.
     */
    abstract class OnEventListener {
        abstract fun onConfirm()
    }
}
