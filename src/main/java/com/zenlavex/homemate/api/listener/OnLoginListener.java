package com.zenlavex.homemate.api.listener;

import java.util.List;

/**
 * 登录回调接口
 */

public interface OnLoginListener {

    /**
     * 登录结果
     *
     * @param deviceList    设备列表
     * @param zigBeeUIdList zigbee的uid列表
     * @param type          登录类型
     * @param result        登陆结果
     */
    void onLoginFinish(List<String> deviceList, List<String> zigBeeUIdList, int type, int result);
}
