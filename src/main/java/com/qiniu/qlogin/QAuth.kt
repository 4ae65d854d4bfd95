/*
 * Provides static entry points for phone-number authentication and one-click login, all backed by
 * one shared LoginManager. init stores the app credentials, reflectively replaces the process's
 * Instrumentation with an InstrumentationProxy, and then starts InitTask in the background. The
 * auth and pre-fetch calls each wrap that manager in a task and hand it to backGround, so they
 * depend on init having set the credentials and context first. UI configuration and callbacks are
 * written to package-level variables in qlogin_core, where other code such as PrivacyActivity
 * reads them.
 */
package com.qiniu.qlogin

import dispatch.BackgroundDispatchers
import android.app.Activity
import android.app.Instrumentation
import android.content.Context
import com.qiniu.qlogin_core.QCallback
import com.qiniu.qlogin_core.QUIConfig
import com.qiniu.qlogin_core.UIEventListener
import com.qiniu.qlogin_core.closeActivityCall
import com.qiniu.qlogin_core.inner.QLogUtil
import com.qiniu.qlogin_core.inner.backGround
import com.qiniu.qlogin_core.qUIConfig
import com.qiniu.qlogin_core.setPrivacyCheckBoxCall
import com.qiniu.qlogin_core.uiListener
import java.lang.reflect.Field
import java.lang.reflect.Method
import login.InitTask
import login.InstrumentationProxy
import login.LoginManager
import login.MobileAuthTask
import login.OpenLoginAuthTask
import login.PreMobileTask

class QAuth {

    companion object {

        /**
         * The single manager holds every piece of state these methods share: credentials, context,
         * the primary and secondary SDKs, and scripCacheTime. It lives as long as the process.
         */
        private val loginInner: LoginManager = LoginManager()

        /**
         * 获取运营商类型
         *
         * @param context 上下文
         * @return 运营商类型
         */
        @JvmStatic
        fun getOperatorType(context: Context): String {
            // The primary SDK wins whenever it has sdkInfo. The secondary is asked only when the
            // primary has none, and an empty string comes back when neither has sdkInfo.
            if (loginInner.primary.sdkInfo != null) {
                return loginInner.primary.getOperatorType(context)
            }
            if (loginInner.secondary.sdkInfo != null) {
                return loginInner.secondary.getOperatorType(context)
            }
            return ""
        }

        /**
         * 初始化
         *
         * @param context [Context]
         * @param appID appID
         * @param appKey appKey
         */
        @JvmStatic
        fun init(context: Context,
                 appID: String,
                 appKey: String) {
            // The credentials are stored before InitTask is queued at the end of init, so the task
            // can read them.
            loginInner.appKey = appKey
            loginInner.appID = appID
            try {
                // Through the hidden ActivityThread class, this fetches the current thread object,
                // reads its mInstrumentation and swaps in a proxy that wraps the original.
                // Activity launches in this process then pass through InstrumentationProxy. Any
                // reflection failure is only printed, and init goes on without the proxy.
                val activityThreadClass = Class.forName("android.app.ActivityThread")
                val currentActivityThreadMethod: Method = activityThreadClass.getDeclaredMethod("currentActivityThread")
                currentActivityThreadMethod.setAccessible(true)
                // The method is static, so Java reflection ignores the receiver passed to invoke.
                val activityThread: Any? = currentActivityThreadMethod.invoke(activityThreadClass)

                val mInstrumentationField: Field = activityThreadClass.getDeclaredField("mInstrumentation")
                mInstrumentationField.setAccessible(true)
                val mInstrumentation: Instrumentation = mInstrumentationField.get(activityThread) as Instrumentation
                mInstrumentationField.set(activityThread, InstrumentationProxy(mInstrumentation, context))
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            loginInner.context = context
            // Only this task gets an explicit background dispatcher. The other calls rely on the
            // default of backGround.
            backGround(BackgroundDispatchers.backgroundContext(), InitTask(loginInner))
        }

        /**
         * 本机号码校验
         *
         * @param callback [QCallback]
         */
        @JvmStatic
        fun mobileAuth(callback: QCallback<String>) {
            backGround(task = MobileAuthTask(loginInner, callback))
        }

        /**
         * 一键登录
         *
         * @param callback [QCallback]
         */
        @JvmStatic
        fun openLoginAuth(useOAuth: Boolean?,
                          activity: Activity,
                          callback: QCallback<String>) {
            // A null useOAuth throws NullPointerException here on the caller's thread, before any
            // task is queued.
            backGround(task = OpenLoginAuthTask(loginInner = loginInner,
                useOAuth = useOAuth!!,
                activity = activity,
                callback = callback))
        }

        /**
         * 获取本机的运营商类型
         */
        @JvmStatic
        fun preMobile(callback: QCallback<Void>) {
            backGround(task = PreMobileTask(loginInner, callback))
        }

        /**
         * 隐私协议按钮回调
         *
         * @param value true 协议勾选，false 协议未勾选
         */
        @JvmStatic
        fun setPrivacyCheckBoxValue(value: Boolean) {
            // This does nothing while no checkbox callback is registered.
            setPrivacyCheckBoxCall?.invoke(value)
        }

        /**
         * 闭授权界面回调
         */
        @JvmStatic
        fun closeAuthActivity() {
            closeActivityCall?.invoke()
        }

        /**
         * 自定义UI配置
         *
         * @param config UI配置[QUIConfig]
         */
        @JvmStatic
        fun setUIConfig(config: QUIConfig) {
            // PrivacyActivity reads this value in onCreate, so a new config affects only pages
            // opened after it is set.
            qUIConfig = config
        }

        /**
         * 设置UI事件监听
         *
         * @param listener UI事件监听[UIEventListener]
         */
        @JvmStatic
        fun setUIEventListener(listener: UIEventListener) {
            uiListener = listener
        }

        /**
         * 是否开启日志，上线之后请关闭日志
         *
         * @param isDebug true表示开启，false表示关闭
         */
        @JvmStatic
        fun setDebug(isDebug: Boolean) {
            // The debug flag reaches only the primary SDK, together with the shared log switch.
            // The secondary SDK is not told.
            loginInner.primary.setDebug(isDebug)
            QLogUtil.isLogAble = isDebug
        }

        @JvmStatic
        fun setTimeOutForPreLogin(timeOut: Int) {
            loginInner.secondary.setTimeOutForPreLogin(timeOut)
            loginInner.primary.setTimeOutForPreLogin(timeOut)
        }

        /**
         * 清除本次预取号的缓存
         *
         * @param context 上下文
         */
        @JvmStatic
        fun clearScripCache(context: Context) {
            // Unlike getOperatorType, which asks a single SDK, this clears the cache of every SDK
            // that has sdkInfo.
            if (loginInner.primary.sdkInfo != null) {
                loginInner.primary.clearScripCache(context = context)
            }

            if (loginInner.secondary.sdkInfo != null) {
                loginInner.secondary.clearScripCache(context = context)
            }
            // The cache timestamp is reset to 0 even when neither SDK had sdkInfo.
            loginInner.scripCacheTime = 0
        }
    }
}
