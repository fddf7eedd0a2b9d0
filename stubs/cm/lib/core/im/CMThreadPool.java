/*
 * Stand-in for the cm.lib SDK's thread pool: onRun on a shared worker pool, onComplete posted to
 * the main looper.
 */
package cm.lib.core.im;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cm.lib.core.in.ICMThreadPool;
import cm.lib.core.in.ICMThreadPoolListener;

public class CMThreadPool implements ICMThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    @Override
    public void run(ICMThreadPoolListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            listener.onRun();
            main.post(listener::onComplete);
        });
    }

    @Override
    public void run(Runnable task) {
        EXECUTOR.execute(task);
    }
}
