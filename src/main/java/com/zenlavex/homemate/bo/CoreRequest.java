package com.zenlavex.homemate.bo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One command to send: the frame (cmd, serial, uid and the command's fields) and the gateway uid
 * it goes to ("" for the server itself). Each request gets a new serial, which its reply carries.
 */
public class CoreRequest {
    /**
     * Shared by every instance, so serials run across all gateways. incrementAndGet keeps them
     * distinct across threads, and the first serial is 1.
     */
    private static final AtomicInteger sSerial = new AtomicInteger();

    private final String uid;
    private final int cmd;
    private final int serial;
    private final JSONObject frame;

    /**
     * @param fields the command's fields as name, value pairs
     */
    public CoreRequest(String uid, int cmd, Object... fields) {
        // Null becomes "", so the frame always carries a uid key, and "" sends the request to the
        // server.
        this.uid = uid == null ? "" : uid;
        this.cmd = cmd;
        this.serial = sSerial.incrementAndGet();
        frame = new JSONObject();
        try {
            // cmd, serial and uid go in first, so a field passed under one of those names replaces
            // them.
            frame.put("cmd", cmd).put("serial", serial).put("uid", this.uid);
            for (int i = 0; i < fields.length; i += 2) {
                // Fields come as name, value pairs. An odd count throws
                // ArrayIndexOutOfBoundsException, and a name that is not a String throws
                // ClassCastException. A null value becomes JSONObject.NULL so its key stays in the
                // frame.
                frame.put((String) fields[i], fields[i + 1] == null ? JSONObject.NULL : fields[i + 1]);
            }
        } catch (JSONException e) {
            // Rethrown unchecked, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
    }

    public String getUid() {
        return uid;
    }

    public int getCmd() {
        return cmd;
    }

    public int getSerial() {
        return serial;
    }

    /**
     * Returns the frame itself, so any change to it shows in this request.
     */
    public JSONObject getFrame() {
        return frame;
    }
}
