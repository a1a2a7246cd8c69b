/*
 * Loads an image URL into a circular crop with Glide, showing the default head photo if loading
 * fails.
 */
package com.mibetra.bang.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.mibetra.bang.R

object ImageLoadUtils {
    fun loadRoundImage(context: Context, url: String?, view: ImageView) {
        Glide.with(context).load(url).circleCrop().error(R.drawable.ic_default_head_photo).into(view)
    }
}
