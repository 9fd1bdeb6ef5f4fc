/*
 * Holds the context and EventBus registration that SDK listeners share. It also lets them answer a
 * gateway report away from the thread that delivered the event.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.core.CoreExecutor;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.LogUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Base of the SDK objects that receive replies and reports from the EventBus.
 */
public abstract class BaseEventModel {
    private static final String TAG = BaseEventModel.class.getSimpleName();

    protected Context mContext;

    protected void registerEvent(Object subscriber) {
        // The check makes registering idempotent, since EventBus throws when a subscriber is
        // registered a second time.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    protected void unregisterEvent(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Answers a report of a gateway, so that it is not sent again.
     */
    protected void returnResult(final String uid, final int cmd, final int serial, final int result) {
        // Runs on the CoreExecutor, so the socket write does not block the thread that delivered
        // the event, which is the main thread for onEventMainThread subscribers.
        CoreExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The answer echoes the report's cmd, serial and uid with the given result
                    // code. A send or JSON failure is only logged, and the gateway then gets no
                    // answer.
                    MinaSocket.send(uid, new JSONObject().put("cmd", cmd).put("serial", serial)
                            .put("uid", uid).put("result", result));
                } catch (IOException | JSONException e) {
                    LogUtil.e(TAG, "returnResult()-" + e);
                }
            }
        });
    }
}
