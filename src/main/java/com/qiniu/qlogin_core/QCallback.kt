/*
 * Tasks.kt calls onSuccess when resultCode is 0, and otherwise calls onError with that code.
 */
package com.qiniu.qlogin_core

/** Answer of an asynchronous QAuth call. */
interface QCallback<T> {
    fun onSuccess(data: T?)
    fun onError(code: Int, msg: String)
}
