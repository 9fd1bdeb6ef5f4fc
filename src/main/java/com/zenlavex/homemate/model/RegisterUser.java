package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.MD5;

/**
 * Registers a user by phone number or e-mail address (cmd 80); the reply names the new user's id.
 */
public abstract class RegisterUser extends BaseRequest {
    public static final int CMD_REGISTER = 80;

    public RegisterUser(Context context) {
        mContext = context;
    }

    public abstract void onRegisterResult(int result);

    /**
     * @param phone the phone number, null when registering by e-mail
     * @param email the e-mail address, null when registering by phone
     */
    public void startRegister(String phone, String email, String password) {
        // Unlike the login requests, this one takes the plain password and hashes it itself. The
        // empty uid sends it to the server.
        sendCommand(mContext, "", CMD_REGISTER, "phone", phone, "email", email, "password", MD5.encryptMD5(password));
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onRegisterResult(event.getResult());
    }
}
