/*
 * Fetches a URL with a blocking GET on one shared OkHttp client (60-second connect and read
 * timeouts) and wraps the outcome in an OptionResult: a non-success status, a Gson parse failure
 * or any thrown exception becomes an OptionError, and otherwise the parsed body becomes
 * OptionSuccess.
 */
package com.mibetra.bang.utils

import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

class ContactInfoUtils {

    companion object {
        val client: OkHttpClient = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .build()
    }


    public suspend inline fun <reified T> request(url: String): OptionResult<T> {
        val request = Request.Builder().url(url).build()

        try {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    return OptionError(message = "请求错误")
                } else {
                    val data = response.body?.string()
                    try {
                        // T::class.java keeps only the raw class, so the type arguments of a
                        // generic T are lost.
                        val result: T = Gson().fromJson(data, T::class.java)
                        return OptionSuccess(result)
                    } catch (e: Exception) {
                        return OptionError(message = "解析异常:" + e.message)
                    }
                }
            }
        } catch (e: Exception) {
            return OptionError(message = e.message)
        }
    }

}
