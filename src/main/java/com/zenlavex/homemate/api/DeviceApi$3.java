package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.model.ModifyHomeName;

/**
 * Empty result hook; replies reach callers through the event listener.
 */
final class DeviceApi$3 extends ModifyHomeName {
    DeviceApi$3(Context context) {
        super(context);
    }

    /**
     * Intentionally empty; the event listener carries the result.
     */
    @Override
    public void onModifyHomeNameResult(String uid, int cmd, int errorCode) {
    }
}
