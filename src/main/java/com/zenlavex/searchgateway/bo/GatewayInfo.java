package com.zenlavex.searchgateway.bo;

/**
 * A gateway that answered a LAN search.
 */
public class GatewayInfo {
    public String uid;

    @Override
    public String toString() {
        // For example, "GatewayInfo{uid='abc'}"; a null uid prints as 'null'.
        return "GatewayInfo{uid='" + uid + "'}";
    }
}
