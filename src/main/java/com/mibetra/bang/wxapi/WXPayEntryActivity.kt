package com.mibetra.bang.wxapi

import com.mibetra.bang.bean.EB_PayResult
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.greenrobot.eventbus.EventBus

/** WeChat's answer to a pay request becomes EB_PayResult (its errCode: 0 = paid). */
class WXPayEntryActivity : WXEntryActivity() {
    override fun onResp(resp: BaseResp?) {
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) EventBus.getDefault().post(EB_PayResult(resp.errCode))
    }
}
