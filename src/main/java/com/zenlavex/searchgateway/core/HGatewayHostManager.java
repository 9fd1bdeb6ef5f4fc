package com.zenlavex.searchgateway.core;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * Per gateway uid, the address a LAN search found it at, kept in the private "gateway_host"
 * preferences file.
 */
public class HGatewayHostManager {

    /**
     * @param context may be null; the SDK's application context is used then
     * @return the address, null when none is saved
     */
    public static String getGatewayHost(Context context, String uid) {
        if (context == null) {
            context = ViHomeApplication.getAppContext();
        }
        // This must name the same file as saveGatewayHost, or saved addresses are not found.
        return context.getSharedPreferences("gateway_host", Context.MODE_PRIVATE).getString(uid, null);
    }

    /**
     * @param context may be null; the SDK's application context is used then
     * @param host    "ip:port"
     */
    public static void saveGatewayHost(Context context, String uid, String host) {
        if (context == null) {
            context = ViHomeApplication.getAppContext();
        }
        // apply writes to disk later, but getGatewayHost sees the new value at once.
        context.getSharedPreferences("gateway_host", Context.MODE_PRIVATE).edit().putString(uid, host).apply();
    }
}
