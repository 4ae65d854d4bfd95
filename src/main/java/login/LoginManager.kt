/*
 * Holds the state that QAuth's tasks share. InitTask fills sdkInfo on both providers, and provider
 * then picks one of them or returns null.
 */
package login

import android.content.Context

/** The keys, the context and the two SDK providers that QAuth's tasks share. */
class LoginManager {
    var appID = ""
    var appKey = ""
    /**
     * Must be set before preMobile or mobileAuth, which read it with !!.
     */
    var context: Context? = null
    /** When the last pre-fetch succeeded; 0 once its cache is cleared. */
    var scripCacheTime = 0L
    val primary: LoginProvider = CmccProvider()
    val secondary: LoginProvider = ShanYanProvider()

    /** The provider whose SDK accepted the keys, primary first. */
    fun provider(): LoginProvider? = if (primary.sdkInfo != null) primary else secondary.takeIf { it.sdkInfo != null }
}
