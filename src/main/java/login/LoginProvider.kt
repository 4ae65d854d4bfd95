/*
 * Wraps two one-key-login SDKs behind one abstract class, so the tasks can call either without
 * knowing which. Each provider's init stores appID in sdkInfo only when its SDK's init returns
 * true. The other methods pass settings through, or start a request whose JSON answer goes to the
 * shared ResultListener type. CmccProvider passes appID and appKey with each request, while
 * ShanYanProvider passes only the context or the activity.
 */
package login

import android.app.Activity
import android.content.Context
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.cmic.gen.sdk.auth.GenAuthnHelper
import com.cmic.gen.sdk.auth.GenAuthnHelper.ResultListener
import com.qiniu.qlogin_core.OperatorType

/** A one-key-login SDK; each answer is a JSONObject with resultCode 0 on success. */
abstract class LoginProvider {
    /** The appID once the SDK accepted the keys at init, else null. */
    var sdkInfo: String? = null

    abstract fun init(m: LoginManager)
    abstract fun getOperatorType(context: Context): String
    abstract fun setDebug(isDebug: Boolean)
    abstract fun setTimeOutForPreLogin(timeOut: Int)
    abstract fun clearScripCache(context: Context)
    abstract fun preMobile(m: LoginManager, listener: ResultListener)
    abstract fun mobileAuth(m: LoginManager, listener: ResultListener)
    abstract fun openLoginAuth(m: LoginManager, useOAuth: Boolean, activity: Activity, listener: ResultListener)
}

/** China Mobile's SDK, which needs appID and appKey. */
class CmccProvider : LoginProvider() {
    override fun init(m: LoginManager) {
        // takeIf gives appID on true and null on false, so calling init again with rejected keys
        // clears an earlier sdkInfo.
        sdkInfo = m.appID.takeIf { GenAuthnHelper.init(m.appID, m.appKey) }
    }

    /**
     * The SDK's operatortype string goes through OperatorType.of, so "3" comes back as "CTCC" and
     * any other code as "UNKNOWN_OPERATOR".
     */
    override fun getOperatorType(context: Context) =
        OperatorType.of(GenAuthnHelper.getNetworkType(context).getString("operatortype")).name

    override fun setDebug(isDebug: Boolean) {
        GenAuthnHelper.debug = isDebug
    }

    override fun setTimeOutForPreLogin(timeOut: Int) {
        GenAuthnHelper.timeOut = timeOut
    }

    override fun clearScripCache(context: Context) = GenAuthnHelper.delScrip()

    /**
     * m.context!! throws NullPointerException when LoginManager.context was never set.
     */
    override fun preMobile(m: LoginManager, listener: ResultListener) =
        GenAuthnHelper.preFetch(m.context!!, m.appID, m.appKey, listener)

    override fun mobileAuth(m: LoginManager, listener: ResultListener) =
        GenAuthnHelper.mobileAuth(m.context!!, m.appID, m.appKey, listener)

    /**
     * Uses the activity passed in, not m.context, so this call needs no stored context.
     */
    override fun openLoginAuth(m: LoginManager, useOAuth: Boolean, activity: Activity, listener: ResultListener) =
        GenAuthnHelper.loginAuth(activity, m.appID, m.appKey, useOAuth, listener)
}

/** The Shanyan SDK, which needs the appID only. */
class ShanYanProvider : LoginProvider() {
    override fun init(m: LoginManager) {
        // Only appID reaches this SDK; appKey is not used here.
        sdkInfo = m.appID.takeIf { OneKeyLoginManager.init(m.appID) }
    }

    override fun getOperatorType(context: Context) = OperatorType.of(OneKeyLoginManager.getOperatorType(context)).name

    override fun setDebug(isDebug: Boolean) {
        OneKeyLoginManager.debug = isDebug
    }

    override fun setTimeOutForPreLogin(timeOut: Int) {
        OneKeyLoginManager.timeOut = timeOut
    }

    override fun clearScripCache(context: Context) = OneKeyLoginManager.clearCache()

    override fun preMobile(m: LoginManager, listener: ResultListener) = OneKeyLoginManager.preFetch(m.context!!, listener)

    override fun mobileAuth(m: LoginManager, listener: ResultListener) = OneKeyLoginManager.mobileAuth(m.context!!, listener)

    override fun openLoginAuth(m: LoginManager, useOAuth: Boolean, activity: Activity, listener: ResultListener) =
        OneKeyLoginManager.openLoginPage(activity, useOAuth, listener)
}
