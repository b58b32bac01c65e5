package com.privovel.vibez.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.Gson;
import com.privovel.vibez.AppHost;
import com.privovel.vibez.Constant;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.SplashScreen;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.models.Video;
import com.privovel.vibez.server.VibezServer;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.PagerContainer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Videos, channels and live streams, from the start, logged in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /** The length of the stand-in's video file (ten seconds). */
    private static final int VIDEO_MS = 10000;
    private static VibezServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppHost.backend();
    }

    /** The stand-in's videos play; a device reports a stream's buffering as it starts. */
    @Before
    public void media() {
        for (int id = 1; id <= 6; id++) {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0);
            info.scheduleEventAtOffset(1, (player, shadow) -> buffered(player));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "media/video-" + id + ".mp4"), info);
        }
    }

    /** What MediaPlayer does when a stream has buffered: tells its buffering listener (ShadowMediaPlayer does not). */
    private static void buffered(android.media.MediaPlayer player) {
        try {
            Field listener = android.media.MediaPlayer.class.getDeclaredField("mOnBufferingUpdateListener");
            listener.setAccessible(true);
            ((android.media.MediaPlayer.OnBufferingUpdateListener) listener.get(player)).onBufferingUpdate(player, 100);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void unpaid() {
        server.subscribe(2, false);
    }

    // ---- Watch

    @Test
    public void watchListsChannelsAndLiveStreamsAndSubscribesToAChannel() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        Fragment watch = openWatch(home);
        assertTrue(watch instanceof ChannelsFragment);
        RecyclerView channels = watch.getView().findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Studio Sessions", "Live On Stage"), texts(channels, R.id.txtChannelName));
        ViewPager live = ((PagerContainer) watch.getView().findViewById(R.id.pager_container)).getViewPager();
        assertEquals(Arrays.asList("The Sine Waves live", "Square Root warm-up"), texts(live, R.id.txtCategory));

        ChannelVideoListFragment channel = openChannel(home, channels, "Live On Stage");
        assertEquals("Live On Stage", text(channel, R.id.txt_channelname));
        assertEquals(Arrays.asList("Roots live"), texts(grid(channel), R.id.txtCategory));
        assertEquals("Subscribe", text(channel, R.id.btnsubscribe));
        int subscribers = count(text(channel, R.id.txtsubscribecount));

        pause();
        channel.getView().findViewById(R.id.btnsubscribe).performClick();
        assertTrue(AppHost.until(() -> "Unsubscribe".equals(text(channel, R.id.btnsubscribe))));
        assertEquals(subscribers + 1, count(text(channel, R.id.txtsubscribecount)));

        // Opened again, the channel shows what the backend stored.
        channel.getView().findViewById(R.id.img_back).performClick();
        AppHost.idle();
        ChannelVideoListFragment again = openChannel(home, channels, "Live On Stage");
        assertEquals("Unsubscribe", text(again, R.id.btnsubscribe));
        assertEquals(subscribers + 1, count(text(again, R.id.txtsubscribecount)));

        // Left before the unsubscribe's reply comes: the reply, when it comes, still shows its message.
        pause();
        again.getView().findViewById(R.id.btnsubscribe).performClick();
        again.getView().findViewById(R.id.img_back).performClick();
        assertTrue(AppHost.until(() -> "You unsubscribed from this channel successfully.".equals(ShadowToast.getTextOfLatestToast())));
        AppHost.idle();
        ChannelVideoListFragment third = openChannel(home, channels, "Live On Stage");
        assertEquals("Subscribe", text(third, R.id.btnsubscribe));
        assertEquals(subscribers, count(text(third, R.id.txtsubscribecount)));
    }

    /**
     * The system recreates the activity while a channel is open, with its videos' list page on top
     * (MoreVideosFragmentChannel, which no screen opens today): it comes back, and both screens as
     * the system rebuilds them show their channel, title and videos again.
     */
    @Test
    public void anOpenChannelShowsItsVideosAgainWhenTheSystemRebuildsIt() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        ChannelVideoListFragment channel = openChannel(home, (RecyclerView) openWatch(home).getView().findViewById(R.id.recyclerView), "Live On Stage");
        MoreVideosFragmentChannel videos = MoreVideosFragmentChannel.newInstance(1, "Live On Stage", channel.videoList, null);
        home.setFragment(videos);
        AppHost.idle();

        home.recreate();   // e.g. the night mode changed
        AppHost.idle();
        VibezActivity recreated = (VibezActivity) VibezActivity.publicContext;
        assertTrue(recreated != home);
        // the screen as the system rebuilds it after the process ended: its class and its arguments, parcelled
        recreated.setFragment(Fragment.instantiate(recreated, ChannelVideoListFragment.class.getName(), AppHost.parcelled(channel.getArguments())));
        AppHost.idle();
        ChannelVideoListFragment rebuilt = (ChannelVideoListFragment) top(recreated);
        assertEquals("Live On Stage", text(rebuilt, R.id.txt_channelname));
        assertTrue(AppHost.until(() -> grid(rebuilt).getAdapter() != null && grid(rebuilt).getChildCount() > 0));
        AppHost.idle();
        assertEquals(Arrays.asList("Roots live"), texts(grid(rebuilt), R.id.txtCategory));

        recreated.setFragment(Fragment.instantiate(recreated, MoreVideosFragmentChannel.class.getName(), AppHost.parcelled(videos.getArguments())));
        AppHost.idle();
        Fragment list = top(recreated);
        assertEquals("Live On Stage", text(list, R.id.txtTitle));
        assertEquals(Arrays.asList("Roots live"), texts(list.getView().findViewById(R.id.recyclerView), R.id.txtSubcat));
    }

    /** Home's featured channels come in another order than video-categories: the next page is the channel's own. */
    @Test
    public void aFeaturedChannelOnHomePagesThroughItsOwnVideos() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        RecyclerView featured = home.findViewById(R.id.recycleChannelView);
        assertTrue(AppHost.until(() -> texts(featured, R.id.txtChannelName).equals(Arrays.asList("Live On Stage", "Studio Sessions"))));

        ChannelVideoListFragment channel = openChannel(home, featured, "Studio Sessions");
        assertEquals(Arrays.asList("Concert A (studio)", "Two Squared (studio)", "Irrational (studio)", "Sub Bass (studio)"),
                texts(grid(channel), R.id.txtCategory));
        assertEquals(View.GONE, channel.getView().findViewById(R.id.progress).getVisibility());

        NestedScrollView scroll = channel.getView().findViewById(R.id.scrollView);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertTrue(AppHost.until(() -> grid(channel).getAdapter().getItemCount() == 5));
        AppHost.idle();
        assertEquals("Low End Session", texts(grid(channel), R.id.txtCategory).get(4));
    }

    // ---- Play a video

    @Test
    public void aChannelVideoPlaysOverTheMusicGoesFullScreenAndOnToTheNext() {
        server.subscribe(2, true);
        VibezActivity home = AppHost.loggedIn("ben", "ben-pass-2");
        playHomeBannerSong(home);
        assertTrue(home.streamingManager.isPlaying());

        int plays = server.videoPlays(1);
        VideoDetailsFragment video = openVideo(home, "Studio Sessions", "Concert A (studio)");
        assertTrue(AppHost.until(() -> server.videoPlays(1) > plays));
        assertFalse(home.streamingManager.isPlaying());
        assertTrue(VideoDetailsFragment.videoView.isPlaying());
        assertEquals("Concert A (studio)", text(video, R.id.txtSubcat));
        assertEquals(Arrays.asList("Two Squared (studio)", "Irrational (studio)", "Sub Bass (studio)"), upNext(video));

        // Full screen and back.
        View fullScreen = video.getView().findViewById(R.id.imgFullscreen);
        assertTrue(AppHost.until(fullScreen::hasOnClickListeners));     // armed once buffering is reported
        fullScreen.performClick();
        AppHost.idle();
        assertEquals(View.GONE, video.getView().findViewById(R.id.toolbar_video).getVisibility());
        assertEquals(View.GONE, video.getView().findViewById(R.id.root).getVisibility());
        assertEquals(video.getView().getHeight(), video.getView().findViewById(R.id.firstlayout).getHeight());
        fullScreen.performClick();
        AppHost.idle();
        assertEquals(View.VISIBLE, video.getView().findViewById(R.id.toolbar_video).getVisibility());
        assertEquals(View.VISIBLE, video.getView().findViewById(R.id.root).getVisibility());

        // Played to its end, the countdown moves on to the next video.
        int nextPlays = server.videoPlays(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VIDEO_MS + 6000));
        assertTrue(AppHost.until(() -> server.videoPlays(3) > nextPlays));
        assertEquals("Two Squared (studio)", text(video, R.id.txtSubcat));
        assertEquals(Arrays.asList("Irrational (studio)", "Sub Bass (studio)"), upNext(video));

        video.getView().findViewById(R.id.usericon).performClick();
        AppHost.idle();
        assertTrue(top(home) instanceof ChannelVideoListFragment);
        assertNull(VideoDetailsFragment.videoView);
    }

    // ---- Like and comment

    @Test
    public void aVideoIsLikedAndUnlikedAndTakesCommentsAlsoAfterMovingToTheNext() {
        server.subscribe(2, true);
        VibezActivity home = AppHost.loggedIn("ben", "ben-pass-2");
        int plays = server.videoPlays(4);
        VideoDetailsFragment video = openVideo(home, "Studio Sessions", "Irrational (studio)");
        assertTrue(AppHost.until(() -> server.videoPlays(4) > plays));
        View heart = video.getView().findViewById(R.id.imgLikeVideo);
        pause();
        heart.performClick();
        assertTrue(AppHost.until(() -> VibezDAO.isExits("4", "favVideos")));
        assertTrue(server.videoLiked(2, 4));
        assertEquals(R.mipmap.heartwhtfill, drawableOf(heart));

        // An empty comment is not sent; a comment goes to this video and counts.
        int comments = count(text(video, R.id.txtComments));
        Dialog sheet = openComments(video);
        pause();
        sheet.findViewById(R.id.imgComments).performClick();
        assertEquals("Please enter comment ", ShadowToast.getTextOfLatestToast());
        postComment(sheet, "Crisp sound");
        assertTrue(AppHost.until(() -> server.videoComments(4).contains("Crisp sound")));
        AppHost.idle();
        assertEquals(comments + 1, count(text(video, R.id.txtComments)));
        assertEquals(Arrays.asList("Crisp sound"), texts(sheet.findViewById(R.id.scrollableview), R.id.txtDesc).subList(0, 1));
        sheet.dismiss();

        // The next video shows its own heart, and takes its own likes and comments.
        int nextPlays = server.videoPlays(5);
        pause();
        video.getView().findViewById(R.id.btn_forward).performClick();
        assertTrue(AppHost.until(() -> server.videoPlays(5) > nextPlays));
        AppHost.idle();
        assertEquals("Sub Bass (studio)", text(video, R.id.txtSubcat));
        assertEquals(R.mipmap.heartwht, drawableOf(heart));
        int likes = count(text(video, R.id.likescount));
        pause();
        heart.performClick();
        assertTrue(AppHost.until(() -> VibezDAO.isExits("5", "favVideos")));
        assertTrue(server.videoLiked(2, 5));
        assertEquals(likes + 1, count(text(video, R.id.likescount)));
        pause();
        heart.performClick();
        assertTrue(AppHost.until(() -> !VibezDAO.isExits("5", "favVideos")));
        assertFalse(server.videoLiked(2, 5));
        assertEquals(likes, count(text(video, R.id.likescount)));
        postComment(openComments(video), "Second take");
        assertTrue(AppHost.until(() -> server.videoComments(5).contains("Second take")));
        assertFalse(server.videoComments(4).contains("Second take"));

        // Back on the first, its heart is its own again: a tap unlikes it.
        pause();
        video.getView().findViewById(R.id.btn_backward).performClick();
        AppHost.idle();
        assertEquals(R.mipmap.heartwhtfill, drawableOf(heart));
        pause();
        heart.performClick();
        assertTrue(AppHost.until(() -> !VibezDAO.isExits("4", "favVideos")));
        assertFalse(server.videoLiked(2, 4));
    }

    /**
     * A share link opens the video by id, without a list: it plays on when the link's new main
     * screen ends the old one, on a video of its own; a like keeps it as a favourite, its comment
     * sheet lists its comments, it stays at its end and plays again from there. A link to a video
     * that is gone shows the server's message.
     */
    @Test
    public void aVideoShareLinkPlaysTheVideoListsItsCommentsAndStaysAtItsEnd() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        int before = server.videoPlays(1);
        home.setFragment(VideoDetailsFragment.newInstance(10, "1"));
        assertTrue(AppHost.until(() -> server.videoPlays(1) > before));
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(home);
        int plays = server.videoPlays(2);
        VibezActivity linked = openLink("api/share/Video/2");
        VideoDetailsFragment video = (VideoDetailsFragment) top(linked);
        assertTrue(AppHost.until(() -> server.videoPlays(2) > plays));
        system.callActivityOnDestroy(home);
        AppHost.idle();
        assertTrue(VideoDetailsFragment.videoView.isPlaying());
        assertEquals("Roots live", text(video, R.id.txtSubcat));
        View heart = video.getView().findViewById(R.id.imgLikeVideo);
        pause();
        heart.performClick();
        assertTrue(AppHost.until(() -> VibezDAO.isExits("2", "favVideos")));
        assertTrue(server.videoLiked(1, 2));
        int comments = count(text(video, R.id.txtComments));

        Dialog sheet = openComments(video);
        List<String> listed = texts(sheet.findViewById(R.id.scrollableview), R.id.txtDesc);
        assertTrue(listed.contains("Great show!"));
        postComment(sheet, "Watched from a link");
        assertTrue(AppHost.until(() -> server.videoComments(2).contains("Watched from a link")));
        AppHost.idle();
        assertEquals(comments + 1, count(text(video, R.id.txtComments)));

        // Played to its end, the countdown has no next video to move on to.
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VIDEO_MS + 6000));
        assertEquals(video, top(linked));
        assertEquals("Roots live", text(video, R.id.txtSubcat));
        int again = server.videoPlays(2);
        video.getView().findViewById(R.id.imgVideo).performClick();
        assertTrue(AppHost.until(() -> server.videoPlays(2) > again));

        heart.performClick();
        assertTrue(AppHost.until(() -> !VibezDAO.isExits("2", "favVideos")));

        openLink("api/share/Video/99");
        assertTrue(AppHost.until(() -> "Video not found.".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A video whose file and stream both break off tries the stream once. */
    @Test
    public void aVideoWhoseFileAndStreamBreakOffTriesTheStreamOnce() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        assertEquals(2, breaksPlaying(home, video -> VideoDetailsFragment.newInstance(8, video)));
    }

    /**
     * The other video page (VideoDetailsNew), which no screen opens today, put up by id as the share
     * links put up the video page: a video plays, a like keeps the video as a favourite and the
     * video plays again; a live stream takes comments.
     */
    @Test
    public void theOtherVideoPageOpenedByIdPlaysKeepsALikeAndALiveStreamTakesComments() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        int plays = server.videoPlays(2);
        home.setFragment(VideoDetailsNew.newInstance(10, "2"));
        AppHost.idle();
        VideoDetailsNew video = (VideoDetailsNew) top(home);
        assertTrue(AppHost.until(() -> server.videoPlays(2) > plays));
        assertEquals("Roots live", text(video, R.id.txtSubcat));

        View heart = video.getView().findViewById(R.id.imgLikeVideo);
        pause();
        heart.performClick();
        assertTrue(AppHost.until(() -> VibezDAO.isExits("2", "favVideos")));
        assertTrue(server.videoLiked(1, 2));
        int again = server.videoPlays(2);
        video.getView().findViewById(R.id.imgVideo).performClick();
        assertTrue(AppHost.until(() -> server.videoPlays(2) > again));
        pause();
        heart.performClick();
        assertTrue(AppHost.until(() -> !VibezDAO.isExits("2", "favVideos")));
        assertFalse(server.videoLiked(1, 2));

        home.setFragment(VideoDetailsNew.newInstance(11, "2"));
        AppHost.idle();
        VideoDetailsNew stream = (VideoDetailsNew) top(home);
        assertTrue(AppHost.until(() -> "Square Root warm-up".equals(text(stream, R.id.txtSubcat))));
        postComment(openComments(stream), "Warming up here too");
        assertTrue(AppHost.until(() -> server.livestreamComments(2).contains("Warming up here too")));

        // A video that is gone shows the server's message.
        home.setFragment(VideoDetailsNew.newInstance(10, "99"));
        assertTrue(AppHost.until(() -> "Video not found.".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * The other video page: a video whose file and stream both break off tries the stream once. An
     * ended video's page counts down; when a share link's new main screen, with a newer page,
     * ends the old one, the countdown ends with it and the newer page plays on.
     */
    @Test
    public void theOtherVideoPageTriesAStreamOnceAndEndsWithoutStoppingANewerOne() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        assertEquals(2, breaksPlaying(home, video -> VideoDetailsNew.newInstance(8, video)));

        int plays = server.videoPlays(2);
        home.setFragment(VideoDetailsNew.newInstance(10, "2"));
        assertTrue(AppHost.until(() -> server.videoPlays(2) > plays));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VIDEO_MS + 2000));
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(home);
        VibezActivity linked = openLink("api/share/LiveStream/2");
        int newerPlays = server.videoPlays(1);
        linked.setFragment(VideoDetailsNew.newInstance(10, "1"));
        assertTrue(AppHost.until(() -> server.videoPlays(1) > newerPlays));
        system.callActivityOnDestroy(home);
        AppHost.idle();
        assertTrue(VideoDetailsNew.videoView.isPlaying());
        int ticks = Constant.count;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(ticks, Constant.count);
    }

    // ---- Live streams

    @Test
    public void aLiveStreamFromWatchPlaysAndTakesComments() {
        VibezActivity home = AppHost.loggedIn("ada", "ada-pass-1");
        Fragment watch = openWatch(home);
        ViewPager live = ((PagerContainer) watch.getView().findViewById(R.id.pager_container)).getViewPager();
        int plays = server.livestreamPlays(1);
        withText(live, R.id.txtCategory, "The Sine Waves live").performClick();
        AppHost.idle();
        VideoDetailsFragment stream = (VideoDetailsFragment) top(home);
        assertTrue(AppHost.until(() -> text(stream, R.id.txtCategory).endsWith(" Watching")));
        assertEquals("The Sine Waves live", text(stream, R.id.txtSubcat));

        stream.getView().findViewById(R.id.imgVideo).performClick();
        AppHost.idle();
        assertEquals(View.VISIBLE, stream.getView().findViewById(R.id.fragment_youtube_player).getVisibility());
        assertTrue(AppHost.until(() -> server.livestreamPlays(1) > plays));

        postComment(openComments(stream), "Hello from the stream");
        assertTrue(AppHost.until(() -> server.livestreamComments(1).contains("Hello from the stream")));
    }

    /** A live-stream share link (screen 11): comments go to the live stream; its end leaves the app open. */
    @Test
    public void aLiveStreamShareLinkTakesCommentsAndItsEndLeavesTheAppOpen() {
        AppHost.loggedIn("ada", "ada-pass-1");
        VibezActivity linked = openLink("api/share/LiveStream/2");
        VideoDetailsFragment stream = (VideoDetailsFragment) top(linked);
        assertTrue(AppHost.until(() -> "Square Root warm-up".equals(text(stream, R.id.txtSubcat))));

        postComment(openComments(stream), "Warming up too");
        assertTrue(AppHost.until(() -> server.livestreamComments(2).contains("Warming up too")));
        assertTrue(top(linked) instanceof VideoDetailsFragment);

        stream.getView().findViewById(R.id.imgVideo).performClick();
        AppHost.idle();
        youTubePlayerListener(linked).onVideoEnded();
        AppHost.idle();
        assertFalse(linked.isFinishing());
        assertTrue(top(linked) instanceof VideoDetailsFragment);
    }

    // ---- the user's steps

    /** A video as a notification carries it, with a stream url beside its file. */
    private static Video withStream(int id) {
        return new Gson().fromJson("{\"id\": " + id + ", \"url\": \"" + server.baseUrl() + "media/video-" + id + ".mp4\", \"stream_url\": \""
                + server.baseUrl() + "media/stream-" + id + ".mp4\"}", Video.class);
    }

    /**
     * Puts up the page made for video 3, whose file and stream both break off half a second into
     * playing, as a notification opens it; counts the breaks in the next three seconds.
     */
    private static int breaksPlaying(VibezActivity home, Function<Video, Fragment> page) {
        int[] breaks = {0};
        for (String path : new String[] {"media/video-3.mp4", "media/stream-3.mp4"}) {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0);
            info.scheduleEventAtOffset(500, (player, shadow) -> {
                breaks[0]++;
                shadow.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            });
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + path), info);
        }
        home.setFragment(page.apply(withStream(3)));
        AppHost.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return breaks[0];
    }

    private static Fragment top(VibezActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.maincontainer);
    }

    /** A second's pause, as a user makes between taps (the screens ignore taps within a second). */
    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The drawer's "Watch" row; the drawer opens it once it has closed. */
    private static Fragment openWatch(VibezActivity home) {
        RecyclerView drawer = home.findViewById(R.id.recyclerViewDrawer);
        drawer.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Fragment watch = top(home);
        RecyclerView channels = watch.getView().findViewById(R.id.recyclerView);
        assertTrue(AppHost.until(() -> channels.getAdapter() != null && channels.getChildCount() > 0));
        AppHost.idle();
        return watch;
    }

    private static ChannelVideoListFragment openChannel(VibezActivity home, RecyclerView channels, String name) {
        withText(channels, R.id.txtChannelName, name).performClick();
        AppHost.idle();
        ChannelVideoListFragment channel = (ChannelVideoListFragment) top(home);
        assertTrue(AppHost.until(() -> grid(channel).getAdapter() != null && grid(channel).getChildCount() > 0));
        AppHost.idle();
        return channel;
    }

    private static RecyclerView grid(ChannelVideoListFragment channel) {
        return channel.getView().findViewById(R.id.recyclerView);
    }

    private static VideoDetailsFragment openVideo(VibezActivity home, String channelName, String title) {
        ChannelVideoListFragment channel = openChannel(home, (RecyclerView) openWatch(home).getView().findViewById(R.id.recyclerView), channelName);
        withText(grid(channel), R.id.txtCategory, title).performClick();
        AppHost.idle();
        return (VideoDetailsFragment) top(home);
    }

    private static List<String> upNext(VideoDetailsFragment video) {
        return texts(video.getView().findViewById(R.id.recyclerViewUpnext), R.id.txtvideotitle);
    }

    private static Dialog openComments(Fragment video) {
        video.getView().findViewById(R.id.imgComment).performClick();
        AppHost.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    private static void postComment(Dialog sheet, String comment) {
        ((EditText) sheet.findViewById(R.id.inputEditText)).setText(comment);
        pause();
        sheet.findViewById(R.id.imgComments).performClick();
        AppHost.idle();
    }

    /** Home's first banner plays its song ("Hear Middle C", song 2). */
    private static void playHomeBannerSong(VibezActivity home) {
        AppHost.media(server.baseUrl() + "media/song-2.wav", 60000);
        ViewPager banners = ((PagerContainer) home.findViewById(R.id.pager_container)).getViewPager();
        assertTrue(AppHost.until(() -> findWithText(banners, R.id.txtSubcat, "Hear Middle C") != null));
        pause();
        findWithText(banners, R.id.txtSubcat, "Hear Middle C").performClick();
        assertTrue(AppHost.until(() -> home.streamingManager.isPlaying()));
    }

    /** Starts the app from a share link (the token is saved): the main screen with the linked screen on top. */
    private static VibezActivity openLink(String path) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + path));
        link.setClassName(RuntimeEnvironment.getApplication(), SplashScreen.class.getName());
        Activity splash = AppHost.start(link);
        AppHost.finishSplashVideo(splash);
        VibezActivity main = (VibezActivity) AppHost.next(splash);
        assertTrue(AppHost.until(() -> top(main) instanceof VideoDetailsFragment));
        return main;
    }

    /** The YouTube player's state listener, as the player reports to it. */
    private static YouTubePlayer.PlayerStateChangeListener youTubePlayerListener(VibezActivity activity) {
        try {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof YouTubePlayerSupportFragment) {
                    Field player = YouTubePlayerSupportFragment.class.getDeclaredField("player");
                    player.setAccessible(true);
                    Object p = player.get(f);
                    Field listener = p.getClass().getDeclaredField("stateListener");
                    listener.setAccessible(true);
                    YouTubePlayer.PlayerStateChangeListener l = (YouTubePlayer.PlayerStateChangeListener) listener.get(p);
                    if (l != null) {
                        return l;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("no YouTube player is playing");
    }

    // ---- what the user sees

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The number a label starts with ("3 Subscribers" gives 3). */
    private static int count(String label) {
        return Integer.parseInt(label.trim().split(" ")[0]);
    }

    private static int drawableOf(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** The texts of the views with that id in the list's rows (or pager's pages), in order. */
    private static List<String> texts(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    private static View findWithText(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && text.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View withText(ViewGroup list, int id, String text) {
        View row = findWithText(list, id, text);
        assertNotNull("no row " + text, row);
        return row;
    }
}
