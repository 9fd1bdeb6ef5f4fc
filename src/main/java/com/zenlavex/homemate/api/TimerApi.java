/*
 * Static entry points for timer tasks. Each method builds an anonymous subclass of a timer request
 * model with an empty result hook, attaches a listener as the event data listener, and starts the
 * request, so results reach callers only through that listener. Every start call takes userId
 * before uid, the reverse of the public methods' parameter order.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.model.ActivateTimer;
import com.zenlavex.homemate.model.AddTimer;
import com.zenlavex.homemate.model.DeleteTimer;
import com.zenlavex.homemate.model.ModifyTimer;

public class TimerApi extends ZenlavexApi {
    /**
     * Captured once when the class is initialized, so it holds whatever ViHomeApplication.context
     * was at that moment; that field is assigned in onCreate of the main process.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * No instances; all use is through the static methods.
     */
    private TimerApi() {
    }


    public static void activateTimingTask(String uid, String userId,
                                          String timerId, int action, BaseResultListener baseResultListener) {
        ActivateTimer activateTimer = new ActivateTimer(context) {

            // Left empty because the outcome is delivered to baseResultListener, set below, not
            // through this hook.
            @Override
            public void onActivateTimerResult(String uid, String timerId, int result) {
            }
        };
        activateTimer.setEventDataListener(baseResultListener);
        activateTimer.startActivateTimer(userId, uid, timerId, action);
    }


    public static void createTimingTask(String uid, String userId,
                                        String deviceId,
                                        String timerName, int timerType, int hour,
                                        int minute, int second, int type,
                                        int command, int status, int weekRepeat,
                                        String matchKey, int timingAction, int countdownAction,
                                        String model, BaseResultListener.DataListener dataListener) {
        AddTimer addTimer = new AddTimer(context) {
            @Override
            public void onAddTimerFinish(Timing timer) {
            }
        };
        // Only createTimingTask wraps its DataListener in TimerDataListenerProxy; the other timer
        // methods attach the caller's listener directly.
        TimerDataListenerProxy timerDataListenerProxy = new TimerDataListenerProxy(dataListener);
        addTimer.setEventDataListener(timerDataListenerProxy);
        addTimer.startAddTimer(userId, uid, deviceId, timerName,
                timerType, hour, minute, second,
                type, command, status, weekRepeat,
                matchKey, timingAction, countdownAction,
                model);
    }


    public static void deleteTimingTask(String uid, String userId, String timerId, BaseResultListener baseResultListener) {
        DeleteTimer deleteTimer = new DeleteTimer(context) {
            @Override
            public void onDeleteTimerResult(String uid, int serial, int result) {
            }
        };

        deleteTimer.setEventDataListener(baseResultListener);
        // Deletion needs only the timer id besides userId and uid.
        deleteTimer.startDeleteTimer(userId, uid, timerId);
    }


    public static void modifyTimingTask(String uid, String userId,
                                        String deviceId,
                                        String timerName, int timerType, int hour,
                                        int minute, int second, int type,
                                        int command, int status, int weekRepeat,
                                        String matchKey, int timingAction, int countdownAction,
                                        String model, BaseResultListener baseResultListener) {
        ModifyTimer modifyTimer = new ModifyTimer(context) {
            @Override
            public void onModifyTimerResult(String uid, int serial, int result) {
            }
        };
        modifyTimer.setEventDataListener(baseResultListener);
        // Sends the same sixteen fields as createTimingTask, but reports through a plain
        // BaseResultListener instead of a DataListener proxy.
        modifyTimer.startModifyTimer(userId, uid, deviceId, timerName,
                timerType, hour, minute, second,
                type, command, status, weekRepeat,
                matchKey, timingAction, countdownAction,
                model);
    }
}
