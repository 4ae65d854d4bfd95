/*
 * Carries httpCode and bzCode beside the message. Both start at 0 and are set only through the
 * setters after construction.
 */
package com.qiniu.qlogin_core.inner.http

/** A request that failed, with its HTTP status and the body's code. */
class NetBzException(message: String?) : Exception(message) {
    private var httpCode = 0
    private var bzCode = 0

    fun getHttpCode() = httpCode

    fun setHttpCode(httpCode: Int) {
        this.httpCode = httpCode
    }

    fun getBzCode() = bzCode

    fun setBzCode(bzCode: Int) {
        this.bzCode = bzCode
    }
}
