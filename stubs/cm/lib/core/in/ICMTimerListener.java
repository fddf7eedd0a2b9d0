/*
 * Stand-in for the cm.lib SDK's ICMTimerListener: told on each tick with the millis since start.
 */
package cm.lib.core.in;

public interface ICMTimerListener {
    void onComplete(long millis);
}
