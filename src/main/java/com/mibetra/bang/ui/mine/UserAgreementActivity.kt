/*
 * Runs WebViewActivity unchanged except that its type property always reads 0.
 */
package com.mibetra.bang.ui.mine

import com.mibetra.bang.WebViewActivity

class UserAgreementActivity : WebViewActivity() {
    override val type get() = 0
}
