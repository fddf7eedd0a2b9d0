/*
 * Stand-in for the cm.lib SDK's CMObserver: a listener list; notifyListener calls the given
 * action once for each listener, in the order they were added.
 */
package cm.lib.core.im;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cm.lib.core.in.ICMObserver;

public class CMObserver<T> implements ICMObserver<T> {
    public interface ICMNotifyListener<T> {
        void notify(T listener);
    }

    protected final List<T> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    public void notifyListener(ICMNotifyListener<T> action) {
        for (T listener : listeners) {
            action.notify(listener);
        }
    }
}
