/*
 * WebViewActivity with type 1, while UserAgreementActivity uses 0.
 */
package com.mibetra.bang.ui.mine

import com.mibetra.bang.WebViewActivity

class PrivacyPolicyActivity : WebViewActivity() {
    override val type get() = 1
}
