/*
 * Application.getProcessName needs API 28; a process name like app:remote gives false.
 */
package util;

import android.app.Application;

public final class ProcessUtils {

    /** True in the app's main process, whose name has no ':' suffix. */
    public static boolean isMainProcess() {
        return !Application.getProcessName().contains(":");
    }
}
