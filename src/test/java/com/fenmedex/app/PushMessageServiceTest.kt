/*
 * Feeds JPush callbacks straight into PushMessageService under Robolectric and watches three
 * outputs. The first is the alias that the JPushInterface stub stores in the "jpush" preferences.
 * The second is the requests a LocalServer records in got; each test passes the server's url
 * through the api.server system property. The third is ShadowLog.
 */
package com.fenmedex.app

import android.os.Looper
import android.util.Log
import app.network.UserAgentInterceptor
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import com.fengtai.camera.LocalServer
import com.fenmedex.app.service.PushMessageService
import com.fenmedex.app.user.CurrentUser
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.slf4j.LoggerFactory

@RunWith(RobolectricTestRunner::class)
class PushMessageServiceTest {
    private val server = LocalServer()
    private val controller = Robolectric.buildService(PushMessageService::class.java).create()
    private val service = controller.get()
    private val prefs = service.getSharedPreferences("jpush", 0)

    private fun aliasAfter(code: Int): String? {
        prefs.edit().clear().commit()
        service.onAliasOperatorResult(service, JPushMessage("", code))
        // Runs whatever was posted to the main looper to fall due within the next ten seconds, so
        // delayed work started by the result has happened before the alias is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        return prefs.getString("alias", null)
    }

    @Test
    fun aliasErrorsRetryAndTheLimitAsksTheServer() {
        System.setProperty("api.server", server.url)
        CurrentUser.getInstance().id = "42"
        // Code 0 stores no alias. 6002 stores the user id "42" and sends nothing within 300 ms.
        // 6027 stores it and sends one request, which carries UserAgentInterceptor's User-Agent.
        assertNull(aliasAfter(0))
        assertEquals("42", aliasAfter(6002))
        assertNull(server.got.poll(300, MILLISECONDS))
        assertEquals("42", aliasAfter(6027))
        val request = server.got.poll(5, SECONDS)
        assertEquals(UserAgentInterceptor().userAgent, request.headers.getFirst("User-Agent"))
        server.close()
    }

    @Test
    fun destroyCancelsAPendingRequest() {
        // The latch is counted down only at the end, after the failure is logged; the test counts
        // on the server holding its reply until then.
        server.gate = CountDownLatch(1)
        System.setProperty("api.server", server.url)
        service.onAliasOperatorResult(service, JPushMessage("", 6027))
        assertNotNull(server.got.poll(5, SECONDS))
        controller.destroy()
        // Polls the api.ApiRequest tag for its first entry, up to 100 times and 50 ms apart, about
        // five seconds in all.
        val failure = (1..100).firstNotNullOfOrNull { Thread.sleep(50); ShadowLog.getLogsForTag("api.ApiRequest").firstOrNull() }
        assertTrue(failure!!.msg.contains("failed"))
        server.gate.countDown()
        server.close()
    }

    @Test
    fun messagesAreLogged() {
        // Makes the service's SLF4J logger name loggable at DEBUG in ShadowLog; the expected
        // fragments message=hello and content=motion match the toString forms of the message
        // stubs.
        ShadowLog.setLoggable(LoggerFactory.getLogger(PushMessageService::class.java).name, Log.DEBUG)
        service.onMessage(service, CustomMessage("news", "hello"))
        service.onNotifyMessageArrived(service, NotificationMessage("alarm", "motion"))
        val logged = ShadowLog.getLogs().joinToString { it.msg }
        assertTrue(logged, logged.contains("message=hello") && logged.contains("content=motion"))
    }
}
