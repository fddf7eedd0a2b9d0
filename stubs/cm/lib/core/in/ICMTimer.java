/*
 * Stand-in for the cm.lib SDK's ICMTimer: a repeating timer.
 */
package cm.lib.core.in;

public interface ICMTimer extends ICMObj {
    void start(long delay, long period, ICMTimerListener listener);

    void stop();
}
