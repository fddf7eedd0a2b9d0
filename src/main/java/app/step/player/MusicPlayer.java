/*
 * Declares a music player contract: a data source, stop and release controls, a play mode (single,
 * loop or sequence), repeat count and period time settings, plus MediaPlayer preparation,
 * completion and extended progress callbacks.
 */
package app.step.player;

import android.media.MediaPlayer;

public interface MusicPlayer {

    int PLAY_TYPE_SINGLE = 0;
    int PLAY_TYPE_LOOP = 1;
    int PLAY_TYPE_SEQUENCE = 2;
    void setDataSource(String data);

    void release();

    void stop();

    void setPlayTimes(int times);

    void setPlayPeriodTime(int time);

    void setExtendListener(PlayExtendListener listener);

    int getPlayType();

    void setPlayType(int type);

    void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);
}
