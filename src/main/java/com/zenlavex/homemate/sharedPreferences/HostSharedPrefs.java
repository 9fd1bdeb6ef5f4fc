package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per account, the server host (domain or IP address) to use, kept in the private "host" preferences
 * file.
 */
public class HostSharedPrefs {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("host", Context.MODE_PRIVATE);
    }

    /**
     * @return the saved host, null when none is saved
     */
    public static String getHost(Context context, String account) {
        // A saved host may carry ":port" after it.
        return getPrefs(context).getString(account, null);
    }

    public static void saveHost(Context context, String account, String host) {
        // A null host removes the account's entry, as putString(key, null) does.
        getPrefs(context).edit().putString(account, host).commit();
    }
}
