/*
 * Runs as a sticky, lifecycle-aware service that can be both started and bound, and it owns a
 * background HandlerThread. onCreate starts the thread and creates a Handler on its looper.
 * onDestroy clears pending work, quits the thread and nulls both fields before calling the
 * superclass. Every bind returns the same ServiceBinder, created with this service.
 */
package com.fenmedex.app.service;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import androidx.lifecycle.LifecycleService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import binders.ServiceBinder;

public class MyService extends LifecycleService {

    public static final Logger logger = LoggerFactory.getLogger(MyService.class);

    public final ServiceBinder binder = new ServiceBinder(this);

    public Handler handler = null;

    public HandlerThread handlerThread = null;

    @Override
    public final IBinder onBind(Intent intent) {
        super.onBind(intent);
        logger.info("onBind");
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        logger.info("onCreate");

        this.handlerThread = new HandlerThread(getClass().getSimpleName());
        this.handlerThread.start();
        // getLooper needs the thread to have been started, so this must follow start(); messages
        // sent to handler run on that thread, not the main one.
        this.handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public final void onDestroy() {
        logger.info("onDestroy");

        if (handler != null) {
            // A null token removes every pending callback and message, so none is left queued when
            // the thread quits.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }

        super.onDestroy();
    }

    @Override
    public final void onRebind(Intent intent) {
        logger.info("onRebind");
        super.onRebind(intent);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        logger.info("onStartCommand");
        super.onStartCommand(intent, flags, startId);

        // START_STICKY asks the system to recreate the service after it is killed, in which case
        // onStartCommand may receive a null intent.
        return START_STICKY;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        logger.info("onUnbind");
        // Returning true makes the system call onRebind, rather than onBind, when clients bind
        // again after all have unbound.
        return true;
    }

}
