package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.GatewayBindInfo;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.GatewayModelPrefs;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Gateway search that converts each found gateway to a GatewayBindInfo for the caller.
 */
final class DeviceApi$18 extends SearchGateway {
    final BaseResultListener.DataListener baseResultListener;

    DeviceApi$18(final Context context, final BaseResultListener.DataListener baseResultListener) {

        super(context);
        this.baseResultListener = baseResultListener;
    }

    @Override
    public void onSearch(List<GatewayInfo> gatewayInfos) {
        // The list passed on is never null; it is empty when nothing was found.
        List<GatewayBindInfo> gatewayBindInfos = new ArrayList<>();
        int errorCode = 0;

        if (gatewayInfos != null && !gatewayInfos.isEmpty()) {
            for (GatewayInfo gatewayInfo : gatewayInfos) {
                String uid = gatewayInfo.uid;
                GatewayBindInfo gatewayBindInfo = new GatewayBindInfo();
                gatewayBindInfo.uid = uid;
                // The model is looked up from stored preferences by uid.
                String model = GatewayModelPrefs.getModel(uid);
                gatewayBindInfo.model = model;
                // Every gateway starts with state 0.
                gatewayBindInfo.state = 0;
                gatewayBindInfos.add(gatewayBindInfo);
            }
        } else {
            // A null or empty result is reported as errorCode 1.
            errorCode = 1;
        }
        // With no listener, the result is dropped silently.
        if (baseResultListener != null) {
            BaseEvent baseEvent = new BaseEvent(0, 0, errorCode);
            baseResultListener.onResultReturn(baseEvent, gatewayBindInfos);
        }
    }
}
