/*
 * Records each request in got, waits on gate, then answers with the current status and body, so a
 * test can change either between requests. Port 0 lets the system choose a free port, and url
 * reads the port it chose.
 */
package com.fengtai.camera

import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue

/** An HTTP server on this machine that answers every request with [status] and [body], after [gate] opens. */
class LocalServer(var status: Int = 200, var body: String = "{}") : AutoCloseable {
    class Got(val method: String, val uri: String, val headers: Headers, val body: String)

    val got = LinkedBlockingQueue<Got>()
    /**
     * A latch at zero is already open; set one with a higher count to hold answers until the test
     * counts down.
     */
    var gate = CountDownLatch(0)
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/") { ex ->
            got.add(Got(ex.requestMethod, ex.requestURI.toString(), ex.requestHeaders, ex.requestBody.readBytes().decodeToString()))
            gate.await()
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }
    val url get() = "http://localhost:${server.address.port}/"

    override fun close() = server.stop(0)
}
