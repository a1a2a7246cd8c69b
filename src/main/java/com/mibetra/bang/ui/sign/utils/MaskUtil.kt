package com.mibetra.bang.ui.sign.utils

import android.app.Activity
import android.app.ProgressDialog

object MaskUtil {

    var progressDialog: ProgressDialog? = null

    fun dismissMaskDialog() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }

    /**
     * Each call dismisses the previous dialog and builds a new one that neither back nor an
     * outside touch can close, so dismissMaskDialog must be called to remove it.
     */
    fun showMaskDialog(content: String?, activity: Activity) {
        dismissMaskDialog()
        progressDialog = ProgressDialog(activity)
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.setCancelable(false)
        progressDialog?.setMessage(content)
        if (!progressDialog!!.isShowing) {
            progressDialog?.show()
        }
    }

}
