/*
 * Checks an e-mail verification code, sending with no gateway uid, and reports the reply's result
 * code together with the address checked.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Checks the verification code sent to an e-mail address (cmd 84).
 */
public abstract class CheckEmailCode extends BaseRequest {
    public static final int CMD_CHECK_EMAIL_CODE = 84;
    /**
     * The last address given to startCheckEmailCode. A second call before the first reply replaces
     * it, so both results then report the later address.
     */
    private String email;

    public CheckEmailCode(Context context) {
        mContext = context;
    }

    public abstract void onCheckEmailCodeResult(int result, String requestEmail);

    public void startCheckEmailCode(String email, String code) {
        this.email = email;
        sendCommand(mContext, "", CMD_CHECK_EMAIL_CODE, "email", email, "code", code);
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onCheckEmailCodeResult(event.getResult(), email);
    }
}
