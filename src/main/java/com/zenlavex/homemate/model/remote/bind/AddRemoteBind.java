/*
 * Sends cmd 140 to a gateway with the remote binds given, each as one JSON object. The reply's
 * result goes to onAddRemoteResult. toJson is shared with the modify command, so both send binds
 * in the same form. The binds actually made arrive later through the gateway's report, not through
 * this reply.
 */
package com.zenlavex.homemate.model.remote.bind;

import android.content.Context;

import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Binds keys of a remote to devices (cmd 140); the reply brings the binds made, and the gateway
 * then reports them with those that failed (RemoteBindReport).
 */
public abstract class AddRemoteBind extends BaseRequest {
    public static final int CMD_ADD = 140;

    public AddRemoteBind(Context context) {
        mContext = context;
    }

    public abstract void onAddRemoteResult(String uid, int errCode);

    /**
     * An empty list sends an empty array.
     */
    public void addBinds(String uid, String userName, List<RemoteBind> remoteBinds) {
        sendCommand(mContext, uid, CMD_ADD, "userName", userName, "remoteBindList", toJson(remoteBinds));
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        // Only uid and result are passed on; whatever data the reply carries is not read here.
        onAddRemoteResult(event.getUid(), event.getResult());
    }

    /**
     * The binds as the gateway reads them (the command as "order").
     */
    static JSONArray toJson(List<RemoteBind> remoteBinds) {
        JSONArray array = new JSONArray();
        try {
            for (RemoteBind remoteBind : remoteBinds) {
                // Each bind maps to one object in list order. The bind's command goes out under
                // the key "order", and value1 to value4 carry its parameters.
                array.put(new JSONObject().put("remoteBindId", remoteBind.getRemoteBindId())
                        .put("deviceId", remoteBind.getDeviceId()).put("keyNo", remoteBind.getKeyNo())
                        .put("keyAction", remoteBind.getKeyAction()).put("bindedDeviceId", remoteBind.getBindedDeviceId())
                        .put("order", remoteBind.getCommand()).put("value1", remoteBind.getValue1())
                        .put("value2", remoteBind.getValue2()).put("value3", remoteBind.getValue3())
                        .put("value4", remoteBind.getValue4()));
            }
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked; one bad bind fails the whole
            // call and nothing is sent.
            throw new IllegalArgumentException(e);
        }
        return array;
    }
}
