package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.GatewayBindInfo;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.hubbind.HubBinder;
import com.zenlavex.homemate.util.NetUtil;

import java.util.List;

/**
 * Bind-result listener holding the binder and the caller's listener; it reports success, reports
 * failure, or retries.
 */
final class DeviceApi$1 implements HubBinder.BindListener {
    final HubBinder hubBinder;
    final BaseResultListener baseResultListener;

    DeviceApi$1(HubBinder hubBinder,  BaseResultListener baseResultListener) {
        this.hubBinder = hubBinder;
        this.baseResultListener = baseResultListener;
    }

    @Override
    public void onBindVicenterResult(List<GatewayBindInfo> gatewayBindInfos, List<String> bindSuccessUids,
                                     int errorCode, int cannotBindHubCount) {
        // errorCode 0 means success; the uid is set only when a bind succeeds.
        BaseEvent baseEvent = new BaseEvent(null, 0, errorCode);
        if (hubBinder != null) {
            // The current round is cancelled before reporting or rebinding.
            hubBinder.cancel2();
        }
        // Success needs a uid, errorCode 0 and a non-null listener. Without a listener, control
        // goes on to the retry path.
        if (bindSuccessUids != null && !bindSuccessUids.isEmpty() && errorCode == 0
                && baseResultListener != null) {
            // Only the first bound uid is reported.
            baseEvent.setUid(bindSuccessUids.get(0));
            if (baseResultListener != null) {
                baseResultListener.onResultReturn(baseEvent);
            }
        } else {
            // The network type is read only when the bind has failed.
            int netType = NetUtil.judgeNetConnect(DeviceApi.context);
            // For errors 316 and 319, and for network types 0 and 2, the result is reported
            // without a retry.
            if (errorCode == 316 || netType == 2 ||
                    errorCode == 319 || netType == 0) {//这些情况下不重新进行绑定
                if (baseResultListener != null) {
                    baseResultListener.onResultReturn(baseEvent);
                }
            } else {
                // A retry is made only for hubs that could not be bound; nothing is reported yet.
                if (cannotBindHubCount > 0) {//重新进行绑定
                    hubBinder.reBind2(cannotBindHubCount);
                } else {
                    if (baseResultListener != null) {
                        baseResultListener.onResultReturn(baseEvent);
                    }
                }
            }
        }
    }

    @Override
    public void onCountdown(int countdown) {
        //do nothing
    }
}
