/*
 * Stand-in for the cm.lib SDK's CMTimer2: ticks on a main-looper Handler, first after delay, then
 * every period ms; each tick gets the millis since start.
 */
package cm.lib.core.im;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cm.lib.core.in.ICMTimer;
import cm.lib.core.in.ICMTimerListener;

public class CMTimer2 implements ICMTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    @Override
    public void start(long delay, long period, ICMTimerListener listener) {
        stop();
        long startTime = SystemClock.uptimeMillis();
        tick = new Runnable() {
            @Override
            public void run() {
                if (period > 0) {
                    handler.postDelayed(this, period);
                }
                listener.onComplete(SystemClock.uptimeMillis() - startTime);
            }
        };
        handler.postDelayed(tick, delay);
    }

    @Override
    public void stop() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
