/*
 * Sends the current user's answer to a family invitation with no gateway uid, and reports the
 * reply's serial and result code.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * The current user answers an invitation into a family (cmd 87): response 1 accepts, 0 refuses.
 */
public abstract class FamilyMemberResponse extends BaseRequest {
    public static final int CMD_FAMILY_MEMBER_RESPONSE = 87;

    public FamilyMemberResponse(Context context) {
        mContext = context;
    }

    public abstract void onFamilyMemberResponseResult(int serial, int result);

    public void startResponse(String inviteId, int response) {
        // The user name is read from UserCache at send time, so the answer goes out as whoever is
        // signed in at that moment. The response value is sent as given.
        sendCommand(mContext, "", CMD_FAMILY_MEMBER_RESPONSE, "userName", UserCache.getCurrentUserName(mContext),
                "inviteId", inviteId, "response", response);
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onFamilyMemberResponseResult(event.getSerial(), event.getResult());
    }
}
