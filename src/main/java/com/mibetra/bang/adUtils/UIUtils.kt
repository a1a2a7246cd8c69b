/*
 * Returns the current display height in pixels from the context's resources.
 */
package com.mibetra.bang.adUtils

import android.content.Context

// Screen size helper.
object UIUtils {
    fun getScreenHeight(context: Context) = context.resources.displayMetrics.heightPixels
}
