/*
 * Runs under AppTestRunner so that startup initializers run as they would on a device. It visits
 * AddDeviceActivity twice and expects MyService to start only on the first trip to the foreground.
 */
package com.fenmedex.app

import android.os.Looper
import com.fengtai.camera.AppTestRunner
import com.fenmedex.app.activity.deviceAdd.AddDeviceActivity
import com.fenmedex.app.service.MyService
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(AppTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun visit() {
        // setup, pause and stop take the app to the foreground and back, and idling for one second
        // runs whatever those steps posted.
        Robolectric.buildActivity(AddDeviceActivity::class.java).setup().pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun firstForegroundStartsMyServiceOnce() {
        visit()
        assertEquals(MyService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        visit()
        // nextStartedService consumes the first start, so null here means the second visit started
        // nothing.
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(
            listOf("初始化 MyService", "切换到前台", "开始启动MyService", "切换到后台", "切换到前台", "切换到后台"),
            ShadowLog.getLogsForTag("ServiceInitializer").map { it.msg })
    }
}
