/*
 * Drives playback through three MediaPlayer listeners and a main-thread Handler. startPlayer
 * builds a fresh player for every song, onPrepared starts it, onCompletion picks what follows, and
 * onError tears it down. Each listener first compares the player it was called for with the
 * current one, so a late event from a replaced player changes nothing. Every state change goes
 * through setPlayState, which writes the state into the song, tells the subscribed callback and
 * refreshes the notification, in that order. The prepared flag, not the play state, decides
 * whether the player may seek, start or stop.
 */
package com.privovel.vibez.audiostreamer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.privovel.vibez.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one music player, shared by every screen (getInstance). It streams a song's
 * getMediaUrl() (an http URL or the path of a downloaded file) with android.media.MediaPlayer,
 * keeps a queue (setMediaList) and a position in it, and reports to one subscribed
 * CurrentSessionCallback on the main thread.
 *
 * At the end of a song whose getRepeat() is "1" (repeat one) the same song plays again. After the
 * list's last song its first one follows (repeat all: "0", or no value, the state songs start in),
 * unless the song's getRepeat() is "2" (repeat off).
 *
 * States (PlaybackStateCompat values, also written into getCurrentAudio().setPlayState):
 * NONE (0) nothing started yet; BUFFERING (6) while the song prepares; PLAYING (3); PAUSED (2);
 * STOPPED (1) after cleanupPlayer/onStop, a playback error, or the end of a song that is not
 * followed by another.
 */
public class AudioStreamingManager extends StreamingManager {

    private static final String TAG = Logger.makeLogTag(AudioStreamingManager.class);
    /**
     * Milliseconds between currentSeekBarPosition reports while a song plays.
     */
    private static final long SEEKBAR_UPDATE_INTERVAL = 1000;
    /**
     * Fixed id, so each update replaces the same notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 4112;
    /**
     * Channel for the player notification; on Android O and later it is created before every
     * notify.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "vibez_player";

    /**
     * Built lazily by getInstance and then shared.
     */
    private static AudioStreamingManager instance;

    /**
     * Always the application context (see getInstance), so the shared instance does not hold an
     * activity.
     */
    private final Context context;
    /**
     * Seek-bar reports are posted to the main thread through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaPlayer mediaPlayer;
    /** The player is prepared (prepared, started, paused or completed), so it can seek and start. */
    private boolean prepared;
    /**
     * Mirrors what setPlayState last reported. PLAYING, PAUSED, BUFFERING and STOPPED decide what
     * onPlay, onPause and onPrepared do.
     */
    private int playState = PlaybackStateCompat.STATE_NONE;
    private MediaMetaData currentAudio;
    private List<MediaMetaData> mediaList = new ArrayList<>();
    /** Position of currentAudio in mediaList; negative: before the first item. */
    private int index = -1;
    /**
     * false, the default: a finished song stops unless it repeats itself.
     */
    private boolean playMultiple;
    /**
     * Not reset by startPlayer, so it keeps the last seek across song changes.
     */
    private int lastSeekPosition;
    private CurrentSessionCallback currentSessionCallback;

    private boolean showPlayerNotification;
    /**
     * Set when a notification is posted and cleared on cancel, so cancelNotification and
     * setPendingIntentAct act only while one is up.
     */
    private boolean notificationShown;
    private PendingIntent pendingIntentAct;

    /**
     * Reposts itself only while PLAYING, so after a pause at most one more report is sent;
     * removeCallbacks elsewhere ends the loop at once.
     */
    private final Runnable seekBarUpdate = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || !prepared) {
                return;
            }
            if (currentSessionCallback != null) {
                currentSessionCallback.currentSeekBarPosition(mediaPlayer.getCurrentPosition());
            }
            if (playState == PlaybackStateCompat.STATE_PLAYING) {
                handler.postDelayed(this, SEEKBAR_UPDATE_INTERVAL);
            }
        }
    };

    private final MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != mediaPlayer) {
                return;
            }
            prepared = true;
            // Paused while it was still loading: stays paused until onPlay resumes it.
            // Stopped while it was still loading: stays stopped.
            if (playState == PlaybackStateCompat.STATE_PAUSED || playState == PlaybackStateCompat.STATE_STOPPED) {
                return;
            }
            mp.start();
            setPlayState(PlaybackStateCompat.STATE_PLAYING);
            scheduleSeekBarUpdate();
        }
    };

    private final MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mp != mediaPlayer) {
                return;
            }
            handler.removeCallbacks(seekBarUpdate);
            if (currentSessionCallback != null) {
                // Called before the next step is chosen. The callback may clean up the player or
                // start another song, and the checks below detect both.
                currentSessionCallback.playSongComplete();
            }
            // Repeat one (the song's repeat "1"): the song plays again, also when the callback
            // cleaned up the player for it.
            if ("1".equals(currentAudio.getRepeat()) && (mediaPlayer == null || mp == mediaPlayer)) {
                startPlayer();
                return;
            }
            // The callback may have cleaned up the player or started another song.
            if (mp != mediaPlayer) {
                return;
            }
            // Example with 3 songs at index 2: next is 3, and unless repeat is "2" it wraps to 0.
            // With repeat "2" it stays 3, fails the size check and playback stops. A negative
            // index starts at 0.
            int next = index < 0 ? 0 : index + 1;
            if (!"2".equals(currentAudio.getRepeat()) && next >= mediaList.size()) {
                next = 0;
            }
            // With playMultiple off, or an empty queue, the song just stops, even where wrapping
            // would apply.
            if (playMultiple && next < mediaList.size()) {
                index = next;
                setCurrentAudio(mediaList.get(index));
                if (currentSessionCallback != null) {
                    currentSessionCallback.playNext(index, currentAudio);
                }
                startPlayer();
            } else {
                setPlayState(PlaybackStateCompat.STATE_STOPPED);
            }
        }
    };

    private final MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.e(TAG, "MediaPlayer error " + what + ", " + extra);
            // An error from an older player is swallowed without changing any state.
            if (mp == mediaPlayer) {
                handler.removeCallbacks(seekBarUpdate);
                releasePlayer();
                setPlayState(PlaybackStateCompat.STATE_STOPPED);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion for it.
            return true;
        }
    };

    private AudioStreamingManager(Context context) {
        this.context = context;
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AudioStreamingManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioStreamingManager(context.getApplicationContext());
        }
        return instance;
    }

    public void subscribesCallBack(CurrentSessionCallback callback) {
        // Only one callback is held; subscribing replaces the previous one.
        this.currentSessionCallback = callback;
    }

    public void unSubscribeCallBack() {
        this.currentSessionCallback = null;
    }

    /** The song being played, paused or last played; null before the first one. */
    public MediaMetaData getCurrentAudio() {
        return currentAudio;
    }

    public boolean isPlaying() {
        return playState == PlaybackStateCompat.STATE_PLAYING;
    }

    /** Replaces the queue. The position in it is left as it is (see setIndex). */
    public void setMediaList(List<MediaMetaData> mediaList) {
        // A shallow copy: later changes to the caller's list leave the queue alone, but the song
        // objects are shared.
        this.mediaList = new ArrayList<>(mediaList);
    }

    /** Sets the position of the current song in the queue, without playing anything. */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Sets the queue position for a reordered queue. A negative value puts it before the first
     * item, so the next skip or song end plays the queue's first song.
     */
    public void setNewIndex(int index) {
        this.index = index;
    }

    /** true: at the end of a song the next song of the queue starts. */
    public void setPlayMultiple(boolean playMultiple) {
        this.playMultiple = playMultiple;
    }

    /** true: the song being loaded, played, paused or last played is shown in a notification. */
    public void setShowPlayerNotification(boolean showPlayerNotification) {
        this.showPlayerNotification = showPlayerNotification;
        if (!showPlayerNotification) {
            cancelNotification();
        }
    }

    /** What a tap on the player notification sends. */
    public void setPendingIntentAct(PendingIntent pendingIntentAct) {
        this.pendingIntentAct = pendingIntentAct;
        if (notificationShown) {
            updateNotification();
        }
    }

    /**
     * Plays the song. It is looked up in the queue by getId(), and the queue's item becomes the
     * current audio (a song not in the queue is played as given, with position -1). If it is
     * already the current song: paused, it resumes where it stopped; loading or playing, it goes
     * on. Otherwise it starts from the beginning and playCurrent is reported.
     */
    @Override
    public void onPlay(MediaMetaData mediaItem) {
        // The same id with a live player counts as the current song. With no player, as after
        // onStop or an error, the song is loaded again from the start.
        if (currentAudio != null && currentAudio.getId() == mediaItem.getId() && mediaPlayer != null) {
            if (playState == PlaybackStateCompat.STATE_PAUSED) {
                resume();
                return;
            }
            if (playState == PlaybackStateCompat.STATE_PLAYING || playState == PlaybackStateCompat.STATE_BUFFERING) {
                return;
            }
        }
        // Looked up by id, so the queue's own object, not the argument, receives the play states.
        index = indexOf(mediaItem);
        setCurrentAudio(index == -1 ? mediaItem : mediaList.get(index));
        if (currentSessionCallback != null) {
            currentSessionCallback.playCurrent(index, currentAudio);
        }
        startPlayer();
    }

    @Override
    public void onPause() {
        if (playState == PlaybackStateCompat.STATE_PLAYING) {
            mediaPlayer.pause();
            handler.removeCallbacks(seekBarUpdate);
            setPlayState(PlaybackStateCompat.STATE_PAUSED);
        } else if (playState == PlaybackStateCompat.STATE_BUFFERING) {
            // onPrepared will not start it.
            setPlayState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    @Override
    public void onStop() {
        // Releases the player, so a later onPlay of the same song starts it from the beginning.
        handler.removeCallbacks(seekBarUpdate);
        releasePlayer();
        setPlayState(PlaybackStateCompat.STATE_STOPPED);
    }

    /** Seeks to the position in milliseconds, once the song is loaded. */
    @Override
    public void onSeekTo(long position) {
        // Ignored while the song is still loading, and lastSeekPosition then keeps its old value.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) position);
            lastSeekPosition = (int) position;
        }
    }

    /** Plays the next song of the queue; after the last one, the first. */
    @Override
    public void onSkipToNext() {
        if (mediaList.isEmpty()) {
            return;
        }
        // Index 2 of 3 wraps to 0, and a negative index goes to 0. Repeat values are not consulted
        // on a skip.
        int next = index < 0 ? 0 : index + 1;
        if (next >= mediaList.size()) {
            next = 0;
        }
        index = next;
        setCurrentAudio(mediaList.get(index));
        if (currentSessionCallback != null) {
            currentSessionCallback.playNext(index, currentAudio);
        }
        startPlayer();
    }

    /** Plays the previous song of the queue; before the first one, the last. */
    @Override
    public void onSkipToPrevious() {
        if (mediaList.isEmpty()) {
            return;
        }
        int previous;
        // Index -1 goes to 0 and index 0 to the last song. Math.min keeps an index past the end of
        // a shortened queue in range: index 5 with 3 songs gives 2.
        if (index < 0) {
            previous = 0;
        } else if (index == 0) {
            previous = mediaList.size() - 1;
        } else {
            previous = Math.min(index, mediaList.size()) - 1;
        }
        index = previous;
        setCurrentAudio(mediaList.get(index));
        if (currentSessionCallback != null) {
            currentSessionCallback.playPrevious(index, currentAudio);
        }
        startPlayer();
    }

    /** Position in milliseconds of the most recent onSeekTo. */
    @Override
    public int lastSeekPosition() {
        return lastSeekPosition;
    }

    /**
     * (Re)starts the periodic currentSeekBarPosition reports: one now, then one a second while
     * the song plays.
     */
    public void scheduleSeekBarUpdate() {
        // Removing first leaves a single pending report, so calling this twice does not double the
        // rate.
        handler.removeCallbacks(seekBarUpdate);
        handler.post(seekBarUpdate);
    }

    /**
     * Stops playback and reports STOPPED. releasePlayer: the MediaPlayer is released (otherwise
     * only stopped; the next song releases it). removeNotification: the player notification is
     * taken down. The queue, its position and the current audio stay.
     */
    public void cleanupPlayer(boolean releasePlayer, boolean removeNotification) {
        handler.removeCallbacks(seekBarUpdate);
        if (releasePlayer) {
            releasePlayer();
        } else if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
            prepared = false;
        }
        // Nothing is reported before the first song has started.
        if (playState != PlaybackStateCompat.STATE_NONE) {
            setPlayState(PlaybackStateCompat.STATE_STOPPED);
        }
        if (removeNotification) {
            cancelNotification();
        }
    }

    private int indexOf(MediaMetaData mediaItem) {
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i).getId() == mediaItem.getId()) {
                return i;
            }
        }
        return -1;
    }

    private void setCurrentAudio(MediaMetaData mediaItem) {
        // The song being left goes back to NONE, so only the current item carries a live state;
        // passing the same object again keeps its state.
        if (currentAudio != null && currentAudio != mediaItem) {
            currentAudio.setPlayState(PlaybackStateCompat.STATE_NONE);
        }
        currentAudio = mediaItem;
    }

    /** Starts loading currentAudio in a new MediaPlayer; onPrepared starts it. */
    private void startPlayer() {
        handler.removeCallbacks(seekBarUpdate);
        // The old player is released before the new one is made, so only one exists at a time.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnErrorListener(onErrorListener);
        try {
            mediaPlayer.setDataSource(currentAudio.getMediaUrl());
            // prepareAsync returns at once, and the song starts in onPrepared. BUFFERING is set
            // after it, so a source that throws goes straight to STOPPED.
            mediaPlayer.prepareAsync();
            setPlayState(PlaybackStateCompat.STATE_BUFFERING);
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + currentAudio.getMediaUrl(), e);
            releasePlayer();
            setPlayState(PlaybackStateCompat.STATE_STOPPED);
        }
    }

    private void resume() {
        if (prepared) {
            mediaPlayer.start();
            setPlayState(PlaybackStateCompat.STATE_PLAYING);
            scheduleSeekBarUpdate();
        } else {
            // Still loading: onPrepared starts it.
            setPlayState(PlaybackStateCompat.STATE_BUFFERING);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared even when there was no player, so the flag never outlives the player it
        // described.
        prepared = false;
    }

    private void setPlayState(int state) {
        playState = state;
        if (currentAudio != null) {
            currentAudio.setPlayState(state);
        }
        if (currentSessionCallback != null) {
            currentSessionCallback.updatePlaybackState(state);
        }
        // Runs on every state change and returns at once while the notification is off or no song
        // is set.
        updateNotification();
    }

    /**
     * Posts or refreshes the player notification for currentAudio, on each state change while
     * the notification is on. A tap sends pendingIntentAct. It can be swiped away unless the song
     * plays.
     */
    private void updateNotification() {
        if (!showPlayerNotification || currentAudio == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Music player",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.play)
                .setContentTitle(currentAudio.getMediaTitle())
                .setContentText(currentAudio.getMediaArtist())
                .setContentIntent(pendingIntentAct)
                .setOngoing(playState == PlaybackStateCompat.STATE_PLAYING)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
        notificationShown = true;
    }

    private void cancelNotification() {
        if (notificationShown) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
            notificationShown = false;
        }
    }
}
