package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * Cached device statuses, one private preferences file per uid ("device_status_" + uid). It has no
 * Context parameter, so it goes through the SDK's application context.
 */
public class DeviceStatusCache {

    /**
     * Drops the statuses cached for uid.
     */
    public static void clear(String uid) {
        // Only the file's entries are cleared; the file itself stays.
        ViHomeApplication.getAppContext().getSharedPreferences("device_status_" + uid, Context.MODE_PRIVATE)
                .edit().clear().commit();
    }
}
