/*
 * Chains SMS-code verification into phone registration. When the verification event reports result
 * 0, it starts a RegisterUser request with the captured phone number and password and routes that
 * request's outcome through a RegisterPhoneDataListenerProxy wrapping the caller's listener. Any
 * other result goes straight to the caller's listener with null data.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.RegisterUser;

/**
 * 短信验证码校验成功后，用手机号和密码继续注册
 */
final class CheckSmsCodeDataListenerProxy implements EventDataListener {
    final String phoneNumber;
    final String pwd;
    final BaseResultListener.DataListener dataListener;

    CheckSmsCodeDataListenerProxy(BaseResultListener.DataListener dataListener, String phoneNumber, String pwd) {
        this.dataListener = dataListener;
        this.phoneNumber = phoneNumber;
        this.pwd = pwd;
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        if (baseEvent.getResult() == 0) {
            RegisterUser registerUser = new RegisterUser(UserApi.context) {
                @Override
                public void onRegisterResult(int result) {

                }
            };
            RegisterPhoneDataListenerProxy registerPhoneDataListenerProxy
                    = new RegisterPhoneDataListenerProxy(dataListener);
            registerUser.setEventDataListener(registerPhoneDataListenerProxy);
            // The middle argument is the email slot that UserApi.register fills, so null here
            // makes the account keyed by phone number only.
            registerUser.startRegister(phoneNumber, null, pwd);
        } else {
            dataListener.onResultReturn(baseEvent, null);
        }
    }
}
