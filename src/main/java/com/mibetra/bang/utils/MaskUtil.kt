package com.mibetra.bang.utils

import android.app.Activity
import android.app.ProgressDialog

@Suppress("DEPRECATION")
object MaskUtil {
    /**
     * Holds only the latest dialog; showing a new one first dismisses the one before it.
     */
    var progressDialog: ProgressDialog? = null

    /**
     * 显示遮罩
     */
    fun showMaskDialog(message: String?, activity: Activity?) {
        dismissMaskDialog()
        val dialog = ProgressDialog(activity)
        // The user cannot close the mask with back or an outside touch, so dismissMaskDialog must
        // be called.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setMessage(message)
        if (!dialog.isShowing) {
            dialog.show()
        }
        this.progressDialog = dialog
    }

    /**
     * 销毁遮罩
     */
    fun dismissMaskDialog() {
        progressDialog?.dismiss()
    }
}
