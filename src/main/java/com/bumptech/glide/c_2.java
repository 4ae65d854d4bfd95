package com.bumptech.glide;

import android.app.Application;

public final class c_2 {

    /** True in the app's main process, whose name has no ':' suffix. */
    public static boolean w() {
        return !Application.getProcessName().contains(":");
    }
}
