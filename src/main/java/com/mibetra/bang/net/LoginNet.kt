package com.mibetra.bang.net

/** Client for device login: sends no token. */
class LoginNet : Net() {
    override fun token(): String? = null

    companion object {
        private val net = LoginNet()

        @JvmStatic
        fun get(): LoginNet = net
    }
}
