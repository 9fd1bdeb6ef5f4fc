package com.zenlavex.homemate.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.sharedPreferences.LatestUpdateTimeCache;

/**
 * Detects a gateway that was reset (it reports a data version other than the last one seen) and
 * resets the app's record of a gateway before its data is loaded.
 */
public class GatewayTool {

    private static SharedPreferences getVersionPrefs(Context context) {
        return context.getSharedPreferences("gateway_version", Context.MODE_PRIVATE);
    }

    /**
     * Compares versionId with the version last seen for uid and then records versionId, so a reset
     * is reported once.
     *
     * @return true when a different version had been seen for uid before
     */
    public static boolean isResetGateway(Context context, String uid, int versionId) {
        SharedPreferences prefs = getVersionPrefs(context);
        // A uid seen for the first time is not a reset. The default passed to getInt is never
        // used, since contains is checked first.
        boolean reset = prefs.contains(uid) && prefs.getInt(uid, versionId) != versionId;
        // commit writes before returning, so the next call already compares against this version,
        // even one made straight after.
        prefs.edit().putInt(uid, versionId).commit();
        return reset;
    }

    /**
     * Forgets the latest update time of uid, so its next load reads all of its data.
     */
    public static void resetGateway(Context context, String uid) {
        LatestUpdateTimeCache.setLatestUpdateTime(context, uid, 0);
    }
}
