package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.GatewayServer;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ClientLoginEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Logs in to the server (cmd 2), which answers with the user's id and gateways, or to a gateway
 * (cmd 1); one requester sends one of the two.
 */
public abstract class LoginRequester extends BaseRequest {
    public static final int CMD_GATEWAY_LOGIN = 1;
    public static final int CMD_SERVER_LOGIN = 2;

    /**
     * Maps the serial of each sent login to the uid it went to, so the result can name that uid.
     * An entry is removed when its reply arrives.
     */
    private final Map<Integer, String> serialToUids = new ConcurrentHashMap<>();

    public LoginRequester(Context context) {
        mContext = context;
    }

    public abstract void onLoginResult(String uid, int result);

    public abstract void onGatewayServersResult(List<GatewayServer> gatewayServers, int result);

    /**
     * Logs the user in to the gateway uid with the MD5 of the password.
     */
    public void login(String uid, String userId, String password, int type) {
        // The serial of the sent command is the one its reply will carry.
        serialToUids.put(sendCommand(mContext, uid, CMD_GATEWAY_LOGIN, "userId", userId, "password", password,
                "type", type).getSerial(), uid);
    }

    /**
     * Logs the user in to the server with the MD5 of the password.
     */
    public void request(String uid, String userName, String md5Password, int clientType) {
        serialToUids.put(sendCommand(mContext, uid, CMD_SERVER_LOGIN, "userName", userName, "password", md5Password,
                "clientType", clientType, "source", Constant.SOURCE).getSerial(), uid);
    }

    public void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        // A serial not in the map gives a null uid.
        String uid = serialToUids.remove(event.getSerial());
        // A gateway login is told apart by its cmd; every other reply is handled as a server
        // login.
        if (event.getCmd() == CMD_GATEWAY_LOGIN) {
            onLoginResult(uid, event.getResult());
        } else if (event instanceof ClientLoginEvent && event.getResult() == 0) {
            ClientLoginEvent loginEvent = (ClientLoginEvent) event;
            UserCache.setCurrentUserId(mContext, loginEvent.getUserId());
            UserCache.saveUserId(mContext, UserCache.getCurrentUserName(mContext), loginEvent.getUserId());
            onGatewayServersResult(loginEvent.getGatewayServers(), 0);
        } else {
            // A failed or unexpected reply gives an empty list, never null, with its result code.
            onGatewayServersResult(new ArrayList<GatewayServer>(), event.getResult());
        }
    }
}
