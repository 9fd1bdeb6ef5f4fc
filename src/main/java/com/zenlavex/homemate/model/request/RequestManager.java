package com.zenlavex.homemate.model.request;

import android.content.Context;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Requests a gateway's key (cmd 0), the first command on a new connection, and tells its callbacks
 * the result.
 */
public class RequestManager extends BaseRequest {
    public static final int CMD_REQUEST_KEY = 0;
    private static RequestManager sInstance;

    /**
     * The single callback for loading. Set it to null to stop it being told; the callbacks in the
     * set are still told.
     */
    private volatile RequestCallback requestCallback;
    /**
     * Copy-on-write lets a callback remove itself while it is being told, and adding the same
     * callback twice keeps one entry.
     */
    private final Set<RequestCallback> callbacks = new CopyOnWriteArraySet<>();
    private final Map<Integer, String> serialToUids = new ConcurrentHashMap<>();

    private RequestManager(Context context) {
        mContext = context;
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RequestManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setRequestCallback(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    public void addCallback(RequestCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(RequestCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * @param encrypt whether the connection's commands are to be encrypted with the key; frames
     *                are plain JSON, so the key is only handed on
     */
    public void requestKey(String uid, boolean encrypt) {
        // The serial is tied to the uid until the reply comes; a request that never gets a reply
        // stays in the map.
        serialToUids.put(sendCommand(mContext, uid, CMD_REQUEST_KEY).getSerial(), uid);
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        // The uid is null for a serial this manager did not send or has already answered.
        String uid = serialToUids.remove(event.getSerial());
        // The key is null when the reply has no data, and "" when the data lacks "key".
        String key = event.getData() == null ? null : event.getData().optString("key");
        if (requestCallback != null) {
            requestCallback.onRequestResult(uid, key, event.getResult());
        }
        for (RequestCallback callback : callbacks) {
            callback.onRequestKeyHubResult(uid, key, event.getResult());
        }
    }
}
