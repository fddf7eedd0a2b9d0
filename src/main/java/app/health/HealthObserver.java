/*
 * Callbacks from HealthManager when an entry's count or level changes.
 */
package app.health;

public interface HealthObserver {
    void onCountChanged(String entryName, int oldCount, int newCount, boolean synced);

    void onLevelChanged(String entryName, int level);
}
