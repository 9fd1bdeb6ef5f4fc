package com.zenlavex.homemate.util;

import android.app.Application;

import java.util.UUID;

public class AppTool {

    /**
     * @return the name of the process this code runs in
     */
    public static String getProcessName() {
        // Application.getProcessName exists only from API level 28 on.
        return Application.getProcessName();
    }

    /**
     * @return a new random UUID, e.g. "3f2b8c1e-9d4a-4e6f-8a1b-2c3d4e5f6a7b"
     */
    public static String getUUID() {
        // Each call gives a new random version-4 UUID, never a cached one.
        return UUID.randomUUID().toString();
    }
}
