package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.model.LinkageActivator;

/**
 * A LinkageActivator whose result goes to its listener alone.
 */
class LinkageActivatorWithListener extends LinkageActivator {

    LinkageActivatorWithListener(Context context) {
        super(context);
    }

    /**
     * Left empty so the result reaches only the listener set on the activator.
     */
    @Override
    public void onActivateLinkageResult(String linkageId, int result) {
    }
}
