/*
 * Declares the playback commands a concrete streaming manager must handle, plus a query for the
 * last seek position.
 */
package com.privovel.vibez.audiostreamer;

public abstract class StreamingManager {
    public abstract void onPlay(MediaMetaData mediaItem);

    public abstract void onStop();

    public abstract void onPause();

    public abstract void onSeekTo(long position);

    public abstract void onSkipToNext();

    public abstract void onSkipToPrevious();

    public abstract int lastSeekPosition();
}
