/*
 * Sends each HttpClient call to a LocalServer and checks both the request that arrives and how the
 * reply is judged. A GET carries its parameters form-encoded, the extra headers and the token as
 * Authorization; POST, PUT and DELETE send their JSON body unchanged. A body code of 0 or 200 is
 * an answer, while any other body code or a 404 throws NetBzException.
 */
package com.qiniu.qlogin

import com.fengtai.camera.LocalServer
import com.qiniu.qlogin_core.inner.http.HttpClient
import com.qiniu.qlogin_core.inner.http.NetBzException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpClientTest {
    @Test
    fun requestsReachTheServerAndCodesDecideTheAnswer() = runBlocking {
        LocalServer(body = """{"code":0,"message":"ok","request_id":"r1","data":"d"}""").use { server ->
            HttpClient.token = "t"
            // The value "2 &=+é" is sent as 2+%26%3D%2B%C3%A9: the space becomes +, the reserved
            // &, = and + are escaped, and é becomes its two UTF-8 bytes.
            val resp = HttpClient.get(server.url + "users", mapOf("a" to "1", "b" to "2 &=+é"), mapOf("X-App" to "cam"))!!
            val got = server.got.take()
            assertEquals(listOf("GET /users?a=1&b=2+%26%3D%2B%C3%A9", "cam", "t"), listOf("${got.method} ${got.uri}", got.headers.getFirst("X-App"), got.headers.getFirst("Authorization")))
            assertEquals(listOf("r1", "d"), listOf(resp.requestID, resp.data))
            for ((method, call) in listOf("POST" to HttpClient::post, "PUT" to HttpClient::put, "DELETE" to HttpClient::delete)) {
                call(server.url, """{"n":1}""")
                val sent = server.got.take()
                assertEquals(listOf(method, """{"n":1}"""), listOf(sent.method, sent.body))
            }
            server.body = """{"code":200}"""
            assertEquals(200, HttpClient.get(server.url, null)!!.bzCode)

            server.body = """{"code":7,"message":"bad"}"""
            val bz = assertThrows(NetBzException::class.java) { runBlocking { HttpClient.get(server.url, null) } }
            assertEquals(listOf(200, 7, "bad"), listOf(bz.getHttpCode(), bz.getBzCode(), bz.message))
            server.status = 404
            // The body still says code 7, yet a 404 reports bzCode -1, so a failed status does not
            // take its code from the body.
            val http = assertThrows(NetBzException::class.java) { runBlocking { HttpClient.get(server.url, null) } }
            assertEquals(listOf(404, -1), listOf(http.getHttpCode(), http.getBzCode()))
        }
    }
}
