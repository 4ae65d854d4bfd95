/*
 * A mutable holder filled field by field; the numbers start at 0.
 */
package com.qiniu.qlogin_core.inner.mode

/** An answer of the SDK's server. */
class HttpResp {
    var httpCode = 0
    var bzCode = 0
    var message = ""
    var requestID = ""
    var data = ""
}
