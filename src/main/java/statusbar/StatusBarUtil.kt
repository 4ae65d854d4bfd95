/*
 * Sets the window's status bar colour and the light-status-bar flag that picks dark or light
 * icons. setColor and setDarkMode are other names for these two setters.
 */
package statusbar

import android.app.Activity
import android.view.View

object StatusBarUtil {
    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    fun setColor(activity: Activity, color: Int) = setStatusBarColor(activity, color)

    /** [lightIcons] true: light icons, for a dark bar; false: dark icons, for a light bar. */
    fun setLightStatusBar(activity: Activity, lightIcons: Boolean) {
        val decor = activity.window.decorView
        val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Only the light-status-bar bit changes: lightIcons true clears it, false sets it, and the
        // other bits stay as they were.
        decor.systemUiVisibility = if (lightIcons) decor.systemUiVisibility and flag.inv() else decor.systemUiVisibility or flag
    }

    /** A dark bar, with light icons. */
    fun setDarkMode(activity: Activity, dark: Boolean) = setLightStatusBar(activity, dark)
}
