/*
 * Wraps android.util.Log under the fixed tag HomeMate. Each message is prefixed with the
 * instance's prefix, the calling thread's name, and the caller's file, line and method. jLog, kLog
 * and sLog lazily create three shared instances, each with its own prefix. The caller is found by
 * walking the current stack past native frames and past frames of Thread and MyLogger.
 */
package com.zenlavex.homemate.util;

import android.util.Log;

import java.util.Hashtable;

public class MyLogger {

    public static final String tag = "HomeMate";

    private static MyLogger jlog, smagretlog;

    private static MyLogger sKeeuLog;

    private static final String KEEU = "Rowan";

    private static final String BIN = "@alder@ ";

    private static final String SMAGRET = "@linden@ ";

    private String mClassName;

    /**
     * 2 equals Log.VERBOSE, which is below Log.DEBUG and Log.ERROR. Every level check in this
     * class therefore passes, and all messages are written while logFlag is true.
     */
    private static final int logLevel = 2;

    /**
     * 是否打印log
     */
    private static final boolean logFlag = true;

    private MyLogger(String className) {
        mClassName = className;
    }

    /**
     * Hashtable synchronizes each get and put; it caches one instance per class name for
     * getLogger.
     */
    private static Hashtable<String, MyLogger> sLoggerTable = new Hashtable<String, MyLogger>();

    /**
     * 解析log
     */
    public static MyLogger jLog() {
        if (jlog == null) {
            jlog = new MyLogger(BIN);
        }
        return jlog;
    }

    /**
     * 解析log
     */
    public static MyLogger kLog() {
        if (sKeeuLog == null) {
            sKeeuLog = new MyLogger(KEEU);
        }
        return sKeeuLog;
    }

    public static MyLogger sLog() {
        if (smagretlog == null) {
            smagretlog = new MyLogger(SMAGRET);
        }
        return smagretlog;
    }

    // 获得类名+线程名+文件行号+方法名字符串
    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }
        // The first frame that is not native and belongs to neither Thread nor this class is the
        // method that called the logger. If no frame qualifies, callers fall back to logging the
        // bare message.
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (st.getClassName().equals(this.getClass().getName())) {
                continue;
            }
            return mClassName + "[ " + Thread.currentThread().getName() + ": " + st.getFileName() + ":"
                    + st.getLineNumber() + " "
                    + st.getMethodName() + "() ]";
        }
        return null;
    }

    // 获得代理Logger
    private static MyLogger getLogger(String className) {
        MyLogger logger = sLoggerTable.get(className);
        if (logger == null) {
            logger = new MyLogger(className);
            sLoggerTable.put(className, logger);
        }

        return logger;
    }

    public void d(Object str) {
        if (!logFlag || logLevel > Log.DEBUG) {
            return;
        }
        String name = getFunctionName();
        if (name != null) {
            Log.d(tag, name + " - " + str);
        } else {
            Log.d(tag, str.toString());
        }
    }

    public void d() {
        if (!logFlag || logLevel > Log.DEBUG) {
            return;
        }
        String name = getFunctionName();
        if (name != null) {
            Log.d(tag, name + " - ");
        } else {
            Log.d(tag, "");
        }
    }

    /**
     * Unlike the other levels, info messages skip the logFlag and logLevel check.
     */
    public void i(Object str) {
        String name = getFunctionName();
        if (name != null) {
            Log.i(tag, name + " - " + str);
        } else {
            Log.i(tag, str.toString());
        }
    }

    public void e(Object str) {
        if (!logFlag || logLevel > Log.DEBUG) {
            return;
        }
        String name = getFunctionName();
        if (name != null) {
            Log.e(tag, name + " - " + str);
        } else {
            Log.e(tag, str.toString());
        }
    }

    public void v(Object str) {
        if (!logFlag || logLevel > Log.DEBUG) {
            return;
        }
        String name = getFunctionName();
        if (name != null) {
            Log.v(tag, name + " - " + str);
        } else {
            Log.v(tag, str.toString());
        }
    }

    public void w(Object str) {
        if (!logFlag || logLevel > Log.DEBUG) {
            return;
        }
        String name = getFunctionName();
        if (name != null) {
            Log.w(tag, name + " - " + str);
        } else {
            Log.w(tag, str.toString());
        }
    }

    /**
     * Logs the fixed message "error" with the exception's stack trace and no caller prefix.
     */
    public void e(Exception ex) {
        if (!logFlag || logLevel > Log.ERROR) {
            return;
        }
        Log.e(tag, "error", ex);
    }

    /**
     * 关于异常打印
     */
    public void e(String msg, Throwable tr) {
        if (!logFlag || logLevel > Log.ERROR) {
            return;
        }
        String name = getFunctionName();
        // The thread name goes in braces, followed by the prefix and caller string in brackets,
        // then the message, a newline and the throwable's stack trace.
        Log.e(tag, "{Thread:" + Thread.currentThread().getName() + "}[" + mClassName + name + ":] "
                + msg + '\n',
                tr);
    }
}
