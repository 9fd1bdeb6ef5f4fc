package com.zenlavex.homemate.model.remote.bind;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import org.json.JSONArray;

import java.util.List;

/**
 * Deletes remote binds by id (cmd 142); the reply brings them deleted, and the gateway then reports
 * the ids deleted with those that failed (DeleteRemoteBindReport).
 */
public abstract class DeleteRemoteBind extends BaseRequest {
    public static final int CMD_DELETE = 142;

    public DeleteRemoteBind(Context context) {
        mContext = context;
    }

    public abstract void onDeleteRemoteResult(String uid, int errCode);

    public void deleteInterface(String uid, String userName, List<String> remoteBindIds) {
        // The ids go as one JSON array. An empty list sends an empty one.
        sendCommand(mContext, uid, CMD_DELETE, "userName", userName, "remoteBindIds", new JSONArray(remoteBindIds));
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        // Only the result is reported here. Marking binds deleted is left to
        // DeleteRemoteBindReport.
        onDeleteRemoteResult(event.getUid(), event.getResult());
    }
}
