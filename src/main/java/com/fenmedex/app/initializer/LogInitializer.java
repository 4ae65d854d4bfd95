/*
 * An androidx.startup initializer whose create asks slf4j for its logger factory, which makes
 * slf4j pick its binding. It has no dependencies, so it can run before any initializer that lists
 * it.
 */
package com.fenmedex.app.initializer;

import android.content.Context;

import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import org.slf4j.ILoggerFactory;
import org.slf4j.LoggerFactory;

/** Binds slf4j to android.util.Log before any other initializer logs. */
public class LogInitializer implements Initializer<ILoggerFactory> {

    @Override
    public ILoggerFactory create(Context context) {
        return LoggerFactory.getILoggerFactory();
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
