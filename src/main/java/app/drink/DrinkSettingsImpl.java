/*
 * Stores drink-reminder settings in the app's default shared preferences: each setter writes one
 * key with apply, and each getter reads it back with a default. Today's drink count is tied to the
 * last drink time. getHaveDrinkCount resets the count to zero when the last drink fell on another
 * date, and recordDrink bumps the count and stamps the time. Changes to today's count and to the
 * daily goal are pushed to registered listeners.
 */
package app.drink;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cm.lib.core.im.CMObserverIntelligence;

import com.draratia.app.core.AppHolder;
import com.pedometer.core.util.DateUtils;
import com.draratia.app.utils.TimeUtils;

public class DrinkSettingsImpl extends CMObserverIntelligence<DrinkSettings.DrinkListener> implements DrinkSettings {


    // 提醒方式
    public static final String REMINDER_MODE_KEY = "sp_key_reminder_mode";
    // 间隔时间
    public static final String INTERVAL_TIME_KEY = "sp_key_interval_time";
    // 入睡时间
    public static final String SLEEP_TIME_KEY = "sp_key_sleep_time";
    // 起床时间
    public static final String WAKEUP_TIME_KEY = "sp_key_wakeup_time";
    // 已喝杯数
    public static final String HAVE_DRINK_COUNT_KEY = "sp_key_have_drink_count";
    public static final String FURTHER_REMINDER_KEY = "sp_key_further_reminder";

    // Key for tracking the last drink time
    public static final String DRINK_TIME_KEY = "sp_key_drink_time";

    // 默认值：本次应该喝杯数
    public static final int DEFAULT_ALL_DRINK_COUNT = 12;
    // 目标饮水量
    public static final String ALL_DRINK_COUNT_KEY = "sp_key_all_drink_count";

    /**
     * Shared by all instances and by the static reset, and created on the first getPreferences
     * call.
     */
    public static SharedPreferences cachedPreferences;


    /**
     * Static, so the count can be cleared without an instance. It leaves the stored drink time
     * unchanged.
     */
    public static void resetHaveDrinkCount() {
        getPreferences().edit().putInt(HAVE_DRINK_COUNT_KEY, 0).apply();
    }

    @Override
    public float getRatio() {
        // Always 12, whatever the stored settings.
        return 12;
    }

    // 默认全部提醒
    @Override
    public int getReminderMode() {
        return getPreferences().getInt(REMINDER_MODE_KEY, MODE_BOTH);
    }

    @Override
    public void setReminderMode(int mode) {
        getPreferences().edit().putInt(REMINDER_MODE_KEY, mode).apply();
    }

    @Override
    public long getLastDrinkTime() {
        // Returns 0 when nothing was recorded. That formats to a date other than today, so the
        // first read of the count resets it.
        return getPreferences().getLong(DRINK_TIME_KEY, 0);
    }

    @Override
    public void recordDrinkTime() {
        getPreferences().edit().putLong(DRINK_TIME_KEY, System.currentTimeMillis()).apply();
    }

    // 默认1小时间隔
    @Override
    public long getIntervalTime() {
        // 3600000 ms is 60 × 60 × 1000, one hour.
        return getPreferences().getLong(INTERVAL_TIME_KEY, 3600000L);
    }

    @Override
    public void setIntervalTime(long intervalTime) {
        getPreferences().edit().putLong(INTERVAL_TIME_KEY, intervalTime).apply();
    }

    // 默认入睡时间22点
    @Override
    public long getSleepTime() {
        long defSleepTime = TimeUtils.timeOfDay(22, 0);
        // The stored value, or 22:00 from timeOfDay when unset, is passed through
        // TimeUtils.toToday before it is returned.
        return TimeUtils.toToday(getPreferences().getLong(SLEEP_TIME_KEY, defSleepTime));
    }

    @Override
    public void setSleepTime(long sleepTime) {
        getPreferences().edit().putLong(SLEEP_TIME_KEY, sleepTime).apply();
    }

    @Override
    public long getWakeupTime() {
        // 默认起床时间8点
        long defWakeupTime = TimeUtils.timeOfDay(8, 0);
        return TimeUtils.toToday(getPreferences().getLong(WAKEUP_TIME_KEY, defWakeupTime));
    }

    @Override
    public void setWakeupTime(long wakeupTime) {
        getPreferences().edit().putLong(WAKEUP_TIME_KEY, wakeupTime).apply();
    }

    @Override
    public int getHaveDrinkCount() {
        String todayStr = DateUtils.formatDate(System.currentTimeMillis());
        String lastDrinkDateStr = DateUtils.formatDate(getLastDrinkTime());
        // Compares formatted date strings rather than timestamps, so any time on the same date
        // counts as today. A different date also clears the stored count.
        if (!TextUtils.equals(todayStr, lastDrinkDateStr)) {
            resetHaveDrinkCount();
            return 0;
        }
        return getPreferences().getInt(HAVE_DRINK_COUNT_KEY, 0);
    }

    @Override
    public void recordDrink() {
        // getHaveDrinkCount may reset the count to zero first, so the first drink of a new day
        // stores 1, not yesterday's count plus one.
        int count = getHaveDrinkCount() + 1;
        getPreferences().edit().putInt(HAVE_DRINK_COUNT_KEY, count).apply();
        // The time is stamped before notifying because the listener value is read again through
        // getHaveDrinkCount. With an old drink time that read would reset the count and report 0.
        // apply updates the in-memory values at once, so the re-read sees the new count.
        recordDrinkTime();
        notifyListener(it -> it.onHaveDrinkCountChanged(getHaveDrinkCount()));
    }

    @Override
    public boolean isFurtherReminder() {
        return getPreferences().getBoolean(FURTHER_REMINDER_KEY, true);
    }

    @Override
    public void setFurtherReminder(boolean further) {
        getPreferences().edit().putBoolean(FURTHER_REMINDER_KEY, further).apply();
    }

    // 默认12杯
    @Override
    public int getAllDrinkCount() {
        return getPreferences().getInt(ALL_DRINK_COUNT_KEY, DEFAULT_ALL_DRINK_COUNT);
    }

    @Override
    public void setAllDrinkCount(int count) {
        getPreferences().edit().putInt(ALL_DRINK_COUNT_KEY, count).apply();
        // Listeners receive the value passed in, with no check against MIN_DRINK_COUNT or
        // MAX_DRINK_COUNT.
        notifyListener(it -> it.onAllDrinkCountChanged(count));
    }


    public static SharedPreferences getPreferences() {
        if (cachedPreferences == null) {
            cachedPreferences = PreferenceManager.getDefaultSharedPreferences(AppHolder.getApplication());
        }
        return cachedPreferences;
    }
}
