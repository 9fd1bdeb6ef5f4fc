package com.zenlavex.homemate.bo;

/**
 * A KK infrared key (table kkIr), parsed by Gson: field names are the JSON keys.
 */
public class KKIr extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String kkIrId;
    private String deviceId;

    /**
     * kkIrId can also be set directly, while deviceId is filled only by Gson.
     */
    public void setKkIrId(String kkIrId) {
        this.kkIrId = kkIrId;
    }
}
