/*
 * Runs ServiceInitializer.create as if in a second process, one named the package plus ":push". It
 * expects the initializer to keep no context and to add no observer to ProcessLifecycleOwner's
 * lifecycle, which it checks by comparing the observer count before and after.
 */
package com.fenmedex.app

import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.fenmedex.app.initializer.ServiceInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowApplication

@RunWith(RobolectricTestRunner::class)
class ServiceInitializerTest {
    @Test
    fun anotherProcessRegistersNothing() {
        ShadowApplication.setProcessName(RuntimeEnvironment.getApplication().packageName + ":push")
        val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val observers = lifecycle.observerCount
        val initializer = ServiceInitializer()
        initializer.create(RuntimeEnvironment.getApplication())
        assertNull(initializer.context)
        assertEquals(observers, lifecycle.observerCount)
    }
}
