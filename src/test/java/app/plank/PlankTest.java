/*
 * A plank session as the app runs it: the main screen's Plank button opens PlankActivity, which
 * PlankController (PlankPresenter) drives: the sounds load, the countdown runs 3-2-1-GO, the
 * stopwatch counts, Finish saves and shows the time, leaving the screen resets the session, and
 * PlankRepositoryImpl's statistics count the saved session.
 */
package app.plank;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.draratia.app.R;
import com.draratia.app.core.AppHolder;
import com.draratia.app.main.MainActivity;
import com.draratia.app.main.PlankActivity;
import com.draratia.app.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlankTest {

    /**
     * Moves the main looper's clock on by n seconds, running every task that falls due.
     */
    private static void seconds(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void plankButtonOpensTheScreenThatCountsDownTimesAndSaves() {
        // Taken before the main screen opens, so the saved session's first time can be bounded
        // from below.
        long start = TimeUtils.now();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_plank).performClick();
        // PlankActivity is built from the intent the button click started, so it starts the way
        // the app launches it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlankActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PlankActivity> screen = Robolectric.buildActivity(PlankActivity.class, intent).setup();
        PlankActivity plank = screen.get();
        assertEquals("Get ready", text(plank, R.id.tv_plank_time));
        // The date label shows the year and a zero-padded month, formatted with Locale.US.
        assertEquals(String.format(Locale.US, "%d-%02d", TimeUtils.yearOf(start), TimeUtils.monthOf(start)),
                text(plank, R.id.tv_plank_date));

        // The countdown waits for the last sound (bo) to load.
        PlankController controller = AppHolder.getInstance().createInstance(PlankController.class);
        PlankRepository repository = AppHolder.getInstance().createInstance(PlankRepository.class);
        // The cast reaches the presenter's SoundPool so the test can report sound loads and check
        // playback; with only go loaded, "Get ready" stays for 2 seconds.
        ShadowSoundPool sounds = shadowOf(((PlankPresenter) controller).soundPool);
        sounds.notifyResourceLoaded(R.raw.go, true);
        seconds(2);
        assertEquals("Get ready", text(plank, R.id.tv_plank_time));
        sounds.notifyResourceLoaded(R.raw.bo, true);
        List<String> shown = new ArrayList<>();
        // Seven one-second steps show 3, 2, 1 and GO, then the stopwatch begins at 00:00.
        for (int i = 0; i < 7; i++) {
            seconds(1);
            shown.add(text(plank, R.id.tv_plank_time));
        }
        assertEquals(List.of("3", "2", "1", "GO", "00:00", "00:01", "00:02"), shown);
        assertTrue(sounds.wasResourcePlayed(R.raw.count_3) && sounds.wasResourcePlayed(R.raw.count_1)
                && sounds.wasResourcePlayed(R.raw.go));
        // At the last step the stopwatch read 00:02, so 73 more seconds make 75 s, shown as 01:15
        // and reported as 75_000 ms.
        seconds(73);
        assertEquals("01:15", text(plank, R.id.tv_plank_time));
        assertTrue(sounds.wasResourcePlayed(R.raw.bo));
        assertEquals(75_000L, controller.getElapsedMillis());

        // An array element lets the lambda count the repository's change notices.
        int[] changes = {0};
        repository.addListener(() -> changes[0]++);
        plank.findViewById(R.id.btn_plank_finish).performClick();
        assertEquals("01:15", text(plank, R.id.tv_plank_result));
        // Destroying the screen and letting 3 seconds pass resets the elapsed time to 0, while the
        // time label keeps its last text.
        screen.pause().stop().destroy();
        seconds(3);
        assertEquals(0L, controller.getElapsedMillis());
        assertEquals("01:15", text(plank, R.id.tv_plank_time));
        // Finishing before the stopwatch's first second saves nothing.
        controller.finish();
        // Only the Finish click counted, so the second finish saved nothing.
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
        // Twenty-four hours back there are no sessions.
        assertEquals(0, repository.getCountOnDay(now - 24 * 3600_000L));
        // The saved session's first time lies between the test's start and now, and its last time
        // is at or after now.
        long first = repository.getFirstTime();
        assertTrue(first >= start && first <= now);
        assertTrue(repository.getLastTime() >= now);
    }
}
