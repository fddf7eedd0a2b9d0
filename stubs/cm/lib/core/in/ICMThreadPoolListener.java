/*
 * Stand-in for the cm.lib SDK's ICMThreadPoolListener: the two halves of a pool task.
 */
package cm.lib.core.in;

public interface ICMThreadPoolListener {
    void onRun();

    void onComplete();
}
