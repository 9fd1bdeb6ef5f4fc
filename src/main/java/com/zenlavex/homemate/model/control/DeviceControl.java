/*
 * Turns named device actions into calls to the inherited startControlDevice, each supplying an
 * order string, four numeric values, a delay, a boolean and a trailing pair of ints. Most methods
 * take the user name from UserCache for mContext, while acControl and the four-argument irControl
 * overload take it from the caller. Short overloads forward to longer ones with default values,
 * and the light methods work out a relative flag and the trailing pair from their inputs.
 * onControlDeviceResult stays abstract, so each concrete subclass must implement it.
 */
package com.zenlavex.homemate.model.control;

import android.content.Context;

import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.LogUtil;

public abstract class DeviceControl extends ControlBase {

    /**
     * Fixed delay passed by the three light methods whether or not needDelay is set, unlike the
     * other methods, which pass 0 or a caller-supplied delay.
     */
    private static final int DELAY_TIME = 5;

    private static final String TAG = DeviceControl.class.getSimpleName();

    public DeviceControl(Context context) {
        super(context);
    }

    /**
     * The caller supplies the user name here, and the four values are forwarded as given with no
     * delay.
     */
    public void acControl(String userName, String uid, String deviceId, String order, int value1, int value2,
                          int value3, int value4) {
        LogUtil.i(TAG,
                "acControl()-uid:" + uid + "order" + order + ",deviceId:" + deviceId + ",value1:" + value1 + ",value2:" + value2
                + ",value3:" + value3 + ",value4:" + value4);
        // The order alone decides the trailing pair: orders that DeviceUtil reports as having no
        // default response get 0, 0, and all others get 1, 1.
        if (DeviceUtil.isControlNoDefaultResponeByOrder(order)) {
            startControlDevice(userName, uid, deviceId, order, value1, value2, value3, value4, 0, false, 0, 0);
        } else {
            startControlDevice(userName, uid, deviceId, order, value1, value2, value3, value4, 0, false, 1, 1);
        }
    }

    public void on(final String uid, String deviceId) {
        on(uid, deviceId, 0);
    }

    /**
     * The delay is passed through unchanged; the two-argument overload sends 0.
     */
    public void on(String uid, final String deviceId, int delay) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "on", 0, 0, 0, 0, delay, false,
                1, 1);
    }

    public void off(String uid, String deviceId) {
        // The default sends 1 as value1 through the local parameter, so a plain off call and
        // off(uid, deviceId, 0, 0) send different first values.
        off(uid, deviceId, 1, 0);
    }

    public void off(String uid, final String deviceId, int local, int delay) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "off", local, 0, 0, 0, delay, false, 1, 1);
    }

    public void toggle(String uid, String deviceId) {
        toggle(uid, deviceId, 0);
    }

    public void toggle(String uid, final String deviceId, int delay) {
        // Sends the fixed value 2 as value1, whatever the delay.
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "toggle", 2, 0, 0, 0, delay, false, 1, 1);
    }

    public void mute(String uid, final String deviceId) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "mute", 0, 0, 0, 0, 0, false, 1, 1);
    }

    public void disarm(String uid, String deviceId) {
        disarm(uid, deviceId, 0);
    }

    public void disarm(String uid, final String deviceId, int delay) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "disalarm", 0, 0, 0, 0, delay, false, 1, 1);
    }

    public void arm(String uid, String deviceId) {
        arm(uid, deviceId, 0);
    }

    public void arm(String uid, final String deviceId, int delay) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "alarm", 0, 0, 0, 0, delay, false, 1, 1);
    }

    public void identify(String uid, final String deviceId) {
        // The values start at 0 so that a device with no stored status is still sent an identify
        // order, with all four values zero.
        int value1 = 0;
        int value2 = 0;
        int value3 = 0;
        int value4 = 0;
        // Reads the locally stored status so that identify sends the device's current values back
        // to it instead of zeros.
        DeviceStatus deviceStatus = mDeviceStatusDao.selectDeviceStatus(deviceId);
        if (deviceStatus != null) {
            value1 = deviceStatus.getValue1();
            value2 = deviceStatus.getValue2();
            value3 = deviceStatus.getValue3();
            value4 = deviceStatus.getValue4();
        }
        // Unlike the other single-device orders, identify always passes a delay of 100.
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "identify", value1, value2, value3, value4, 100, false, 1, 1);
    }

    public void irControl(String uid, final String deviceId, String irdata) {
        // The order argument is the caller's irdata string itself, with the cached user name and
        // trailing 1, 1.
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, irdata, 0, 0, 0, 0, 0, false,
                1, 1);
    }

    public void irControl(String userName, String uid, final String deviceId, String irdata) {
        // Same as the overload above except that the caller names the user and the first trailing
        // value is 0 instead of 1.
        startControlDevice(userName, uid, deviceId, irdata, 0, 0, 0, 0, 0, false,
                0, 1);
    }

    /**
     * 红外控制
     *
     * @param uid
     * @param deviceId
     * @param value1
     * @param value2
     * @param controlKey
     */
    public void alloneControl(String uid, final String deviceId, int value1, int value2, String controlKey) {
        // Uses the longer startControlDevice overload, which carries value1, value2 and controlKey
        // after the usual arguments, while the four standard values stay 0.
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "ir control", 0, 0, 0, 0, 0, false, 1, 1, value1, value2, controlKey);
    }

    public void colorTempLight(String uid, final String deviceId, int brightness, int colorTemperature, boolean needDelay) {
        // relative becomes 1 only for brightness at or below zero, so brightness 40 sends relative
        // 0 and brightness 0 sends relative 1.
        int relative = 0;
        if (brightness > 0) {
            relative = 0;
        } else {
            relative = 1;
        }
        // needDelay selects the trailing pair: true sends 1, 0 and false sends 0, 1, and the same
        // flag is also passed as the boolean argument.
        int local = needDelay ? 1 : 0;
        int cloud = needDelay ? 0 : 1;
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "color temperature", relative, brightness, colorTemperature, 0, DELAY_TIME, needDelay, local, cloud);
    }

    public void rgbLight(String uid, final String deviceId, int value1, int value2, int value3, boolean needDelay) {
        // Here needDelay true sends 0, 0 and false sends 1, 1, which differs from the pairs chosen
        // in colorTempLight and dimmingLight.
        int local = needDelay ? 0 : 1;
        int cloud = needDelay ? 0 : 1;
        // A value1 of 0 is sent as 1, so only the first colour value is never zero; value2 and
        // value3 pass unchanged.
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "color control", 0, (value1 == 0) ? 1 : value1,
                value2, value3, DELAY_TIME, needDelay, local, cloud);
    }

    public void dimmingLight(String uid, final String deviceId, int value1, boolean needDelay) {
        int relative = 0;
        // Same rule as colorTempLight: value1 30 gives relative 0, and value1 0 or below gives
        // relative 1, with value1 sent as the second value.
        if (value1 > 0) {
            relative = 0;
        } else {
            relative = 1;
        }
        int local = needDelay ? 1 : 0;
        int cloud = needDelay ? 0 : 1;
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "move to level", relative, value1,
                0, 0, DELAY_TIME, needDelay, local, cloud);
    }

    public void controlScene(String uid, int sceneno) {
        // No device is targeted: deviceId is an empty string, the scene number goes in value1, and
        // the trailing pair is 1, 0.
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, "", "scene control", sceneno, 0,
                0, 0, 0, false, 1, 0);
    }

    public void allArm(String uid) {
        allArm(uid, 0);
    }

    public void allArm(String uid, int delay) {
        // Whole-gateway orders send an empty deviceId, pass true as the boolean and 0, 0 as the
        // trailing pair; allDisarm below differs only in its order string.
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, "", "all alarm", 0,
                0, 0, 0, delay, true, 0, 0);
    }

    public void allDisarm(String uid) {
        allDisarm(uid, 0);
    }

    public void allDisarm(String uid, int delay) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, "", "all disalarm", 0,
                0, 0, 0, delay, true, 0, 0);
    }

    public void lock(String uid, final String deviceId) {
        // The default lock sends value1 1, while the default unlock below sends 0.
        lock(uid, deviceId, 1, 0);
    }

    public void lock(String uid, final String deviceId, int value1, int delayTime) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "lock door", value1,
                0, 0, 0, delayTime, false, 1, 1);
    }

    public void unlock(String uid, final String deviceId) {
        unlock(uid, deviceId, 0, 0);
    }

    public void unlock(String uid, final String deviceId, int value1, int delayTime) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "unlock door", value1,
                0, 0, 0, delayTime, false, 1, 1);
    }

    public void curtainPercentOpen(String uid, final String deviceId, int level, int delayTime) {
        // level is sent as value1 under the "open" order, and curtainPercentClose below sends
        // exactly the same call.
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "open",
                level, 0, 0, 0, delayTime, false, 1, 1);
    }

    public void curtainPercentClose(String uid, final String deviceId, int level, int delayTime) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "open",
                level, 0, 0, 0, delayTime, false, 1, 1);
    }

    public void curtainOpen(String uid, final String deviceId) {
        curtainOpen(uid, deviceId, 0, 0);
    }

    public void curtainOpen(String uid, final String deviceId, int level, int delayTime) {
        // value1 is always 100 for open and level goes in value2; curtainStop sends 50 and
        // curtainClose sends 0, each with level or 0 as value2.
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "open",
                100, level, 0, 0, delayTime, false, 1, 1);
    }

    public void curtainStop(String uid, final String deviceId) {
        curtainStop(uid, deviceId, 0);
    }

    public void curtainStop(String uid, final String deviceId, int delayTime) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "stop",
                50, 0, 0, 0, delayTime, false, 1, 1);
    }

    public void curtainClose(String uid, final String deviceId) {
        curtainClose(uid, deviceId, 0, 0);
    }

    public void curtainClose(String uid, final String deviceId, int level, int delayTime) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "close",
                0, level, 0, 0, delayTime, false, 1, 1);
    }

    public void curtainPageup(String uid, final String deviceId) {
        // This and the following curtain methods differ only in their order string; each sends
        // zero values, no delay and the trailing pair 1, 1.
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "page up",
                0, 0, 0, 0, 0, false, 1, 1);
    }

    public void curtainPagedown(String uid, final String deviceId) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "page down",
                0, 0, 0, 0, 0, false, 1, 1);
    }

    public void curtainUpperPosition(String uid, final String deviceId) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "upper position",
                0, 0, 0, 0, 0, false, 1, 1);
    }

    public void curtainLowerPosition(String uid, final String deviceId) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "lower position",
                0, 0, 0, 0, 0, false, 1, 1);
    }

    public void curtainCoarseTuneLower(String uid, final String deviceId) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "coarse tune lower",
                0, 0, 0, 0, 0, false, 1, 1);
    }

    public void setCurtainCoarseTuneUpper(String uid, final String deviceId) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "coarse tune upper",
                0, 0, 0, 0, 0, false, 1, 1);
    }

    public void setCurtainFineTuneUpper(String uid, final String deviceId) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "fine tune upper",
                0, 0, 0, 0, 0, false, 1, 1);
    }

    public void setCurtainFineTuneLower(String uid, final String deviceId) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "fine tune lower",
                0, 0, 0, 0, 0, false, 1, 1);
    }


    public void curtainStopTuning(String uid, final String deviceId) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "stop tuning",
                0, 0, 0, 0, 0, false, 1, 1);
    }


    /**
     * Left empty, so a reconnect result has no effect at this level unless a subclass overrides
     * it.
     */
    @Override
    protected void onReconnectResult(String uid, int error) {

    }

    /**
     * 控制结果
     */
    @Override
    public abstract void onControlDeviceResult(String uid, String successMsger, int errorCode);
}
