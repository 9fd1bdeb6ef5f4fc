package com.zenlavex.homemate.bo;

/**
 * A request whose reply brings data back; the reply is matched by its request id (the serial).
 */
public class ReadResult extends CoreRequest {

    /**
     * fields go to CoreRequest unchanged, as alternating keys and values.
     */
    public ReadResult(String uid, int cmd, Object... fields) {
        super(uid, cmd, fields);
    }

    /**
     * Reads the serial on each call.
     */
    public int getRequestId() {
        return getSerial();
    }
}
