/*
 * Static helpers that format dates into fixed patterns, compute start and end epoch-second bounds
 * for an hour or a day, build lists of recent days or of a day's hours, and do day arithmetic and
 * month or year lengths with the Gregorian leap rule. Most methods create a fresh SimpleDateFormat
 * per call; getDayFormat and getBeforeFewDay share the static month-day format instead.
 */
package cn.sollarix.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间常用工具类
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtil {

	public static final String MM = "MM";

	public static final String EEEE = "EEEE";

	public static final String MMMM = "MMMM";

	public static final String DD = "dd";

	public static final String YYYY = "yyyy";

	private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("MM月dd日");
	/**
	 * Range selectors for getDateFormat; any value other than WEEK is treated as a month.
	 */
	public static final int WEEK = 0;
	public static final int MONTH = 1;
	/**
	 * Number of days returned by getDayList and the week span used by getDateFormat.
	 */
	public static final int DAY_NUMBER = 7;

	/**
	 * Appended to a yyyyMMdd string to give the first and last second of that day in
	 * yyyyMMddHHmmss form.
	 */
	public static final String START_TIME = "000000";
	public static final String END_TIME = "235959";

	/**
	 * 日期格式字符串转换成date对象
	 * 
	 * @param time
	 *            时间格式为yyyy-MM-dd HH:mm:ss
	 */
	public static Date toDate(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			// An unparseable string yields the current time rather than null.
			date = new Date();
		}
		return date;
	}

	public static String toString(Date date) {
		// A null date formats the current time.
		if (date == null)
			date = new Date();
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static String toMonthString(Date date) {
		return new SimpleDateFormat("MM-dd").format(date);
	}

	public static String toYearString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
	
	public static String toTimeString(Date date) {
		return new SimpleDateFormat("MM/dd HH:mm").format(date);
	}

	/**
	 * 将当前时间转换为小时 按照0到24划分
	 */
	@SuppressLint("SimpleDateFormat")
	public static long[] getTimeStamp(Date d) {
		long[] result = new long[2];
		// Truncates to the hour by formatting only up to HH, then reparses with ":00:00" and
		// ":59:00" appended; 14:37 gives 14:00:00 and 14:59:00 as epoch seconds. On a parse
		// failure the slot keeps 0.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH");
		String dateStr = f.format(d);
		SimpleDateFormat m = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String start = dateStr + ":00:00";
		String end = dateStr + ":59:00";
		try {
			Date reference = m.parse(start);
			LogUtil.info("start time : " + reference);
			result[0] = reference.getTime() / 1000L;
			reference = m.parse(end);
			LogUtil.info("stop time : " + reference);
			result[1] = reference.getTime() / 1000L;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将当前日期转换为天 24小时划分
	 */
	@SuppressLint("SimpleDateFormat")
	public static long[] getDaySecond(Date d) {
		long[] result = new long[2];
		// Gives local midnight of the date and midnight of the next day in epoch seconds, so the
		// end is exclusive; Calendar.add follows the real day length in the default time zone.
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		result[0] = c.getTimeInMillis() / 1000L;
		c.add(Calendar.DATE, 1);
		result[1] = c.getTimeInMillis() / 1000L;
		return result;
	}

	/**
	 * 将当前日期转为周 7天划分
	 */
	public static List<Date> getDayList() {
		List<Date> date = new ArrayList<Date>();
		Date currentDate = new Date();
		// Newest first: index 0 is now and index 6 is six days back, each keeping the current time
		// of day.
		for (int i = 0; i < DAY_NUMBER; i++) {
			date.add(currentDate);
			currentDate = getBeforeFewDate(currentDate, 1);
		}
		return date;
	}

	/**
	 * 将当前的天转换为2*12个小时
	 */
	public static List<Date> getTimeList(Date date) {
		List<Date> dates = new ArrayList<Date>();
		SimpleDateFormat m = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String str = sdf.format(date);
		// Each hour is zero-padded before parsing, so i = 7 gives " 07:00:00"; an hour that fails
		// to parse is left out of the list.
		for (int i = 0; i < 24; i++) {
			String time = null;
			if (i < 10)
				time = str + " 0" + i + ":00:00";
			else
				time = str + " " + i + ":00:00";
			try {
				dates.add(m.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return dates;
	}

	public static Date getBeforeFewDate(Date nowDate, int few) {

		// few == 0 returns the same Date object; otherwise a new Date few days earlier, and a
		// negative few moves forward.
		if (few == 0)
			return nowDate;
		Calendar c = Calendar.getInstance();
		c.setTime(nowDate);
		c.add(Calendar.DATE, -few);
		Date beforeDate = c.getTime();
		return beforeDate;

	}

	/**
	 * 获取当前时间
	 */
	public static String getNowTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return sDateFormat.format(new java.util.Date());
	}

	/**
	 * 把 HH:mm 的时间转换为秒
	 */
	public static int getTimeSecond(String time) {
		int second = 0;
		// Input without exactly one colon gives 0, and non-numeric parts throw
		// NumberFormatException; "07:30" gives 7*3600 + 30*60 = 27000.
		String t[] = time.split(":");
		if (t != null && t.length == 2) {
			int t_hour = Integer.parseInt(t[0]);
			int t_minute = Integer.parseInt(t[1]);
			second = t_hour * 3600 + t_minute * 60;
		}
		return second;
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds without zero padding, dropping the hour
	 * when it is zero; 3723000 gives "1:2:3" and 65000 gives "1:5".
	 */
	public static String getTime(long tt) {
		// 小时
		long h = tt / (1000 * 3600);
		// 分钟
		long m = (tt % (1000 * 3600)) / (1000 * 60);
		// 秒
		long s = ((tt % (1000 * 3600)) % (1000 * 60)) / 1000;
		String nowT;
		if (h == 0) {
			nowT = m + ":" + s;
		} else {
			nowT = h + ":" + m + ":" + s;
		}
		return nowT;
	}

	/**
	 * 获取当天日期20141010
	 */
	public static String getNowDate(Date date) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
		return sDateFormat.format(date);
	};

	/**
	 * 获取当前显示的日期（10月10日）
	 */
	public static String getDayFormat(Date date) {
		return sDateFormat.format(date);
	}

	public static String getYearFormat(Date date) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年");
		return sDateFormat.format(date);
	}

	public static String getDateFormat(Date date, int type) {
		String dateStartStr = null;
		String dateEndStr;
		// WEEK starts the label DAY_NUMBER days before the date, otherwise as many days before as
		// the date's month has; WEEK on 10 October gives "10月03日 - 10月10日".
		if (type == WEEK) {
			dateStartStr = getBeforeFewDay(date, DAY_NUMBER);
			dateEndStr = getDayFormat(date);
		} else {
			dateStartStr = getBeforeFewDay(date, getMonthNumberDay(date));
			dateEndStr = getDayFormat(date);
		}
		return dateStartStr + " - " + dateEndStr;
	}

	/**
	 * 获取当天的开始时刻 格式： 出现日期+ “000000”
	 */
	public static String getDayStartTimeStr(Date date) {
		String time = getNowDate(date);
		return time + START_TIME;
	}

	public static Date getDayStartTimeDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date1 =null;
		try {
			 // Parses the yyyyMMdd000000 string back into local midnight of the date; stays null
			 // if parsing fails.
			 date1 = sdf.parse(getDayStartTimeStr(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	return date1;
	}

	public static String getDayEndTime(Date date) {
		String time = getNowDate(date);
		return time + END_TIME;
	}

	/**
	 * 获取当月有多少天
	 */
	public static int getMonthNumberDay(Date d) {
		int days = 0;
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MM");
		int month = Integer.parseInt(sDateFormat.format(d));
		// February follows the Gregorian rule: a year divisible by 400, or by 4 but not by 100,
		// gives 29, so a year divisible by 100 but not 400 gives 28.
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
				|| month == 10 || month == 12) {
			days = 31;
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			days = 30;
		} else {
			// 判断平年 闰年。。。
			sDateFormat = new SimpleDateFormat("yyyy");
			int year = Integer.parseInt(sDateFormat.format(d));
			if ((year % 400) == 0) {
				days = 29;
			} else if ((year % 4) == 0 && (year % 100) != 0) {
				days = 29;
			} else {
				days = 28;
			}
		}
		return days;
	}

	/**
	 * 获取年 所有天数
	 */
	public static int getYearNumberDay(Date d) {
		int days = 0;
		// 判断平年 闰年。。。
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy");
		int year = Integer.parseInt(sDateFormat.format(d));
		// Same leap rule as getMonthNumberDay, giving 366 or 365.
		if ((year % 400) == 0) {
			days = 366;
		} else if ((year % 4) == 0 && (year % 100) != 0) {
			days = 366;
		} else {
			days = 365;
		}
		return days;
	}

	/**
	 * 获取若干天之前的日期（10月10日）
	 */
	public static String getBeforeFewDay(Date nowDate, int few) {
		Calendar c = Calendar.getInstance();
		c.setTime(nowDate);
		c.add(Calendar.DATE, -few);
		Date beforeDate = c.getTime();
		// Formats with the shared month-day pattern, unlike getBeforeFewDate which returns the
		// Date itself.
		return sDateFormat.format(beforeDate);
	}

	public static Date getForwardDate(Date nowDate, int few) {
		Date date;
		// few == 0 returns the same object; a negative few moves backward.
		if (few == 0) {
			date = nowDate;
		} else {
			Calendar c = Calendar.getInstance();
			c.setTime(nowDate);
			c.add(Calendar.DATE, few);
			date = c.getTime();
		}
		return date;
	}

	/**
	 * 获取当前日期的星期
	 */
	public static String getWeekNum(Date date, String type) {
		// type is a SimpleDateFormat pattern such as the EEEE, MMMM, MM, dd or yyyy constants;
		// EEEE gives the weekday name in the default locale.
		SimpleDateFormat dateFm = new SimpleDateFormat(type);
		return dateFm.format(date);
	}

	/**
	 * 获取当前时间 加上时分构成一个新的 时间
	 */
	public static Date initHourMinute(Date date, String time) {
		String t[] = time.split(":");
		long tt = 0;
		Date newDate = null;
		if (t != null && t.length >= 2) {
			int hour = Integer.valueOf(t[0]);
			int minute = Integer.valueOf(t[1]);
			// Adds the hours and minutes as an offset to the given time rather than setting them,
			// so a date at midnight with "02:30" gives 02:30 that day; fewer than two parts
			// returns null.
			tt = (hour * 1000 * 3600) + (minute * 60 * 1000);
			newDate = new Date(date.getTime() + tt);
		}

		return newDate;
	}

}
