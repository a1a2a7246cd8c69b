/*
 * Builds a feedback form: a three-column grid of fixed categories, a text field, and a four-column
 * grid of images picked with the system content chooser. Each picked image is decoded to a bitmap,
 * added to images, and the whole list is passed to the image adapter again. Submit only checks
 * that the text isn't blank, then thanks the user and closes. The chosen categories and images go
 * nowhere else in this code.
 */
package com.mibetra.bang.ui.mine

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mibetra.bang.R
import com.mibetra.bang.adapter.SuggestImgAdapter
import com.mibetra.bang.adapter.SuggestTypeAdapter
import com.mibetra.bang.utils.ToastUtil

// Feedback form: types, text and album images; there is no server call for it.
class SuggestionActivity : AppCompatActivity() {
    private val images = ArrayList<Bitmap>()
    private lateinit var imgAdapter: SuggestImgAdapter

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires. A cancelled pick gives a null uri and is ignored.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri ?: return@registerForActivityResult
        // A stream that cannot be opened, or content that doesn't decode as an image, yields null
        // and adds nothing.
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }?.let {
            images.add(it)
            imgAdapter.setImages(images)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suggestion)
        findViewById<View>(R.id.rl_titleBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<RecyclerView>(R.id.rv_type).apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = SuggestTypeAdapter(context, mutableListOf("功能异常", "识别不准", "体验问题", "会员问题", "新功能建议", "其他"))
        }
        imgAdapter = SuggestImgAdapter(this)
        findViewById<RecyclerView>(R.id.rv_img).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = imgAdapter
        }
        findViewById<View>(R.id.tv_add_img).setOnClickListener { pickImage.launch("image/*") }
        findViewById<View>(R.id.tv_submit).setOnClickListener {
            if (findViewById<EditText>(R.id.et_content).text.isNullOrBlank()) {
                ToastUtil.showToast(this, "请输入反馈内容")
            } else {
                ToastUtil.showToast(this, "感谢您的反馈")
                finish()
            }
        }
    }
}
