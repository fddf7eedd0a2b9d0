/*
 * Shared action strings for notification intents and reminder state values, plus an init entry
 * point for implementations.
 */
package app.notification.action;

import cm.lib.core.in.ICMMgr;

public interface NotificationActions extends ICMMgr {

    /**
     * Action for the daily notification click
     */
    public static final String ACTION_DAILY_CLICK = "action_notification_daily_click";
    public static final String ACTION_ALARM_DAILY = "action_notification_alarm_daily";

    String REMINDER_STATE_OFF = "0";    // 提醒关闭
    String REMINDER_STATE_ON = "1";     // 提醒开启
    String REMINDER_STATE_PAUSED = "2"; // 提醒时间还没到

    void init();
}
