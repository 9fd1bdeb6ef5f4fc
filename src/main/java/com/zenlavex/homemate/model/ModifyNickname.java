package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * Changes a user's nickname on the server (cmd 85).
 */
public class ModifyNickname extends BaseRequest {
    public static final int CMD_MODIFY_NICKNAME = 85;

    public ModifyNickname(Context context) {
        mContext = context;
    }

    /**
     * @param userName the user, null for the current user
     */
    public void startModifyNickname(String userName, String nickname) {
        // Sent with an empty uid because it goes to the server, not a gateway. A null userName
        // falls back to the current user.
        sendCommand(mContext, "", CMD_MODIFY_NICKNAME, "userName",
                userName == null ? UserCache.getCurrentUserName(mContext) : userName, "nickname", nickname);
    }
}
