/*
 * Applies task to a new wrapper on the caller's thread, before anything is launched. It then
 * starts one coroutine on a fresh scope that nothing keeps, so that coroutine can't be cancelled
 * from outside.
 */
package com.qiniu.qlogin_core.inner

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Runs the work that [task] sets on [dispatcher]: doWork, then catchError if it throws, then onFinally. */
fun backGround(dispatcher: CoroutineDispatcher = Dispatchers.Main, task: CoroutineScopeWrap.() -> Unit) {
    val wrap = CoroutineScopeWrap().apply(task)
    CoroutineScope(dispatcher).launch {
        try {
            wrap.work(this)
        } catch (e: Throwable) {
            wrap.error(e)
        } finally {
            wrap.complete()
        }
    }
}
