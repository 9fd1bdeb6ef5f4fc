/*
 * Records one device joining the gateway as write-only fields on top of BaseBo's uid and
 * bookkeeping; nothing in this class reads them back.
 */
package com.zenlavex.homemate.bo;

/**
 * A device that joined the gateway (table deviceJoinIn).
 */
public class DeviceJoinIn extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String joinInId;
    private int capabilities;
    private int activeType;
    /**
     * endpointNum and actualNum are two separate counts set independently; this class does not
     * compare them.
     */
    private int endpointNum;
    private int actualNum;
    private String extAddr;

    public void setJoinInId(String joinInId) {
        this.joinInId = joinInId;
    }

    public void setCapabilities(int capabilities) {
        this.capabilities = capabilities;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public void setEndpointNum(int endpointNum) {
        this.endpointNum = endpointNum;
    }

    public void setActualNum(int actualNum) {
        this.actualNum = actualNum;
    }

    public void setExtAddr(String extAddr) {
        this.extAddr = extAddr;
    }
}
