package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;

/**
 * Per gateway uid, a locally known model that wins over the model the server sends for the device
 * types DeviceManager.usesCachedModel names; kept in the private "model_cache" preferences file.
 */
public class ModelCache {

    /**
     * @return the cached model, null when none is cached
     */
    public static String getModel(Context context, String uid) {
        // The file is read on every call; nothing is held in memory.
        return context.getSharedPreferences("model_cache", Context.MODE_PRIVATE).getString(uid, null);
    }
}
