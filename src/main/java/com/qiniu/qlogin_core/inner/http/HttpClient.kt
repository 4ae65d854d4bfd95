/*
 * Runs blocking JSON HTTP calls on a shared thread pool and exposes them as suspending functions.
 * Each public verb builds its URL, suspends, and has a pool thread call request. request runs req
 * and turns any non-success into a NetBzException, then the continuation resumes with either the
 * HttpResp or that exception. The token is global state read on every call, so it must be set
 * before any request that needs it.
 */
package com.qiniu.qlogin_core.inner.http

import com.qiniu.qlogin_core.inner.QLogUtil
import com.qiniu.qlogin_core.inner.mode.HttpResp
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

object HttpClient {
    /**
     * Sent as the Authorization header of every request, even while it is still empty.
     */
    var token = ""
    /**
     * The queue has no bound, so tasks wait for one of the 8 core threads; the 60 ms keep-alive
     * only trims threads above that count.
     */
    private val mExecutorService = ThreadPoolExecutor(
        8, 100, 60, TimeUnit.MILLISECONDS,
        LinkedBlockingQueue()
    )

    /**
     * Suspends until a pool thread finishes. A failed status, a rejected business code, an I/O
     * error or unparseable JSON all resume the caller with an exception instead of a value.
     */
    suspend fun post(path: String, jsonString: String): HttpResp? {
        return suspendCoroutine {
            mExecutorService.execute {
                try {
                    val resp = request("POST", path, jsonString,null)
                    it.resume(resp)
                } catch (e: Exception) {
                    it.resumeWithException(e)
                }
            }
        }
    }
    suspend fun put(path: String, jsonString: String): HttpResp?{
        return suspendCoroutine {
            mExecutorService.execute {
                try {
                    val resp = request("PUT", path, jsonString,null)
                    it.resume(resp)
                } catch (e: Exception) {
                    it.resumeWithException(e)
                }
            }
        }
    }

    suspend fun delete(path: String, jsonString: String): HttpResp? {
        return suspendCoroutine {
            mExecutorService.execute {
                try {
                    val resp = request("DELETE", path, jsonString,null)
                    it.resume(resp)
                } catch (e: Exception) {
                    it.resumeWithException(e)
                }
            }
        }
    }

    /**
     * The "{}" body passed on is never written, because req skips output for GET.
     */
    suspend fun get(path: String, params: Map<String, String>?): HttpResp? {
        var p = ""
        params?.run {
            // Keys are appended as given and values URL-encoded; {a=1, b=2} gives path?a=1&b=2, and
            // an empty map leaves a bare "?".
            p += "?"
            entries.forEachIndexed { index, entry ->
                p += "${if (index == 0) "" else "&"}${entry.key}=${URLEncoder.encode(entry.value, "UTF-8")}"
            }
        }
        val url = path + p
        return suspendCoroutine {
            mExecutorService.execute {
                try {
                    val resp = request("GET", url, "{}",null)
                    it.resume(resp)
                } catch (e: Exception) {
                    it.resumeWithException(e)
                }
            }
        }
    }

    /**
     * Same as the other get, but the extra headers are set after the defaults, so they can replace
     * Content-Type or Authorization.
     */
    suspend fun get(path: String, params: Map<String, String>?,headers: Map<String,String?>): HttpResp? {
        var p = ""
        params?.run {
            p += "?"
            entries.forEachIndexed { index, entry ->
                p += "${if (index == 0) "" else "&"}${entry.key}=${URLEncoder.encode(entry.value, "UTF-8")}"
            }
        }
        val url = path + p
        return suspendCoroutine {
            mExecutorService.execute {
                try {
                    val resp = request("GET", url, "{}",headers)
                    it.resume(resp)
                } catch (e: Exception) {
                    it.resumeWithException(e)
                }
            }
        }
    }

    /**
     * Performs one blocking exchange. Only status 200 has its body read and parsed, and every
     * other status gives bzCode -1 without reading the body.
     */
    @Throws(Exception::class)
    private fun req(
        method: String,
        url: String,
        body: String,
        headers: Map<String, String?>?
    ): HttpResp {
        val obj = URL(url)
        val connection = obj.openConnection() as HttpURLConnection
        QLogUtil.d("QLiveHttpService", " req $method $url $body")
        var inputStream: InputStream? = null
        var reader: BufferedReader? = null
        var writer: BufferedWriter? = null
        try {
            // Connect and read each time out after 2000 ms, and the resulting exception reaches
            // the suspended caller.
            connection.connectTimeout = 2000
            connection.readTimeout = 2000
            connection.useCaches = true
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            connection.addRequestProperty("Connection", "Keep-Alive")
            connection.setRequestProperty("Authorization", token)
            headers?.forEach {
                connection.setRequestProperty(it.key,it.value)
            }
            connection.requestMethod = method
            // The output stream must be opened and written before responseCode is read, because
            // reading it sends the request.
            if (method != "GET") {
                connection.doOutput = true
                writer = BufferedWriter(OutputStreamWriter(connection.outputStream, "UTF-8"))
                writer.write(body)
                writer.flush()
            }
            val responseCode = connection.responseCode
            val responseMessage: String = connection.responseMessage
            QLogUtil.d(" response  code-> $responseCode resultMsg-> $responseMessage")
            val sb = StringBuffer()
            var resultStr = ""
            if (responseCode == 200) {
                inputStream = connection.inputStream
                reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
                var str: String?
                while (reader.readLine().also { str = it } != null) {
                    // Each line gains a trailing \r\n, which JSONObject skips as whitespace.
                    sb.append(str).append("\r\n")
                }
                resultStr = sb.toString()
            }
            QLogUtil.d(" response -> $method $url $body   $responseCode resultStr-> $resultStr")
            return if (responseCode == 200) {
                // A 200 body that is not a JSON object throws JSONException here. A missing code
                // becomes 0, which request counts as success, and an object under data comes back
                // as its JSON text.
                val resObj = JSONObject(resultStr)
                val resp = HttpResp()
                resp.httpCode = 200
                resp.bzCode = resObj.optInt("code")
                resp.message = resObj.optString("message")
                resp.requestID = resObj.optString("request_id")
                resp.data = resObj.optString("data")
                resp
            } else {
                val resp = HttpResp()
                resp.httpCode = responseCode
                resp.bzCode = -1
                // For example, 404 with "Not Found" gives "httpCode-> 404 msg->Not Found".
                resp.message = "httpCode-> ${resp.httpCode} msg->$responseMessage"
                resp
            }
        } finally {
            try {
                writer?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            connection.disconnect()
        }
    }

    /**
     * Accepts only HTTP 200 with bzCode 200 or 0. For example, HTTP 200 with code 401 throws
     * NetBzException carrying httpCode 200, bzCode 401 and the server message; any non-200 status
     * throws with bzCode -1.
     */
    @Throws(Exception::class)
    internal fun request(method: String, url: String, body: String,headers: Map<String, String?>?): HttpResp? {
        val resp = req(method, url, body,headers)
        if (resp.httpCode != 200 || (resp.bzCode != 200 && resp.bzCode != 0)) {
            val exception = NetBzException(resp.message)
            exception.setHttpCode(resp.httpCode)
            exception.setBzCode(resp.bzCode)
            throw exception
        }
        return resp
    }
}
