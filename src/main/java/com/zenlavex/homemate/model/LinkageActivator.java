package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Pauses a linkage or lets it run again (cmd 207); the reply brings the changed linkage row.
 */
public abstract class LinkageActivator extends BaseRequest {
    public static final int CMD_ACTIVATE_LINKAGE = 207;
    private String mLinkageId;

    public LinkageActivator(Context context) {
        mContext = context;
    }

    public abstract void onActivateLinkageResult(String linkageId, int result);

    /**
     * @param isPause 1 pauses the linkage, 0 lets it run
     */
    public void startActivateLinkage(String uid, String userName, String linkageId, int isPause) {
        // Kept because the reply is answered with this id. Only the last call's id is held, so a
        // second call before the first reply makes both results carry the second id.
        mLinkageId = linkageId;
        sendCommand(mContext, uid, CMD_ACTIVATE_LINKAGE, "userName", userName, "linkageId", linkageId, "isPause", isPause);
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onActivateLinkageResult(mLinkageId, event.getResult());
    }
}
