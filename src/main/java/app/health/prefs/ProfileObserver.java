/*
 * Callback from ProfilePrefsImpl when a notification value changes.
 */
package app.health.prefs;

public interface ProfileObserver {
    void onNotificationChanged(String key, int value);
}
