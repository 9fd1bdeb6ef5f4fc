/*
 * Stand-in for the Android multidex library's MultiDexApplication, which cannot be had: Maven Central
 * does not serve com.android.support:multidex. On a JVM host there is no dex limit, so it is a plain
 * android.app.Application.
 */
package android.support.multidex;

import android.app.Application;

/**
 * Installs no secondary dex, unlike the library.
 */
public class MultiDexApplication extends Application {
}
