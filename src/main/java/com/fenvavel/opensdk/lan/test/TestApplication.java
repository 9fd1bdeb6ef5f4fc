/*
 * Application subclass that, at process start, installs a TestCrashHandler as the default handler
 * for uncaught exceptions.
 */
package com.fenvavel.opensdk.lan.test;

import android.app.Application;

/**
 * 测试程序
 */

public class TestApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 注册全局未捕获异常处理
        TestCrashHandler catchExcep = new TestCrashHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(catchExcep);
    }
}
