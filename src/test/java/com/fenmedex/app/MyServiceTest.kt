/*
 * Takes MyService through one Robolectric lifecycle. Once the service is created, work posted to
 * its handler must run on its own thread, named "MyService". onBind must hand back a ServiceBinder
 * holding the same service, onUnbind must return true and onStartCommand must return START_STICKY.
 * After destroy the thread must end and the handler must be null.
 */
package com.fenmedex.app

import android.app.Service
import android.content.Intent
import binders.ServiceBinder
import com.fenmedex.app.service.MyService
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyServiceTest {
    @Test
    fun runsWorkOnItsThreadAndHandsItselfToClients() {
        val controller = Robolectric.buildService(MyService::class.java).create()
        val service = controller.get()
        val thread = service.handlerThread
        assertEquals("MyService", thread.name)
        val ranOn = ArrayBlockingQueue<Thread>(1)
        // The one-slot queue carries the thread the task ran on back to the test; poll gives null
        // after five seconds if the task never runs, and assertSame then fails.
        service.handler.post { ranOn.add(Thread.currentThread()) }
        assertSame(thread, ranOn.poll(5, SECONDS))

        assertSame(service, (service.onBind(Intent()) as ServiceBinder).service)
        assertTrue(service.onUnbind(Intent()))
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1))

        controller.destroy()
        thread.join(5000)
        assertFalse(thread.isAlive)
        assertNull(service.handler)
    }
}
