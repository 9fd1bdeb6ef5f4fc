package com.zenlavex.homemate.bo;

/**
 * A gateway of the user as the server knows it, and whether the server reaches it now.
 */
public class GatewayServer {
    /**
     * Set only by the constructor with no setter, so a new online state needs a new instance.
     */
    private String uid;
    private boolean online;

    public GatewayServer(String uid, boolean online) {
        this.uid = uid;
        this.online = online;
    }

    public String getUid() {
        return uid;
    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public String toString() {
        return "GatewayServer{uid='" + uid + "', online=" + online + "}";
    }
}
