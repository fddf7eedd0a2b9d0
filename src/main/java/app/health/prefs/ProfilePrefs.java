/*
 * Declares the user profile settings that can be read and written: body measurements, gender,
 * birthday, sleep and wake times, today's active time, alert status and per-key notification
 * values. Extending ICMMgr and ICMObserver also makes it a managed object that ProfileObserver
 * instances can subscribe to.
 */
package app.health.prefs;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

import com.draratia.app.core.Gender;

public interface ProfilePrefs extends ICMMgr, ICMObserver<ProfileObserver> {
    float getWeight();

    void setGender(Gender gender);

    void setNotificationEnabled(String key, int value);

    boolean isAlertEnabled();

    boolean isNotificationEnabled(String key);

    void setSleepTime(long time);

    Gender getGender();

    int getNotificationValue(String key);

    long getSleepTime();

    void setAlertEnabled(boolean enabled);

    float getHeight();

    void setTodayActiveTime(long time);

    void setHeight(float height);

    long getWakeupTime();

    long getTodayActiveTime();

    void setWeight(float weight);

    void setWakeupTime(long time);

    void setBirthday(long time);
}
