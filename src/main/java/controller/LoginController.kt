/*
 * start and resume forward to two extension functions on the wrapped activity.
 */
package controller

import com.cmic.gen.sdk.view.GenLoginAuthActivity
import com.qiniu.qloin_cmcc.showQuickLoginPage
import com.qiniu.qloin_cmcc.showSecurityPhone
import loading.LoadingHelper

/** Shows QCmccActivity's custom login page on a Shanyan login page, which is laid out as China Mobile's. */
class LoginController(private val activity: GenLoginAuthActivity) {

    fun start() = activity.showQuickLoginPage()

    fun resume() = activity.showSecurityPhone()

    fun destroy() {
        // Clearing the shared controller makes later LoadingHelper calls do nothing and stops
        // holding the destroyed page's views.
        LoadingHelper.controller = null
    }
}
