package com.zenlavex.homemate.model.login;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.MD5;

/**
 * Logs the user out of the server (cmd 5); on success the SDK forgets the current user and closes
 * the server connection.
 */
public class Logout extends BaseRequest {
    public static final int CMD_LOGOUT = 5;

    public Logout(Context context) {
        mContext = context;
    }

    public void startLogout(String userName) {
        // An empty uid sends the logout to the server.
        sendCommand(mContext, "", CMD_LOGOUT, "userName", userName);
    }

    /**
     * Logs out with the password, so that the server also forgets this client (type).
     */
    public void startLogoutWithPassword(String userName, String password, int type) {
        // The password goes as MD5, as at login.
        sendCommand(mContext, "", CMD_LOGOUT, "userName", userName, "password", MD5.encryptMD5(password), "type", type);
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        // Only on success are the user and main gateway cleared and the connection closed. On
        // failure the local login stays.
        if (event.getResult() == 0) {
            UserCache.setCurrentUserId(mContext, null);
            UserCache.setCurrentMainUid(mContext, null);
            MinaSocket.disconnect("");
        }
    }
}
