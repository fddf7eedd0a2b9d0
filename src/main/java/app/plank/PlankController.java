/*
 * Presenter contract: attach a view, report elapsed time, save on finish, reset.
 */
package app.plank;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

public interface PlankController extends ICMMgr, ICMObserver<PlankEvent> {
    void reset();

    long getElapsedMillis();

    void attachView(PlankView view);

    void finish();
}
