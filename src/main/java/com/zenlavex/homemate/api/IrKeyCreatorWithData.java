package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.event.RowsEvent;
import com.zenlavex.homemate.model.IrKeyCreator;

/**
 * Adds an infrared key; the data is the key added (a DeviceIr), null on failure.
 */
class IrKeyCreatorWithData extends IrKeyCreator {

    IrKeyCreatorWithData(Context context) {
        super(context);
    }

    @Override
    protected Object onRowsResult(RowsEvent event) {
        return event.getRow("deviceIr");
    }
}
