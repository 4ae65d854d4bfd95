/*
 * Checks that AddDeviceActivity takes id, ns, pwd and typ only when is_deep_link_flag is set, and
 * that a missing extra stays null. It also checks that the toolbar subtitle shows the id only
 * after the main looper runs for a second, and that the window dims behind at 0.5.
 */
package com.fenmedex.app

import android.content.Intent
import android.os.Looper
import android.view.WindowManager
import com.fenmedex.app.activity.deviceAdd.AddDeviceActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddDeviceActivityTest {
    /**
     * setup drives the activity through create, start and resume.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(AddDeviceActivity::class.java, intent).setup().get()

    private fun fields(a: AddDeviceActivity) = listOf(a.deepLinkId, a.deepLinkNamespace, a.deepLinkPassword, a.deepLinkType)

    @Test
    fun deepLinkShowsItsDeviceASecondLater() {
        val a = open(Intent().putExtra("is_deep_link_flag", true).putExtra("id", "CAM-1").putExtra("ns", "home").putExtra("pwd", "pw"))
        assertEquals(listOf("CAM-1", "home", "pw", null), fields(a))
        assertEquals(0.5f, a.window.attributes.dimAmount)
        assertEquals(WindowManager.LayoutParams.FLAG_DIM_BEHIND, a.window.attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Before the looper advances, the delayed step has not run yet.
        assertNull(a.binding.toolbar.subtitle)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("CAM-1", a.binding.toolbar.subtitle)
    }

    @Test
    fun extrasCountOnlyWithTheFlag() {
        val plain = open(Intent().putExtra("id", "CAM-1"))
        // The flag with no extras leaves every field null, so DelayedStep leaves the subtitle
        // unset.
        val flagOnly = open(Intent().putExtra("is_deep_link_flag", true))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        for (a in listOf(plain, flagOnly)) {
            assertEquals(listOf(null, null, null, null), fields(a))
            assertNull(a.binding.toolbar.subtitle)
        }
    }
}
