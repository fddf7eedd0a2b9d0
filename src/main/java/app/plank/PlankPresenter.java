/*
 * Drives one plank session. attachView creates timers, the repository and a sound pool, and the
 * load-complete callback for the last loaded sound starts a countdown. When the countdown ends it
 * starts a stopwatch that counts whole seconds into elapsedSeconds. finish saves that count as
 * milliseconds and shows it, and reset tears everything down. Timer callbacks check view and
 * timers for null, so callbacks that arrive after reset make no view updates.
 */
package app.plank;

import android.media.SoundPool;

import cm.lib.CMLibFactory;
import cm.lib.core.im.CMObserver;
import cm.lib.core.im.CMTimer2;
import cm.lib.core.in.ICMTimer;
import cm.lib.core.in.ICMTimerListener;

import com.draratia.app.R;

import androidx.annotation.RawRes;

import com.draratia.app.core.AppHolder;
import com.draratia.app.utils.TimeUtils;

public class PlankPresenter extends CMObserver<PlankEvent> implements PlankController {
    /**
     * Whole seconds counted by the stopwatch callback; converted to milliseconds only when read or
     * saved.
     */
    public int elapsedSeconds;

    public ICMTimer countdownTimer;
    public ICMTimer stopwatchTimer;
    public PlankView view;
    public PlankRepository repository;
    public SoundPool soundPool;
    public int startSoundId;
    /**
     * Each countdown tick decrements this before using it, so the first value shown is 3. It also
     * serves as the index into countSoundIds.
     */
    public int countdownValue = 4;
    /**
     * Indexed by countdownValue: 0 is the go sound, and 1 to 3 are the matching count sounds.
     */
    public int[] countSoundIds;

    @Override
    public void reset() {
        // Cleared first so that timer callbacks still arriving skip every view update.
        view = null;
        if (soundPool != null) {
            soundPool.release();
        }
        if (stopwatchTimer != null) {
            stopwatchTimer.stop();
            stopwatchTimer = null;
        }
        if (countdownTimer != null) {
            countdownTimer.stop();
            countdownTimer = null;
        }
        elapsedSeconds = 0;
        // Restored so that a later attachView counts down from 3 again.
        countdownValue = 4;
    }

    @Override
    public long getElapsedMillis() {
        // The long literal keeps the multiplication from overflowing int.
        return elapsedSeconds * 1000L;
    }

    @Override
    public void attachView(PlankView view) {
        this.view = view;

        // Each call creates new timers, a new repository and a new sound pool.
        countdownTimer = CMLibFactory.getInstance().createInstance(ICMTimer.class, CMTimer2.class);
        stopwatchTimer = CMLibFactory.getInstance().createInstance(ICMTimer.class, CMTimer2.class);
        repository = AppHolder.getInstance().createInstance(PlankRepository.class);
        // Allows up to three sounds to play at once.
        soundPool = new SoundPool.Builder().setMaxStreams(3).build();
        // the countdown begins once the last loaded sound is ready
        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
            // startSoundId holds the sample loaded last, so the countdown waits for that load to
            // report completion.
            if (sampleId == startSoundId) {
                startCountdown();
            }
        });

        countSoundIds = new int[]{
                loadSound(R.raw.go), loadSound(R.raw.count_1), loadSound(R.raw.count_2), loadSound(R.raw.count_3)
        };
        startSoundId = loadSound(R.raw.bo);

        if (view != null) {
            view.setTimeText(view.getString(R.string.get_ready));
            long now = TimeUtils.now();
            view.setDate(TimeUtils.yearOf(now), TimeUtils.monthOf(now));
        }

    }

    @Override
    public void finish() {
        // Stores the session as milliseconds; the repository ignores zero, so finishing before the
        // first stopwatch tick saves nothing.
        repository.saveRecord(elapsedSeconds * 1000);
        if (view != null) {
            view.showElapsed(elapsedSeconds * 1000);
        }
    }

    private int loadSound(@RawRes int resId) {
        // Loading is asynchronous; the returned sample id is the one the load-complete callback
        // reports later.
        return soundPool.load(AppHolder.getApplication(), resId, 1);
    }

    private void playSound(int soundId) {
        if (soundPool != null) {
            // Plays at full volume on both channels, with priority 1, no loop and normal rate.
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    private void startCountdown() {
        if (countdownTimer == null) {
            return;
        }
        countdownTimer.start(1000, 1000, new ICMTimerListener() {
            @Override
            public void onComplete(long millis) {
                // Trace from 4: successive ticks give 3, 2 and 1 with count sounds and digits,
                // then 0 with the go sound and GO; the fifth tick reaches -1 and starts the
                // stopwatch.
                countdownValue--;
                if (countdownValue < 0) {
                    start();
                    if (countdownTimer != null) {
                        countdownTimer.stop();
                    }
                    countdownValue = 4;
                    return;
                }

                playSound(countSoundIds[countdownValue]);
                if (view != null && countdownValue == 0) {
                    view.setTimeText("GO");
                } else if (view != null) {
                    view.setTimeText(String.valueOf(countdownValue));
                }

            }
        });
    }

    private void start() {
        if (view != null) {
            view.setTimeText("00:00");
        }

        if (stopwatchTimer == null) {
            return;
        }

        stopwatchTimer.start(1000, 1000, new ICMTimerListener() {
            @Override
            public void onComplete(long millis) {
                elapsedSeconds++;
                // Every tenth second (10, 20, ...) plays the start sound as an audible marker.
                if (elapsedSeconds % 10 == 0 && soundPool != null) {
                    playSound(startSoundId);
                }

                if (view != null) {
                    // For example, 75 seconds is passed as 75000 ms to TimeUtils.formatDuration.
                    view.setTimeText(TimeUtils.formatDuration(elapsedSeconds * 1000));
                }
            }
        });
    }
}
