/*
 * Toggles an overlay's visibility; hide uses GONE, so the overlay also leaves the layout.
 */
package com.qiniu.qloin_cmcc

import android.view.View
import android.view.ViewGroup

class LoadingController(private val loadingView: ViewGroup) {
    fun show() {
        loadingView.visibility = View.VISIBLE
    }

    fun hide() {
        loadingView.visibility = View.GONE
    }
}
