package com.zenlavex.homemate.bo;

/**
 * A door lock user (table doorUser), parsed by Gson: field names are the JSON keys.
 */
public class DoorUserData extends BaseBo {
    private static final long serialVersionUID = 1L;

    /**
     * There are no setters, so Gson fills these fields by reflection, matching field names to
     * keys.
     */
    private String doorUserId;
    private String deviceId;
}
