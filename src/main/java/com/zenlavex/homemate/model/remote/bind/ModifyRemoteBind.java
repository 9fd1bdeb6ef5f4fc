package com.zenlavex.homemate.model.remote.bind;

import android.content.Context;

import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import java.util.List;

/**
 * Changes remote binds (cmd 141); the reply brings them, and the gateway then reports them with
 * those that failed (RemoteBindReport).
 */
public abstract class ModifyRemoteBind extends BaseRequest {
    public static final int CMD_MODIFY = 141;

    public ModifyRemoteBind(Context context) {
        mContext = context;
    }

    public abstract void onModifyRemoteResult(String uid, int errCode);

    public void modify(String uid, String userName, List<RemoteBind> remoteBinds) {
        // Same JSON as an add. A bad bind throws IllegalArgumentException before anything is sent.
        sendCommand(mContext, uid, CMD_MODIFY, "userName", userName, "remoteBindList", AddRemoteBind.toJson(remoteBinds));
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        // Only the result is reported here. The stored binds change on RemoteBindReport.
        onModifyRemoteResult(event.getUid(), event.getResult());
    }
}
