/*
 * Logs a Locale.US-formatted message at debug level, so numbers look alike under any locale.
 */
package com.cms.media.player.pragma;

import android.util.Log;

import java.util.Locale;

/**
 * The player's debug log.
 */
public class DebugLog {

    public static void dfmt(String tag, String format, Object... args) {
        Log.d(tag, String.format(Locale.US, format, args));
    }
}
