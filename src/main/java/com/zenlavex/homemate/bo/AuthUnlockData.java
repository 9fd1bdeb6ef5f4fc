package com.zenlavex.homemate.bo;

/**
 * An authorized unlock of a door lock (table authorizedUnlock), parsed by Gson: field names are the JSON keys.
 */
public class AuthUnlockData extends BaseBo {
    private static final long serialVersionUID = 1L;

    /**
     * No accessors: Gson fills these through the field names alone.
     */
    private String authorizedId;
    private String deviceId;
}
