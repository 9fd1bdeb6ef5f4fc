/*
 * Deletes a scene by its sceneNo with command 202 and reports that sceneNo, kept in a field,
 * together with the reply's uid and result.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Deletes a scene with its binds (cmd 202); the reply brings their rows, marked deleted.
 */
public abstract class SceneDeleter extends BaseRequest {
    public static final int CMD_DELETE_SCENE = 202;
    private String mSceneNo;

    public SceneDeleter(Context context) {
        mContext = context;
    }

    public abstract void onDeleteSceneResult(String uid, String sceneId, int result);

    public void delete(String uid, String userName, String sceneNo) {
        mSceneNo = sceneNo;
        sendCommand(mContext, uid, CMD_DELETE_SCENE, "userName", userName, "sceneNo", sceneNo);
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        // The callback's parameter is named sceneId, but it receives the sceneNo that was passed
        // to delete.
        onDeleteSceneResult(event.getUid(), mSceneNo, event.getResult());
    }
}
