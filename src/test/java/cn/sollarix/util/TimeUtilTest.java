package cn.sollarix.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    /**
     * Read when the instance is built, before a test changes the zone. It is put back after each
     * test so later tests see the JVM's default again.
     */
    private final TimeZone saved = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    private static Date at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() drops seconds and milliseconds, so the Date is exact to the minute. The month is
        // Calendar's zero-based constant.
        c.clear();
        c.set(year, month, day, hour, minute);
        return c.getTime();
    }

    @Test
    public void daySecondsRunFromMidnightToNextMidnight() {
        // Berlin puts the clocks forward on 29 March 2026, which gives one day of 23 hours to
        // check.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        long[] day = TimeUtil.getDaySecond(at(2026, Calendar.JUNE, 10, 15, 42));
        assertEquals(at(2026, Calendar.JUNE, 10, 0, 0).getTime() / 1000L, day[0]);
        // An ordinary day spans 86400 s.
        assertEquals(86400L, day[1] - day[0]);

        // The day the clocks go forward has 23 hours.
        long[] shortDay = TimeUtil.getDaySecond(at(2026, Calendar.MARCH, 29, 12, 0));
        // The end of the day is the next midnight, not the start plus 86400.
        assertEquals(at(2026, Calendar.MARCH, 30, 0, 0).getTime() / 1000L, shortDay[1]);
        assertEquals(23 * 3600L, shortDay[1] - shortDay[0]);
    }

    @Test
    public void dayIsSplitIntoTwentyFourHours() {
        // Runs in the JVM's default zone, as at() does.
        List<Date> hours = TimeUtil.getTimeList(at(2026, Calendar.JUNE, 10, 15, 42));
        assertEquals(24, hours.size());
        assertEquals(at(2026, Calendar.JUNE, 10, 0, 0), hours.get(0));
        assertEquals(at(2026, Calendar.JUNE, 10, 9, 0), hours.get(9));
        assertEquals(at(2026, Calendar.JUNE, 10, 23, 0), hours.get(23));

        long[] hour = TimeUtil.getTimeStamp(at(2026, Calendar.JUNE, 10, 10, 30));
        assertEquals(at(2026, Calendar.JUNE, 10, 10, 0).getTime() / 1000L, hour[0]);
        // The hour ends at 10:59:00, the start of its last minute, not at 10:59:59.
        assertEquals(at(2026, Calendar.JUNE, 10, 10, 59).getTime() / 1000L, hour[1]);
    }
}
