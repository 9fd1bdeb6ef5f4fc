package com.zenlavex.homemate.core.status;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The connection state of each gateway uid, in memory: 0 not connected (the default), 1 connected,
 * 2 connecting.
 */
public class StatusManager {

    private static final StatusManager sInstance = new StatusManager();

    /**
     * ConcurrentHashMap lets any thread read and set states without a lock; a null uid throws
     * NullPointerException in get as in put.
     */
    private final ConcurrentHashMap<String, Integer> mStatuses = new ConcurrentHashMap<String, Integer>();

    private StatusManager() {
    }

    public static StatusManager getInstance() {
        return sInstance;
    }

    /**
     * @return the state of uid, 0 when none is known
     */
    public int getStatus(String uid) {
        Integer status = mStatuses.get(uid);
        return status == null ? 0 : status;
    }

    public void setStatus(String uid, int status) {
        mStatuses.put(uid, status);
    }
}
