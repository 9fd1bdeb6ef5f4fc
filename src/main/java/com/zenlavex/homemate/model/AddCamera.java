package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a camera to a gateway (cmd 108); the reply brings the camera's device and its camera
 * info, and answers the ids of the devices added.
 */
public abstract class AddCamera extends BaseRequest {
    public static final int CMD_ADD_CAMERA = 108;

    public AddCamera(Context context) {
        mContext = context;
    }

    /**
     * errorCode is the reply's result. deviceIds is never null, and it is empty when the reply
     * lists no ids.
     */
    public abstract void onAddCamera(String uid, int cmd, int errorCode, List<String> deviceIds);

    /**
     * @param port      the camera's port
     * @param cameraUid the camera's own uid
     */
    public void startAddCamera(String uid, String userName, int port, String cameraUid) {
        sendCommand(mContext, uid, CMD_ADD_CAMERA, "userName", userName, "port", port, "cameraUid", cameraUid);
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        // The list is built on failure too, so it is empty rather than null when no ids come back.
        onAddCamera(event.getUid(), event.getCmd(), event.getResult(), resultData(event));
    }

    @Override
    protected List<String> resultData(BaseEvent event) {
        List<String> deviceIds = new ArrayList<>();
        // When data or "deviceIds" is missing, the loop never runs and the list stays empty.
        JSONArray ids = event.getData() == null ? null : event.getData().optJSONArray("deviceIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            deviceIds.add(ids.optString(i));
        }
        return deviceIds;
    }
}
