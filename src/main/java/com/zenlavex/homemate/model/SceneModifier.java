/*
 * Renames a scene and sets its pic with command 201, keeping the sceneNo so that the subclass's
 * callback can report it with the reply's result.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Renames a scene and sets its type (cmd 201); the reply brings the changed scene row.
 */
public abstract class SceneModifier extends BaseRequest {
    public static final int CMD_MODIFY_SCENE = 201;
    private String mSceneNo;

    public SceneModifier(Context context) {
        mContext = context;
    }

    public abstract void onModifySceneResult(String sceneId, int result);

    public void modifyScene(String uid, String userName, String sceneNo, String sceneName, int pic) {
        mSceneNo = sceneNo;
        sendCommand(mContext, uid, CMD_MODIFY_SCENE, "userName", userName, "sceneNo", sceneNo, "sceneName", sceneName, "pic", pic);
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        // The value reported as sceneId is the sceneNo stored by the last modifyScene call, not a
        // field of the reply.
        onModifySceneResult(mSceneNo, event.getResult());
    }
}
