package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Binds a gateway to the user and logs in to it (cmd 100): a gateway with no admin takes the user
 * as its admin, and the phone's time.
 */
public abstract class LoginHelper extends BaseRequest {
    public static final int CMD_BIND_GATEWAY = 100;

    public LoginHelper(Context context) {
        mContext = context;
    }

    public abstract void onLoginResult(String uid, int result);

    /**
     * @param md5Password MD5 of the password
     * @param time        the phone's time in seconds
     * @param zoneOffset  the phone's offset from UTC in seconds, daylight saving aside
     * @param dstOffset   the daylight-saving offset in seconds
     */
    public void login(String uid, String userId, String userName, String md5Password, String phone, String email,
                      int type, int clientType, long time, int zoneOffset, int dstOffset) {
        // The password goes out as given, with no hashing here. time, zoneOffset and dstOffset are
        // in seconds: a phone at UTC+8 without daylight saving sends zoneOffset 28800 and
        // dstOffset 0.
        sendCommand(mContext, uid, CMD_BIND_GATEWAY, "userId", userId, "userName", userName, "password", md5Password,
                "phone", phone, "email", email, "type", type, "clientType", clientType, "time", time,
                "zoneOffset", zoneOffset, "dstOffset", dstOffset);
    }

    /**
     * Unregisters before stopping, so a cancelled login's reply no longer reaches onLoginResult.
     */
    public void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onLoginResult(event.getUid(), event.getResult());
    }
}
