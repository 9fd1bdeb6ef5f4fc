/*
 * Callback receiving a pushed information message as an InfoPushMsg.
 */
package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.InfoPushMsg;

/**
 * 信息推送回调接口
 */
public interface OnInfoPushListener {

    void OnInfoPush(InfoPushMsg infoPushMsg);
}
