package com.mibetra.bang.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mibetra.bang.R

// The outside SDKs and what they are for (list in layout entries).
class SdkListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sdk_list)
        findViewById<View>(R.id.rl_titleBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "第三方SDK列表"
    }
}
