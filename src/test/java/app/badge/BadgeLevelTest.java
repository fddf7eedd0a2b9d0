/*
 * Badges (BadgeManager with the badge/badge.json catalog) and levels (LevelManagerImpl): the
 * current badge follows the level kept in BadgeStateStore, saved badges and today's entries come
 * from the store, background loads reach observers, and levels rise with onLevelUp.
 */
package app.badge;

import com.draratia.app.TestSupport;
import com.draratia.app.core.AppHolder;
import com.draratia.app.core.bean.BadgeBean;
import com.draratia.app.core.bean.BadgeBeanEntity;
import com.draratia.app.core.bean.LevelBean;
import com.draratia.app.core.store.BadgeStateStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.level.LevelListener;
import app.level.LevelManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BadgeLevelTest {

    /**
     * Each observer callback is recorded here as a short string, in arrival order, so an assertion
     * can compare the whole sequence of notifications.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * onBadgeUpdated records nothing, so it never shows up in heard.
     */
    private final BadgeObserver observer = new BadgeObserver() {
        @Override
        public void onBadgesLoaded(List<BadgeBean> badges) {
            heard.add("catalog " + badges.size());
        }

        @Override
        public void onCurrentBadge(BadgeBean badge) {
            heard.add("current " + (badge == null ? null : badge.getName()));
        }

        @Override
        public void onEntriesLoaded(List<BadgeBeanEntity> entries) {
            heard.add("today " + entries.size());
        }

        @Override
        public void onSavedBadgesLoaded(List<BadgeBean> badges) {
            heard.add("saved " + badges.size());
        }

        @Override
        public void onBadgeUpdated(BadgeBean badge) {
        }
    };

    @Test
    public void badgesFromCatalogStateAndStore() {
        BadgeService badges = AppHolder.getInstance().createInstance(BadgeService.class);
        BadgeStateStore state = AppHolder.getInstance().createInstance(BadgeStateStore.class);
        // The catalog holds 7 badges. getBadge looks a badge up by id and gives null for 8.
        assertEquals(7, badges.loadBadges().size());
        assertEquals("50K Steps", badges.getBadge(3).getName());
        assertNull(badges.getBadge(8));

        // No level and no badge id: no current badge; the badge id counts only at level 0.
        assertNull(badges.getCurrentBadge());
        // The badge id is written straight into the store's preferences. With no level set, the
        // current badge follows that id (5). Once setLevel(2) is called, the level wins and the
        // current badge becomes id 2.
        state.prefs.edit().putInt(BadgeStateStore.BADGE_ID_KEY, 5).apply();
        assertEquals(5, badges.getCurrentBadge().getId());
        state.setLevel(2);
        assertEquals(2, badges.getCurrentBadge().getId());

        badges.addListener(observer);
        long before = System.currentTimeMillis();
        badges.saveBadge(badges.getBadge(4));
        // Saving badge 4 notifies observers only of the current badge, which is still the level-2
        // badge ("20K Steps"), not the saved "100K Steps".
        assertEquals(List.of("current 20K Steps"), heard);
        assertEquals("100K Steps", badges.getSavedBadges().get(0).getName());
        BadgeBeanEntity today = badges.getTodayEntries().get(0);
        assertEquals(4, today.getBadgeId());
        // The saved entry's creation time is taken at save time, so it is at least before. A range
        // ending at before - 1 therefore finds no entries.
        assertTrue(today.getCreatTime() >= before);
        assertEquals(0, badges.getEntriesBetween(0, before - 1).size());

        // Only one badge counts as shown at a time: marking 6 makes 4 read as not shown again.
        assertFalse(badges.isShown(4));
        badges.markShown(4);
        assertTrue(badges.isShown(4));
        badges.markShown(6);
        assertFalse(badges.isShown(4));
        assertTrue(badges.isShown(6));

        // Each background load is drained before the next one starts, so callbacks arrive in call
        // order. The expected list checks both that order and each count.
        heard.clear();
        badges.loadCurrentBadgeInBackground();
        TestSupport.drain();
        badges.loadTodayEntriesInBackground();
        TestSupport.drain();
        badges.loadSavedBadgesInBackground();
        TestSupport.drain();
        badges.loadBadgesInBackground();
        TestSupport.drain();
        assertEquals(List.of("current 20K Steps", "today 1", "saved 1", "catalog 7"), heard);
    }

    @Test
    public void levelsThresholdsRecordsAndLevelUp() {
        LevelManager levels = AppHolder.getInstance().createInstance(LevelManager.class);
        // Index is the level. Levels 0 and 8, like -1 below, give Integer.MAX_VALUE; levels 1 to 7
        // give the listed step counts.
        int[] steps = {Integer.MAX_VALUE, 1, 20000, 50000, 100000, 250000, 500000, 1000000, Integer.MAX_VALUE};
        for (int level = 0; level < steps.length; level++) {
            assertEquals("level " + level, steps[level], levels.getStepsForLevel(level));
        }
        assertEquals(Integer.MAX_VALUE, levels.getStepsForLevel(-1));

        LevelBean bean = new LevelBean();
        bean.setLevel(3);
        bean.setTime(12345L);
        // saveLevel stores the bean by its level, so findLevel(3) returns its time, and a level
        // that was never saved gives null.
        levels.saveLevel(bean);
        assertEquals(12345L, levels.findLevel(3).getTime());
        assertNull(levels.findLevel(4));

        List<Integer> ups = new ArrayList<>();
        // Asserting inside onLevelUp checks that getLevel already returns the new level when
        // listeners are told.
        levels.addListener(new LevelListener() {
            @Override
            public void onLevelUp(int level) {
                ups.add(level);
                assertEquals(level, levels.getLevel());
            }

            @Override
            public void onStepsChanged(int steps) {
            }

            @Override
            public void onLevelChanged(int level) {
            }
        });
        assertEquals(0, levels.getLevel());
        // Each incrementLevel returns the level after the step, starting from 0, and fires one
        // onLevelUp.
        assertEquals(1, levels.incrementLevel());
        assertEquals(2, levels.incrementLevel());
        assertEquals(List.of(1, 2), ups);
        // The badge of the new level becomes the current badge.
        BadgeService badges = AppHolder.getInstance().createInstance(BadgeService.class);
        // After two increments the level is 2, so the current badge is badge 2, "20K Steps".
        assertEquals("20K Steps", badges.getCurrentBadge().getName());
    }
}
