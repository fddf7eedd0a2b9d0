/*
 * Steps through a list of workout actions, giving each a ten-second countdown on a Handler before
 * it runs and reporting every stage to Listener observers. setActionList resets the position;
 * start, next and previous begin a countdown, and pause holds it. Callers feed elapsed seconds or
 * counts through onTimeProgress and onSecondsProgress, which stop the action when it reaches its
 * target. Both silence flags persist in the default SharedPreferences.
 */
package app.step.player;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cm.lib.core.im.CMObserverIntelligence;

import com.google.gson.Gson;
import com.draratia.app.core.AppHolder;
import com.draratia.app.core.bean.ActionList;
import com.draratia.app.core.bean.DetailBean;
import com.draratia.app.utils.AssetUtils;
import com.draratia.app.utils.NumberUtils;

import java.util.List;

public class ActionPlayerImpl extends CMObserverIntelligence<ActionPlayer.Listener> implements ActionPlayer {

    private static final String ENCRYPTION_DIR = "/BodyBuilding/encryption/";
    private static final int MSG_TICK = 99;

    private static final String SILENCE_KEY = "silence";
    private static final String BG_MUSIC_SILENCE_KEY = "bg_music_silence";

    private int state;
    private float progress;
    private List<ActionList> actions;
    /**
     * -1 when no countdown is pending; otherwise the seconds left before the action begins.
     */
    private int countdown = -1;
    private int index;
    private boolean playing, ready, silence, bgMusicSilence;

    private final SharedPreferences prefs;

    /**
     * Begins a countdown from 10 for the given action; pending ticks are removed first so that two
     * tick chains never run at once, and the first tick is sent immediately.
     */
    private void startAction(ActionList action) {
        ready = false;
        playing = true;
        countdown = 10;
        state = STATE_PAUSED;
        tickHandler.removeMessages(MSG_TICK);
        tickHandler.sendEmptyMessage(MSG_TICK);
        notifyListener(listener -> listener.onActionStarted(action));
    }

    /**
     * Setting countdown to -1 makes the next start() begin a fresh countdown instead of resuming
     * one.
     */
    private void resetState() {
        index = 0;
        playing = false;
        ready = false;
        countdown = -1;
        state = STATE_INVALID;
    }

    public ActionPlayerImpl() {
        prefs = PreferenceManager.getDefaultSharedPreferences(AppHolder.getApplication());
        silence = prefs.getBoolean(SILENCE_KEY, false);
        bgMusicSilence = prefs.getBoolean(BG_MUSIC_SILENCE_KEY, false);
    }

    @Override
    public boolean isBgMusicSilence() {
        return bgMusicSilence;
    }

    @Override
    public boolean hasPrevious() {
        return index - 1 >= 0;
    }

    @Override
    public boolean hasNext() {
        return index < getCount() - 1;
    }

    @Override
    public void setBgMusicSilence(boolean silence) {
        bgMusicSilence = silence;
        prefs.edit().putBoolean(BG_MUSIC_SILENCE_KEY, bgMusicSilence).apply();
    }

    @Override
    public int getCount() {
        return actions != null ? actions.size() : 0;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public ActionList getNextAction() {
        if (hasNext() && actions != null) {
            return actions.get(index + 1);
        }
        return null;
    }

    @Override
    public ActionList getCurrentAction() {
        return actions == null ? null : actions.get(index);
    }

    /**
     * Only actions of type "second" complete here, when the count equals their parsed time; other
     * types complete through onTimeProgress. A time that cannot be parsed is logged and ignored.
     */
    @Override
    public void onSecondsProgress(int count) {
        ActionList action = getCurrentAction();
        if (action != null && TextUtils.equals(action.getType(), "second")) {
            String trainTime = action.getTime();
            try {
                int time = NumberUtils.parseInt(trainTime);
                if (count == time) {
                    stop();
                    notifyListener(listener -> listener.onActionCompleted(action));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public DetailBean loadDetail(String file) {
        if (TextUtils.isEmpty(file)) return null;
        String data = AssetUtils.readAsset(AppHolder.getApplication(), "detail/" + file + ".json");
        return new Gson().fromJson(data, DetailBean.class);
    }

    @Override
    public ActionPlayer setActionList(List<ActionList> list) {
        actions = list;
        resetState();
        return this;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs this player. Each tick reports the countdown; at 0 the action switches to running
     * and onActionBegin fires, otherwise it counts down once a second. Starting from 10, this
     * gives 11 ticks, 10 down to 0, over about 10 s.
     */
    @SuppressLint("HandlerLeak")
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TICK) {
                notifyListener(listener -> listener.onCountdownTick(countdown));
                if (countdown == 0) {
                    state = STATE_RUNNING;
                    notifyListener(listener -> listener.onActionBegin(getCurrentAction()));
                }
                if (countdown > 0) {
                    countdown--;
                    sendEmptyMessageDelayed(MSG_TICK, 1000);
                } else {
                    // Finishing resets the countdown to -1, so a later start() runs a new
                    // countdown.
                    countdown = -1;
                    ready = true;
                }
            }
        }
    };

    @Override
    public void onTimeProgress(int second) {
        ActionList action = getCurrentAction();
        if (action != null && !TextUtils.equals(action.getType(), "second")) {
            String trainTime = action.getTime();
            try {
                int time = NumberUtils.parseInt(trainTime);
                if (second == time) {
                    stop();
                    notifyListener(listener -> listener.onActionCompleted(action));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends the current action, moves forward one, reports the new index and starts its countdown;
     * does nothing on the last action.
     */
    @Override
    public void next() {
        if (hasNext()) {
            ActionList action = actions.get(index);
            notifyListener(listener -> listener.onActionFinished(action));
            ActionList nextAction = actions.get(++index);
            notifyListener(listener -> listener.onIndexChanged(index));
            startAction(nextAction);
        }
    }

    /**
     * Mirror of next that moves back one; does nothing on the first action.
     */
    @Override
    public void previous() {
        if (hasPrevious()) {
            ActionList action = actions.get(index);
            notifyListener(listener -> listener.onActionFinished(action));
            ActionList previousAction = actions.get(--index);
            notifyListener(listener -> listener.onIndexChanged(index));
            startAction(previousAction);
        }
    }

    /**
     * Fraction of actions before the current one, e.g. index 2 of 8 gives 0.25.
     */
    @Override
    public float getProgress() {
        return (float) index / getCount();
    }

    @Override
    public boolean isPlaying() {
        return state != STATE_INVALID && playing;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean isSilence() {
        return silence;
    }

    @Override
    public int getIndex() {
        return index;
    }

    /**
     * Removes queued ticks but keeps countdown, so start() resumes from the remaining seconds.
     */
    @Override
    public void pause() {
        tickHandler.removeMessages(MSG_TICK);
        playing = false;
    }

    @Override
    public boolean isLast() {
        return index == getCount() - 1;
    }

    /**
     * With no countdown pending, restarts the current action's countdown from 10; otherwise
     * resumes the tick chain where pause left it.
     */
    @Override
    public void start() {
        playing = true;
        if (countdown == -1) {
            countdown = 10;
            startAction(getCurrentAction());
        } else {
            tickHandler.removeMessages(MSG_TICK);
            tickHandler.sendEmptyMessage(MSG_TICK);
        }
    }

    /**
     * Marks the player invalid so that isPlaying turns false, removes queued ticks and reports the
     * current action as finished; countdown is left as it was.
     */
    @Override
    public void stop() {
        tickHandler.removeMessages(MSG_TICK);
        ready = false;
        playing = false;
        state = STATE_INVALID;
        notifyListener(listener -> listener.onActionFinished(getCurrentAction()));
    }

    /**
     * Maps a fraction back to an index by rounding, e.g. 0.25 of 8 gives 2, and at most the last
     * index; it reports the new index but starts no countdown.
     */
    @Override
    public ActionPlayer seekTo(float progress) {
        this.progress = progress;
        index = Math.min(Math.round(progress * getCount()), Math.max(getCount() - 1, 0));
        notifyListener(listener -> listener.onIndexChanged(index));
        return this;
    }

    @Override
    public void setSilence(boolean silence) {
        this.silence = silence;
        prefs.edit().putBoolean(SILENCE_KEY, this.silence).apply();
    }
}
