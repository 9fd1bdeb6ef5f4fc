package com.garderio.app_ajb.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * App-wide helpers: the app's name, and downloads through the system's download manager.
 */
public class BaseAppUtils {

    /**
     * Hands a file to the download manager, which shows title and desc while it loads and a
     * notification when done; the file goes to the app's own download folder under its last path
     * segment.
     */
    public static void downloadFile(Context context, String url, String title, String desc) {
        // The saved file takes its name from the URL's last path segment: ".../app-2.apk" is saved
        // as app-2.apk.
        Uri uri = Uri.parse(url);
        // The app's external files folder is private to the app and is removed when the app is
        // uninstalled.
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(title)
                .setDescription(desc)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * @return the app's label, as the manifest names it
     */
    public static String getApplicationName(Context context) {
        // Reads the application label from the manifest, localised for the current configuration.
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
