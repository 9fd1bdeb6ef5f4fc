/*
 * Carries a gateway's uid, service port and work type, along with the cmd, serial and cmdType
 * given to BaseEvent.
 */
package com.zenlavex.homemate.event.gatewaysearch;

import com.zenlavex.homemate.event.BaseEvent;

public class UdpSearchGatewayEvent extends BaseEvent {
    private String uid;
    private int servicePort;
    private String workType;

    /**
     * Arguments run uid, port and work type first, with the BaseEvent values last.
     */
    public UdpSearchGatewayEvent(String uid, int servicePort, String workType,
                                 int cmd, int serial, int cmdType) {
        super(cmd, serial, cmdType);
        this.uid = uid;
        this.servicePort = servicePort;
        this.workType = workType;
    }

    @Override
    public String getUid() {
        return uid;
    }

    /**
     * The output ends with BaseEvent's toString.
     */
    @Override
    public String toString() {
        return "UdpSearchGatewayEvent{" +
                "uid='" + uid + '\'' +
                ", servicePort=" + servicePort +
                ", workType='" + workType + '\'' +
                "} " + super.toString();
    }
}
