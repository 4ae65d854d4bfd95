/*
 * An open class holding a link's text, colour and URL; len counts text in UTF-16 units.
 */
package com.qiniu.qlogin_core

/** A privacy link of the login page: its text, colour and the URL it opens. */
open class Privacy(val text: String, val color: Int, val url: String) {
    fun len() = text.length
}
