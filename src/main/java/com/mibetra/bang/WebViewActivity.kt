/*
 * Shows one of four bundled asset pages in a WebView under a matching title. The page is picked by
 * the "type" extra that goWebView puts in.
 */
package com.mibetra.bang

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

// Shows one of the agreement pages shipped in assets.
open class WebViewActivity : AppCompatActivity() {
    /**
     * A subclass may override this to choose the page. Without the extra it is 0, and any value
     * outside 0 to 3 makes the PAGES and TITLES lookups in onCreate throw.
     */
    open val type: Int get() = intent.getIntExtra("type", 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<View>(R.id.rl_titleBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = TITLES[type]
        findViewById<WebView>(R.id.web_view).loadUrl("file:///android_asset/" + PAGES[type])
    }

    companion object {
        val PAGES = arrayOf("user_agreement.html", "privacy_policy.html", "vip_agreement.html", "renewal_agreement.html")
        val TITLES = arrayOf("用户协议", "隐私政策", "会员服务协议", "自动续费协议")

        fun goWebView(context: Context, type: Int) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("type", type))
        }
    }
}
