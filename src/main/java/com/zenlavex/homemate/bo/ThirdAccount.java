/*
 * Holds one third-party account link: the local userId, the external thirdId and user name, a
 * token, a file string and two type codes. Every field is set-only, and nothing in this class
 * reads them back.
 */
package com.zenlavex.homemate.bo;

/**
 * A third-party account (table thirdAccount).
 */
public class ThirdAccount extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String thirdAccountId;
    private String userId;
    private String thirdId;
    private String thirdUserName;
    private String token;
    private String file;
    /**
     * userType and registerType are plain ints; no values are defined or checked here.
     */
    private int userType;
    private int registerType;

    public void setThirdAccountId(String thirdAccountId) {
        this.thirdAccountId = thirdAccountId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setThirdUserName(String thirdUserName) {
        this.thirdUserName = thirdUserName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }
}
