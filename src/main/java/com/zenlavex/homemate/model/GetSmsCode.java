package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Asks the server to send a verification code to a phone number (cmd 81); type is what the code is for.
 */
public abstract class GetSmsCode extends BaseRequest {
    public static final int CMD_GET_SMS_CODE = 81;

    public GetSmsCode(Context context) {
        mContext = context;
    }

    /**
     * Only the result code arrives; the code itself goes to the phone and is checked with
     * CheckSmsCode.
     */
    public abstract void onGetSmsCodeResult(int result);

    public void startGetSmsCode(String phone, int type) {
        // type is sent unchecked.
        sendCommand(mContext, "", CMD_GET_SMS_CODE, "phone", phone, "type", type);
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onGetSmsCodeResult(event.getResult());
    }
}
