/*
 * Starts MyService once, the first time the app's process comes to the foreground. As an App
 * Startup initializer, create registers this object on the process lifecycle and keeps the
 * context, but only in the main process. onStart then starts the service and sets a flag, so later
 * returns to the foreground only log. The other lifecycle callbacks do nothing.
 */
package com.fenmedex.app.initializer;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.Initializer;

import com.fenmedex.app.service.MyService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.ProcessUtils;

public class ServiceInitializer implements Initializer, DefaultLifecycleObserver {

    public static final Logger logger = LoggerFactory.getLogger(ServiceInitializer.class);

    public Context context;

    public boolean serviceStarted = false;

    @Override
    public final Object create(Context context) {

        if (ProcessUtils.isMainProcess()) {
            logger.info("初始化 {}", "MyService");
            this.context = context;
            // 监听应用前后台切换
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        }
        // No component is produced, so anything asking App Startup for this initializer's result
        // gets null.
        return null;
    }

    @Override
    public final List dependencies() {
        // Listing LogInitializer makes App Startup create it before this initializer.
        return List.of(LogInitializer.class);
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        logger.info("切换到前台");
        // The flag is never cleared, not even in onStop, so this instance starts the service at
        // most once.
        if (!serviceStarted) {
            logger.info("开始启动MyService");
            context.startService(new Intent(context, MyService.class));
            serviceStarted = true;
        }
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        logger.info("切换到后台");
    }

}
