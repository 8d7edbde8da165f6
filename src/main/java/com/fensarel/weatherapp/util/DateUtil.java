package com.fensarel.weatherapp.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers beside DateUtils: the current time as text, and a time moved by whole hours.
 */
public class DateUtil {

    /** The current time formatted with the pattern. */
    public static String date2String(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** The date moved by the given number of hours (negative: earlier). */
    public static Date calculateByHour(Date date, int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return calendar.getTime();
    }
}
