package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.IrKeyCreator;

/**
 * Adds an infrared key with its remote's key; the data are the key added (a DeviceIr) and the
 * remote's key (a KKIr), each null when the reply brings none.
 */
class IrKeyCreatorWithDataList extends IrKeyCreator {

    IrKeyCreatorWithDataList(Context context) {
        super(context);
    }

    @Override
    protected Object resultData(BaseEvent event) {
        // Order matters: index 0 is the DeviceIr and index 1 the KKIr, and listeners read them by
        // position.
        return new Object[]{event.getRow("deviceIr"), event.getRow("kkIr")};
    }
}
