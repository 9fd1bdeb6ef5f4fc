/*
 * Holds one infrared device model as three set-only strings: irDeviceId, company and model.
 * Nothing in this class reads them back.
 */
package com.zenlavex.homemate.bo;

/**
 * A standard infrared device model (table standardIrDevice).
 */
public class StandardIrDevice extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String irDeviceId;
    private String company;
    private String model;

    public void setIrDeviceId(String irDeviceId) {
        this.irDeviceId = irDeviceId;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
