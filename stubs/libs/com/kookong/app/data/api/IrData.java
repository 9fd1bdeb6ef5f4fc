/*
 * Stand-in for the infrared code library's IrData (an outside SDK that cannot be had): only the
 * nested key type that the SDK's AlloneData holds.
 */
package com.kookong.app.data.api;

public class IrData {

    public static class IrKey {
    }
}
