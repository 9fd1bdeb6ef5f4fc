package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.model.SceneCreator;

/**
 * A SceneCreator whose result, with the new scene, goes to its listener alone.
 */
class SceneCreatorWithData extends SceneCreator {

    SceneCreatorWithData(Context context) {
        super(context);
    }

    /**
     * Left empty so the result and new scene reach only the listener.
     */
    @Override
    public void onAddSceneResult(String uid, int result) {
    }
}
