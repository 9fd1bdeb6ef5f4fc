package com.zenlavex.homemate.storage;

import android.content.Context;

/**
 * Where the SDK keeps its files.
 */
public class StoragePathHelper {

    private static StoragePathHelper sInstance;

    private StoragePathHelper() {
    }

    public static synchronized StoragePathHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StoragePathHelper();
        }
        return sInstance;
    }

    /**
     * @return the app's private files directory
     */
    public String getStoragePath(Context context) {
        // The app's internal storage needs no permission and is removed with the app.
        return context.getFilesDir().getAbsolutePath();
    }
}
