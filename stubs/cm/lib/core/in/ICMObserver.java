/*
 * Stand-in for the cm.lib SDK's ICMObserver: a type that keeps listeners of type T.
 */
package cm.lib.core.in;

public interface ICMObserver<T> {
    void addListener(T listener);

    void removeListener(T listener);
}
