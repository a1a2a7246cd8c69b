/*
 * Started through launcher with a file path in the "path" extra. It loads that file full screen
 * with Glide, and back finishes.
 */
package com.mibetra.bang.ui.picture

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.mibetra.bang.databinding.ActivityPicturePreviewBinding
import java.io.File

// Shows one kept image full screen; back closes.
class PicturePreviewActivity : AppCompatActivity() {
    companion object {
        fun launcher(context: Context, path: String) {
            context.startActivity(Intent(context, PicturePreviewActivity::class.java).putExtra("path", path))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityPicturePreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The "path" key must match the one launcher writes; a missing extra falls back to an
        // empty path instead of null.
        Glide.with(this).load(File(intent.getStringExtra("path") ?: "")).into(binding.ivPicture)
        binding.ivBack.setOnClickListener { finish() }
    }
}
