/*
 * Opens PrivacyActivity with uri and title extras and checks what it does with them and with
 * qUIConfig's privacyPage. Without a config the page is portrait, shows the title and loads the
 * uri. It copies the WebView's progress to its bar, hides the bar when a page finishes and shows
 * it when one starts, and the back arrow finishes it. A privacyPage config can turn the page
 * landscape and set the status bar colour, with the light-status-bar flag left off when
 * isLightColor is false.
 */
package com.qiniu.qlogin

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import com.qiniu.qlogin_core.PrivacyActivity
import com.qiniu.qlogin_core.QUIConfig
import com.qiniu.qlogin_core.qUIConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyActivityTest {
    private fun open() = Robolectric.buildActivity(
        PrivacyActivity::class.java,
        Intent().putExtra("uri", "https://example.com/terms").putExtra("title", "服务条款")
    ).setup().get()

    @Test
    fun showsTheExtrasPageAndFollowsItsProgress() {
        // qUIConfig is one top-level setting shared by every test, so each test sets it before
        // opening the page.
        qUIConfig = null
        val page = open()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.requestedOrientation)
        assertEquals("服务条款", page.findViewById<TextView>(R.id.qn_tv_tittle).text)
        val web = shadowOf(page.findViewById<WebView>(R.id.webView))
        assertEquals("https://example.com/terms", web.lastLoadedUrl)

        val progress = page.findViewById<ProgressBar>(R.id.progressBar)
        // The test calls directly the clients that the activity set on the WebView, passing nulls
        // for the view and URL arguments.
        web.webChromeClient.onProgressChanged(null, 40)
        assertEquals(40, progress.progress)
        web.webViewClient.onPageFinished(null, null)
        assertEquals(View.GONE, progress.visibility)
        web.webViewClient.onPageStarted(null, null, null)
        assertEquals(View.VISIBLE, progress.visibility)

        page.findViewById<View>(R.id.qn_iv_navigationbar_back).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun privacyPageConfigTurnsAndColoursIt() {
        qUIConfig = QUIConfig().apply {
            privacyPage = QUIConfig.PrivacyPage().apply {
                isVerticalActivity = false
                statusBarConfig = QUIConfig.StatusBarConfig(Color.DKGRAY, isLightColor = false)
            }
        }
        val page = open()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.requestedOrientation)
        assertEquals(Color.DKGRAY, page.window.statusBarColor)
        assertEquals(0, page.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }
}
