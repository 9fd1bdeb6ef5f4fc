/*
 * Acts exactly as LoginDataListenerProxy: the listener gets the userId from the event data, or
 * null.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;

/**
 * 手机号注册结果回调到dataListener，数据为新用户的userId
 */
final class RegisterPhoneDataListenerProxy extends LoginDataListenerProxy {

    RegisterPhoneDataListenerProxy(BaseResultListener.DataListener dataListener) {
        super(dataListener);
    }
}
