/*
 * Each show call builds a new Dialog from a fresh binding. Confirm dismisses it and then calls
 * onConfirm; cancel only dismisses. The click handler holds the listener only for that one dialog.
 */
package com.mibetra.bang.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.mibetra.bang.databinding.DialogTipStyleTwoBinding

// Confirm dialog: title, optional text, cancel / confirm. Built on show(), so it may be created before onCreate.
class TipStyleTwoDialog(val context: Context) {
    interface OnEventListener {
        fun onConfirm()
    }

    fun show(title: String, content: String?, listener: OnEventListener) {
        val binding = DialogTipStyleTwoBinding.inflate(LayoutInflater.from(context))
        val dialog = Dialog(context)
        binding.tvTitle.text = title
        binding.tvContent.text = content
        // Null or empty content hides the text view entirely, so a title-only dialog leaves no
        // blank line.
        binding.tvContent.visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
        binding.tvConfirm.setOnClickListener {
            dialog.dismiss()
            listener.onConfirm()
        }
        dialog.setContentView(binding.root)
        dialog.show()
    }
}
