package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per uid (user id or gateway uid), the latest update time in milliseconds of the data loaded so
 * far, kept in the private "latest_update_time" preferences file. A load asks only for rows newer
 * than it.
 */
public class LatestUpdateTimeCache {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("latest_update_time", Context.MODE_PRIVATE);
    }

    /**
     * @return the saved time in ms, 0 when none is saved
     */
    public static long getLatestUpdateTime(Context context, String uid) {
        // 0 makes the next load ask for every row, since any update time is newer.
        return getPrefs(context).getLong(uid, 0);
    }

    public static void setLatestUpdateTime(Context context, String uid, long latestUpdateTime) {
        // Saving 0 makes the next load of this uid a full one.
        getPrefs(context).edit().putLong(uid, latestUpdateTime).commit();
    }
}
