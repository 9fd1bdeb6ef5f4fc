/*
 * Lazily creates one shared sender, bound to the application context, that sends cmd 130 to grant
 * authUserId access to lock deviceId. The grant uses an unlock mode, a validation time and a
 * security card code. resultData turns the reply's authList into AppUserLockAuth objects for the
 * listener.
 */
package com.zenlavex.homemate.model.lockauth;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.AppUserLockAuth;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import java.util.List;

/**
 * Authorises a user to unlock a door lock of a gateway (cmd 130); the listener gets the lock's
 * authorisations (a BaseEventListener), which are stored.
 */
public class UnlockAuth extends BaseRequest {
    public static final int CMD = 130;
    private static UnlockAuth sInstance;

    private UnlockAuth() {
        mContext = ViHomeApplication.getAppContext();
    }

    public static synchronized UnlockAuth getInstance() {
        if (sInstance == null) {
            sInstance = new UnlockAuth();
        }
        return sInstance;
    }

    public void execute(String uid, String deviceId, String authUserId, String securityCardCode, int unlockMode,
                        int validationTime) {
        // The numeric fields unlockMode and validationTime go out as JSON numbers, the rest as
        // strings.
        sendCommand(mContext, uid, CMD, "deviceId", deviceId, "authUserId", authUserId,
                "securityCardCode", securityCardCode, "unlockMode", unlockMode, "validationTime", validationTime);
    }

    @Override
    protected List<AppUserLockAuth> resultData(BaseEvent event) {
        // A non-zero result gives null. On 0, authList is turned back into text and read by Gson.
        // The TypeToken subclass keeps the element type AppUserLockAuth, which List.class alone
        // would lose. For example, an authList of two objects gives a list of two.
        return event.getResult() != 0 ? null : new Gson().<List<AppUserLockAuth>>fromJson(
                event.getData().optJSONArray("authList").toString(), new TypeToken<List<AppUserLockAuth>>() {
                }.getType());
    }
}
