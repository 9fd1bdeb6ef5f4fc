package com.zenlavex.homemate.core.device;

import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.status.StatusManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * Questions about uids and devices asked by the loading and sorting code.
 */
public class DeviceManager {

    /**
     * Created when the class loads, so getInstance needs no lock.
     */
    private static final DeviceManager sInstance = new DeviceManager();

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        return sInstance;
    }

    /**
     * @return true when the gateway uid is connected now
     */
    public boolean isOnline(String uid) {
        // Only status 1 counts as online; connecting (2) and unknown uids (0) are offline.
        return StatusManager.getInstance().getStatus(uid) == 1;
    }

    /**
     * @return true when uid stands for the user's family (the server's copy of the user's data)
     * rather than one gateway: "", "server" or the current user id
     */
    public boolean isFamily(String uid) {
        // TextUtils.isEmpty is true for null too, so a null uid counts as family and the equals
        // call is never reached with null.
        return TextUtils.isEmpty(uid) || "server".equals(uid)
                || uid.equals(UserCache.getCurrentUserId(ViHomeApplication.getAppContext()));
    }

    /**
     * @return true for the gateway's own device (type 20), whose model is cached per gateway uid
     */
    public boolean usesCachedModel(int deviceType) {
        // Only type 20 qualifies; every other type is false.
        return deviceType == 20;
    }

    /**
     * Whether device is left out of sorted device lists. The SDK names no such device, so none is.
     */
    public boolean isHiddenDevice(Device device) {
        return false;
    }

    /**
     * Whether device belongs to no room, so an empty room id does not put it among the no-room
     * devices. The SDK names no such device, so none is.
     */
    public boolean isRoomIndependent(Device device) {
        return false;
    }

    /**
     * Whether deviceType is an air conditioner. The SDK names no air-conditioner type, so none is.
     */
    public boolean isAirConditionerType(int deviceType) {
        return false;
    }

    /**
     * Whether model is an infrared-controlled model. The SDK names no such model, so none is.
     */
    public boolean isIrModel(String model) {
        return false;
    }

    /**
     * Whether deviceType is sorted into the match section. The SDK names no such type, so none is.
     */
    public boolean isMatchDeviceType(int deviceType) {
        return false;
    }
}
