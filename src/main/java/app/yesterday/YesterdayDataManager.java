/*
 * Decides whether the yesterday-data dialog should appear and shows it, keeping its state in the
 * default shared preferences. shouldShowDialog compares a stored timestamp against the start of
 * yesterday, and showDialog writes that same timestamp after showing the dialog. The very first
 * call also clears the first-invoke flag and saves a level-1 record through the level manager.
 */
package app.yesterday;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.draratia.app.core.bean.LevelBean;
import com.draratia.app.main.home.YesterdayDataDialog;

import java.util.Calendar;

import com.draratia.app.core.AppHolder;
import app.level.LevelManager;
import com.draratia.app.utils.TimeUtils;

import ui.base.activity.BaseActivity;

public class YesterdayDataManager implements YesterdayDataProvider {
    public static final String FIRST_INVOKE_KEY = "is_first_invoke";
    public static final String FIRST_INVOKE_TIME_KEY = "is_first_invoke_time";
    public static final String LAST_SHOW_TIME_KEY = "yesterday_data_last_show_time";

    public final LevelManager levelManager;
    public final SharedPreferences preferences;


    public YesterdayDataManager() {
        levelManager = AppHolder.getInstance().createInstance(LevelManager.class);
        preferences = PreferenceManager.getDefaultSharedPreferences(AppHolder.getApplication());
    }

    @Override
    public void showDialog(BaseActivity context) {
        new YesterdayDataDialog(context).show();

        // Remember the previous day as the last show time
        Calendar yesterdayStart = Calendar.getInstance();
        // Yesterday's start is today's start moved back one DAY_OF_YEAR. Calendar rolls month and
        // year boundaries, so on the first of a month it lands on the last day of the previous
        // month.
        yesterdayStart.setTimeInMillis(TimeUtils.getToday());
        yesterdayStart.add(Calendar.DAY_OF_YEAR, -1);
        preferences.edit()
                .putLong(LAST_SHOW_TIME_KEY, yesterdayStart.getTimeInMillis())
                .apply();
    }

    @Override
    public boolean shouldShowDialog() {
        boolean firstInvoke = preferences.getBoolean(FIRST_INVOKE_KEY, true);
        long todayStart = TimeUtils.getToday();
        Calendar yesterdayStart = Calendar.getInstance();
        yesterdayStart.setTimeInMillis(todayStart);
        yesterdayStart.add(Calendar.DAY_OF_YEAR, -1);

        // The first call clears the flag and seeds the last-show time to yesterday's start in one
        // apply, so every later call takes the comparison branch below.
        if (firstInvoke) {
            preferences
                    .edit()
                    .putBoolean(FIRST_INVOKE_KEY, false)
                    .putLong(LAST_SHOW_TIME_KEY, yesterdayStart.getTimeInMillis())
                    .apply();


            LevelBean bean = new LevelBean();
            bean.setTime(System.currentTimeMillis());
            bean.setLevel(1);
            levelManager.saveLevel(bean);

            return true;
        }

        // Returns false when the stored time equals yesterday's start: the dialog was already
        // shown today. From the next day on yesterday's start has moved and it shows again.
        long lastShowTime = preferences.getLong(LAST_SHOW_TIME_KEY, -1);
        if (lastShowTime == yesterdayStart.getTimeInMillis()) {
            return false;
        }
        return true;
    }
}
