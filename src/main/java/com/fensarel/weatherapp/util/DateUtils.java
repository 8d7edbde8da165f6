/*
 * Date helpers built on SimpleDateFormat and Calendar in the device's default locale and time
 * zone. They convert between strings, Date and epoch milliseconds, compare calendar days with the
 * current clock, shift by a fixed eight hours between UTC and Beijing time, and add hours or days.
 * Parsing goes through parseDate, whose null result parseLongDate turns into 0, and reformat and
 * the utcToBj string variants build on that. A string that fails to parse therefore comes out as
 * epoch 0, plus eight hours for utcToBj, rather than as an error. Each call creates its own
 * SimpleDateFormat, so no formatter is shared across threads.
 */
package com.fensarel.weatherapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <p> 时间处理工具类 </p>
 *
 */
public class DateUtils {

    // 北京时间与世界协调时间差
    public static final long EIGHT_HOUR_MILLIS = 1000 * 60 * 60 * 8;
    /**
     * 格式化时间：如：2019-10-01 15:10:00
     */
    public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * 格式化时间：如：2019-10-01 15:10
     */
    public static final String FORMAT_YMDHM = "yyyy-MM-dd HH:mm";

    /**
     * 格式化时间：如：2019-10-01 15
     */
    public static final String FORMAT_YMDH = "yyyy-MM-dd HH";

    /**
     * 格式化时间：如：2019-10-01
     */
    public static final String FORMAT_YMD = "yyyy-MM-dd";

    /**
     * 格式化时间：如：2019年12月05日12时30分
     */
    public static final String FORMAT_YMDHM_ZH = "yyyy年MM月dd日HH时mm分";
    /**
     * 格式化时间：如：2019年12月05日12时
     */
    public static final String FORMAT_YMDH_ZH = "yyyy年MM月dd日HH时";
    /**
     * 格式化时间：如：2019年12月05日
     */
    public static final String FORMAT_YMD_ZH = "yyyy年MM月dd日";
    /**
     * 格式化时间：如：20191001151000
     */
    public static final String FORMAT_YMDHMS_1 = "yyyyMMddHHmmss";
    /**
     * 格式化时间：如：201910011510
     */
    public static final String FORMAT_YMDHMS_2 = "yyyyMMddHHmm";
    /**
     * 格式化时间：如：2019100115
     */
    public static final String FORMAT_YMDHMS_3 = "yyyyMMddHH";
    /**
     * 格式化时间：如：20191001151000
     */
    public static final String FORMAT_YMDHMS_EN = "yyyyMMddHHmmss";


    /**
     * 一小时毫秒数
     */
    public static final long ONE_HOUR_MILLIS = 1000 * 60 * 60;


    /**
     * 一天毫秒数
     */
    public static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

    /**
     * 一分钟的毫秒数
     */
    public static final long ONE_MINUTE = 1000 * 60;

    /**
     * 将指定时间按格式转成字符串
     *
     * @param dateTime
     * @param format
     * @return
     */
    public static String format(long dateTime, String format) {
        // The output depends on the default time zone: format(0, FORMAT_YMD) gives "1970-01-01" in
        // UTC+8.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(dateTime));
    }

    public static String format(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String formatNow(String format) {
        return format(System.currentTimeMillis(), format);
    }

    /**
     * 将指定的日期转成Date对象
     *
     * @param dateStr
     * @param format
     * @return
     */
    public static Date parseDate(String dateStr, String format) {
        // A null dateStr returns the current time. Text that does not match returns null after the
        // stack trace is printed. parse reads only the leading match, so "2019-10-01 15:10:00"
        // with FORMAT_YMD gives midnight of 2019-10-01.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            if (dateStr == null) {
                date = new Date();
            } else {
                date = sdf.parse(dateStr);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 将指定的日期转成毫秒数，解析失败时返回0
     *
     * @param dateStr
     * @param format
     * @return
     */
    public static long parseLongDate(String dateStr, String format) {
        // A failed parse maps to 0, so the result cannot tell bad text apart from the epoch
        // itself.
        Date date = parseDate(dateStr, format);
        if (date != null) {
            return date.getTime();
        } else {
            return 0;
        }
    }

    /**
     * 将指定日期改变格式
     *
     * @param dateStr
     * @param oldFormat
     * @param newFormat
     * @return
     */
    public static String reformat(String dateStr, String oldFormat, String newFormat) {
        // For example, ("20191001151000", FORMAT_YMDHMS_1, FORMAT_YMDHM) gives "2019-10-01 15:10".
        // A parse failure formats epoch 0 instead.
        return format(parseLongDate(dateStr, oldFormat), newFormat);
    }

    /**
     * 是否是今天
     *
     * @param date
     * @return
     */
    public static boolean isToday(Date date) {
        return isToday(date.getTime());
    }

    /**
     * 是否是今天
     *
     * @param date
     * @return
     */
    public static boolean isToday(long date) {
        return calcDaysInterval(date, System.currentTimeMillis()) == 0;
    }

    /**
     * 是否是昨天
     *
     * @param date
     * @return
     */
    public static boolean isYesterday(Date date) {
        return isYesterday(date.getTime());
    }

    /**
     * 是否是昨天
     *
     * @param date
     * @return
     */
    public static boolean isYesterday(long date) {
        // A positive interval means date lies before now, so 1 is the previous local day;
        // isTomorrow and isDayAfterTomorrow use -1 and -2.
        return calcDaysInterval(date, System.currentTimeMillis()) == 1;
    }

    /**
     * 是否是明天
     *
     * @param date
     * @return
     */
    public static boolean isTomorrow(Date date) {
        return isTomorrow(date.getTime());
    }

    /**
     * 是否是明天
     *
     * @param date
     * @return
     */
    public static boolean isTomorrow(long date) {
        return calcDaysInterval(date, System.currentTimeMillis()) == -1;
    }

    /**
     * 是否是后天
     *
     * @param date
     * @return
     */
    public static boolean isDayAfterTomorrow(long date) {
        return calcDaysInterval(date, System.currentTimeMillis()) == -2;
    }

    /**
     * 计算两个日期间的间隔天数
     *
     * @param date1
     * @param date2
     * @return
     */
    public static int calcDaysInterval(long date1, long date2) {
        // Both instants are truncated to local midnight before subtracting, so the result counts
        // date boundaries crossed. 23:50 on the 4th to 00:10 on the 5th gives 1, while 00:10 to
        // 23:50 on the same day gives 0. The result is positive when date2 falls on the later day.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(date1);
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(date2);
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);

        long interval = calendar2.getTimeInMillis() - calendar1.getTimeInMillis();
        return (int) (interval / ONE_DAY_MILLIS);
    }

    /**
     * 计算两个日期间的间隔天数
     *
     * @param date1
     * @param date2
     * @return
     */
    public static int calcDaysInterval(Date date1, Date date2) {
        return calcDaysInterval(date1.getTime(), date2.getTime());
    }

    /**
     * 北京时间->世界协调时间
     *
     * @param bj
     * @return
     */
    public static long bjToUtc(long bj) {
        // Shifts by a fixed eight hours without consulting any time zone.
        return bj - EIGHT_HOUR_MILLIS;
    }

    /**
     * 世界协调时间->北京时间
     *
     * @param utc
     * @return
     */
    public static long utcToBj(long utc) {
        return utc + EIGHT_HOUR_MILLIS;
    }

    /**
     * @param utcTime
     * @param inPattern
     * @return
     */
    public static long utcToBjTime(String utcTime, String inPattern) {
        // Parses in the default zone and then adds eight hours, so the text reads eight hours
        // later: "2019-10-01 00:00" in FORMAT_YMDHM comes back from utcToBj as "2019-10-01 08:00".
        return utcToBj(parseLongDate(utcTime, inPattern));
    }

    /**
     * @param utcTime
     * @param pattern
     * @return
     */
    public static String utcToBj(String utcTime, String pattern) {
        return format(utcToBjTime(utcTime, pattern), pattern);
    }

    /**
     * @param utcTime
     * @param inPattern
     * @param outPattern
     * @return
     */
    public static String utcToBj(String utcTime, String inPattern, String outPattern) {
        return format(utcToBjTime(utcTime, inPattern), outPattern);
    }

    /**
     * 往后扩展
     *
     * @param dateTime
     * @param hourCount
     * @return
     */
    public static long addHours(long dateTime, int hourCount) {
        // ONE_HOUR_MILLIS is long, so the product is computed in long; negative counts move
        // backwards.
        return dateTime + hourCount * ONE_HOUR_MILLIS;
    }

    /**
     * 往后扩展
     *
     * @param dateTime
     * @param dayCount
     * @return
     */
    public static long addDays(long dateTime, int dayCount) {
        // Adds exact 86,400,000 ms steps rather than calendar days: addDays(t, 2) is t +
        // 172,800,000.
        return dateTime + dayCount * ONE_DAY_MILLIS;
    }

    public static String getDayOfWeek(long dateTime) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(dateTime);
        // Calendar numbers the days 1 for Sunday through 7 for Saturday; "" is returned only for a
        // value outside that range.
        int index = calendar.get(Calendar.DAY_OF_WEEK);
        switch (index) {
            case 7 :
                return "周六";
            case 6 :
                return "周五";
            case 5 :
                return "周四";
            case 4 :
                return "周三";
            case 3 :
                return "周二";
            case 2 :
                return "周一";
            case 1 :
                return "周日";
        }

        return "";
    }

    /**
     * 往5取整（整）
     * @param dateTime
     * @return
     */
    public static long getTimeRound5Min(long dateTime){
        // minutes - minutes % 5 always lies between 0 and 55, so the set never rolls over into the
        // next hour.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(dateTime);
        int minutes = calendar.get(Calendar.MINUTE); //0-59
        // Floors the minute to a multiple of 5 and clears seconds and milliseconds: 15:13:42
        // becomes 15:10:00.
        calendar.set(Calendar.MINUTE, minutes - minutes % 5);  // 时间向5取整
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long newDateTime = calendar.getTimeInMillis();
        return newDateTime;
    }
}
