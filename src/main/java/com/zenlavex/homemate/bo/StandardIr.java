package com.zenlavex.homemate.bo;

/**
 * A standard infrared code (table standardIr); command holds the JSON "order" (set through setOrder).
 */
public class StandardIr extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String standardIrId;
    private String irDeviceId;
    /**
     * setIr keeps the caller's array itself, so later changes to that array show here.
     */
    private byte[] ir;
    private String command;

    public void setStandardIrId(String standardIrId) {
        this.standardIrId = standardIrId;
    }

    public void setIrDeviceId(String irDeviceId) {
        this.irDeviceId = irDeviceId;
    }

    public void setIr(byte[] ir) {
        this.ir = ir;
    }

    /**
     * There is no setCommand; command is set only through this order setter.
     */
    public void setOrder(String order) {
        this.command = order;
    }
}
