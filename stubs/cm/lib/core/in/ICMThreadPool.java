/*
 * Stand-in for the cm.lib SDK's ICMThreadPool: runs work off the calling thread.
 */
package cm.lib.core.in;

public interface ICMThreadPool extends ICMMgr {
    /** onRun on a worker thread, then onComplete on the main looper. */
    void run(ICMThreadPoolListener listener);

    /** The task on a worker thread. */
    void run(Runnable task);
}
