/*
 * Carries a client login result: the gateway server list, a version id, a user id and a
 * serverLogin flag, together with a uid. All of them are fixed at construction and read through
 * getters, while cmd, serial and cmdType are passed to BaseEvent.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.GatewayServer;

import java.util.List;

public class ClientLoginEvent extends BaseEvent {
    private String uid;
    private List<GatewayServer> gatewayServers;
    private int versionId;
    private String userId;
    private boolean serverLogin;

    public ClientLoginEvent(int cmd, int serial, int cmdType, String uid, List<GatewayServer> gatewayServers,
                            int versionId, String userId, boolean serverLogin) {
        super(cmd, serial, cmdType);
        this.uid = uid;
        this.gatewayServers = gatewayServers;
        this.versionId = versionId;
        this.userId = userId;
        this.serverLogin = serverLogin;
    }

    public List<GatewayServer> getGatewayServers() {
        return gatewayServers;
    }

    public int getVersionId() {
        return versionId;
    }

    public String getUserId() {
        return userId;
    }

	public boolean isServerLogin() {
		return serverLogin;
	}

	/**
	 * Returns the uid held in this class's own field, which only the constructor sets, because no
	 * setUid is overridden here.
	 */
	@Override
    public String getUid() {
        return uid;
    }

    /**
     * The version is printed under the label versionID, and BaseEvent's toString is appended after
     * the closing brace.
     */
    @Override
    public String toString() {
        return "ClientLoginEvent{" +
                "uid='" + uid + '\'' +
                ", gatewayServers=" + gatewayServers +
                ", versionID=" + versionId +
                ", userId='" + userId + '\'' +
				", serverLogin=" + serverLogin +
                "} " + super.toString();
    }
}
