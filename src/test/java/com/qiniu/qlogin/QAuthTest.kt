/*
 * Drives QAuth on a simulated device through the China Mobile and Shanyan stubs. Before each test
 * the app holds READ_PHONE_STATE, the SIM reports operator 46000 and a line number, and qUIConfig
 * is cleared. Heard receives the UI events and also serves as the callback, so every outcome lands
 * in one ordered list. The keys given to init decide which SDK serves. Each login page is built
 * from the intent its SDK starts, then clicked and checked.
 */
package com.qiniu.qlogin

import android.Manifest
import android.app.Activity
import android.app.ActivityThread
import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.cmic.gen.sdk.auth.GenAuthnHelper
import com.qiniu.qloin_cmcc.QCmccActivity
import com.qiniu.qlogin_core.QCallback
import com.qiniu.qlogin_core.QUIConfig
import com.qiniu.qlogin_core.UIEventListener
import com.qiniu.qlogin_core.inner.QLogUtil
import com.qiniu.qlogin_core.qUIConfig
import java.util.UUID
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QAuthTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sim = shadowOf(app.getSystemService(TelephonyManager::class.java))
    /**
     * This is the token both stubs give for appId "app" on this line, since GenAuthnHelper.answer
     * derives it from "$appId:$number"; seeing it shows which appId reached the SDK.
     */
    private val token = UUID.nameUUIDFromBytes("app:13812345678".toByteArray()).toString()

    /** Records what a QCallback and the UI listener hear. */
    private class Heard : QCallback<String>, UIEventListener {
        val events = mutableListOf<String>()
        override fun onSuccess(data: String?) { events += "ok $data" }
        override fun onError(code: Int, msg: String) { events += "error $code $msg" }
        override fun loginBtnClicked() { events += "click" }
        override fun onPrivacyCheckBoxStateChange(isChecked: Boolean) { events += "checked $isChecked" }
    }

    private val heard = Heard()

    @Before
    fun device() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // 46000 is operatortype 1 in GenAuthnHelper.getNetworkType, and the number has the 11
        // digits that answer requires, so answers succeed unless a test changes the SIM or the
        // keys.
        sim.setSimOperator("46000")
        sim.setLine1Number("13812345678")
        qUIConfig = null
        QAuth.setUIEventListener(heard)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** init, waiting for InitTask; a first init with no keys leaves no provider from an earlier test. */
    private fun init(appID: String, appKey: String) {
        // After each QAuth.init the loop polls up to 100 times, 20 ms apart, until getOperatorType
        // turns empty for an empty id or non-empty for a real one. After two seconds it goes on
        // regardless and leaves the decision to the assertions.
        for ((id, key) in listOf("" to "", appID to appKey)) {
            QAuth.init(app, id, key)
            for (i in 1..100) if ((QAuth.getOperatorType(app) == "") == id.isEmpty()) break else Thread.sleep(20)
        }
    }

    /** Opens the login page as the device would: the SDK starts its page, the proxy creates it. */
    private fun openLoginPage(useOAuth: Boolean): ActivityController<Activity> {
        // Robolectric only records the startActivity call made by the stub's openPage, so the page
        // is instantiated from that intent by the real Instrumentation and run through setup. A
        // refusal starts nothing, and the !! then throws.
        QAuth.openLoginAuth(useOAuth, Robolectric.buildActivity(Activity::class.java).setup().get(), heard)
        idle()
        val intent = shadowOf(app).nextStartedActivity
        val instrumentation = ActivityThread.currentActivityThread().instrumentation
        val page = instrumentation.newActivity(app.classLoader, intent.component!!.className, intent)
        return ActivityController.of(page, intent).setup()
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun providersServeByTheKeysTheirSdkAccepts() {
        // Neither stub accepts empty keys: GenAuthnHelper.init needs both keys and
        // OneKeyLoginManager.init needs an appId, so mobileAuth gets QAuth's own -1 error.
        init("", "")
        QAuth.mobileAuth(heard)
        idle()
        assertEquals(listOf("error -1 no SDK accepted the keys"), heard.events)

        // An appId alone passes only OneKeyLoginManager.init, so Shanyan serves. Its openLoginPage
        // branches on operatortype 1, which gives QSYCmccLoginActivity for 46000 and
        // QSYLoginActivity after the switch to 46001. getNetworkType maps 46001 to 2, and QAuth
        // reports it as CUCC.
        init("app", "")
        assertEquals("com.qiniu.qlogin_shanyan.QSYCmccLoginActivity", openLoginPage(true).get().javaClass.name)
        sim.setSimOperator("46001")
        assertEquals("CUCC", QAuth.getOperatorType(app))
        assertEquals("com.qiniu.qlogin_shanyan.QSYLoginActivity", openLoginPage(true).get().javaClass.name)

        init("app", "key")
        assertEquals(QCmccActivity::class.java, openLoginPage(true).get().javaClass)
    }

    @Test
    fun numberCallsAnswerFromTheDevice() {
        init("app", "key")
        QAuth.mobileAuth(heard)
        @Suppress("UNCHECKED_CAST") QAuth.preMobile(heard as QCallback<Void>)
        idle()
        assertEquals(listOf("ok $token", "ok null"), heard.events)
        // GenAuthnHelper.preFetch stores scrip only on resultCode 0, so a set scrip shows that
        // China Mobile served the pre-fetch and that it succeeded.
        assertNotNull(GenAuthnHelper.scrip)

        // An empty operator falls to operatortype 0, so answer refuses with code 1 before the
        // number is looked at.
        sim.setSimOperator("")
        QAuth.mobileAuth(heard)
        idle()
        assertEquals("error 1 no SIM of a supported operator", heard.events.last())
    }

    @Test
    fun loginNeedsTheCheckedBoxAndThenClosesItself() {
        qUIConfig = QUIConfig().apply { loginPage = QUIConfig.LoginPage().apply { checkTipText = "请勾选" } }
        init("app", "key")
        val page = openLoginPage(true).get()
        // answer masks the number as its first three digits, ****, and its last four: 13812345678
        // gives 138****5678.
        assertEquals("138****5678", page.findViewById<TextView>(R.id.qn_tv_per_code).text)
        assertEquals("中国移动提供认证服务", page.findViewById<TextView>(R.id.qn_tv_identify_tip).text)

        page.click(R.id.qn_btn_one_key_login)
        assertEquals("请勾选", ShadowToast.getTextOfLatestToast())
        QAuth.setPrivacyCheckBoxValue(true)
        assertTrue(page.findViewById<CheckBox>(R.id.qn_checkbox_privacy_status).isChecked)
        page.click(R.id.qn_btn_one_key_login)
        // The loading view is up right after the click and goes once idle lets the answer through;
        // with OAuth the page then finishes itself. Only the second click, made after the box was
        // checked, yields the token.
        val loading = page.findViewById<View>(R.id.qn_view_loading)
        assertEquals(View.VISIBLE, loading.visibility)
        idle()
        assertEquals(listOf("click", "checked true", "click", "ok $token"), heard.events)
        assertEquals(View.GONE, loading.visibility)
        assertTrue(page.isFinishing)
    }

    @Test
    fun withoutOAuthQAuthClosesThePage() {
        init("app", "key")
        val controller = openLoginPage(false)
        QAuth.setPrivacyCheckBoxValue(true)
        controller.get().click(R.id.qn_btn_one_key_login)
        idle()
        assertFalse(controller.get().isFinishing)
        QAuth.closeAuthActivity()
        assertTrue(controller.get().isFinishing)
        // A second closeAuthActivity after destroy must not throw, and the box is unticked before
        // the next page opens.
        controller.destroy()
        QAuth.closeAuthActivity()
        QAuth.setPrivacyCheckBoxValue(false)

        val cancelled = openLoginPage(false).get()
        cancelled.click(R.id.qn_iv_navigationbar_back)
        assertTrue(cancelled.isFinishing)
        assertEquals("error 2 user cancelled", heard.events.last())
    }

    @Test
    fun dialogBuilderLogsInOnceItsBoxIsChecked() {
        qUIConfig = QUIConfig().apply {
            loginPage = QUIConfig.LoginPage().apply {
                privacyAlertDialogBuilder = QUIConfig.PrivacyAlertDialogBuilder { AlertDialog.Builder(it).show() }
            }
        }
        init("app", "")
        val page = openLoginPage(true).get()
        page.click(R.id.qn_btn_one_key_login)
        // Dismissing with the box unchecked ends that attempt, which is heard only as "click". The
        // second time the box is ticked before the dismiss, and the login runs through to the
        // token.
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals(listOf("click"), heard.events)
        page.click(R.id.qn_btn_one_key_login)
        QAuth.setPrivacyCheckBoxValue(true)
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals("ok $token", heard.events.last())
    }

    @Test
    fun uiConfigShapesTheLoginPage() {
        qUIConfig = QUIConfig().apply {
            loginPage = QUIConfig.LoginPage().apply {
                isVerticalActivity = false
                statusBarConfig = QUIConfig.StatusBarConfig(Color.BLACK, isLightColor = true)
                dialogStyleConfig = QUIConfig.DialogStyleConfig(300, 400, dialogY = 20)
                privacyTextTip = "登录即同意%s"
            }
        }
        init("app", "key")
        val page = openLoginPage(true).get()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.requestedOrientation)
        assertEquals(Color.BLACK, page.window.statusBarColor)
        assertTrue(page.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        val density = page.resources.displayMetrics.density
        // dialogStyleConfig is given in dp and reaches the window as pixels, dp × density + 0.5,
        // truncated: 300 dp at density 1.5 is 450.5, so 450.
        assertEquals(listOf((300 * density + 0.5f).toInt(), (20 * density + 0.5f).toInt()), listOf(page.window.attributes.width, page.window.attributes.y))
        assertEquals("登录即同意中国移动认证服务条款", page.findViewById<TextView>(R.id.qn_tv_privacy_text).text.toString())
    }

    @Test
    fun settingsReachTheProvidersAsDocumented() {
        QAuth.setDebug(true)
        // setDebug reaches GenAuthnHelper and QLogUtil but not OneKeyLoginManager. A pre-login
        // timeout of 3 replaces both stubs' defaults, 8000 and 4, unchanged.
        assertTrue(GenAuthnHelper.debug && QLogUtil.isLogAble && !OneKeyLoginManager.debug)
        QAuth.setDebug(false)
        QAuth.setTimeOutForPreLogin(3)
        assertEquals(listOf(3, 3), listOf(GenAuthnHelper.timeOut, OneKeyLoginManager.timeOut))

        init("app", "")
        @Suppress("UNCHECKED_CAST") QAuth.preMobile(heard as QCallback<Void>)
        idle()
        // With only an appId the pre-fetch goes to Shanyan and fills its cache. scrip is set by
        // hand so that clearScripCache can be seen to clear Shanyan's cache and leave China
        // Mobile's.
        GenAuthnHelper.scrip = JSONObject()
        QAuth.clearScripCache(app)
        assertNull(OneKeyLoginManager.cache)
        assertNotNull(GenAuthnHelper.scrip)
    }
}
