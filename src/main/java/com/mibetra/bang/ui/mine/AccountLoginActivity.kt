package com.mibetra.bang.ui.mine

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.mibetra.bang.R

/** Account login: this build signs in through WeChat only; the page leads back there. */
class AccountLoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_account)
        findViewById<View>(R.id.img_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_wx).setOnClickListener { finish() }
    }
}
