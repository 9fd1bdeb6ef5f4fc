package com.fenvavel.opensdk.setup.api;

/**
 * Reads parameters of MIME content types.
 */
public class MimeUtil {

    /**
     * The charset parameter of a content type such as "text/html; charset=GBK", else defaultCharset.
     */
    public static String parseCharset(String mimeType, String defaultCharset) {
        if (mimeType != null) {
            for (String param : mimeType.split(";")) {
                // Splits at the first '=' only, so a value holding '=' stays whole.
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    // Quotes are removed: charset="UTF-8" gives UTF-8. The first charset parameter
                    // wins.
                    return pair[1].trim().replace("\"", "");
                }
            }
        }
        return defaultCharset;
    }
}
