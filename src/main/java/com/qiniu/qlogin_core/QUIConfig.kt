/*
 * Holds the settings for the custom login and privacy pages as a tree of plain mutable classes.
 * QUIConfig carries one LoginPage and one PrivacyPage. Each is a Page with orientation, status bar
 * and layout, and LoginPage adds dialog style, privacy texts, the links and two callbacks. The
 * top-level vars are process-wide: qUIConfig and uiListener hold the app's settings and listener,
 * while the two function vars are hooks that an open page fills in.
 */
package com.qiniu.qlogin_core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color

/** Custom look of the login page and the privacy page, set with QAuth.setUIConfig. */
class QUIConfig {
    var loginPage: LoginPage? = null
    var privacyPage: PrivacyPage? = null

    /**
     * The defaults describe a white bar with isLightColor true.
     */
    class StatusBarConfig(var statusBarColor: Int = Color.WHITE, var isLightColor: Boolean = true)

    /** Shows the login page as a dialog of this size in dp, centred (dialogY) or at the bottom (dialogX). */
    class DialogStyleConfig(
        var dialogWidth: Int,
        var dialogHeight: Int,
        var dialogX: Int = 0,
        var dialogY: Int = 0,
        var isDialogBottom: Boolean = false,
        var dialogDimAmount: Float = 0.5f
    )

    open class Page {
        var isVerticalActivity = true
        var statusBarConfig: StatusBarConfig? = null
        /** -1 keeps the built-in layout. */
        var customLayoutID = -1
    }

    class PrivacyPage : Page()

    class LoginPage : Page() {
        var dialogStyleConfig: DialogStyleConfig? = null
        var checkTipText: String? = null
        var privacyAlertDialogBuilder: PrivacyAlertDialogBuilder? = null
        var privacyTextTip: String? = null
        var isPrivacyTextUnderlineText = true
        var privacyList: List<Privacy>? = null
        var privacyClickListener: PrivacyClickListener? = null
    }

    /** Shows the dialog that asks for the privacy check when the login button is pressed. */
    fun interface PrivacyAlertDialogBuilder {
        fun show(activity: Activity): Dialog
    }

    /** Answers true when it handled the click on a privacy link itself. */
    fun interface PrivacyClickListener {
        fun onPrivacyClick(context: Context, url: String, text: String): Boolean
    }
}

/**
 * One process-wide slot with no locking; assigning it replaces the whole config at once.
 */
var qUIConfig: QUIConfig? = null

/**
 * Holds one listener at a time; a new assignment replaces the old one.
 */
var uiListener: UIEventListener? = null

/** Closes the open login page; set while one is open. */
var closeActivityCall: (() -> Unit)? = null

/** Checks or unchecks the open login page's privacy box; set while one is open. */
var setPrivacyCheckBoxCall: ((Boolean) -> Unit)? = null
