package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.model.LinkageAdder;

/**
 * A LinkageAdder whose result, with the new rows, goes to its listener alone.
 */
class LinkageAdderWithListener extends LinkageAdder {

    LinkageAdderWithListener(Context context) {
        super(context);
    }

    /**
     * Left empty so the result reaches only the listener set on the adder.
     */
    @Override
    public void onAddLinkageResult(String uid, int result) {
    }
}
