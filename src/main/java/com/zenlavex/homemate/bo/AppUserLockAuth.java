package com.zenlavex.homemate.bo;

/**
 * An authorisation of a user to unlock a door lock, as the server sends it (JSON keys are the
 * field names); authorizedId is the authorisation's key.
 */
public class AppUserLockAuth extends BaseBo {
    private static final long serialVersionUID = 1L;

    /**
     * Only the key, userId and nickName have getters; the other fields are filled by parsing
     * alone.
     */
    private String authorizedId;
    private String deviceId;
    private String userId;
    private String nickName;
    /**
     * No accessor; only parsing sets these two fields.
     */
    private int unlockMode;
    private int validationTime;

    public String getAuthorizedId() {
        return authorizedId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }
}
