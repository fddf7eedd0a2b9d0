/*
 * The string key of a day, "yyyy-MM-dd", under which a day's drinking goal is kept. fromDate
 * takes a zero-based month, as in Calendar.
 */
package water.reminder.app.util;

import java.util.Calendar;
import java.util.Locale;

import com.draratia.app.utils.TimeUtils;

public class DateKeys {

    public static String fromMillis(long millis) {
        Calendar calendar = TimeUtils.getCalendar(millis);
        return fromDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static String fromDate(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }
}
