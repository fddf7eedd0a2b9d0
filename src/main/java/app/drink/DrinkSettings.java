/*
 * Contract for water-drinking reminder settings: reminder mode, interval, sleep and wake times,
 * daily goal and today's drink count. Listeners are told when either count changes.
 */
package app.drink;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

public interface DrinkSettings extends ICMMgr, ICMObserver<DrinkSettings.DrinkListener> {

    /**
     * Interval bounds are given in hours, while the interval accessors below take and return long
     * values.
     */
    int INTERVAL_MIN_HOURS = 1;
    int INTERVAL_MAX_HOURS = 2;
    /**
     * The daily goal ranges from 8 to 16 cups, with 12 as the default.
     */
    int MAX_DRINK_COUNT = 16;
    int MIN_DRINK_COUNT = 8;
    int DEFAULT_DRINK_COUNT = 12;

    int MODE_NONE = 0;
    int MODE_ALARM = 1;
    int MODE_BOTH = 2;

    float getRatio();

    /**
     * 提醒方式
     *
     * @return -  {@link #MODE_NONE}   -  {@link #MODE_ALARM} - {@link #MODE_BOTH}
     */
    int getReminderMode();

    /**
     * @param mode {@link #MODE_NONE}   {@link #MODE_ALARM} {@link #MODE_BOTH}
     */
    void setReminderMode(int mode);

    long getLastDrinkTime();

    void recordDrinkTime();

    long getIntervalTime();

    void setIntervalTime(long intervalTime);

    long getSleepTime();

    void setSleepTime(long sleepTime);

    long getWakeupTime();

    void setWakeupTime(long wakeupTime);

    int getHaveDrinkCount();

    int getAllDrinkCount();

    void setAllDrinkCount(int count);

    void recordDrink();

    boolean isFurtherReminder();

    void setFurtherReminder(boolean further);

    /**
     * Empty implementations, so a listener can override only the callback it needs.
     */
    class DrinkListenerAdapter implements DrinkListener {
        @Override
        public void onHaveDrinkCountChanged(int count) {

        }

        @Override
        public void onAllDrinkCountChanged(int count) {

        }
    }

    interface DrinkListener {
        void onHaveDrinkCountChanged(int count);

        // 全部
        void onAllDrinkCountChanged(int count);
    }
}
