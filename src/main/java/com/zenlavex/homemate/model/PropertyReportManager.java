package com.zenlavex.homemate.model;

import android.content.Context;

import com.google.gson.Gson;
import com.zenlavex.homemate.api.listener.OnPropertyReportListener;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.core.JsonParser;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners that get device property reports. One shared instance, so a listener is
 * removed by passing the same object that was added.
 * <p>
 * A property report (cmd 150) is a gateway's deviceStatus row, with the device's deviceType and
 * appDeviceId, and statusType and payload (a PayloadData as JSON) where it has them. It is stored,
 * answered, and handed to every listener.
 */
public class PropertyReportManager extends BaseEventModel {
    private static final String TAG = PropertyReportManager.class.getSimpleName();
    public static final int CMD_PROPERTY_REPORT = 150;

    private static PropertyReportManager sInstance;

    private final List<OnPropertyReportListener> mListeners = new CopyOnWriteArrayList<OnPropertyReportListener>();

    /**
     * Registers once here and is never unregistered, so the shared instance hears reports for as
     * long as it lives.
     */
    private PropertyReportManager(Context context) {
        mContext = context;
        registerEvent(this);
    }

    /**
     * The first call's context is kept; contexts given to later calls are ignored.
     */
    public static synchronized PropertyReportManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PropertyReportManager(context);
        }
        return sInstance;
    }

    /**
     * Makes the shared instance.
     */
    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * Adds listener once; adding it again does nothing.
     */
    public void addListener(OnPropertyReportListener listener) {
        // contains uses equals, so removing takes the same or an equal object.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(OnPropertyReportListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Every BaseEvent arrives here, so anything but a cmd-150 event with data is dropped.
     */
    public void onEventMainThread(BaseEvent event) {
        JSONObject report = event.getData();
        if (event.getCmd() != CMD_PROPERTY_REPORT || report == null) {
            return;
        }
        String uid = event.getUid();
        try {
            // A bad row throws before anything is saved or answered. Once the status is saved and
            // acknowledged, a JSONException from the payload still leaves the row stored and
            // answered, but no listener is called.
            DeviceStatus status = JsonParser.parseDeviceStatus(uid, report);
            new DeviceStatusDao().saveAll(Collections.singletonList(status));
            returnResult(uid, CMD_PROPERTY_REPORT, event.getSerial(), 0);
            // isNull is true for a missing key or a JSON null, so the payload is optional and
            // listeners may get null.
            PayloadData payloadData = report.isNull("payload") ? null
                    : new Gson().fromJson(report.getString("payload"), PayloadData.class);
            // The CopyOnWriteArrayList lets a listener add or remove listeners inside its callback
            // without disturbing this loop.
            for (OnPropertyReportListener listener : mListeners) {
                // optInt gives 0 when deviceType, appDeviceId or statusType is missing.
                listener.onPropertyReport(uid, status.getDeviceId(), report.optInt("deviceType"),
                        report.optInt("appDeviceId"), report.optInt("statusType"), status.getValue1(),
                        status.getValue2(), status.getValue3(), status.getValue4(), status.getAlarmType(), payloadData);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "onEventMainThread()-" + e + ":" + report);
        }
    }
}
