/*
 * The workout player (ActionPlayerImpl through ActionPlayer): the action list, the ten-second
 * countdown with pause and resume, completion by count for "second" actions and by time for the
 * others, next/previous/seek, the kept silence flags and details read from assets.
 */
package app.step.player;

import android.os.Looper;

import com.draratia.app.core.AppHolder;
import com.draratia.app.core.bean.ActionList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionPlayerTest {

    /**
     * Listener events as short strings, in the order they arrive; phases clear it before checking
     * their own events.
     */
    private final List<String> heard = new ArrayList<>();
    private List<ActionList> actions;

    /**
     * Labels an action by its index in the test's list, so a0 is the first one.
     */
    private String name(ActionList action) {
        return "a" + actions.indexOf(action);
    }

    private final ActionPlayer.Listener listener = new ActionPlayer.Listener() {
        @Override
        public void onCountdownTick(int time) {
            heard.add(String.valueOf(time));
        }

        @Override
        public void onActionStarted(ActionList action) {
            heard.add("started " + name(action));
        }

        @Override
        public void onActionBegin(ActionList action) {
            heard.add("begin " + name(action));
        }

        @Override
        public void onActionFinished(ActionList action) {
            heard.add("finished " + name(action));
        }

        @Override
        public void onIndexChanged(int index) {
            heard.add("index " + index);
        }

        @Override
        public void onActionCompleted(ActionList action) {
            heard.add("completed " + name(action));
        }
    };

    /**
     * Advances the paused main looper's clock by n seconds and runs every task that falls due,
     * which drives the countdown ticks.
     */
    private static void seconds(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    @Test
    public void playsCountsDownAndCompletes() {
        // a0 is a "second" action with 12; a1 and a3 are "time" actions with 30 and 5; a2's time
        // is not a number.
        actions = new Gson().fromJson("[{type:'second',time:'12'},{type:'time',time:'30'},{type:'time',time:'x'},"
                + "{type:'time',time:'5'}]", new TypeToken<List<ActionList>>() {}.getType());
        ActionPlayer player = AppHolder.getInstance().createInstance(ActionPlayer.class);
        player.addListener(listener);
        player.setActionList(actions);
        assertEquals(ActionPlayer.STATE_INVALID, player.getState());
        assertEquals(4, player.getCount());
        assertEquals(actions.get(1), player.getNextAction());
        assertFalse(player.hasPrevious());

        player.start();
        seconds(3);
        // start announces a0 and ticks 10 at once, then one tick per second: 9, 8 and 7 after
        // three seconds.
        assertEquals(List.of("started a0", "10", "9", "8", "7"), heard);
        // During the countdown the state reads paused while isPlaying is already true.
        assertEquals(ActionPlayer.STATE_PAUSED, player.getState());
        assertTrue(player.isPlaying());
        player.pause();
        seconds(5);
        // Paused, five seconds pass without a tick.
        assertEquals(5, heard.size());
        player.start();
        seconds(7);
        // Resuming continues from 6 rather than restarting at 10; after 0 the action begins.
        assertEquals(List.of("6", "5", "4", "3", "2", "1", "0", "begin a0"), heard.subList(5, 13));
        assertEquals(ActionPlayer.STATE_RUNNING, player.getState());
        assertTrue(player.isReady());

        // A "second" action completes on its count only; the others on their time only.
        heard.clear();
        player.onTimeProgress(12);
        player.onSecondsProgress(11);
        // 12 on the seconds progress reaches a0's count; the time progress and the count of 11
        // before it do nothing.
        player.onSecondsProgress(12);
        assertEquals(List.of("finished a0", "completed a0"), heard);
        assertFalse(player.isPlaying());
        heard.clear();
        player.next();
        player.onSecondsProgress(30);
        player.onTimeProgress(30);
        // next repeats "finished a0" before moving to index 1. No looper time passes, so no ticks
        // appear; a1 ignores the count and finishes on its time of 30.
        assertEquals(List.of("finished a0", "index 1", "started a1", "finished a1", "completed a1"), heard);
        heard.clear();
        player.next();
        // A time progress of 0 finishes a2.
        player.onTimeProgress(0);
        player.previous();
        seconds(11);
        assertEquals(List.of("finished a1", "index 2", "started a2", "finished a2", "index 1", "started a1"),
                heard.subList(0, 6));
        assertEquals("begin a1", heard.get(heard.size() - 1));
        // Progress is index over count: 1 / 4 = 0.25 once back on a1.
        assertEquals(0.25f, player.getProgress(), 0f);

        heard.clear();
        // 0.75 × 4 = index 3. Seeking only changes the index: the eleven seconds after it bring no
        // ticks and no start.
        player.seekTo(0.75f);
        seconds(11);
        assertEquals(List.of("index 3"), heard);
        assertTrue(player.isLast());
        assertNull(player.getNextAction());
        player.next();
        player.seekTo(0f);
        player.previous();
        // next on the last action and previous on the first add nothing, so only the seek's "index
        // 0" follows.
        assertEquals(List.of("index 3", "index 0"), heard);

        // Seeking to the end lands on the last action, and stop ends a running countdown.
        player.seekTo(1f);
        // 1 × 4 would be index 4, past the end; the player lands on index 3.
        assertEquals(actions.get(3), player.getCurrentAction());
        heard.clear();
        player.start();
        seconds(2);
        player.stop();
        seconds(10);
        // Two seconds give 10, 9, 8; stop finishes a3 and the ten seconds after it bring no
        // further ticks.
        assertEquals(List.of("started a3", "10", "9", "8", "finished a3"), heard);
        assertEquals(ActionPlayer.STATE_INVALID, player.getState());

        player.setSilence(true);
        player.setBgMusicSilence(true);
        ActionPlayerImpl next = new ActionPlayerImpl();
        // A new ActionPlayerImpl sees both flags, so they are kept outside the player instance.
        assertTrue(next.isSilence() && next.isBgMusicSilence());
        assertNotNull(player.loadDetail("plank"));
        // An empty name gives null, while a known name such as "plank" gives a detail.
        assertNull(player.loadDetail(""));
    }
}
