/*
 * Offers back and a WeChat login that starts LoginWxActivity for a result. Whatever that screen
 * returns, the user record in MyApplication is read again. Only when the user is no longer a
 * visitor does this page report 200 and close; otherwise it stays open.
 */
package com.mibetra.bang.ui.sign

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.mibetra.bang.MyApplication
import com.mibetra.bang.databinding.ActivityLoginBinding
import com.mibetra.bang.ui.mine.LoginWxActivity

/** Fallback login page: WeChat login; result 200 once the user is no longer a visitor. */
class LoginActivity : AppCompatActivity() {
    /**
     * The returned result code is ignored; the stored user record alone decides.
     */
    private val wxLogin = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (!MyApplication.getUserInfo().isVisitor) {
            setResult(200)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvBack.setOnClickListener { finish() }
        binding.tvWxLogin.setOnClickListener { wxLogin.launch(Intent(this, LoginWxActivity::class.java)) }
    }
}
