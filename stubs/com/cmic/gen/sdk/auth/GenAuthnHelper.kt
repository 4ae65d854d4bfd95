/* Stand-in for China Mobile's one-key-login SDK, a sign-in service that can't be had here; not the real SDK.
 * Its answers come from the keys it is given and from the device: the SIM's operator and the line's number. */
package com.cmic.gen.sdk.auth

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.util.Log
import com.cmic.gen.sdk.view.GenLoginAuthActivity
import java.util.UUID
import org.json.JSONObject

/** Every answer is a JSONObject: resultCode 0 with securityphone and token, or another code with desc. */
object GenAuthnHelper {

    fun interface ResultListener {
        fun onResult(result: JSONObject)
    }

    /** The login page's answer and who waits for it. */
    class Pending(val result: JSONObject, val autoFinish: Boolean, val listener: ResultListener)

    var debug = false
    var timeOut = 8000
    /** The answer of the last pre-fetch, until it is deleted. */
    var scrip: JSONObject? = null
    var pending: Pending? = null

    @JvmStatic
    fun getInstance(context: Context) = this

    /** operatortype: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 no SIM or another operator. */
    fun getNetworkType(context: Context): JSONObject {
        val operator = telephony(context).simOperator ?: ""
        return JSONObject().put("operatortype", when (operator) {
            "46000", "46002", "46004", "46007", "46008" -> "1"
            "46001", "46006", "46009" -> "2"
            "46003", "46005", "46011" -> "3"
            else -> "0"
        })
    }

    fun init(appId: String, appKey: String) = appId.isNotEmpty() && appKey.isNotEmpty()

    /** What the device answers for [appId]: the masked number and a token bound to both, or why it can't. */
    fun answer(context: Context, appId: String): JSONObject {
        val number = telephony(context).line1Number ?: ""
        val refusal = when {
            appId.isEmpty() -> "no appId"
            getNetworkType(context).getString("operatortype") == "0" -> "no SIM of a supported operator"
            number.length < 11 -> "no phone number"
            else -> null
        }
        if (debug) Log.d("GenAuthnHelper", "$appId: ${refusal ?: "ok"}")
        if (refusal != null) return error(1, refusal)
        return JSONObject().put("resultCode", 0)
            .put("securityphone", number.take(3) + "****" + number.takeLast(4))
            .put("token", UUID.nameUUIDFromBytes("$appId:$number".toByteArray()).toString())
    }

    fun error(code: Int, desc: String): JSONObject = JSONObject().put("resultCode", code).put("desc", desc)

    fun preFetch(context: Context, appId: String, appKey: String, listener: ResultListener) {
        val result = keyed(context, appId, appKey)
        if (result.getInt("resultCode") == 0) scrip = result
        listener.onResult(result)
    }

    fun mobileAuth(context: Context, appId: String, appKey: String, listener: ResultListener) =
        listener.onResult(keyed(context, appId, appKey))

    fun loginAuth(context: Context, appId: String, appKey: String, autoFinish: Boolean, listener: ResultListener) =
        openPage(context, GenLoginAuthActivity::class.java, keyed(context, appId, appKey), autoFinish, listener)

    /** Opens [page], whose login button hands [result] to [listener]; a refusal goes to it at once. */
    fun openPage(context: Context, page: Class<*>, result: JSONObject, autoFinish: Boolean, listener: ResultListener) {
        if (result.getInt("resultCode") != 0) return listener.onResult(result)
        pending = Pending(result, autoFinish, listener)
        context.startActivity(Intent(context, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun delScrip() {
        scrip = null
    }

    private fun keyed(context: Context, appId: String, appKey: String) =
        if (appKey.isEmpty()) error(1, "no appKey") else answer(context, appId)

    private fun telephony(context: Context) = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
}
