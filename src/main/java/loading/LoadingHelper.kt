/*
 * controller is null while no login page is open, and show and hide then do nothing.
 */
package loading

import com.qiniu.qloin_cmcc.LoadingController

/** Shows or hides the loading overlay of the open login page, if any. */
object LoadingHelper {
    var controller: LoadingController? = null

    fun show() {
        controller?.show()
    }

    fun hide() {
        controller?.hide()
    }
}
