/*
 * Runs on its own thread and disconnects, through MinaSocket, each uid in the loader's failedUids.
 */
package com.zenlavex.homemate.model.login;

import com.zenlavex.homemate.socket.MinaSocket;

/**
 * 登录失败，需要自行断开连接。在网关加载完成时，从此方法断开
 */
class DisconnectThread extends Thread {

    final BaseGatewayLoader loader;

    DisconnectThread(BaseGatewayLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (loader.failedUids != null) {
            if (!loader.failedUids.isEmpty()) {
                // Uids are not removed from the set after they are disconnected.
                for (String uid : loader.failedUids) {
                    MinaSocket.disconnect(uid);
                }
            }
        }
    }
}
