/*
 * Shows a reusable dialog whose rows match the permissions a caller is about to request. init()
 * builds the dialog and binding once. Each show() call then sets which rows are visible, rebinds
 * the confirm click to the new listener, shows the dialog and sizes its window. Confirm dismisses
 * and then calls OnEventListener.onConfirm, while back or an outside touch closes it without a
 * callback.
 */
package com.mibetra.bang.dialog

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mibetra.bang.databinding.DialogPermissionRequestBinding

class PermissionRequestDialog(private val context: Context) {
    private lateinit var binding: DialogPermissionRequestBinding
    private var dialog: Dialog? = null

    private fun init() {
        // Later show() calls reuse the first dialog and views, so binding is always set before
        // show() touches it.
        if (dialog != null) return
        binding = DialogPermissionRequestBinding.inflate(LayoutInflater.from(context))
        dialog = Dialog(context)
        dialog!!.setContentView(binding.root)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setCancelable(true)
    }

    fun show(permissionList: List<String>, listener: OnEventListener) {
        init()
        binding.permissionCamera.visibility = if (permissionList.contains(Manifest.permission.CAMERA)) View.VISIBLE else View.GONE
        binding.permissionMicro.visibility = if (permissionList.contains(Manifest.permission.RECORD_AUDIO)) View.VISIBLE else View.GONE
        // The storage and location rows each cover two permissions, and either one of the pair
        // makes the row visible.
        binding.permissionStorage.visibility = if (permissionList.contains(Manifest.permission.READ_EXTERNAL_STORAGE) or permissionList.contains(
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) View.VISIBLE else View.GONE
        binding.permissionLocation.visibility = if (permissionList.contains(Manifest.permission.ACCESS_COARSE_LOCATION) or permissionList.contains(
                Manifest.permission.ACCESS_FINE_LOCATION)) View.VISIBLE else View.GONE
        // The click handler is replaced on every show(), so only the latest listener is called.
        binding.tvGoOpen.setOnClickListener {
            dialog!!.dismiss()
            listener.onConfirm()
        }
        dialog!!.show()

        val window = dialog!!.window
        window?.let {
            window.setBackgroundDrawable(null)
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            window.setGravity(Gravity.CENTER)
        }
    }

    interface OnEventListener {
        fun onConfirm()
    }

}
