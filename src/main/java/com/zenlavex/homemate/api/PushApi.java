/*
 * Handles push notifications: registering for pushed info and changing timed-push settings.
 * infoPush only hands a listener to the InfoPushManager obtained for the app context, and it sends
 * nothing. Each setting method builds a new pusher, wraps the caller's DataListListener in an
 * adapter, registers it, and then starts the request. The pushers' own result callbacks are
 * overridden with empty bodies, so these methods add no handling there.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.OnInfoPushListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.model.InfoPushManager;
import com.zenlavex.homemate.model.SensorTimerPusher;
import com.zenlavex.homemate.model.TimerPusher;

/**
 * 信息推送api
 */
public class PushApi extends ZenlavexApi {
    /**
     * Read once at class initialisation and shared by every pusher built here.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    public static void infoPush(OnInfoPushListener listener) {
        // Registers the listener on the manager instance obtained with the app context; no request
        // is sent.
        InfoPushManager.getInstance(context).setOnInfoPushListener(listener);

    }

    /**
     * 传感器定时定时推送
     */
    public static void sensorTimerPushSetting(int type, String deviceId, int status,
                                              int isPush, String startTime, String endTime, int week,
                                              BaseResultListener.DataListListener listener) {
        // Anonymous subclass giving empty bodies to both of the required sensor result callbacks.
        SensorTimerPusher sensorTimerPusher = new SensorTimerPusher(context) {
            @Override
            public void onSensorTimerPushResult(int result, int status) {

            }

            @Override
            public void onAllSensorSetTimerPushResult(int result) {

            }
        };
        // The adapter lets the caller's DataListListener be registered as the pusher's event
        // listener.
        sensorTimerPusher.setEventDataListener(new SensorTimerPushDataListAdapter(listener));
        // The type value selects the operation; status, the times and week go to the pusher as
        // given.
        sensorTimerPusher.startTimerPush(type, deviceId, status, isPush, startTime, endTime, week);
    }

    /**
     * 用户、家庭定时推送
     */
    public static void timerPushSetting(int type, String taskId, int isPush, BaseResultListener.DataListListener listener) {
        // Anonymous subclass with empty single-setting and all-settings result callbacks.
        TimerPusher timerPusher = new TimerPusher(context) {
            @Override
            public void onTimerPushResult(int result) {

            }

            @Override
            public void onAllSetTimerPushResult(int result) {

            }
        };
        timerPusher.setEventDataListener(new TimerPushDataListAdapter(listener));
        // Sends type, taskId and isPush unchanged, after the adapter has been registered.
        timerPusher.startTimerPush(type, taskId, isPush);
    }
}
