package cn.sollarix.util;

import android.util.Log;

/**
 * All log output shares the single tag "SollaRix".
 */
public class LogUtil {
    private final static String TAG = "SollaRix";

    public static void info(String info){
        Log.i(TAG, info);
    }

    public static void error(String info){
        Log.e(TAG, info);
    }
}
