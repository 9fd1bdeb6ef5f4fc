package com.zenlavex.homemate.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * MD5 of the UTF-8 bytes of str as 32 upper-case hex digits (callers that need lower case call
     * toLowerCase on the result).
     */
    public static String encryptMD5(String str) {
        byte[] hash;
        try {
            // Both checked exceptions are rethrown unchecked; every Java platform must provide MD5
            // and UTF-8.
            hash = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // The mask turns a negative byte into 0..255, e.g. (byte) 0xAB into 171, printed "AB";
            // %02 pads 0x0A to "0A".
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
