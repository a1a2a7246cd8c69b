/*
 * Wraps each server endpoint in one call. The call picks the path, the form fields and how the
 * data part of a successful answer becomes an object: text passes it on as its JSON text, and bean
 * parses it with Gson into a given class. The marking calls and the restore call all post the
 * image and the user id through mark. login chains two requests, so its listener hears back only
 * after the user info request has finished, whether that request succeeds or fails.
 */
package com.mibetra.bang.net

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.hhjz.adlib.vip.bean.UserInfo
import com.mibetra.bang.MyApplication
import com.mibetra.bang.bean.CorrectChineseResult
import com.mibetra.bang.bean.CorrectEnglish
import com.mibetra.bang.bean.CorrectMath
import com.mibetra.bang.bean.LoginInfo
import com.mibetra.bang.net.interceptors.OnResponseListener
import com.mibetra.bang.utils.SharePreferenceUtils
import com.svkj.lib_trackz.bean.MemberBean

object ServerApi {
    private val gson = Gson()
    private val text: (JsonElement) -> Any = { it.toString() }
    private inline fun <reified T : Any> bean(): (JsonElement) -> Any = { gson.fromJson(it, T::class.java) }

    /** Device login: saves the token, user id and user info, then hands the login JSON to [l]. */
    @JvmStatic
    fun login(l: OnResponseListener) = LoginNet.get().call("user/login", emptyMap(), object : OnResponseListener {
        override fun onSuccess(data: Any) {
            // data is the JSON text that text produced, so it is parsed again here into LoginInfo.
            val info = gson.fromJson(data as String, LoginInfo::class.java)
            // The token is saved before getUserInfo runs, because Net reads it for the
            // Authorization header of that next request.
            SharePreferenceUtils.saveToken(MyApplication.getmInstance(), info.authorization)
            MyApplication.setUserId(info.userId)
            getUserInfo(object : OnResponseListener {
                override fun onSuccess(user: Any) {
                    MyApplication.setUserInfo(user as UserInfo)
                    l.onSuccess(data)
                }

                // A failed user info request still reports login success, with the same login
                // JSON.
                override fun onError(code: String, msg: String, d: String) = l.onSuccess(data)
            })
        }

        override fun onError(code: String, msg: String, d: String) = l.onError(code, msg, d)
    }, text)

    /** type 0: WeChat login with [code]; type 1: back to this device's user. */
    @JvmStatic
    fun loginByWx(type: Int, code: String?, l: OnResponseListener) =
        Net.get().call("user/loginByWx", mapOf("type" to "$type", "code" to code), l, text)

    @JvmStatic
    fun getUserInfo(l: OnResponseListener) = Net.get().call("user/info", null, l, bean<UserInfo>())

    @JvmStatic
    fun getMemberDetail(l: OnResponseListener) = Net.get().call("member/list", null, l) {
        // The TypeToken keeps the element type, so Gson builds MemberBean objects instead of
        // generic maps.
        gson.fromJson<MutableList<MemberBean>>(it, object : TypeToken<MutableList<MemberBean>>() {}.type)
    }

    @JvmStatic
    fun getCorrectMath(img: String, userId: String?, l: OnResponseListener) = mark("correct/math", img, userId, l, bean<CorrectMath>())

    @JvmStatic
    fun getCorrectEnglish(img: String, userId: String?, l: OnResponseListener) =
        mark("correct/english", img, userId, l, bean<CorrectEnglish>())

    @JvmStatic
    fun getCorrectChineseResult(img: String, userId: String?, l: OnResponseListener) =
        mark("correct/chinese", img, userId, l, bean<CorrectChineseResult>())

    /** Paper restore: hands the data JSON text ({eraseEnhanceImg: Base64}) to [l]. */
    @JvmStatic
    fun getRestorePage(img: String, userId: String?, l: OnResponseListener) = mark("restore/page", img, userId, l, text)

    private fun mark(path: String, img: String, userId: String?, l: OnResponseListener, parse: (JsonElement) -> Any) =
        Net.get().call(path, mapOf("image" to img, "userId" to userId), l, parse)
}
