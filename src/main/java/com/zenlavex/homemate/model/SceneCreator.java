package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Creates a scene on a gateway (cmd 200); the reply brings the new scene row, which is saved.
 */
public abstract class SceneCreator extends BaseRequest {
    public static final int CMD_ADD_SCENE = 200;

    public SceneCreator(Context context) {
        mContext = context;
    }

    public abstract void onAddSceneResult(String uid, int result);

    /**
     * @param pic the scene's type, shown as its picture
     */
    public void addScene(String uid, String userName, String sceneName, int pic) {
        // pic is also the scene's type, so changing how pic is chosen changes the type as well as
        // the picture.
        sendCommand(mContext, uid, CMD_ADD_SCENE, "userName", userName, "sceneName", sceneName, "pic", pic);
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        // No scene id is given back; the new scene is known from the saved row.
        onAddSceneResult(event.getUid(), event.getResult());
    }
}
