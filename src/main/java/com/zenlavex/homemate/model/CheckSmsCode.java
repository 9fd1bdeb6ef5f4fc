/*
 * Checks a phone verification code, sending with no gateway uid, and reports the reply's result
 * code together with the number checked.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Checks the verification code sent to a phone number (cmd 82).
 */
public abstract class CheckSmsCode extends BaseRequest {
    public static final int CMD_CHECK_SMS_CODE = 82;
    /**
     * The last number given to startCheckSmsCode. A second call before the first reply replaces
     * it, so both results then report the later number.
     */
    private String phone;

    public CheckSmsCode(Context context) {
        mContext = context;
    }

    public abstract void onCheckSmsCodeResult(int result, String phone);

    public void startCheckSmsCode(String phone, String code) {
        this.phone = phone;
        sendCommand(mContext, "", CMD_CHECK_SMS_CODE, "phone", phone, "code", code);
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onCheckSmsCodeResult(event.getResult(), phone);
    }
}
