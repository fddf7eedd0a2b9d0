/*
 * Callback from DrinkCupManager with the day's new cup count after a drink.
 */
package app.stats.activity;

public interface DrinkCupListener {
    void onDayCountChanged(int count);
}
