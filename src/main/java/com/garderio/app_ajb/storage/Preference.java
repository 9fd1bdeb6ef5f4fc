/*
 * Reads and writes plain string settings in the app's private "preference" file, which each call
 * opens by name through the given context.
 */
package com.garderio.app_ajb.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain text settings of the app, in its private "preference" file.
 */
public class Preference {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    public static void saveStringPreferences(Context context, String key, String value) {
        // commit writes synchronously, so a read right after this call sees the new value.
        prefs(context).edit().putString(key, value).commit();
    }

    /**
     * defValue comes back when the key was never saved.
     */
    public static String getStringPreferences(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }
}
