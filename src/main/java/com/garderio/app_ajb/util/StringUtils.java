package com.garderio.app_ajb.util;

import com.zenlavex.homemate.util.StringUtil;

/**
 * The app's text checks; isEmpty (true for null or "") is the SDK's.
 */
public class StringUtils extends StringUtil {

    /**
     * @return true for an 11-digit mainland mobile number: 1, then 3 to 9, then nine digits
     */
    public static boolean isMobileNum(String str) {
        // matches() needs the whole string to fit, so "+8613812345678" or a number with spaces
        // fails.
        return str != null && str.matches("1[3-9]\\d{9}");
    }

    /**
     * The eight binary digits of a byte, highest first: (byte) 0x41 gives "01000001".
     */
    public static String byte2BinaryString(byte b) {
        // & 0xFF maps negative bytes into 0..255. Padding spaces become leading zeros: 5 gives
        // "00000101".
        return String.format("%8s", Integer.toBinaryString(b & 0xFF)).replace(' ', '0');
    }

    /**
     * The value of a text of binary digits: "01000001" gives 65, "" gives 0.
     */
    public static int binaryStringToInt(String str) {
        // A character other than 0 or 1 throws NumberFormatException, and so do 32 or more digits
        // that overflow int.
        return isEmpty(str) ? 0 : Integer.parseInt(str, 2);
    }
}
