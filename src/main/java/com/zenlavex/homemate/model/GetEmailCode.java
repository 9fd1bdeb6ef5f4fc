package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Asks the server to send a verification code to an e-mail address (cmd 83); type is what the code is for.
 */
public abstract class GetEmailCode extends BaseRequest {
    public static final int CMD_GET_EMAIL_CODE = 83;

    public GetEmailCode(Context context) {
        mContext = context;
    }

    /**
     * Only the result code arrives; the code itself goes to the address and is checked with
     * CheckEmailCode.
     */
    public abstract void onGetEmailCodeResult(int result);

    public void startGetEmailCode(String email, int type) {
        // type is sent unchecked.
        sendCommand(mContext, "", CMD_GET_EMAIL_CODE, "email", email, "type", type);
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onGetEmailCodeResult(event.getResult());
    }
}
