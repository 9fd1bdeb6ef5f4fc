package com.zenlavex.homemate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The phone's network state, read from the active network.
 */
public class NetUtil {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as none, so every method below reports 0 or
        // false for it.
        return info != null && info.isConnected() ? info : null;
    }

    /**
     * @return true when some network is connected
     */
    public static boolean isNetworkEnable(Context context) {
        return getActiveNetwork(context) != null;
    }

    /**
     * @return true when the connected network is Wi-Fi
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return 0 no network, 1 Wi-Fi, 2 another network
     */
    public static int judgeNetConnect(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * Like {@link #judgeNetConnect} but splits mobile networks by generation (the control timeout
     * grows for the slower ones).
     *
     * @return 0 no network, 1 Wi-Fi, 2 another network (or a mobile one of unknown generation),
     * 4 2G, 5 3G, 6 4G, 7 5G
     */
    public static int judgeNet(Context context) {
        // 3 is never returned.
        NetworkInfo info = getActiveNetwork(context);
        if (info == null) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // For example, Ethernet or Bluetooth tethering gives 2, the same as an unlisted mobile
        // generation.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 4;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 5;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN, mobile service carried over Wi-Fi, is counted with 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 6;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 7;
            // NETWORK_TYPE_UNKNOWN and every subtype not listed above give 2.
            default:
                return 2;
        }
    }
}
