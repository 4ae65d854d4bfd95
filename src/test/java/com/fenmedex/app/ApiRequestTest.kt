/*
 * Runs ApiRequest against a LocalServer. A 200 answer reaches the consumer as JSON, and again
 * under a Persian default locale. A 500 answer only logs a warning.
 */
package com.fenmedex.app

import api.ApiRequest
import com.fasterxml.jackson.databind.JsonNode
import com.fengtai.camera.LocalServer
import java.util.Locale
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ApiRequestTest {
    @Test
    fun answerIsReadAsJsonUnlessTheServerFails() {
        LocalServer(body = """{"alias":"42"}""").use { server ->
            System.setProperty("api.server", server.url)
            val got = ArrayBlockingQueue<JsonNode>(2)
            ApiRequest.newRequest().map { got.add(it) }.toObservable().subscribe()
            assertEquals("42", got.poll(5, SECONDS)!!["alias"].asText())
            val locale = Locale.getDefault()
            Locale.setDefault(Locale("fa"))
            try {
                ApiRequest.newRequest().map { got.add(it) }.toObservable().subscribe()
                assertEquals("42", got.poll(5, SECONDS)?.get("alias")?.asText())
            } finally {
                // Restored in finally so that later tests don't inherit the Persian locale.
                Locale.setDefault(locale)
            }

            server.status = 500
            ApiRequest.newRequest().map { got.add(it) }.toObservable().subscribe()
            // Polls the log up to 100 times, 50 ms apart, about five seconds in all, since
            // onResponse logs from an OkHttp thread.
            val warning = (1..100).firstNotNullOfOrNull { Thread.sleep(50); ShadowLog.getLogsForTag("api.ApiRequest").firstOrNull() }
            assertEquals("API ${server.url} answered 500", warning!!.msg)
            assertNull(got.poll())
        }
    }
}
