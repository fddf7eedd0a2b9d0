/*
 * Time helpers in the default time zone: day starts and ranges, week ranges (Sunday to
 * Saturday), hour slots, month lengths, times of day moved onto today and "mm:ss" durations.
 * Months are zero-based as in Calendar, except monthOf, which gives 1 to 12.
 */
package com.draratia.app.utils;

import android.util.Pair;

import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {

    public static long now() {
        return System.currentTimeMillis();
    }

    public static Calendar getCalendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /**
     * Midnight at the start of the day of time; also the key of that day.
     */
    public static long getDayStart(long time) {
        Calendar calendar = getCalendar(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getToday() {
        return getDayStart(now());
    }

    /**
     * The start of the hour of time, so all moments of one hour share a slot.
     */
    public static long getTimeSlot(long time) {
        Calendar calendar = getCalendar(time);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Today at hour:minute.
     */
    public static long timeOfDay(int hour, int minute) {
        Calendar calendar = getCalendar(getToday());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * The same time of day as time, on today's date.
     */
    public static long toToday(long time) {
        Calendar source = getCalendar(time);
        Calendar calendar = getCalendar(now());
        calendar.set(Calendar.HOUR_OF_DAY, source.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, source.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, source.get(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, source.get(Calendar.MILLISECOND));
        return calendar.getTimeInMillis();
    }

    /**
     * First and last millisecond of the day of time.
     */
    public static Pair<Long, Long> getDayRange(long time) {
        Calendar calendar = getCalendar(getDayStart(time));
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return new Pair<>(start, calendar.getTimeInMillis() - 1);
    }

    /**
     * First millisecond of the week's Sunday to the last of its Saturday.
     */
    public static Pair<Long, Long> getWeekRange(long time) {
        Calendar calendar = getCalendar(getDayStart(time));
        calendar.add(Calendar.DAY_OF_YEAR, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_YEAR, 7);
        return new Pair<>(start, calendar.getTimeInMillis() - 1);
    }

    public static int yearOf(long time) {
        return getCalendar(time).get(Calendar.YEAR);
    }

    public static int monthOf(long time) {
        return getCalendar(time).get(Calendar.MONTH) + 1;
    }

    /**
     * Minutes and seconds of a duration, e.g. 75000 ms gives "01:15".
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
