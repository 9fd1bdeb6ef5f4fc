package com.zenlavex.homemate.util;

import android.util.Patterns;

public class StringUtil {

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(String str) {
        // Only the length counts, so " " is not empty.
        return str == null || str.length() == 0;
    }

    /**
     * @return true when str looks like an email address; false for null or ""
     */
    public static boolean isEmail(String str) {
        return !isEmpty(str) && Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    /**
     * Hex text to bytes, two digits a byte, either case: "0aFF" gives {0x0a, (byte) 0xff}.
     */
    public static byte[] hexStringToBytes(String hex) {
        // An odd length drops the last digit: "abc" gives {(byte) 0xab}, and "" gives an empty
        // array.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4)
                    | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return bytes;
    }
}
