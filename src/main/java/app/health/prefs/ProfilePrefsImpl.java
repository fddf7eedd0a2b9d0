/*
 * Stores the profile in the app's default SharedPreferences, one entry per key, and falls back to
 * the default fields or to per-key constants when nothing is stored. Every write uses apply(), so
 * the in-memory value changes at once and the disk write happens later. Only
 * setNotificationEnabled informs observers, through notifyListener inherited from
 * CMObserverIntelligence, and only when the value really changes; the other setters write
 * silently. The constructor resolves both the preferences and a NotificationManager through
 * AppHolder.
 */
package app.health.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cm.lib.core.im.CMObserverIntelligence;

import com.draratia.app.core.Gender;

import com.draratia.app.core.AppHolder;
import app.health.HealthEntryFields;
import app.notification.NotificationManager;
import com.draratia.app.utils.TimeUtils;

public class ProfilePrefsImpl extends CMObserverIntelligence<ProfileObserver> implements ProfilePrefs {
    /**
     * Appended to a notification key to form its stored entry, so key "pull_drink" is kept under
     * "pull_drink_notification_enable".
     */
    public static final String NOTIFICATION_KEY_SUFFIX = "_notification_enable";
    public static final String GENDER_KEY = "gender";
    public static final String HEIGHT_KEY = "height";
    public static final String WEIGHT_KEY = "weight";
    public static final String BIRTHDAY_KEY = "birthday";
    public static final String TODAY_ACTIVE_TIME_KEY = "today_active_time";
    public static final String PROGRAM_USED_KEY = "program_used";
    public static final String GOING_BAR_KEY = "going_bar";
    public static final String SAVE_USED_KEY = "save_used";

    public static final String WAKEUP_TIME_KEY = "wakeup_time";
    public static final String SLEEP_TIME_KEY = "sleep_time";
    public static final String FIRST_IN_KEY = "first_in";
    public static final String ALERT_STATUS_KEY = "alert_status";
    /**
     * Fallbacks for entries not yet stored; getGender passes defaultGender to Gender.valueOf,
     * which throws for a name that is not a Gender constant.
     */
    public String defaultGender = "FEMALE";
    public String defaultBirthday = "2000-01-01";
    public int defaultHeight = 165;
    public float defaultWeight = 60;
    public float defaultTargetWeight = 50;

    public final SharedPreferences prefs;
    public final NotificationManager notificationManager;

    // Default stored value for each notification key
    private int defaultValueFor(String key) {
        // Fallback used by getNotificationValue when nothing is stored for the key; any key not
        // listed yields -1, and TextUtils.equals treats a null key as unmatched.
        if (TextUtils.equals(key, HealthEntryFields.PULL_DRINK)) {
            return HealthEntryFields.DRINK_COUNT;
        } else if (TextUtils.equals(key, HealthEntryFields.PULL_FRUIT)) {
            return HealthEntryFields.FRUIT_VALUE;
        } else if (TextUtils.equals(key, HealthEntryFields.PULL_BREATH)) {
            return HealthEntryFields.BREATH_VALUE;

        } else if (TextUtils.equals(key, HealthEntryFields.PULL_PLANK)) {
            return HealthEntryFields.PLANK_VALUE;

        } else if (TextUtils.equals(key, HealthEntryFields.PULL_NECK)) {
            return HealthEntryFields.NECK_VALUE;

        } else if (TextUtils.equals(key, HealthEntryFields.PULL_STRETCH)) {
            return HealthEntryFields.STRETCH_VALUE;

        } else if (TextUtils.equals(key, HealthEntryFields.TIPS_SLEEP)) {
            return HealthEntryFields.SLEEP_MILLIS;

        } else  return  -1;

    }



    @Override
    public float getWeight() {
        return prefs.getFloat(WEIGHT_KEY, defaultWeight);
    }

    @Override
    public void setGender(Gender gender) {
        // Stores the enum name so getGender can restore it with valueOf; a null gender throws
        // NullPointerException here.
        prefs.edit().putString(GENDER_KEY, gender.name()).apply();
    }

    @Override
    public void setNotificationEnabled(String key, int value) {
        // Compares with the effective value, default included, so writing a key's default before
        // anything is stored does nothing: for "pull_drink" with no entry, passing 8 writes
        // nothing and notifies no one.
        if (value != getNotificationValue(key)){
            prefs.edit().putInt(key + NOTIFICATION_KEY_SUFFIX, value).apply();
            // Runs after apply(), so a read of getNotificationValue inside the callback already
            // sees the new value.
            notifyListener(observer -> observer.onNotificationChanged(key, value));
        }
    }

    @Override
    public boolean isAlertEnabled() {
        // Without preferences alerts count as on, and an unset entry also reads as on.
        if (prefs == null) {
            return true;
        }
        return prefs.getBoolean(ALERT_STATUS_KEY, true);
    }

    @Override
    public boolean isNotificationEnabled(String key) {
        return getNotificationValue(key) != 0;
    }

    @Override
    public void setSleepTime(long time) {
        prefs.edit().putLong(SLEEP_TIME_KEY, time).apply();
    }

    @Override
    public Gender getGender() {
        return Gender.valueOf(prefs.getString(GENDER_KEY, defaultGender));
    }

    @Override
    public int getNotificationValue(String key) {
        // Reads the int stored under key plus suffix, or the default from defaultValueFor, such as
        // 200 for "pull_fruit" or -1 for an unknown key.
        return prefs.getInt(key + NOTIFICATION_KEY_SUFFIX, defaultValueFor(key));
    }

    @Override
    public long getSleepTime() {
        // The stored value or the TimeUtils.timeOfDay(23, 0) fallback goes through
        // TimeUtils.toToday on every read, so callers get the normalized form even of a raw
        // value saved by setSleepTime.
        return TimeUtils.toToday(prefs.getLong(SLEEP_TIME_KEY, TimeUtils.timeOfDay(23, 0)));
    }

    @Override
    public void setAlertEnabled(boolean enabled) {
        // Mirrors isAlertEnabled: with no preferences the write is dropped and alerts keep reading
        // as on.
        if (prefs == null ) {
            return;
        }
        prefs.edit().putBoolean(ALERT_STATUS_KEY, enabled).apply();
    }

    @Override
    public float getHeight() {
        // The int defaultHeight, 165, is widened to float for the fallback.
        return prefs.getFloat(HEIGHT_KEY, defaultHeight);
    }

    @Override
    public void setTodayActiveTime(long time) {
        prefs.edit().putLong(TODAY_ACTIVE_TIME_KEY, time).apply();
    }


    @Override
    public void setHeight(float cm) {
        prefs.edit().putFloat(HEIGHT_KEY, cm).apply();
    }

    @Override
    public long getWakeupTime() {
        // Same normalization as getSleepTime, with TimeUtils.timeOfDay(7, 0) as the fallback.
        return TimeUtils.toToday(prefs.getLong(WAKEUP_TIME_KEY, TimeUtils.timeOfDay(7, 0)));
    }

    @Override
    public long getTodayActiveTime() {
        // Zero until setTodayActiveTime stores a value.
        return prefs.getLong(TODAY_ACTIVE_TIME_KEY, 0);
    }

    @Override
    public void setWeight(float kg) {
        prefs.edit().putFloat(WEIGHT_KEY, kg).apply();
    }


    @Override
    public void setWakeupTime(long wakeupTime) {
        prefs.edit().putLong(WAKEUP_TIME_KEY, wakeupTime).apply();
    }


    @Override
    public void setBirthday(long time) {
        prefs.edit().putLong(BIRTHDAY_KEY, time).apply();
    }


    public ProfilePrefsImpl() {
        // Uses the application-wide default preferences file, so every reader of that file shares
        // these keys.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(AppHolder.getApplication());
        this.notificationManager = AppHolder.getInstance().createInstance(NotificationManager.class);
    }

}
