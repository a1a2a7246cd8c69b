/*
 * Builds an Intent for VipRenewalActivity with optional extras. open starts it through a result
 * launcher if one is given, else with a request code, else plainly. The key/value overload passes
 * no request code, so it uses only the launcher or a plain start. upVipGrantAmount fetches the
 * user info again and stores it in MyApplication, ignoring errors.
 */
package com.mibetra.bang.ui.sign

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.hhjz.adlib.vip.bean.UserInfo
import com.mibetra.bang.MyApplication
import com.mibetra.bang.net.ServerApi
import com.mibetra.bang.net.interceptors.OnResponseListener
import com.mibetra.bang.utils.FunctionUtils

/** Opens VipRenewalActivity through the given launcher, else for the given request code, else plainly. */
class VipLauncher(val activity: Activity) {

    /**
     * JvmOverloads lets Java callers leave out trailing parameters, as in launcherVip(launcher) or
     * launcherVip(launcher, functionId).
     */
    @JvmOverloads
    fun launcherVip(
        launcher: ActivityResultLauncher<Intent>? = null,
        functionId: Int? = null,
        requestCode: Int? = null,
        recoverState: Int? = null
    ) {
        val intent = Intent(activity, VipRenewalActivity::class.java)
        functionId?.let { intent.putExtra(FunctionUtils.PARAMSNAME, it) }
        recoverState?.let { intent.putExtra("recoverState", it) }
        open(intent, launcher, requestCode)
    }

    fun launcherVip(launcher: ActivityResultLauncher<Intent>?, key: String, value: Int) =
        open(Intent(activity, VipRenewalActivity::class.java).putExtra(key, value), launcher, null)

    private fun open(intent: Intent, launcher: ActivityResultLauncher<Intent>?, requestCode: Int?) = when {
        launcher != null -> launcher.launch(intent)
        requestCode != null -> activity.startActivityForResult(intent, requestCode)
        else -> activity.startActivity(intent)
    }

    companion object {
        /** Reloads the user record after a VIP grant so the new VIP state is kept. */
        @JvmStatic
        fun upVipGrantAmount() = ServerApi.getUserInfo(object : OnResponseListener {
            override fun onSuccess(o: Any) = MyApplication.setUserInfo(o as UserInfo)
            override fun onError(code: String, message: String, data: String) {}
        })
    }
}
