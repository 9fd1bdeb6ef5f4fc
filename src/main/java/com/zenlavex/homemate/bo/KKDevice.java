package com.zenlavex.homemate.bo;

/**
 * A KK infrared device (table kkDevice), parsed by Gson: field names are the JSON keys.
 */
public class KKDevice extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String kkDeviceId;
    /**
     * There is no setter, so only Gson fills deviceId.
     */
    private String deviceId;
}
