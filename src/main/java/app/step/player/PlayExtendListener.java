/*
 * Callbacks reporting a player's repeat count, played time, current period and period time.
 */
package app.step.player;

public interface PlayExtendListener {

    void onPlayTimesChanged(int current,int total);

    void onPlayedTimeChanged(long time);

    void onPlayPeriod(int current,int total);

    void onPeriodTimeChanged(long time);
}
