package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.CoreRequest;
import com.zenlavex.homemate.core.CoreExecutor;
import com.zenlavex.homemate.model.sync.SyncUtil;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.LogUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the requests: sends a command, keeps its serial until the reply comes, and turns a failed
 * send, a closed connection or a missing reply into {@link #onAsyncException}.
 */
public abstract class BaseRequestModel extends BaseEventModel {
    private static final String TAG = BaseRequestModel.class.getSimpleName();
    /**
     * The command could not be sent, or the connection closed before the reply.
     */
    public static final int NETWORK_ERROR = 319;
    /**
     * No reply came in time.
     */
    public static final int TIMEOUT = 322;

    /**
     * Pending serials of all requests, to the request and the uid it went to.
     */
    private static final Map<Integer, BaseRequestModel> sPendingRequests = new ConcurrentHashMap<>();
    /**
     * Kept beside sPendingRequests so onConnectionClosed can find serials by uid. stopRequest
     * clears both together.
     */
    private static final Map<Integer, String> sPendingUids = new ConcurrentHashMap<>();

    protected EventDataListener eventDataListener;
    /**
     * The serials this request still waits for.
     */
    protected final Set<Integer> mSerials = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());

    public void setEventDataListener(EventDataListener eventDataListener) {
        this.eventDataListener = eventDataListener;
    }

    protected boolean needProcess(int serial) {
        return mSerials.contains(serial);
    }

    protected void stopRequest(int serial) {
        mSerials.remove(serial);
        // Once a serial leaves all three, a late reply or a timeout for it is ignored.
        sPendingRequests.remove(serial);
        sPendingUids.remove(serial);
    }

    protected void stopRequest() {
        // A set backed by ConcurrentHashMap tolerates removal during iteration, so this loop does
        // not throw.
        for (Integer serial : mSerials) {
            stopRequest(serial);
        }
    }

    /**
     * Whether the reply asks for the data to be loaded again before it is used. No reply of the
     * server does, so every reply is used as it comes.
     */
    protected boolean isUpdateData(int serial, int result) {
        return false;
    }

    /**
     * The request with this serial failed without a reply; subclasses post it as their reply event.
     */
    protected void onAsyncException(String uid, int serial, int exception) {
    }

    /**
     * Sends the request on a worker thread; its reply comes to the model's onEventMainThread.
     */
    protected void doRequestAsync(final Context context, final BaseRequestModel model, final CoreRequest request) {
        if (request == null) {
            return;
        }
        final int serial = request.getSerial();
        final String uid = request.getUid();
        // Registered and recorded before the send, so a reply cannot arrive before its serial is
        // known.
        model.registerEvent(model);
        model.mSerials.add(serial);
        sPendingRequests.put(serial, model);
        sPendingUids.put(serial, uid);
        CoreExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MinaSocket.send(uid, request.getFrame());
                } catch (IOException e) {
                    LogUtil.e(TAG, "doRequestAsync()-uid:" + uid + ",serial:" + serial + "," + e);
                    // A failed send fails at once, and no timeout is scheduled for it.
                    fail(serial, NETWORK_ERROR);
                    return;
                }
                // The timer is not cancelled when the reply comes. It relies on fail finding the
                // serial already stopped.
                CoreExecutor.getInstance().schedule(new Runnable() {
                    @Override
                    public void run() {
                        fail(serial, TIMEOUT);
                    }
                }, SyncUtil.getControlTimeout(context, uid, 1, 0));
            }
        });
    }

    /**
     * Ends every request still waiting for a reply on a connection that closed.
     */
    public static void onConnectionClosed(String uid) {
        // Iterating a ConcurrentHashMap allows onAsyncException to remove entries during the loop.
        for (Map.Entry<Integer, String> pending : sPendingUids.entrySet()) {
            if (pending.getValue().equals(uid)) {
                fail(pending.getKey(), NETWORK_ERROR);
            }
        }
    }

    private static void fail(int serial, int exception) {
        BaseRequestModel model = sPendingRequests.get(serial);
        String uid = sPendingUids.get(serial);
        // Only a serial still pending fails, so a serial that was answered, cancelled or already
        // stopped gets no second result.
        if (model != null && model.needProcess(serial)) {
            model.onAsyncException(uid, serial, exception);
        }
    }
}
