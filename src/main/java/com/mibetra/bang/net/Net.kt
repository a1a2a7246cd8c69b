/*
 * Sends requests with OkHttp to baseUrl plus a path. When a token is stored, it goes in the
 * Authorization header. Every outcome reaches the listener on the main thread. The client is made
 * on first use and kept until clear drops it, after which the next call builds a new one.
 * Subclasses override token to change or drop the header, and get returns one shared instance.
 */
package com.mibetra.bang.net

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonElement
import com.mibetra.bang.MyApplication
import com.mibetra.bang.net.interceptors.OnResponseListener
import com.mibetra.bang.utils.SharePreferenceUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

open class Net {
    private var client: OkHttpClient? = null

    fun clear() {
        client = null
    }

    protected open fun token(): String? = SharePreferenceUtils.getToken(MyApplication.getmInstance())

    /** POSTs [form] (GET when null); envelope {code,msg,data}: code 200 -> onSuccess(parse(data)). */
    fun call(path: String, form: Map<String, String?>?, l: OnResponseListener, parse: (JsonElement) -> Any) {
        val c = client ?: OkHttpClient().also { client = it }
        val req = Request.Builder().url(baseUrl + path)
        token()?.takeIf { it.isNotEmpty() }?.let { req.header("Authorization", it) }
        // A null form value is sent as an empty string, not dropped.
        if (form != null) req.post(FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v ?: "") } }.build())
        val main = Handler(Looper.getMainLooper())
        c.newCall(req.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { l.onError("-1", e.message ?: "network error", "") }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response even when reading the body fails.
                val body = response.use { it.body?.string() ?: "" }
                // The Runnable is built inside try, so a failure in parse(data), a missing code
                // field or a body that is not a JSON object all end in onError with the HTTP
                // status and the raw body.
                val done = try {
                    val env = com.google.gson.JsonParser.parseString(body).asJsonObject
                    val code = env["code"].asString
                    val data = env["data"]
                    if (code == "200") {
                        val r = parse(data)
                        Runnable { l.onSuccess(r) }
                    } else {
                        // A missing or JSON-null msg, or a missing or null data value, becomes an
                        // empty string.
                        val msg = env["msg"]?.takeIf { !it.isJsonNull }?.asString ?: ""
                        val d = if (data == null || data.isJsonNull) "" else data.toString()
                        Runnable { l.onError(code, msg, d) }
                    }
                } catch (e: Exception) {
                    Runnable { l.onError(response.code.toString(), e.toString(), body) }
                }
                main.post(done)
            }
        })
    }

    companion object {
        @JvmStatic
        var baseUrl: String = System.getProperty("bang.server") ?: "http://127.0.0.1:8686/"
        private val net = Net()

        @JvmStatic
        fun get(): Net = net
    }
}
