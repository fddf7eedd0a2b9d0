/*
 * Tracks user levels: the current level number lives in BadgeStateStore, while dated level records
 * go to an ObjectBox box of LevelBeanEntity. incrementLevel raises the stored level by one and
 * notifies listeners through onLevelUp.
 */
package app.level;

import cm.lib.core.im.CMObserver;

import com.draratia.app.core.bean.LevelBean;
import com.draratia.app.core.bean.LevelBeanEntity;
import com.draratia.app.core.bean.LevelBeanEntity_;

import io.objectbox.BoxStore;

import com.draratia.app.core.AppHolder;
import com.draratia.app.core.DatabaseHolder;
import com.draratia.app.core.store.BadgeStateStore;

import io.objectbox.Box;

public class LevelManagerImpl extends CMObserver<LevelListener> implements LevelManager {

    /**
     * Multiplier for the step thresholds. Changing it rescales every level above 1, and level 7 by
     * its square.
     */
    public int baseStepUnit = 1000;

    public Box<LevelBeanEntity> levelBox;
    public BoxStore boxStore;

    public BadgeStateStore badgeState;

    public LevelManagerImpl() {
        boxStore = DatabaseHolder.getBoxStore();
        // With no store, levelBox stays null. saveLevel and findLevel check boxStore first, so
        // they never reach the null box.
        if (boxStore != null) {
            this.levelBox = boxStore.boxFor(LevelBeanEntity.class);
        }
        badgeState = AppHolder.getInstance().createInstance(BadgeStateStore.class);
    }

    @Override
    public int getLevel() {
        return badgeState.getLevel();
    }

    @Override
    public int getStepsForLevel(int level) {
        int steps;

        // With baseStepUnit 1000, level 3 needs 50 × 1000 = 50000 steps and level 7 needs 1000 ×
        // 1000 = 1000000. Level 1 needs a single step. Zero, negatives and 8 or above give
        // Integer.MAX_VALUE, which no int step count can exceed.
        switch (level) {
            case 1:
                steps = 1;
                break;
            case 2:
                steps = 20 * baseStepUnit;
                break;
            case 3:
                steps = 50 * baseStepUnit;
                break;
            case 4:
                steps = 100 * baseStepUnit;
                break;
            case 5:
                steps = 250 * baseStepUnit;
                break;
            case 6:
                steps = 500 * baseStepUnit;
                break;
            case 7:
                steps = baseStepUnit * baseStepUnit;
                break;
            default:
                steps = Integer.MAX_VALUE;
                break;
        }
        return steps;
    }

    @Override
    public void saveLevel(LevelBean bean) {
        // The record is dropped without notice when the store is missing or closed.
        if (boxStore == null || boxStore.isClosed()) return;
        LevelBeanEntity entity = new LevelBeanEntity();
        entity.setLevel(bean.getLevel());
        entity.setTime(bean.getTime());
        levelBox.put(entity);
    }

    @Override
    public LevelBean findLevel(int level) {
        if (boxStore == null || boxStore.isClosed()) return null;
        LevelBeanEntity entity = levelBox.query().equal(LevelBeanEntity_.level, level).build().findFirst();

        // Copies the entity's level and time into a plain LevelBean. The result is null when
        // nothing matches or the store is unavailable.
        if (entity != null) {
            LevelBean bean = new LevelBean();
            bean.setLevel(entity.getLevel());
            bean.setTime(entity.getTime());

            return bean;
        }

        return null;
    }

    @Override
    public int incrementLevel() {
        // There is no upper bound here; past level 7, getStepsForLevel returns Integer.MAX_VALUE.
        int level = badgeState.getLevel() + 1;
        badgeState.setLevel(level);

        // Listeners are notified after the new level is stored, so a listener calling getLevel
        // sees it.
        notifyListener(it -> it.onLevelUp(level));

        return level;
    }
}
