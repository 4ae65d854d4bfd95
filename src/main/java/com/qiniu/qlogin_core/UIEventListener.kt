/*
 * Callbacks for the custom login page; one instance at a time is kept in the top-level var
 * uiListener.
 */
package com.qiniu.qlogin_core

/** Events of the custom login page. */
interface UIEventListener {
    fun loginBtnClicked()
    fun onPrivacyCheckBoxStateChange(isChecked: Boolean)
}
