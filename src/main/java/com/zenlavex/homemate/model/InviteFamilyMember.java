package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * The current user invites another user, named by user name, phone or e-mail, into the family
 * (cmd 86); the server passes the invitation on.
 */
public abstract class InviteFamilyMember extends BaseRequest {
    public static final int CMD_INVITE_FAMILY_MEMBER = 86;

    public InviteFamilyMember(Context context) {
        mContext = context;
    }

    public abstract void onInviteFamilyMemberResult(int serial, int result);

    /**
     * memberName may be a user name, phone or e-mail, and goes as one field.
     */
    public void startInvite(String memberName) {
        // The inviter is whoever is logged in when this is sent.
        sendCommand(mContext, "", CMD_INVITE_FAMILY_MEMBER, "userName", UserCache.getCurrentUserName(mContext),
                "memberName", memberName);
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onInviteFamilyMemberResult(event.getSerial(), event.getResult());
    }
}
