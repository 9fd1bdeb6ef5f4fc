package com.zenlavex.homemate.util;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the SDK's broadcasts to this app only.
 */
public class BroadcastUtil {

    public static void sendBroadcast(Context context, Intent intent) {
        // Limits delivery to this package's receivers; the caller's intent object is changed as
        // well.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
