/*
 * Deletes a linkage by id with command 208 and keeps that id, since the reply is read only for its
 * uid and result; the callback hands back all three.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Deletes a linkage with its conditions and outputs (cmd 208); the reply brings their rows, marked
 * deleted.
 */
public abstract class LinkageDeleter extends BaseRequest {
    public static final int CMD_DELETE_LINKAGE = 208;
    private String mLinkageId;

    public LinkageDeleter(Context context) {
        mContext = context;
    }

    public abstract void onDeleteLinkageResult(String uid, String linkageId, int result);

    public void deleteLinkage(String uid, String userName, String linkageId) {
        // Stored before sending so that onCommandResult can report which linkage the result
        // belongs to.
        mLinkageId = linkageId;
        sendCommand(mContext, uid, CMD_DELETE_LINKAGE, "userName", userName, "linkageId", linkageId);
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onDeleteLinkageResult(event.getUid(), mLinkageId, event.getResult());
    }
}
