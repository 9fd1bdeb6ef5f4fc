/*
 * Pairs a floor id with its display name on top of BaseBo's uid and bookkeeping fields, both
 * readable and writable, with no checks on either string.
 */
package com.zenlavex.homemate.bo;

/**
 * A floor (table floor).
 */
public class Floor extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String floorId;
    private String floorName;

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }
}
