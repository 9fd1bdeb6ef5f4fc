package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.model.scenebind.SceneBindDeleter;

/**
 * A SceneBindDeleter whose result goes to its listener alone.
 */
class SceneBindDeleterWithListener extends SceneBindDeleter {

    SceneBindDeleterWithListener(Context context) {
        super(context);
    }

    /**
     * Left empty so the result reaches only the listener set on the deleter.
     */
    @Override
    public void onDeleteResult(String uid, int result) {
    }
}
