package com.zenlavex.homemate.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date strings in the server's format, "yyyy-MM-dd HH:mm:ss" in the phone's time zone, and the
 * zone offsets sent at login.
 */
public class DateUtil {

    private static final String TAG = "DateUtil";
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * "2024-05-01 08:30:00" to milliseconds since 1970.
     *
     * @return 0 for a string that does not parse
     */
    public static long dateStrToMillisecond(String dateStr) {
        try {
            // A new SimpleDateFormat per call, because one instance cannot be shared between
            // threads. Locale.US keeps the digits ASCII whatever the phone's language.
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(dateStr).getTime();
        } catch (ParseException e) {
            LogUtil.e(TAG, "dateStrToMillisecond()-Could not parse " + dateStr);
            return 0;
        }
    }

    /**
     * Milliseconds since 1970 to a "yyyy-MM-dd HH:mm:ss" string.
     */
    public static String millisecondToDateString(long millisecond) {
        // Uses the phone's default time zone, the same one the parse above uses.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(millisecond));
    }

    /**
     * @return the phone's standard offset from UTC in seconds, without daylight saving
     */
    public static int getZoneOffset() {
        // UTC+8 gives 28800 and UTC-5 gives -18000.
        return TimeZone.getDefault().getRawOffset() / 1000;
    }

    /**
     * @return the daylight-saving offset in seconds in effect now, 0 outside daylight saving
     */
    public static int getDstOffset() {
        TimeZone timeZone = TimeZone.getDefault();
        // For example, 3600 in summer where clocks go forward an hour.
        return timeZone.inDaylightTime(new Date()) ? timeZone.getDSTSavings() / 1000 : 0;
    }
}
