/*
 * Stand-in for the camera-cloud SDK's EZOpenSDK, which cannot be had: Maven Central does not
 * serve it. Only initLib, as ViHomeApplication calls it, is here; it records nothing and talks to
 * nothing.
 */
package com.videogo.openapi;

import android.app.Application;

public class EZOpenSDK {

    public static void initLib(Application application, String appKey, String apiUrl) {
    }
}
