/*
 * Checks ContactInfoUtils.request against a throwaway JDK HttpServer that serves three fixed
 * replies. The replies are valid JSON for Info, an HTTP 500, and a JSON array that cannot become
 * Info. The result is expected to be OptionSuccess for the first and OptionError with distinct
 * messages for the others.
 */
package com.mibetra.bang.lib

import com.mibetra.bang.utils.*
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.*
import org.junit.Test
import java.net.InetSocketAddress
import kotlin.coroutines.*

class ContactInfoUtilsTest {
    data class Info(val phone: String? = null)

    // r is read as soon as startCoroutine returns, so this only works when the block finishes
    // before returning. A block that truly suspends leaves r null, and r!! then throws.
    private fun <T> blocking(block: suspend () -> T): T {
        var r: Result<T>? = null
        block.startCoroutine(Continuation(EmptyCoroutineContext) { r = it })
        return r!!.getOrThrow()
    }

    @Test
    fun requestParsesOrReportsErrors() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        mapOf("/ok" to (200 to """{"phone":"400123"}"""), "/err" to (500 to "x"), "/bad" to (200 to "[1]"))
            .forEach { (path, r) ->
                server.createContext(path) { ex ->
                    val b = r.second.toByteArray()
                    // The body length is sent ahead, so the response goes out with a fixed
                    // Content-Length.
                    ex.sendResponseHeaders(r.first, b.size.toLong())
                    ex.responseBody.use { it.write(b) }
                }
            }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        try {
            val u = ContactInfoUtils()
            val ok: OptionResult<Info> = blocking { u.request<Info>("$base/ok") }
            assertEquals("400123", (ok as OptionSuccess).data!!.phone)
            assertEquals("请求错误", (blocking { u.request<Info>("$base/err") } as OptionError).message)
            val bad = blocking { u.request<Info>("$base/bad") } as OptionError
            assertTrue(bad.message!!.startsWith("解析异常:"))
        } finally {
            server.stop(0)
        }
    }
}
