/*
 * Sends command 106 with the user name and the new home name to gateway uid, then passes the
 * reply's uid, command number and result to the subclass, whose callback calls the result
 * errorCode.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Renames the home of a gateway (cmd 106); the reply brings the changed gateway.
 */
public abstract class ModifyHomeName extends BaseRequest {
    public static final int CMD_MODIFY_HOME_NAME = 106;

    public ModifyHomeName(Context context) {
        mContext = context;
    }

    public abstract void onModifyHomeNameResult(String uid, int cmd, int errorCode);

    /**
     * Only the gateway uid says whose home is renamed; no separate home id is sent.
     */
    public void startModifyHomeName(String userName, String uid, String homeName) {
        sendCommand(mContext, uid, CMD_MODIFY_HOME_NAME, "userName", userName, "homeName", homeName);
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onModifyHomeNameResult(event.getUid(), event.getCmd(), event.getResult());
    }
}
