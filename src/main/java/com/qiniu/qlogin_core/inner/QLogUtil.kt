/*
 * Sends logs only while isLogAble is set. The one-argument d writes at error level under a fixed
 * tag.
 */
package com.qiniu.qlogin_core.inner

import android.util.Log

object QLogUtil {
    private val tag = "QOneKeyLogin"
    var isLogAble = true

    fun d(msg: String) {
        if (isLogAble) Log.e(tag, msg)
    }

    fun d(tag: String, msg: String) {
        if (isLogAble) Log.d(tag, msg)
    }
}
