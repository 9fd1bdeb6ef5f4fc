/*
 * Holds one security mode: its id, name, arm flag, type and secType. Only securityId and secType
 * have getters; name, isArm and type are set-only here.
 */
package com.zenlavex.homemate.bo;

/**
 * A security (arm/disarm) mode (table security); securityName holds the JSON "name".
 */
public class Security extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String securityId;
    private String securityName;
    /**
     * isArm, type and secType are plain ints; no values are defined or checked here.
     */
    private int isArm;
    private int type;
    private int secType;

    public String getSecurityId() {
        return securityId;
    }

    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    public void setIsArm(int isArm) {
        this.isArm = isArm;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSecType() {
        return secType;
    }

    public void setSecType(int secType) {
        this.secType = secType;
    }
}
