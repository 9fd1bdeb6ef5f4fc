/*
 * Sends a rename request for an infrared key, built by CoreRequestFactory, and passes the reply's
 * uid, serial and result code to onModifyIrKeyResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.core.CoreRequestFactory;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * Renames an infrared key.
 */
public abstract class IrKeyModifier extends RowsRequest {

    public IrKeyModifier(Context context) {
        super(context);
    }

    public abstract void onModifyIrKeyResult(String uid, int serial, int result);

    public void startModifyIrKey(String userName, String deviceId, String keyId, String remoteType, String keyName) {
        // The factory takes deviceId before userName, the reverse of this method's parameter
        // order.
        startRequest(CoreRequestFactory.createModifyIrKeyRequest(mContext, deviceId, userName, keyId, remoteType, keyName));
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onModifyIrKeyResult(event.getUid(), event.getSerial(), event.getResult());
    }
}
