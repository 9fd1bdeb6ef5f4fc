package com.zenlavex.homemate.model.hubbind;

import android.content.Context;

import com.zenlavex.homemate.bo.GatewayServer;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.LoginRequester;
import com.zenlavex.homemate.util.LogUtil;

import java.util.List;

/**
 * Asks each found gateway whether the user is bound to it (the server login, cmd 2, sent to the
 * gateway's uid: 0 bound, 6 no one is). Once every found gateway has answered, the binder loads a
 * bound one or binds a free one, else the bind round ends with the last code.
 */
class HubLoginRequester extends LoginRequester {
    final HubBinder binder;

    HubLoginRequester(HubBinder binder, Context context) {
        super(context);
        this.binder = binder;
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        // LoginRequester handles the reply first. Only server-login replies go on to
        // onLoginResult.
        super.onCommandResult(event);
        if (event.getCmd() == CMD_SERVER_LOGIN) {
            onLoginResult(event.getUid(), event.getResult());
        }
    }

    @Override
    public void onLoginResult(String uid, int result) {
        LogUtil.d(HubBinder.LOG_TAG, "onLoginResult()-uid:" + uid + ",result:" + result);
        if (binder.isCanceled()) {
            return;
        }
        // A string literal is interned, so any code that locks on "bindLock" shares this lock.
        synchronized ("bindLock") {
            // Once a usable gateway is chosen, later replies are ignored, as are replies from uids
            // that were not found.
            if (binder.mHubEnabledFound || !binder.mFoundUids.containsKey(uid)) {
                return;
            }
            binder.recordBindResult(uid, result);
            if (result == 0) {
                binder.mLoggedInUids.add(uid);
            } else {
                binder.mLoginResultCodes.put(uid, result);
            }
            // No decision is made until every found gateway has answered.
            if (binder.isAllHubsLoggedIn()) {
                if (binder.checkLogin()) {
                    // Set so that replies still arriving are ignored.
                    binder.mHubEnabledFound = true;
                } else {
                    binder.postUidUpdate(uid);
                    // The round ends with the code of the reply that came last.
                    binder.sendResultMessage(result);
                }
            }
        }
    }

    @Override
    public void onGatewayServersResult(List<GatewayServer> gatewayServers, int result) {
    }
}
