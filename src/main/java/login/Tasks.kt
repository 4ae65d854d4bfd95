/*
 * Each task is a function on CoroutineScopeWrap, meant for backGround, that makes one provider
 * call and turns its JSON answer into a QCallback call. InitTask must run first, since ask finds a
 * provider only through the sdkInfo that init sets.
 */
package login

import android.app.Activity
import com.qiniu.qlogin_core.QCallback
import com.qiniu.qlogin_core.inner.CoroutineScopeWrap
import loading.LoadingHelper
import org.json.JSONObject

/** Hands both providers the stored keys; each keeps sdkInfo when its SDK accepts them. */
class InitTask(private val loginInner: LoginManager) : (CoroutineScopeWrap) -> Unit {
    override fun invoke(wrap: CoroutineScopeWrap) = wrap.doWork {
        // Both inits always run, so secondary is ready even when primary also accepted the keys;
        // provider() still prefers primary.
        loginInner.primary.init(loginInner)
        loginInner.secondary.init(loginInner)
    }
}

/** Pre-fetches the number; scripCacheTime marks when it succeeded. */
class PreMobileTask(private val loginInner: LoginManager, private val callback: QCallback<Void>) : (CoroutineScopeWrap) -> Unit {
    override fun invoke(wrap: CoroutineScopeWrap) = wrap.ask(loginInner, callback) { provider ->
        provider.preMobile(loginInner) {
            // A failed pre-fetch leaves scripCacheTime at its previous value.
            if (it.optInt("resultCode") == 0) loginInner.scripCacheTime = System.currentTimeMillis()
            callback.answer(it, null)
        }
    }
}

/** Gets the token that checks the phone's own number. */
class MobileAuthTask(private val loginInner: LoginManager, private val callback: QCallback<String>) : (CoroutineScopeWrap) -> Unit {
    override fun invoke(wrap: CoroutineScopeWrap) = wrap.ask(loginInner, callback) { provider ->
        provider.mobileAuth(loginInner) { callback.answer(it, it.optString("token")) }
    }
}

/**
 * Opens the SDK's login page; the token comes when the user logs in. With useOAuth the page closes
 * itself then, without it QAuth.closeAuthActivity closes it.
 */
class OpenLoginAuthTask(
    private val loginInner: LoginManager,
    private val useOAuth: Boolean,
    private val activity: Activity,
    private val callback: QCallback<String>
) : (CoroutineScopeWrap) -> Unit {
    override fun invoke(wrap: CoroutineScopeWrap) = wrap.ask(loginInner, callback) { provider ->
        provider.openLoginAuth(loginInner, useOAuth, activity) {
            // The overlay is hidden before the callback runs, on success and on error alike.
            LoadingHelper.hide()
            callback.answer(it, it.optString("token"))
        }
    }
}

/** Runs [ask] on the provider that has sdkInfo; onError when neither has one or the call throws. */
private fun CoroutineScopeWrap.ask(loginInner: LoginManager, callback: QCallback<*>, ask: (LoginProvider) -> Unit) {
    doWork {
        val provider = loginInner.provider() ?: return@doWork callback.onError(-1, "no SDK accepted the keys")
        ask(provider)
    }
    // Only what throws while doWork runs reaches this handler; a listener called after doWork
    // returns is outside it.
    catchError { callback.onError(-1, it.toString()) }
}

private fun <T> QCallback<T>.answer(result: JSONObject, data: T?) {
    // optInt gives 0 when resultCode is missing, so an answer without it counts as success.
    // {"resultCode":5,"desc":"x"} gives onError(5, "x").
    val code = result.optInt("resultCode")
    if (code == 0) onSuccess(data) else onError(code, result.optString("desc"))
}
