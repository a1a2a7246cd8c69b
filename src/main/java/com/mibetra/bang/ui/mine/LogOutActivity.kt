/*
 * Same confirm-and-login flow as LogOffActivity, with the log-out layout.
 */
package com.mibetra.bang.ui.mine

import com.mibetra.bang.R

class LogOutActivity : LogOffActivity() {
    override val layoutId = R.layout.activity_log_out
}
