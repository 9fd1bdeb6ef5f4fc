package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * Per gateway uid, the gateway's model, kept in the private "gateway_model" preferences file. It
 * has no Context parameter, so it goes through the SDK's application context.
 */
public class GatewayModelPrefs {

    /**
     * @return the saved model, null when none is saved
     */
    public static String getModel(String uid) {
        // The uid is the key as given, with no prefix. A null uid reads the null key.
        return ViHomeApplication.getAppContext().getSharedPreferences("gateway_model", Context.MODE_PRIVATE)
                .getString(uid, null);
    }
}
