/*
 * Keeps one shared listener for clothes-horse status reports (120), registered on the event bus
 * when the first instance is made. onEventMainThread ignores other commands and reports with no
 * data. It acknowledges the report with result 0, then hands each added listener the reporting
 * gateway's uid, the device id and type, and the parsed status. Adding the same listener twice
 * makes it get each report twice.
 */
package com.zenlavex.homemate.model.clotheshorse;

import android.content.Context;

import com.zenlavex.homemate.api.ClotheShorseStatusReportListener;
import com.zenlavex.homemate.core.JsonParser;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseEventModel;
import com.zenlavex.homemate.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the status each clothes-horse reports (report 120) to every listener added, and
 * acknowledges the report.
 */
public class ClotheShorseStatusReport extends BaseEventModel {
    public static final int CMD_STATUS_REPORT = 120;
    private static ClotheShorseStatusReport sInstance;

    /**
     * Iteration in onEventMainThread walks a snapshot, so a listener added while a report is being
     * delivered causes no ConcurrentModificationException and first hears the next report.
     */
    private final List<ClotheShorseStatusReportListener> mListeners = new CopyOnWriteArrayList<>();

    private ClotheShorseStatusReport(Context context) {
        mContext = context;
        registerEvent(this);
    }

    /**
     * Only the first caller's context is kept; the contexts of later calls are ignored.
     */
    public static synchronized ClotheShorseStatusReport getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ClotheShorseStatusReport(context);
        }
        return sInstance;
    }

    public void addListener(ClotheShorseStatusReportListener listener) {
        mListeners.add(listener);
    }

    public void onEventMainThread(BaseEvent event) {
        JSONObject report = event.getData();
        if (event.getCmd() != CMD_STATUS_REPORT || report == null) {
            return;
        }
        // The acknowledgement goes out before parsing, so a report that then fails to parse is
        // still acknowledged.
        returnResult(event.getUid(), CMD_STATUS_REPORT, event.getSerial(), 0);
        try {
            for (ClotheShorseStatusReportListener listener : mListeners) {
                // A missing deviceId throws JSONException at the first listener, so no listener
                // gets that report and it is only logged; a missing deviceType reads as 0.
                listener.OnClotheShorseStatusReport(event.getUid(), report.getString("deviceId"),
                        report.optInt("deviceType"), JsonParser.parseClotheShorseStatus(report));
            }
        } catch (JSONException e) {
            LogUtil.e("ClotheShorseStatusReport", "onEventMainThread()-" + e);
        }
    }
}
