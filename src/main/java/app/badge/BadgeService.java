/*
 * Contract for badge management: catalog and current-badge lookup, saving earned badges, per-day
 * shown markers, date-range queries, and background loaders whose results arrive through
 * BadgeObserver callbacks.
 */
package app.badge;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

import com.draratia.app.core.bean.BadgeBean;
import com.draratia.app.core.bean.BadgeBeanEntity;

import java.util.List;

public interface BadgeService extends ICMMgr, ICMObserver<BadgeObserver> {

    /**
     * Mark the given badge id as shown in prefs.
     *
     * @param badgeId id of the badge
     */
    void markShown(int badgeId);

    /**
     * Returns the current badge.
     * @return {@link BadgeBean} badge
     */
    BadgeBean getCurrentBadge();

    /**
     * Returns the badge with the given id, or null if not found.
     * @param id 徽章id
     */
    BadgeBean getBadge(int id);


    void saveBadge(BadgeBean badge);
    void loadBadgesInBackground();
    List<BadgeBeanEntity> getEntriesBetween(long startAt, long endAt);
    /**
     * In BadgeManager, true only for the last id passed to markShown, and only while the day value
     * stays the same.
     */
    boolean isShown(int badgeId);
    List<BadgeBean> getSavedBadges();
    List<BadgeBeanEntity> getTodayEntries();
    void loadCurrentBadgeInBackground();
    void loadTodayEntriesInBackground();
    void loadSavedBadgesInBackground();
    List<BadgeBean> loadBadges();
}
