package com.garderio.app_ajb.entity;

/**
 * The answer of the camera check: a text describing the user's cameras.
 */
public class ResultInfo {
    /**
     * Free text as the server sends it; null until set.
     */
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
