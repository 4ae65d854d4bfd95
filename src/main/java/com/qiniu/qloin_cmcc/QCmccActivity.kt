/*
 * Replaces the SDK's auth page with a custom login layout, while keeping the SDK's own view hidden
 * at 1x1 so that a click on the custom button can be forwarded to it. onCreate sets the
 * orientation before super.onCreate, then showQuickLoginPage builds the page, and onResume copies
 * the masked number into it. The page exposes itself through shared globals
 * (LoadingHelper.controller, closeActivityCall and setPrivacyCheckBoxCall), and onDestroy clears
 * them. The privacy checkbox gates login: if it is unchecked the user sees a toast, and if it is
 * checked loading is shown and the hidden SDK button is clicked.
 */
package com.qiniu.qloin_cmcc

import statusbar.StatusBarUtil
import loading.LoadingHelper
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import com.cmic.gen.sdk.auth.GenAuthnHelper
import com.cmic.gen.sdk.view.GenLoginAuthActivity
import com.qiniu.qlogin.R
import com.qiniu.qlogin_core.OperatorType
import com.qiniu.qlogin_core.closeActivityCall
import com.qiniu.qlogin_core.qUIConfig
import com.qiniu.qlogin_core.setPrivacyCheckBoxCall
import com.qiniu.qlogin_core.uiListener
import com.qiniu.qlogin_core.view.PrivacyTextView

class QCmccActivity : GenLoginAuthActivity() {


    /**
     * The orientation is requested before super.onCreate. Only an explicit false for
     * isVerticalActivity gives landscape, so a null config or a null loginPage gives portrait. The
     * current value is checked first so the same orientation is not set again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // 横竖屏逻辑：仅在明确配置为横屏时使用横屏，其余情况竖屏
        if (qUIConfig?.loginPage?.isVerticalActivity == false) {
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        super.onCreate(savedInstanceState)
        showQuickLoginPage()
    }

    override fun onDestroy() {
        super.onDestroy()

        // These are cleared after super.onDestroy, so later users of the globals find null instead
        // of this destroyed activity.
        LoadingHelper.controller = null
        closeActivityCall = null
        setPrivacyCheckBoxCall = null
    }

    companion object {
        const val DEFAULT_RESULT_CODE = 0
    }

    /**
     * This runs on every resume, so the number view is refreshed each time the page comes back to
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        showSecurityPhone()
    }
}

/**
 * Lays the custom login page over the SDK's own page, which stays hidden for its login button.
 * QCmccActivity and, through LoginController, the Shanyan pages show it.
 */
internal fun GenLoginAuthActivity.showQuickLoginPage() {
    // 修改状态栏
    qUIConfig?.loginPage?.statusBarConfig?.apply {
        // 设置状态栏颜色
        StatusBarUtil.setColor(this@showQuickLoginPage, statusBarColor);
        // 修改状态栏的字体颜色
        StatusBarUtil.setDarkMode(this@showQuickLoginPage, !isLightColor);
    }

    // Dialog sizing applies only when dialogStyleConfig is set, and sizes are given in dp. Bottom
    // mode uses dialogX with BOTTOM gravity; otherwise dialogY is used with CENTER gravity, and
    // the other offset is left untouched.
    qUIConfig?.loginPage?.dialogStyleConfig?.let { config ->
        window.setDimAmount(config.dialogDimAmount)
        val params = window.attributes.also {
            it.width = dpToPx(config.dialogWidth)
            it.height = dpToPx(config.dialogHeight)
        }

        if (config.isDialogBottom) {
            params.x = dpToPx(config.dialogX)
            params.gravity = Gravity.BOTTOM
        } else {
            params.y = dpToPx(config.dialogY)
            params.gravity = Gravity.CENTER
        }
    }

    val cmccContentView = findViewById<ViewGroup>(android.R.id.content)

    // The SDK's root view is captured before removeAllViews, made unclickable and GONE, and
    // re-added below at 1x1 so that its views can still be found by id.
    val cmccMainLayout = cmccContentView.getChildAt(0)?.apply {
        isClickable = false
        visibility = View.GONE
    }

    // 清空页面
    cmccContentView.removeAllViews()

    // Any id of 0 or more is inflated as the custom layout. A missing config gives -1, which
    // selects the bundled layout.
    val layoutID = qUIConfig?.loginPage?.customLayoutID ?: -1
    val mContentView = if (layoutID > -1) {
        LayoutInflater.from(this).inflate(qUIConfig?.loginPage?.customLayoutID ?: 0, null)
    } else {
        LayoutInflater.from(this).inflate(R.layout.qlogin_activity_quick_login, null)
    }

    cmccContentView.addView(mContentView, ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT)
    )
    // 保留移动 SDK 原页面，供后续触发其登录按钮
    cmccContentView.addView(cmccMainLayout, ViewGroup.LayoutParams(1, 1))

    val back = findViewById<View>(R.id.qn_iv_navigationbar_back)
    // Closes the page by calling GenLoginAuthActivity's declared method "a" with true through
    // reflection. closeActivityCall below does the same for callers outside the activity.
    back.setOnClickListener {
        // 关闭页面
        val mFinish = GenLoginAuthActivity::class.java.getDeclaredMethod(
            "a", Boolean::class.java
        )
        mFinish.isAccessible = true
        mFinish.invoke(this, true)
    }

    val login = findViewById<View>(R.id.qn_btn_one_key_login)
    login.setOnClickListener {
        uiListener?.loginBtnClicked()
        val checkBox = findViewById<CheckBox>(R.id.qn_checkbox_privacy_status)

        // If the box is checked, this shows loading and clicks the SDK view with id loginBtnId. If
        // it is unchecked, it toasts checkTipText, or the default text when that is null.
        val closeActionBlock = {
            if (checkBox.isChecked) {
                // 点击移动 SDK 页面中的登录按钮
                val loginBtnId: Int = 17476
                LoadingHelper.show()
                findViewById<View>(loginBtnId).performClick()
            } else {
                val showText = qUIConfig?.loginPage?.checkTipText ?: "请同意隐私协议"
                Toast.makeText(this, showText, Toast.LENGTH_SHORT).show()
            }
        }

        // When a privacyAlertDialogBuilder exists, the dialog is always shown first, and login
        // runs on dismiss only if the box is checked by then; dismissing with it unchecked does
        // nothing. Without a builder, the block runs at once.
        qUIConfig?.loginPage?.privacyAlertDialogBuilder?.let { builder ->
            builder.show(this)
                .setOnDismissListener(DialogInterface.OnDismissListener {
                    // 点击, dialog 消失的监听
                    if (checkBox.isChecked) {
                        // 已勾选，自动执行登录
                        closeActionBlock()
                    }
                })
        } ?: closeActionBlock()
    }

    val cbPrivacy = findViewById<CheckBox>(R.id.qn_checkbox_privacy_status)
    cbPrivacy.setOnCheckedChangeListener { _, isChecked ->
        uiListener?.onPrivacyCheckBoxStateChange(isChecked)
    }

    // The loading view starts hidden, and LoadingHelper.show() in the login click drives it
    // through this controller.
    LoadingHelper.controller = LoadingController(
        findViewById<ViewGroup>(R.id.qn_view_loading).also {
            it.visibility = View.GONE
        }
    )

    val jsonObj = GenAuthnHelper.getInstance(this).getNetworkType(this)

    // The "operatortype" value from the network-type JSON selects the privacy name, privacy URL
    // and identify tip shown below.
    val operatorType = OperatorType.of(jsonObj.optString("operatortype") ?: "")

    val privacyText = findViewById<PrivacyTextView>(R.id.qn_tv_privacy_text)
    privacyText.setInnerPrivacyText(operatorType.getPrivacyName(), operatorType.getPrivacyURL())

    findViewById<TextView>(R.id.qn_tv_identify_tip).text = operatorType.getIdentifyTip()

    // This lets code outside the activity set the checkbox. The view is looked up anew on each
    // call.
    setPrivacyCheckBoxCall = { flag ->
        findViewById<CheckBox>(R.id.qn_checkbox_privacy_status).isChecked = flag
    }

    closeActivityCall = {
        // 关闭移动页面
        val mFinish = GenLoginAuthActivity::class.java.getDeclaredMethod(
            "a", Boolean::class.java
        )
        mFinish.isAccessible = true
        mFinish.invoke(this, true)
    }
}

internal fun Activity.dpToPx(dpValue: Int): Int {
    val density = resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
    // 0.5 = 28 px.
    return (dpValue * density + 0.5f).toInt()
}

/** Shows the SDK page's masked number on the custom page. */
internal fun GenLoginAuthActivity.showSecurityPhone() {
    // 手机号码取值
    val mNum = GenLoginAuthActivity::class.java.getDeclaredField("o")
    // Reads the declared field "o" through reflection. The cast to String? lets a null value
    // through, which leaves the TextView empty.
    mNum.isAccessible = true
    val num = mNum.get(this) as String?
    findViewById<TextView>(R.id.qn_tv_per_code).text = num
}
