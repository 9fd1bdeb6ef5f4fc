/*
 * Three static checks read the active network from ConnectivityManager and keep no state between
 * calls. isNetOk asks only whether an active network exists. isSyncOK also requires the background
 * data setting, and then accepts a connected Wi-Fi link or a connected, non-roaming UMTS mobile
 * link. isWIFI applies the same gates but returns true only for a connected Wi-Fi link.
 */
package cn.sollarix.http.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络连接工具类
 */
public class NetworkUtil {

    public static boolean isNetOk(Context context) {
        boolean netSataus = false;
        ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        // A non-null active NetworkInfo counts as OK even if it is not connected yet, because
        // isConnected is never consulted here.
        if (info != null) {
            netSataus = true;
        }
        return netSataus;
    }

    public static boolean isSyncOK(Context context) {
        boolean netSataus = false;
        ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager cwjTelManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        // With background data turned off, the result stays false whatever link is active.
        if (info != null && cwjManager.getBackgroundDataSetting()) {
            int netType = info.getType();
            int netSubtype = info.getSubtype();
            // Example: a connected Wi-Fi link gives true, while a mobile link passes only if its
            // subtype is UMTS and it is not roaming, so an LTE or roaming link returns false.
            if (netType == ConnectivityManager.TYPE_WIFI) {
                netSataus = info.isConnected();
            } else if (netType == ConnectivityManager.TYPE_MOBILE && netSubtype == TelephonyManager.NETWORK_TYPE_UMTS && !cwjTelManager.isNetworkRoaming()) {
                netSataus = info.isConnected();
            }
        }
        return netSataus;
    }

    public static boolean isWIFI(Context context) {
        boolean iswifi = false;
        ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager cwjTelManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        if (info != null) {
            if (cwjManager.getBackgroundDataSetting()) {
                int netType = info.getType();
                int netSubtype = info.getSubtype();
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    iswifi = info.isConnected();
                } else if (netType == ConnectivityManager.TYPE_MOBILE && netSubtype == TelephonyManager.NETWORK_TYPE_UMTS && !cwjTelManager.isNetworkRoaming()) {
                    // The UMTS case still yields false, so only a connected Wi-Fi link can make
                    // the result true.
                    iswifi = false;
                }
            }
        }
        return iswifi;
    }
}
