package com.zenlavex.homemate.bo;

/**
 * A gateway found for binding: its uid, model and state in the app (-1 while its bind runs, then
 * the code its bind ended with; 0 for a gateway only found).
 */
public class GatewayBindInfo {
    public String uid;
    public String model;
    /**
     * Public and unguarded. state starts at the int default 0, so a new instance reads as a
     * gateway only found.
     */
    public int state;

    @Override
    public String toString() {
        return "GatewayBindInfo{uid='" + uid + "', model='" + model + "', state=" + state + "}";
    }
}
