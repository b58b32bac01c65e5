/*
 * Drives the single shared AudioStreamingManager through play, pause, skip and song end, and moves
 * simulated time forward by idling Robolectric's main looper. Before each test the private static
 * instance is cleared by reflection, two songs of SONG_MS are registered, and a new manager is
 * built, subscribed to Session and given a two-song list. Session records every callback, and the
 * tests compare its ordered call log and last reported state. After each test the player is
 * cleaned up, the callback is dropped and the instance is cleared again, so no test inherits
 * another's manager.
 */
package com.privovel.vibez.audiostreamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.media.session.PlaybackStateCompat;

import com.privovel.vibez.AppHost;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The player engine with the stand-in's songs (ShadowMediaPlayer plays them for SONG_MS each). */
@RunWith(RobolectricTestRunner.class)
public class AudioStreamingManagerTest {

    /**
     * Each registered song plays for this many ms; the song-end tests advance SONG_MS + 500 = 5500
     * ms so completion has certainly fired at 5000.
     */
    private static final int SONG_MS = 5000;
    /**
     * Set once per class; song URLs are built from it the same way as the media registered in
     * freshManagerWithTwoSongs, so the two match.
     */
    private static String base;

    private AudioStreamingManager manager;
    private final Session session = new Session();

    /** The player screen's side: what the manager told it. */
    private static class Session implements CurrentSessionCallback {
        /**
         * Every state reported, in order; assertPlaying checks only the last one.
         */
        final List<Integer> states = new ArrayList<>();
        /**
         * Ordered log of complete, current, next and previous calls with queue index and item id;
         * tests compare it as a whole.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Stays -1 until the manager first reports a seek bar position.
         */
        int position = -1;

        @Override
        public void updatePlaybackState(int state) {
            states.add(state);
        }

        @Override
        public void playSongComplete() {
            calls.add("complete");
        }

        @Override
        public void currentSeekBarPosition(int progress) {
            position = progress;
        }

        @Override
        public void playCurrent(int indexP, MediaMetaData item) {
            calls.add("current " + indexP + " " + item.getId());
        }

        @Override
        public void playNext(int indexP, MediaMetaData item) {
            calls.add("next " + indexP + " " + item.getId());
        }

        @Override
        public void playPrevious(int indexP, MediaMetaData item) {
            calls.add("previous " + indexP + " " + item.getId());
        }
    }

    @BeforeClass
    public static void backend() throws Exception {
        base = AppHost.backend().baseUrl();
    }

    /**
     * Passing null as the target sets the static field, so the next getInstance builds a new
     * manager instead of returning one left over from an earlier test.
     */
    private static void forgetManager() throws Exception {
        Field instance = AudioStreamingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void freshManagerWithTwoSongs() throws Exception {
        forgetManager();
        AppHost.media(base + "media/song-1.wav", SONG_MS);
        AppHost.media(base + "media/song-2.wav", SONG_MS);
        manager = AudioStreamingManager.getInstance(RuntimeEnvironment.getApplication());
        manager.subscribesCallBack(session);
        // Song 1 sits at queue index 0 and song 2 at index 1, which is why the log reads "current
        // 0 1" and "next 1 2".
        manager.setMediaList(Arrays.asList(song(1), song(2)));
    }

    /** No song left playing for the next test class (the splash screen skips itself while one plays). */
    @After
    public void stopAndForgetManager() throws Exception {
        manager.cleanupPlayer(true, true);
        manager.unSubscribeCallBack();
        forgetManager();
    }

    /** A queue item as the player screen builds it: a new object each time. */
    private MediaMetaData song(int id) {
        MediaMetaData item = new MediaMetaData();
        item.setId(id);
        // The media id is zero-based: song 1 gets "0" and song 2 gets "1".
        item.setMediaId(String.valueOf(id - 1));
        item.setMediaUrl(base + "media/song-" + id + ".wav");
        item.setMediaTitle("song " + id);
        return item;
    }

    /**
     * Advances the main looper's clock by ms and runs whatever becomes due; play(0) runs only the
     * tasks already due.
     */
    private static void play(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private void assertPlaying(int id) {
        assertTrue(manager.isPlaying());
        assertEquals(id, manager.getCurrentAudio().getId());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, manager.getCurrentAudio().getPlayState());
        // The cast unboxes the stored Integer so both sides are compared as plain numbers.
        assertEquals(PlaybackStateCompat.STATE_PLAYING, (int) session.states.get(session.states.size() - 1));
    }

    @Test
    public void playingAListReportsPlayingAndTheAdvancingPosition() {
        manager.onPlay(song(1));
        play(0);
        assertPlaying(1);
        assertEquals(Arrays.asList("current 0 1"), session.calls);

        play(2000);
        // After 2000 ms the position must be at least 2000 but still below 5000, which shows the
        // song is still playing.
        assertTrue("position " + session.position, session.position >= 2000 && session.position < SONG_MS);
    }

    @Test
    public void pausedSongResumesWhereItStopped() {
        manager.onPlay(song(1));
        play(2000);
        manager.onPause();
        assertFalse(manager.isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, manager.getCurrentAudio().getPlayState());
        play(1000);

        // A new object with the same id; the log still holds a single "current 0 1", so resuming
        // reports no second current call.
        manager.onPlay(song(1));
        play(0);
        assertPlaying(1);
        assertEquals(Arrays.asList("current 0 1"), session.calls);
        // A position of at least 2000 shows playback resumed from the pause point rather than from
        // 0.
        assertTrue("position " + session.position, session.position >= 2000);
    }

    @Test
    public void skipsToNextAndPrevious() {
        manager.onPlay(song(1));
        play(1000);

        manager.onSkipToNext();
        play(0);
        assertPlaying(2);
        manager.onSkipToPrevious();
        play(0);
        assertPlaying(1);
        // Skipping forward reports index 1 with id 2, and skipping back reports index 0 with id 1.
        assertEquals(Arrays.asList("current 0 1", "next 1 2", "previous 0 1"), session.calls);
    }

    @Test
    public void songEndStartsTheNextWhenPlayMultipleIsOn() {
        manager.setPlayMultiple(true);
        manager.onPlay(song(1));
        play(SONG_MS + 500);
        assertPlaying(2);
        // Completion is reported before the next song starts.
        assertEquals(Arrays.asList("current 0 1", "complete", "next 1 2"), session.calls);
    }

    @Test
    public void songEndStopsWhenPlayMultipleIsOff() {
        manager.setPlayMultiple(false);
        manager.onPlay(song(1));
        play(SONG_MS + 500);
        assertFalse(manager.isPlaying());
        assertEquals(1, manager.getCurrentAudio().getId());
        // With PlayMultiple off, song 1 stays the current item with STATE_STOPPED, and no next
        // call is logged.
        assertEquals(PlaybackStateCompat.STATE_STOPPED, manager.getCurrentAudio().getPlayState());
        assertEquals(Arrays.asList("current 0 1", "complete"), session.calls);
    }
}
