/*
 * Builds PrivacyTextView in a plain activity and checks its text and spans. The tip's %s slots
 * take the latest inner privacy text and then the privacy items in order, and each part gets its
 * own colour span and click span. A click starts a page with the item's url as uri and its text as
 * title, unless a privacyClickListener takes it. With no qUIConfig, XML attributes supply the tip
 * and items.
 */
package com.qiniu.qlogin

import android.app.Activity
import android.graphics.Color
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import com.qiniu.qlogin_core.Privacy
import com.qiniu.qlogin_core.QUIConfig
import com.qiniu.qlogin_core.qUIConfig
import com.qiniu.qlogin_core.view.PrivacyTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyTextViewTest {
    private val app = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Returns the text's spans of type T sorted by where they start, so with these tips index 0 is
     * the inner text and the rest follow the slots.
     */
    private inline fun <reified T> PrivacyTextView.spans() =
        (text as Spanned).let { s -> s.getSpans(0, s.length, T::class.java).sortedBy { s.getSpanStart(it) } }

    @Test
    fun configLinksAreColouredAndOpenTheirPage() {
        val clicked = mutableListOf<String>()
        val page = QUIConfig.LoginPage().apply {
            privacyTextTip = "同意%s、%s和%s"
            privacyList = listOf(Privacy("《用户协议》", Color.RED, "https://a"), Privacy("《隐私政策》", Color.BLUE, "https://b"))
        }
        qUIConfig = QUIConfig().apply { loginPage = page }
        val view = PrivacyTextView(app)
        view.setInnerPrivacyText("认证条款", "https://inner")
        view.setInnerPrivacyText("中国移动认证服务条款", "https://cmcc")
        assertEquals("同意中国移动认证服务条款、《用户协议》和《隐私政策》", view.text.toString())
        assertEquals(listOf(Color.BLACK, Color.RED, Color.BLUE), view.spans<ForegroundColorSpan>().map { it.foregroundColor })

        // Index 1 is the first list item, whose url and text become the started page's uri and
        // title extras.
        view.spans<ClickableSpan>()[1].onClick(view)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(listOf("https://a", "《用户协议》"), listOf(opened.getStringExtra("uri"), opened.getStringExtra("title")))

        // The listener is set after the view was built, yet the next click still uses it;
        // returning true keeps any page from starting.
        page.privacyClickListener = QUIConfig.PrivacyClickListener { _, url, _ -> clicked += url; true }
        view.spans<ClickableSpan>()[2].onClick(view)
        assertEquals(listOf("https://b"), clicked)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun xmlAttributesServeWhereTheConfigIsSilent() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.privacy_tip, "阅读%s与%s")
            .addAttribute(R.attr.privacy_text2, "《条款》")
            .addAttribute(R.attr.privacy_color2, "#00FF00")
            .build()
        // With qUIConfig null, the attributes supply the tip, the second item's text and its
        // colour, where #00FF00 is parsed to Color.GREEN; a config tip then wins over privacy_tip.
        qUIConfig = null
        val view = PrivacyTextView(app, attrs)
        view.setInnerPrivacyText("A", "https://a")
        assertEquals("阅读A与《条款》", view.text.toString())
        assertEquals(Color.GREEN, view.spans<ForegroundColorSpan>()[1].foregroundColor)

        qUIConfig = QUIConfig().apply { loginPage = QUIConfig.LoginPage().apply { privacyTextTip = "使用%s" } }
        val configured = PrivacyTextView(app, attrs)
        configured.setInnerPrivacyText("A", "https://a")
        assertEquals("使用A", configured.text.toString())
    }
}
