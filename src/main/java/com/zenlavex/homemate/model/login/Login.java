package com.zenlavex.homemate.model.login;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.GatewayServer;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.LoginRequester;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MD5;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs the user in and loads their data: logs in to the server, which names the user's gateways,
 * looks for them on the LAN, then loads the gateways found there directly, and the others and the
 * user's own tables (uid = the user id) through the server. The listener gets the main gateway's
 * uid with the result: 0, or 12 for a wrong user name or password.
 */
public class Login {
    /**
     * The result for a wrong, or missing, user name or password.
     */
    public static final int WRONG_PASSWORD = 12;

    private final Context context;
    private BaseResultListener resultListener;
    private String md5Password;
    /**
     * Kept so that onError can cancel the load it started.
     */
    private GatewayLoadManager loadManager;

    public Login(Context context) {
        this.context = context;
    }

    public void setResultListener(BaseResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void login(String userName, String password) {
        // An empty name or password ends the login at once with 12, and no request is sent.
        if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password)) {
            callback(null, WRONG_PASSWORD);
            return;
        }
        // Only the MD5 of the password is kept and sent.
        md5Password = MD5.encryptMD5(password);
        // Saved before the server answers, so it stays even if the login then fails.
        UserCache.saveLoginUser(context, userName, md5Password);
        new LoginRequester(context) {
            @Override
            public void onLoginResult(String uid, int result) {
            }

            @Override
            public void onGatewayServersResult(List<GatewayServer> gatewayServers, int result) {
                if (result == 0) {
                    searchGateways(gatewayServers);
                } else {
                    // A failed server login ends with the server's code and no main uid.
                    callback(null, result);
                }
            }
        }.request("", userName, md5Password, Constant.CLIENT_TYPE);
    }

    private void searchGateways(final List<GatewayServer> gatewayServers) {
        new SearchGateway(context) {
            @Override
            public void onSearch(List<GatewayInfo> gatewayInfos) {
                // Holds the uids of the gateways that answered the LAN search.
                List<String> found = new ArrayList<>();
                for (GatewayInfo gatewayInfo : gatewayInfos) {
                    found.add(gatewayInfo.uid);
                }
                load(gatewayServers, found);
            }
        }.search();
    }

    private void load(List<GatewayServer> gatewayServers, List<String> foundUids) {
        String userId = UserCache.getCurrentUserId(context);
        List<String> lanUids = new ArrayList<>();
        List<String> serverUids = new ArrayList<>();
        for (GatewayServer gatewayServer : gatewayServers) {
            (foundUids.contains(gatewayServer.getUid()) ? lanUids : serverUids).add(gatewayServer.getUid());
        }
        // The user's own tables load through the server under the user id, e.g. serverUids becomes
        // [A, userId].
        serverUids.add(userId);
        // The first gateway the server lists is the main one. With no gateways the main uid is
        // null.
        final String mainUid = gatewayServers.isEmpty() ? null : gatewayServers.get(0).getUid();
        UserCache.setCurrentMainUid(context, mainUid);
        loadManager = new GatewayLoadManager(context, userId, md5Password);
        loadManager.setListener(new GatewayLoadManager.LoadListener() {
            @Override
            public void onLoginResult(String uid, int status) {
            }

            @Override
            public void onLoadResult(String uid, int status) {
            }

            @Override
            public void onError(int errCode) {
                // The login is over: its loader stops listening to the loads.
                loadManager.cancel();
                // Errors end the login with the main uid and the error code.
                callback(mainUid, errCode);
            }

            @Override
            public void onNeedLoad(String uid) {
            }
        });
        loadManager.startGateways(lanUids, serverUids, gatewayServers);
    }

    private void callback(String uid, int result) {
        if (resultListener != null) {
            // Without a listener, the result is dropped.
            resultListener.onResultReturn(new BaseEvent(uid, 0, result));
        }
    }
}
