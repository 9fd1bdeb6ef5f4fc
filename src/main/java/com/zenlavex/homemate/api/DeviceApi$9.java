package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.model.remote.bind.AddRemoteBind;

/**
 * Empty hook; results go through the event listener.
 */
final class DeviceApi$9 extends AddRemoteBind {
    DeviceApi$9(Context context) {
        super(context);
    }

    /**
     * Intentionally empty; the event listener carries the result.
     */
    @Override
    public void onAddRemoteResult(String uid, int errCode) {
    }
}
