package com.zenlavex.homemate.util;

/**
 * Device-type and order questions asked by the control and sorting code.
 */
public class DeviceUtil {

    /**
     * Whether a device answers order without the default response, in which case the control is sent
     * with both trailing flags 0. No order in this SDK is known to do so, so every order gets the
     * default response.
     */
    public static boolean isControlNoDefaultResponeByOrder(String order) {
        // The argument is not read, so every order, null included, gives false.
        return false;
    }

    /**
     * Whether deviceType is a curtain. The SDK has curtain commands but names no curtain device
     * type, so none is one; such devices sort with the other devices.
     */
    public static boolean isCurtain(int deviceType) {
        // Likewise, every deviceType gives false.
        return false;
    }
}
