/*
 * Handles a gateway's LAN login reply for a BaseGatewayLoader, ignoring it when the run is
 * canceled or when checkNetwork reports no network. Each accepted reply is first posted as a login
 * result. Success saves the uid as the main uid for the current user and calls loadGateway. Code
 * 12 is also posted as a load result. Any other code adds the uid to failedUids, and for 322 or
 * 262 a gateway listed online on the server switches to server loading.
 */
package com.zenlavex.homemate.model.login;

import android.content.Context;

import com.zenlavex.homemate.bo.GatewayServer;
import com.zenlavex.homemate.model.LoginRequester;
import com.zenlavex.homemate.sharedPreferences.ControlPreferences;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.LogUtil;

import java.util.List;

/**
 * 网关登录回调
 */
class LoginCallback extends LoginRequester {

    final BaseGatewayLoader loader;

    LoginCallback(BaseGatewayLoader loader, Context context) {
        super(context);
        this.loader = loader;
    }

    /**
     * 登录结果回调
     *
     * @param uid    网关uid
     * @param result 登录结果
     */
    @Override
    public void onLoginResult(String uid, int result) {
        LogUtil.d(BaseGatewayLoader.TAG, "onCientLoginResult()-uid:" + uid + ",result:" + result);
        if (loader.isCanceled()) {
            LogUtil.w(BaseGatewayLoader.TAG, "onCientLoginResult()-Canceled!");
        } else {
            // A true result means there is no network and error 319 has already been posted.
            if (!loader.checkNetwork()) {//有网络
                loader.postLoginResult(uid, result);
                if (result == 0) {
                    UserCache.saveMainUid(loader.context, UserCache.getCurrentUserName(loader.context), uid);

                    loader.loadGateway(uid);
                } else if (result == 12) {
                    // The manager then gets a load result for this uid even though no load is
                    // started.
                    loader.postLoadResult(uid, result);
                } else {
                    // These uids are disconnected by DisconnectThread when the whole run finishes.
                    loader.failedUids.add(uid);
                    if (result == 322
                            || result == 262) {
                        // Otherwise nothing more is done; the failure posted above is what becomes
                        // this uid's recorded result.
                        if (loader.isGatewayOnline(uid)) {//网关在服务器上在线，改由服务器加载
                            LogUtil.w(BaseGatewayLoader.TAG, "onRequestResult()-RequestKey timeout,try server to do load data.");
                            ControlPreferences.saveControlType(loader.context, uid, 1);
                            loader.loadGateway(uid);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onGatewayServersResult(List<GatewayServer> gatewayServers, int result) {
    }
}
