package com.fenvavel.opensdk.lan.test;

import android.app.Application;
import android.util.Log;

/**
 * The test application's handler of uncaught exceptions: it logs the crash, then hands it on to
 * the handler that was the default before it.
 */
public class TestCrashHandler implements Thread.UncaughtExceptionHandler {
    private final Application application;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public TestCrashHandler(Application application) {
        this.application = application;
        // Taken at construction, so the chain leads to whatever handler was the default at that
        // moment.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("TestCrashHandler", application.getPackageName() + " crashed in " + thread.getName(), ex);
        if (defaultHandler != null) {
            // With no previous default, the crash is only logged.
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
