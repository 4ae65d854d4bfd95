/*
 * Wraps the ShanYan one-key login screen and forwards onCreate, onResume and onDestroy to a
 * LoginController, each after the superclass call. On destroy it also sets the shared
 * closeActivityCall and setPrivacyCheckBoxCall to null.
 */
package com.qiniu.qlogin_shanyan

import controller.LoginController

import android.os.Bundle

import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.qiniu.qlogin_core.closeActivityCall
import com.qiniu.qlogin_core.setPrivacyCheckBoxCall

internal class QSYLoginActivity : ShanYanOneKeyActivity() {

    /**
     * Lazy, so the controller is first built inside onCreate, after super.onCreate has run.
     */
    private val presenter by lazy {
        LoginController(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.start()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
        closeActivityCall = null
        setPrivacyCheckBoxCall = null
    }
}
