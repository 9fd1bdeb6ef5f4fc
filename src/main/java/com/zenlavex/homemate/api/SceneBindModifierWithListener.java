package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.model.scenebind.SceneBindModifier;

/**
 * A SceneBindModifier whose result goes to its listener alone.
 */
class SceneBindModifierWithListener extends SceneBindModifier {

    SceneBindModifierWithListener(Context context) {
        super(context);
    }

    /**
     * Left empty so the result reaches only the listener set on the modifier.
     */
    @Override
    public void onModifySceneBindResult(String uid, int result) {
    }
}
