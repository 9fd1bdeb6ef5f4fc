package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * Readies the SDK when the app starts.
 */
public class AppInitializer {

    private static AppInitializer sInstance;

    private AppInitializer() {
    }

    /**
     * The context is not used here; init takes the one to set.
     */
    public static synchronized AppInitializer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppInitializer();
        }
        return sInstance;
    }

    /**
     * Sets the SDK's application context unless the app has already set it (the api classes read it
     * when they load).
     */
    public void init(Context context) {
        if (ViHomeApplication.context == null) {
            // The application context is stored rather than the one passed, so the static field
            // never holds an Activity.
            ViHomeApplication.context = context.getApplicationContext();
        }
    }
}
