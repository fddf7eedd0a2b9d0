/*
 * Supplies badge data from three sources: the badge catalog parsed from the badge/badge.json
 * asset, BadgeBeanEntity records in the ObjectBox store, and a per-day "shown" marker in default
 * SharedPreferences. Synchronous methods compute their results directly. Each load...InBackground
 * method runs the matching synchronous call on the ICMThreadPool and passes the result to
 * registered BadgeObserver instances on completion. Every database method first checks that
 * boxStore exists and is open, because badgeBox is assigned only when DatabaseHolder supplied a
 * store.
 */
package app.badge;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cm.lib.CMLibFactory;
import cm.lib.core.im.CMObserver;
import cm.lib.core.in.ICMThreadPool;
import cm.lib.core.in.ICMThreadPoolListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draratia.app.core.bean.BadgeBean;
import com.draratia.app.core.bean.BadgeBeanEntity;
import com.draratia.app.core.bean.BadgeBeanEntity_;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.draratia.app.core.AppHolder;
import com.draratia.app.core.DatabaseHolder;
import com.draratia.app.core.store.BadgeStateStore;
import com.draratia.app.utils.AssetUtils;
import com.draratia.app.utils.TimeUtils;

import io.objectbox.Box;

public class BadgeManager extends CMObserver<BadgeObserver> implements BadgeService {
    public static final String BADGE_FILE = "badge/badge.json";
    /**
     * Holds the last catalog parsed by loadBadges and stays null until a non-empty asset has been
     * read; findBadge never consults it.
     */
    public List<BadgeBean> badges;

    public BoxStore boxStore;
    /**
     * Assigned only in the constructor and only when boxStore is non-null, so it is touched only
     * behind the boxStore checks below.
     */
    public Box<BadgeBeanEntity> badgeBox;
    public BadgeStateStore badgeState;

    public final ICMThreadPool threadPool;

    public BadgeManager() {
        boxStore = DatabaseHolder.getBoxStore();
        if (boxStore != null) {
            badgeBox = boxStore.boxFor(BadgeBeanEntity.class);
        }
        badgeState = AppHolder.getInstance().createInstance(BadgeStateStore.class);
        threadPool = CMLibFactory.getInstance().createInstance(ICMThreadPool.class);
    }

    private BadgeBean findBadge(int badgeId) {
        String json = AssetUtils.readAsset(AppHolder.getApplication(), BADGE_FILE);
        if (!TextUtils.isEmpty(json)) {
            // Parses the whole asset on every lookup, so each getBadge call costs one asset read
            // and one Gson parse.
            List<BadgeBean> badges = new Gson().fromJson(json, new TypeToken<List<BadgeBean>>(){}.getType());
            if (badges != null) {
                // Linear search that returns the first non-null item with a matching id. An empty
                // asset, a null parse result or no match all lead to null.
                for (final BadgeBean item : badges) {
                    if (item == null || item.getId() != badgeId) {
                        continue;
                    }
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Midnight at the start of the current day in the default time zone (00:00:00.000). Paired
     * with endOfDay, it forms the inclusive range that getTodayEntries queries.
     */
    public static Long startOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * Last millisecond of the current local day (23:59:59.999), so the inclusive range stops
     * before the next midnight.
     */
    public static Long endOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime().getTime();
    }

    @Override
    public void markShown(int badgeId) {
        long millis = TimeUtils.getToday();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppHolder.getApplication());
        // Only one marker is kept: the getToday value joined to the id, e.g. 1000 and badge 3 give
        // "1000_3". Marking another badge replaces it, and isShown compares against this exact
        // string.
        prefs.edit().putString("maxTime", millis + "_" + badgeId).apply();
    }

    @Override
    public BadgeBean getCurrentBadge() {
        BadgeBean bean;

        // A non-zero level id takes precedence, and the badge id is used only when the level id is
        // 0. For example, level 0 with badge 5 resolves getBadge(5), while level 2 with badge 5
        // resolves getBadge(2). Both 0 means there is no current badge.
        int levelId = badgeState.getLevel();
        if (levelId == 0) {
            int badgeId = badgeState.getBadgeId();
            if (badgeId == 0) {
                return null;
            }
            bean = getBadge(badgeId);
        } else {
            bean = getBadge(levelId);
        }

        return bean;
    }

    @Override
    public BadgeBean getBadge(int id) {
        return findBadge(id);
    }

    @Override
    public void saveBadge(final BadgeBean badge) {
        // When the store is missing or closed the call does nothing: no entity is built and no
        // observer is notified.
        if (boxStore != null && !boxStore.isClosed()) {
            BadgeBeanEntity entity = new BadgeBeanEntity();
            entity.setBadgeId(badge.getId());
            entity.setName(badge.getName());
            entity.setIcon(badge.getIcon());
            // The creation time is the save moment, which is the value getEntriesBetween and
            // getTodayEntries range over.
            entity.setCreatTime(System.currentTimeMillis());
            entity.setDescription(badge.getDescription());
            badgeBox.put(entity);
            // Observers receive getCurrentBadge(), which is resolved from badgeState, not the
            // badge just passed in.
            notifyListener(observer -> {
                observer.onCurrentBadge(getCurrentBadge());
            });
        }
    }

    @Override
    public void loadBadgesInBackground() {
        threadPool.run(new ICMThreadPoolListener() {
            // The result is carried from onRun to onComplete through this field.
            private List<BadgeBean> badges;
            @Override
            public void onRun() {
                badges = loadBadges();
            }

            @Override
            public void onComplete() {
                notifyListener(observer -> {
                    observer.onBadgesLoaded(badges);
                });
            }
        });
    }

    @Override
    public List<BadgeBeanEntity> getEntriesBetween(long startAt, long endAt) {
        if (boxStore != null && !boxStore.isClosed()) {
            // Ranges over creatTime from startAt to endAt inclusive. Callers get null rather than
            // an empty list when the store is unavailable.
            return badgeBox.query().between(BadgeBeanEntity_.creatTime, startAt, endAt)
                    .build().find();
        }
        return null;
    }

    @Override
    public boolean isShown(int badgeId) {
        long millis = TimeUtils.getToday();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppHolder.getApplication());
        String shownMarker = prefs.getString("maxTime", "");
        if (TextUtils.isEmpty(shownMarker)) {
            return false;
        } else {
            // True only when both the stored day value and the stored id match, so a marker from
            // an earlier getToday value reads as not shown.
            return (millis + "_" + badgeId).equals(shownMarker);
        }
    }

    @Override
    public List<BadgeBean> getSavedBadges() {
        if (boxStore != null && !boxStore.isClosed()) {
            List<BadgeBeanEntity> entries = badgeBox.getAll();
            List<BadgeBean> out = new ArrayList<>();
            // An unavailable store yields null, but an open store whose entry list is null yields
            // an empty list, so callers must handle both.
            if (entries == null) {
                return out;
            }
            for (final BadgeBeanEntity entity : entries) {
                if (entity == null) {
                    continue;
                }
                BadgeBean bean = new BadgeBean();
                bean.setId(entity.getBadgeId());
                bean.setName(entity.getName());
                bean.setIcon(entity.getIcon());
                bean.setDescription(entity.getDescription());
                // The creation time stamped by saveBadge is the one field here that is not also in
                // the catalog entry.
                bean.setCreatTime(entity.getCreatTime());
                out.add(bean);
            }
            return out;
        }
        return null;
    }

    @Override
    public List<BadgeBeanEntity> getTodayEntries() {
        Long startDay = startOfDay();
        Long endDay = endOfDay();
        return getEntriesBetween(startDay, endDay);
    }

    @Override
    public void loadCurrentBadgeInBackground() {
        threadPool.run(new ICMThreadPoolListener() {
            private BadgeBean badge;
            @Override
            public void onRun() {
                badge = getCurrentBadge();
            }

            @Override
            public void onComplete() {
                notifyListener(observer -> {
                    observer.onCurrentBadge(badge);
                });
            }
        });
    }

    @Override
    public void loadTodayEntriesInBackground() {
        threadPool.run(new ICMThreadPoolListener() {
            private List<BadgeBeanEntity> entries;
            @Override
            public void onRun() {
                entries = getTodayEntries();
            }

            @Override
            public void onComplete() {
                notifyListener(observer -> {
                    observer.onEntriesLoaded(entries);
                });
            }
        });
    }

    @Override
    public void loadSavedBadgesInBackground() {
        threadPool.run(new ICMThreadPoolListener() {
            private List<BadgeBean> savedBadges;
            @Override
            public void onRun() {
                savedBadges = getSavedBadges();
            }

            @Override
            public void onComplete() {
                notifyListener(observer -> {
                    observer.onSavedBadgesLoaded(savedBadges);
                });
            }
        });
    }

    @Override
    public List<BadgeBean> loadBadges() {
        String json = AssetUtils.readAsset(AppHolder.getApplication(), BADGE_FILE);
        if (!TextUtils.isEmpty(json)) {
            // An empty asset leaves the previous badges value in place, so the caller may receive
            // an earlier list or null. Observers hear of it from loadBadgesInBackground.
            badges = new Gson().fromJson(json, new TypeToken<List<BadgeBean>>(){}.getType());
        }
        return badges;
    }
}
