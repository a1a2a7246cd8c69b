/*
 * Receives callbacks from the WeChat open SDK: every intent that reaches the activity, whether it
 * is the first one or a reused one, is passed to MyApplication.api, which calls onReq or onResp
 * back on this activity. Only a successful SendAuth response leaves a trace, as an event on the
 * default EventBus. Subclasses override onResp to handle other kinds of answer.
 */
package com.mibetra.bang.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.mibetra.bang.MyApplication
import com.mibetra.bang.bean.EB_WxLoginCode
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

/** WeChat's answer to the login request: an accepted SendAuth.Resp becomes EB_WxLoginCode. */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If MyApplication.api is null, the intent is dropped without notice, and the activity
        // still finishes right away.
        MyApplication.api?.handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        MyApplication.api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) EventBus.getDefault().post(EB_WxLoginCode(resp.code))
    }
}
