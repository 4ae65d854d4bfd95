package com.fenmedex.app.initializer;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.e_2;
import androidx.lifecycle.h0_2;
import androidx.lifecycle.t_2;

import com.fenmedex.app.service.MyService;

import java.util.List;

import ob.c_2;

import s1.b_2;

public class ServiceInitializer implements b_2, e_2 {

    public static final c_2 logger = ob.e_2.b(ServiceInitializer.class);

    public Context context;

    public boolean serviceStarted = false;

    @Override
    public final Object i(Context context) {

        // When this check fails, nothing is registered, so the service is never started from here.
        if (com.bumptech.glide.c_2.w()) {
            logger.info("初始化 {}", "MyService");
            this.context = context;
            // 监听应用前后台切换
            h0_2.i.f.a(this);
        }
        return null;
    }

    @Override
    public final List g() {
        // LogInitializer is listed as the one initializer this depends on.
        return List.of(LogInitializer.class);
    }

    @Override
    public final void a(t_2 owner) {
    }

    @Override
    public final void b(t_2 owner) {
    }

    @Override
    public final void c(t_2 owner) {
    }

    @Override
    public final void e(t_2 owner) {
    }

    @Override
    public final void f(t_2 owner) {
        logger.info("切换到前台");
        // The flag is never reset, so only the first switch to the foreground starts the service;
        // later switches only log.
        if (!serviceStarted) {
            logger.info("开始启动MyService");
            context.startService(new Intent(context, MyService.class));
            serviceStarted = true;
        }
    }

    @Override
    public final void h(t_2 owner) {
        logger.info("切换到后台");
    }

}
