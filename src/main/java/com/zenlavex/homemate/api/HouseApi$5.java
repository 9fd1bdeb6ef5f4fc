package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.model.DeleteFloorRequest;

/**
 * Empty result hook; the delete outcome reaches the event listener.
 */
final class HouseApi$5 extends DeleteFloorRequest {
    HouseApi$5(Context context) {
        super(context);
    }

    /**
     * Intentionally empty; the event listener carries the result.
     */
    @Override
    public void onDeleteFloorResult(String familyId, int cmd, int errorCode, String floorId) {
    }
}
