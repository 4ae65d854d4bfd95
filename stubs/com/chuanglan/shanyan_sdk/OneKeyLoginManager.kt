/* Stand-in for the Shanyan one-key-login SDK, a sign-in service that can't be had here; not the real SDK.
 * It needs an appId only, and reaches the device through the China Mobile stand-in that it embeds. */
package com.chuanglan.shanyan_sdk

import android.content.Context
import com.chuanglan.shanyan_sdk.view.CmccLoginActivity
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.cmic.gen.sdk.auth.GenAuthnHelper
import org.json.JSONObject

object OneKeyLoginManager {

    var debug = false
    var timeOut = 4
    /** The answer of the last pre-fetch, until it is cleared. */
    var cache: JSONObject? = null
    private var appId = ""

    /**
     * Takes only an appId and answers at once; Shanyan's own init also takes a context and reports
     * through a listener.
     */
    fun init(appId: String): Boolean {
        this.appId = appId
        return appId.isNotEmpty()
    }

    fun getOperatorType(context: Context): String =
        GenAuthnHelper.getNetworkType(context).getString("operatortype")

    fun preFetch(context: Context, listener: GenAuthnHelper.ResultListener) {
        val result = GenAuthnHelper.answer(context, appId)
        if (result.getInt("resultCode") == 0) cache = result
        listener.onResult(result)
    }

    fun mobileAuth(context: Context, listener: GenAuthnHelper.ResultListener) =
        listener.onResult(GenAuthnHelper.answer(context, appId))

    /** China Mobile SIMs get CmccLoginActivity, the others ShanYanOneKeyActivity. */
    fun openLoginPage(context: Context, autoFinish: Boolean, listener: GenAuthnHelper.ResultListener) {
        val page = if (getOperatorType(context) == "1") CmccLoginActivity::class.java else ShanYanOneKeyActivity::class.java
        GenAuthnHelper.openPage(context, page, GenAuthnHelper.answer(context, appId), autoFinish, listener)
    }

    fun clearCache() {
        cache = null
    }
}
