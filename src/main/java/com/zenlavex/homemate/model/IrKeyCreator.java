package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.core.CoreRequestFactory;

/**
 * Adds an infrared key to an infrared device (the uid the command goes to), and with remote details
 * the remote's key too; the subclass names the data its listener gets.
 */
public abstract class IrKeyCreator extends RowsRequest {

    public IrKeyCreator(Context context) {
        super(context);
    }

    public void startAddIrKey(String deviceId, String userName, String keyId, String keyName, int remoteId,
                              String remoteUid, int remoteType, int linkId) {
        // deviceId goes first, as the uid the command goes to. This class has no callback;
        // subclasses provide the result.
        startRequest(CoreRequestFactory.createAddIrKeyRequest(mContext, deviceId, userName, keyId, keyName, remoteId,
                remoteUid, remoteType, linkId));
    }
}
