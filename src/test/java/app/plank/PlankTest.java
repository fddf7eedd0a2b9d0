/*
 * A plank session through the app's PlankController (PlankPresenter) with a test PlankView: the
 * sounds load, the countdown runs 3-2-1-GO, the stopwatch counts, finish saves and shows the
 * time, and PlankRepositoryImpl's statistics count the saved session.
 */
package app.plank;

import android.os.Looper;

import com.draratia.app.R;
import com.draratia.app.core.AppHolder;
import com.draratia.app.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlankTest {

    private final List<String> shown = new ArrayList<>();

    private final PlankView view = new PlankView() {
        @Override
        public void setTimeText(String text) {
            shown.add(text);
        }

        @Override
        public void setDate(long year, long month) {
            shown.add(year + "-" + month);
        }

        @Override
        public String getString(int resId) {
            return AppHolder.getApplication().getString(resId);
        }

        @Override
        public void showElapsed(int elapsedMillis) {
            shown.add("elapsed " + elapsedMillis);
        }
    };

    private static void seconds(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    @Test
    public void sessionCountsDownTimesAndSaves() {
        long start = TimeUtils.now();
        PlankController plank = AppHolder.getInstance().createInstance(PlankController.class);
        PlankRepository repository = AppHolder.getInstance().createInstance(PlankRepository.class);
        plank.attachView(view);
        assertEquals(List.of("Get ready", TimeUtils.yearOf(start) + "-" + TimeUtils.monthOf(start)), shown);

        // The countdown waits for the last sound (bo) to load.
        ShadowSoundPool sounds = shadowOf(((PlankPresenter) plank).soundPool);
        sounds.notifyResourceLoaded(R.raw.go, true);
        seconds(2);
        assertEquals(2, shown.size());
        sounds.notifyResourceLoaded(R.raw.bo, true);
        seconds(5);
        assertEquals(List.of("3", "2", "1", "GO", "00:00"), shown.subList(2, 7));
        assertTrue(sounds.wasResourcePlayed(R.raw.count_3) && sounds.wasResourcePlayed(R.raw.count_1)
                && sounds.wasResourcePlayed(R.raw.go));
        seconds(75);
        assertEquals("01:15", shown.get(shown.size() - 1));
        assertTrue(sounds.wasResourcePlayed(R.raw.bo));
        assertEquals(75_000L, plank.getElapsedMillis());

        int[] changes = {0};
        repository.addListener(() -> changes[0]++);
        plank.finish();
        assertEquals("elapsed 75000", shown.get(shown.size() - 1));
        plank.reset();
        seconds(3);
        assertEquals("elapsed 75000", shown.get(shown.size() - 1));
        // Finishing before the stopwatch's first second saves nothing.
        plank.finish();
        assertEquals(1, changes[0]);

        long now = TimeUtils.now();
        Calendar today = TimeUtils.getCalendar(now);
        assertEquals(1, repository.getCountOnDay(now));
        assertEquals(75_000, repository.getMaxOnDay(now));
        assertEquals(1, repository.getDailyCountsInWeek(now).get(today.get(Calendar.DAY_OF_WEEK)));
        assertEquals(75_000, repository.getMaxInWeek(now));
        assertEquals(1, repository.getDailyCountsInMonth(now).get(today.get(Calendar.DAY_OF_MONTH)));
        assertEquals(75_000, repository.getMaxInMonth(now));
        assertEquals(1, repository.getMonthlyCounts(now).get(today.get(Calendar.MONTH)));
        assertEquals(75_000, repository.getMaxInYear(now));
        assertEquals(0, repository.getCountOnDay(now - 24 * 3600_000L));
        long first = repository.getFirstTime();
        assertTrue(first >= start && first <= now);
        assertTrue(repository.getLastTime() >= now);
    }
}
