package com.privovel.vibez.audiostreamer;

/**
 * The screen that shows the player subscribes with AudioStreamingManager.subscribesCallBack and
 * is told about playback through these methods, always on the main thread.
 */
public interface CurrentSessionCallback {

    /**
     * The player's state changed; a PlaybackStateCompat value: STATE_BUFFERING (6) while a song
     * loads, STATE_PLAYING (3), STATE_PAUSED (2), STATE_STOPPED (1).
     */
    void updatePlaybackState(int state);

    /** The current song played to its end. */
    void playSongComplete();

    /** Playback position in milliseconds, reported about once a second while playing. */
    void currentSeekBarPosition(int progress);

    /** onPlay started the song at this position of the media list (-1 when it is not in it). */
    void playCurrent(int indexP, MediaMetaData mediaMetaData1);

    /** A skip forward, or the move at the end of a song, started this song. */
    void playNext(int indexP, MediaMetaData mediaMetaData1);

    /** A skip back started this song. */
    void playPrevious(int indexP, MediaMetaData mediaMetaData1);
}
