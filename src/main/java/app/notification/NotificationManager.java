/*
 * Contract for the app's notifications: receiver registration, alarm scheduling and cancelling,
 * and channel creation. It also covers building and dismissing notifications, badge updates and
 * the drink reminder.
 */
package app.notification;

import android.app.Notification;

import cm.lib.core.in.ICMMgr;

import com.draratia.app.core.bean.BadgeBean;

public interface NotificationManager extends ICMMgr {

    void registerReceiver();

    void unregisterReceiver();

    /**
     * Scheduling Alarm
     */
    void scheduleAlarm();

    /**
     * Cancel scheduling
     */
    void cancelAlarm();

    void init();

    Notification buildNotification(int iconResId);

    boolean isAlarmScheduled();

    void dismissNotification();

    void updateBadge(BadgeBean badge);

    void showDrinkNotification();

    boolean isNotificationEnabled();

    void cancelNotification();

    void clearNotifications();

    void createChannel();

    /**
     * Each notification kind has its own ID, so each can be posted or cancelled without touching
     * the others.
     */
    int NOTIFY_ID_ALARM = 1;
    int NOTIFY_ID_DRINK = 2;
    int NOTIFY_ID_BADGE = 3;
    int NOTIFY_ID_SUMMARY = 4;
    String CHANNEL_ID_DRINK = "channel_drink";
    int REQUEST_CODE_DRINK = 23;

    int MAX_NOTIFICATIONS = 5;
}
