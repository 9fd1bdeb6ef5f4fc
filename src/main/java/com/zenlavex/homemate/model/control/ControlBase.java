/*
 * Sends device control (cmd 15) with every control field and maps the request's serial to the
 * device id. When the reply arrives it removes that entry and passes uid, device id and result to
 * onControlDeviceResult. The shorter overload forwards to the full one with the infrared fields
 * freq 0, pluseNum 0 and pluseData "".
 */
package com.zenlavex.homemate.model.control;

import android.content.Context;

import com.zenlavex.homemate.bo.CoreRequest;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends a device control command (cmd 15) and reports its reply.
 */
public abstract class ControlBase extends BaseRequest {
    public static final int CMD_CONTROL = 15;

    protected DeviceStatusDao mDeviceStatusDao;
    /**
     * The reply event carries only uid, serial and result, so this map is the only way to get back
     * which device a reply is for. A concurrent map lets puts and removes come from different
     * threads.
     */
    private final Map<Integer, String> mSerialToDeviceIds = new ConcurrentHashMap<>();

    public ControlBase(Context context) {
        mContext = context;
        // Made for subclasses; nothing in this class reads it.
        mDeviceStatusDao = new DeviceStatusDao();
    }

    public abstract void onControlDeviceResult(String uid, String deviceId, int result);

    /**
     * Called when the connection of uid has been made again, with the result of reconnecting.
     */
    protected void onReconnectResult(String uid, int error) {
    }

    public void startControlDevice(String userName, String uid, String deviceId, String order, int value1, int value2,
                                   int value3, int value4, int delayTime, boolean needDelay, int local, int cloud) {
        // A non-infrared control passes empty infrared fields: 0, 0 and "".
        startControlDevice(userName, uid, deviceId, order, value1, value2, value3, value4, delayTime, needDelay,
                local, cloud, 0, 0, "");
    }

    /**
     * @param freq      infrared carrier frequency
     * @param pluseNum  number of infrared pulses
     * @param pluseData infrared pulse data
     */
    public void startControlDevice(String userName, String uid, String deviceId, String order, int value1, int value2,
                                   int value3, int value4, int delayTime, boolean needDelay, int local, int cloud,
                                   int freq, int pluseNum, String pluseData) {
        CoreRequest request = sendCommand(mContext, uid, CMD_CONTROL, "userName", userName, "deviceId", deviceId,
                "order", order, "value1", value1, "value2", value2, "value3", value3, "value4", value4,
                "delayTime", delayTime, "needDelay", needDelay, "local", local, "cloud", cloud,
                "freq", freq, "pluseNum", pluseNum, "pluseData", pluseData);
        // The serial of the request sendCommand built is the key the reply comes back with.
        mSerialToDeviceIds.put(request.getSerial(), deviceId);
    }

    @Override
    protected final void onCommandResult(BaseEvent event) {
        // remove reports each serial once and keeps the map from growing with answered requests. A
        // serial not in the map gives a null deviceId. The method is final, so subclasses handle
        // replies only through onControlDeviceResult.
        onControlDeviceResult(event.getUid(), mSerialToDeviceIds.remove(event.getSerial()), event.getResult());
    }
}
