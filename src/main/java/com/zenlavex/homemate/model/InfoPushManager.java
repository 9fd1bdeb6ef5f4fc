/*
 * Keeps one instance registered on the EventBus for the life of the process, so pushed messages
 * are handled even before a listener is set. Each push is parsed, acknowledged to the server, then
 * given to the current listener. A push that fails to parse is only logged and is neither
 * acknowledged nor delivered.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnInfoPushListener;
import com.zenlavex.homemate.bo.InfoPushMsg;
import com.zenlavex.homemate.core.JsonParser;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.LogUtil;

import org.json.JSONException;

/**
 * Hands the information messages the server pushes (cmd 151, read by
 * {@link JsonParser#parseInfoPushMsg}) to the one listener set, after answering them.
 */
public class InfoPushManager extends BaseEventModel {
    private static final String TAG = InfoPushManager.class.getSimpleName();
    public static final int CMD_INFO_PUSH = 151;

    private static InfoPushManager sInstance;

    /**
     * Volatile because it can be set from any thread while events are read on the main thread.
     */
    private volatile OnInfoPushListener mOnInfoPushListener;

    private InfoPushManager(Context context) {
        mContext = context;
        registerEvent(this);
    }

    public static synchronized InfoPushManager getInstance(Context context) {
        if (sInstance == null) {
            // The context of the first call is kept; contexts passed on later calls are ignored.
            sInstance = new InfoPushManager(context);
        }
        return sInstance;
    }

    public void setOnInfoPushListener(OnInfoPushListener listener) {
        mOnInfoPushListener = listener;
    }

    public void onEventMainThread(BaseEvent event) {
        if (event.getCmd() != CMD_INFO_PUSH || event.getData() == null) {
            return;
        }
        try {
            InfoPushMsg infoPushMsg = JsonParser.parseInfoPushMsg(mContext, event.getData());
            // Acknowledged before the listener runs, so the push is answered even when no listener
            // is set or the listener throws.
            returnResult(event.getUid(), CMD_INFO_PUSH, event.getSerial(), 0);
            if (mOnInfoPushListener != null) {
                mOnInfoPushListener.OnInfoPush(infoPushMsg);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "onEventMainThread()-" + e + ":" + event.getData());
        }
    }
}
