package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.IrKeyCreator;

/**
 * Adds an infrared key; the data is the key added (a DeviceIr), null on failure.
 */
class IrKeyCreatorWithData extends IrKeyCreator {

    IrKeyCreatorWithData(Context context) {
        super(context);
    }

    @Override
    protected Object resultData(BaseEvent event) {
        // The data handed on is the reply's "deviceIr" row.
        return event.getRow("deviceIr");
    }
}
