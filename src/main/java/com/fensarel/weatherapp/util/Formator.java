package com.fensarel.weatherapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time text helpers.
 */
public class Formator {

    /**
     * Parses the time text with inPattern, moves it by amount units of the Calendar field (e.g. Calendar.HOUR_OF_DAY,
     * 11) and formats it with outPattern. Text that doesn't fit inPattern throws IllegalArgumentException.
     */
    public static String getTimeStrByAmount(String time, String inPattern, String outPattern, int amount, int calendarField) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(inPattern, Locale.getDefault()).parse(time));
        } catch (ParseException e) {
            throw new IllegalArgumentException("time \"" + time + "\" is not " + inPattern, e);
        }
        calendar.add(calendarField, amount);
        return new SimpleDateFormat(outPattern, Locale.getDefault()).format(calendar.getTime());
    }
}
