/*
 * Holds a suspending work block, an error handler and a completion handler. Each starts as a no-op
 * and is replaced by its setter, and nothing here runs them.
 */
package com.qiniu.qlogin_core.inner

import kotlinx.coroutines.CoroutineScope

class CoroutineScopeWrap {

    var work: suspend CoroutineScope.() -> Unit = {}
    var error: (Throwable) -> Unit = {}
    var complete: () -> Unit = {}

    fun onFinally(call: () -> Unit) {
        this.complete = call
    }

    fun doWork(call: suspend CoroutineScope.() -> Unit) {
        this.work = call
    }

    fun catchError(error: (Throwable) -> Unit) {
        this.error = error
    }
}
