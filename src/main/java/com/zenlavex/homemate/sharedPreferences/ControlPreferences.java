package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per gateway uid, how it is controlled, kept in the private "control_preferences" file: 0 (the
 * default) locally, 1 through the server.
 */
public class ControlPreferences {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("control_preferences", Context.MODE_PRIVATE);
    }

    /**
     * @return true unless uid was saved as controlled through the server (type 1)
     */
    public static boolean isLocalControl(Context context, String uid) {
        // Any saved type other than 1 counts as local, and so does a uid with no saved type.
        return getPrefs(context).getInt(uid, 0) != 1;
    }

    public static void saveControlType(Context context, String uid, int type) {
        // commit writes the file on the calling thread before it returns.
        getPrefs(context).edit().putInt(uid, type).commit();
    }
}
