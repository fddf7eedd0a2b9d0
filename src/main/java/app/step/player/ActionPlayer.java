/*
 * Declares a workout action player that walks an indexed list of ActionList items, with a
 * countdown before each action, playback controls, progress as a fraction of the list, silence
 * settings and asset-based detail loading. Observers implement Listener to hear countdown ticks,
 * when each action starts, begins, finishes or completes, and when the index changes.
 */
package app.step.player;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

import com.draratia.app.core.bean.ActionList;
import com.draratia.app.core.bean.DetailBean;

import java.util.List;

public interface ActionPlayer extends ICMMgr, ICMObserver<ActionPlayer.Listener> {
    /**
     * The implementation reports INVALID after a list is set or playback stops, PAUSED during a
     * countdown and RUNNING once the countdown ends.
     */
    int STATE_INVALID = -1;
    int STATE_PAUSED = 0;
    int STATE_RUNNING = 1;

    DetailBean loadDetail(String file);

    ActionPlayer setActionList(List<ActionList> list);

    void setBgMusicSilence(boolean silence);

    boolean isBgMusicSilence();

    boolean isSilence();

    void setSilence(boolean silence);

    ActionList getNextAction();

    ActionList getCurrentAction();

    int getIndex();

    int getState();

    boolean hasPrevious();

    boolean hasNext();

    void onTimeProgress(int second);

    void onSecondsProgress(int count);

    void pause();

    void previous();

    boolean isLast();

    void stop();

    void next();

    float getProgress();

    ActionPlayer seekTo(float progress);

    void start();

    boolean isPlaying();

    boolean isReady();

    int getCount();

    interface Listener {
        void onCountdownTick(int time);

        void onActionStarted(ActionList action);

        void onActionBegin(ActionList action);

        void onActionFinished(ActionList action);

        void onIndexChanged(int index);

        void onActionCompleted(ActionList action);
    }
}
