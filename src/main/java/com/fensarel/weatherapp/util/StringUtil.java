/*
 * Small static helpers for null checks, trimming place names and formatting a time of day.
 */
package com.fensarel.weatherapp.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class StringUtil{


    /**
     * Also true for the literal text "null" in any case, such as "NULL".
     */
    public static boolean isNullOrNullStr(String str) {
        return str == null || "null".equals(str.toLowerCase());
    }


    /**
     * True for null, "" or whitespace only, such as "  ".
     */
    public static boolean isNullOrBlankStr(String str) {
        return str == null || str.trim().length() == 0 || str.trim().equals("");
    }


    public static boolean isNullOrNullStrOrBlankStr(String str) {
        return isNullOrNullStr(str) || isNullOrBlankStr(str);
    }


    /**
     * getNotNullStr("null", null) returns "", and getNotNullStr("x", "y") returns "x".
     */
    public static String getNotNullStr(String str, String defaultStr) {
        defaultStr = defaultStr == null ? "" : defaultStr;
        return isNullOrNullStrOrBlankStr(str) ? defaultStr : str;
    }

    /**
     * Drops the last character, so "北京市" gives "北京"; an empty string makes substring throw.
     */
    public static String setCity(String city) {
        String shortcity = "";
        shortcity = city.substring(0, city.length() - 1);
        return shortcity;
    }

    /**
     * Keeps what follows the first 省, so "广东省广州" gives "广州"; without 省 indexOf is -1 and the whole
     * string comes back.
     */
    public static String afterOfProvince(String province) {
        String rst = "";
        int index = province.indexOf("省");
        rst = province.substring(index + 1);
        return rst;
    }

    /**
     * Adds 8 hours and then formats in UTC, so 0 gives "08:00" on any
     * device.
     */
    public static String utcToBJShortTime(long utcTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Only the millisecond value is shifted, so the device time zone does not affect the
        // result.
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(utcTime);
        calendar2.add(Calendar.HOUR_OF_DAY, 8);

        return sdf.format(calendar2.getTime());
    }

}
