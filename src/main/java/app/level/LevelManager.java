/*
 * Contract for level step thresholds, for saving and finding level records, and for reading or
 * raising the current level.
 */
package app.level;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

import com.draratia.app.core.bean.LevelBean;

public interface LevelManager extends ICMMgr, ICMObserver<LevelListener> {

    int getStepsForLevel(int level);

    void saveLevel(LevelBean bean);

    LevelBean findLevel(int level);

    int getLevel();

    int incrementLevel();
}
