/*
 * Tests song, playlist and album downloads, offline playback and their removal, driving the app's
 * screens under Robolectric against a test backend that also serves the audio files. Each test
 * begins with paidStart, which turns ada's subscription on and records her library, and restore
 * undoes both afterwards. Taps queue intents for DownloadService, and runDownloads then hands them
 * to one service instance in turn, doing the system's part. Results are read from the Download
 * folder under the app's files directory, from the local database's downloadsongs rows and from
 * the rows on screen. The screen helpers walk visible view trees and let the main looper run
 * between steps, so the app's tap guard does not swallow taps.
 */
package com.privovel.vibez.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privovel.vibez.AppHost;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.audiostreamer.MediaMetaData;
import com.privovel.vibez.server.VibezServer;
import com.privovel.vibez.servicenew.DownloadService;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Downloads and offline listening, from the start, logged in as ada (user 1, made a subscriber for
 * these tests: downloading is for subscribers), against the backend stand-in, which serves the
 * songs' audio. The host's part for the download service is the system's: its queued intents are
 * handled in order, then it is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private static final String APP_DEVICE = "5a1e0d3c9b7f2e41";   // AppHost's Android ID
    /**
     * Started once for the class; tests use it to switch the subscription, to withhold a song's
     * audio and to build request URLs.
     */
    private static VibezServer server;
    /**
     * ada's library ids at the start of the current test, set by paidStart. JUnit makes a new
     * instance for each test, so the field starts null each time, and restore leaves the library
     * alone if it stays null.
     */
    private Set<Integer> libraryBefore;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppHost.backend();
    }

    /** Ada unpaid again, and her library as it was (downloading adds each song to it). */
    @After
    public void restore() {
        // The subscription is turned off first, whether or not the test reached paidStart.
        server.subscribe(1, false);
        if (libraryBefore != null) {
            // Only ids added since the test began are removed, through the API with the app's
            // saved token, so songs already in the library stay.
            for (int id : libraryIds()) {
                if (!libraryBefore.contains(id)) call("api/library/track/remove", "music_id=" + id);
            }
        }
    }

    @Test
    public void downloadsASongFromItsLibraryRow() throws Exception {
        VibezActivity a = paidStart();
        openDrawerRow(a, 1);
        View row = waitRow(a, "Two Squared");
        tap(row.findViewById(R.id.imgDownload));
        // Right after the tap, before any download runs, the row shows its progress bar.
        assertEquals(View.VISIBLE, waitRow(a, "Two Squared").findViewById(R.id.imgDProgress).getVisibility());   // queued

        assertEquals(1, runDownloads());
        File file = theOnlyDownload(a);
        // The saved file must equal, byte for byte, the audio the backend serves for song 3.
        assertArrayEquals(served("media/song-3.wav"), Files.readAllBytes(file.toPath()));
        MediaMetaData stored = theOnlyRow();
        assertEquals(3, stored.getId());
        assertEquals("Two Squared", stored.getMediaTitle());
        // The database row refers to the downloaded file by its temporary name.
        assertEquals(file.getName(), stored.getMediaTempName());
        row = waitRow(a, "Two Squared");
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imgDownload).getVisibility());   // done
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imgDProgress).getVisibility());
    }

    @Test
    public void aSongWhoseFileIsNotServedGoesBackToItsDownloadIcon() {
        VibezActivity a = paidStart();
        openDrawerRow(a, 1);
        server.audioGone(3, true);   // the media host answers 404 for Two Squared's file
        try {
            tap(waitRow(a, "Two Squared").findViewById(R.id.imgDownload));
            assertEquals(1, runDownloads());
        } finally {
            // The audio is restored in finally, so later tests can download it even when an
            // assertion here fails.
            server.audioGone(3, false);
        }
        View row = waitRow(a, "Two Squared");
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgDownload).getVisibility());   // not left queued
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imgDProgress).getVisibility());
        assertTrue(VibezDAO.getDownloadedSongs("downloadsongs").isEmpty());
    }

    @Test
    public void aSongDownloadedFromTheSearchResultsLeavesTheQueuedBar() {
        VibezActivity a = paidStart();
        // The search runs from the box's editor action; the wait covers both the screen swap and
        // the results list.
        tap(a.findViewById(R.id.thrdaction));   // the toolbar's search icon
        EditText box = shown(a).getView().findViewById(R.id.edsearch);
        box.setText("Squared");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppHost.until(() -> shown(a) instanceof SearchFragment && rowIn(shown(a).getView().findViewById(R.id.newSongs), "Two Squared") != null));
        View songs = shown(a).getView().findViewById(R.id.newSongs);
        tap(rowIn(songs, "Two Squared").findViewById(R.id.imgDownload));
        assertEquals(View.VISIBLE, rowIn(songs, "Two Squared").findViewById(R.id.imgDProgress).getVisibility());   // queued

        assertEquals(1, runDownloads());
        assertEquals(3, theOnlyRow().getId());
        View row = rowIn(songs, "Two Squared");
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imgDownload).getVisibility());   // done
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imgDProgress).getVisibility());
    }

    @Test
    public void aSongDownloadedFromTheProfilesRecentlyPlayedLeavesTheQueuedBar() {
        VibezActivity a = paidStart();
        // Playing the song through the API puts it in ada's recently played list, which her
        // profile shows.
        call("api/music/play", "music_id=3");   // ada has played Two Squared
        tap(a.getUserProfile());   // her own profile
        assertTrue(AppHost.until(() -> shown(a) instanceof ProfileFragment && rowIn(shown(a).getView(), "Two Squared") != null));
        View profile = shown(a).getView();
        tap(rowIn(profile, "Two Squared").findViewById(R.id.imgDownload));
        assertEquals(View.VISIBLE, rowIn(profile, "Two Squared").findViewById(R.id.imgDProgress).getVisibility());   // queued

        assertEquals(1, runDownloads());
        assertEquals(3, theOnlyRow().getId());
        assertEquals(View.INVISIBLE, rowIn(profile, "Two Squared").findViewById(R.id.imgDProgress).getVisibility());   // done
    }

    @Test
    public void downloadsAPlaylistAndAddsItsSongsToTheLibrary() {
        VibezActivity a = paidStart();
        View screen = openHomePlaylist(a, "Bass Night");
        tap(screen.findViewById(R.id.imgDownload));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgDProgress).getVisibility());

        assertEquals(3, runDownloads());
        assertEquals(3, downloads(a).length);
        assertEquals(new HashSet<>(Arrays.asList(3, 4, 5)), storedIds());
        // Each downloaded song is also added to the library; the wait lets those calls finish.
        assertTrue(AppHost.until(() -> libraryIds().containsAll(Arrays.asList(3, 4, 5))));
        for (String song : Arrays.asList("Two Squared", "Irrational", "Sub Bass")) {
            assertEquals(View.INVISIBLE, rowIn(screen, song).findViewById(R.id.imgDownload).getVisibility());
        }
        // Once every song is done, the list's own progress bar is GONE, not merely invisible.
        assertEquals(View.GONE, screen.findViewById(R.id.imgDProgress).getVisibility());   // the whole list done
    }

    @Test
    public void downloadsAnAlbumFromItsBanner() {
        VibezActivity a = paidStart();
        View screen = openAlbumBanner(a);
        tap(screen.findViewById(R.id.imgDownload));

        assertEquals(2, runDownloads());
        assertEquals(2, downloads(a).length);
        assertEquals(new HashSet<>(Arrays.asList(3, 4)), storedIds());
        for (String song : Arrays.asList("Two Squared", "Irrational")) {
            assertEquals(View.INVISIBLE, rowIn(screen, song).findViewById(R.id.imgDownload).getVisibility());
        }
        assertEquals(View.GONE, screen.findViewById(R.id.imgDProgress).getVisibility());
    }

    @Test
    public void progressReachesOnlyTheRowOfTheSongDownloading() {
        VibezActivity a = paidStart();
        openDrawerRow(a, 1);
        View library = shown(a).getView();
        assertTrue(AppHost.until(() -> titles(library).equals(Arrays.asList("Two Squared", "Concert A"))));
        tap(library.findViewById(R.id.linerDownload));   // My Songs: the same songs, A to Z
        View mySongs = waitRow(a, "Two Squared");
        // Confirms that the tapped row sits at index 1 in My Songs, the position that differs from
        // the library's.
        assertEquals(1, ((RecyclerView) mySongs.getParent()).indexOfChild(mySongs));
        tap(mySongs.findViewById(R.id.imgDownload));

        assertEquals(1, runDownloads());
        assertEquals(View.INVISIBLE, waitRow(a, "Two Squared").findViewById(R.id.imgDownload).getVisibility());
        // the library underneath holds another song at that position: it does not move
        View other = rowIn(library, "Concert A");
        assertEquals(View.VISIBLE, other.findViewById(R.id.imgDownload).getVisibility());
        assertEquals(View.INVISIBLE, other.findViewById(R.id.imgDProgress).getVisibility());
    }

    @Test
    public void offlineSongIsListedPlayedFromItsFileAndRemoved() {
        VibezActivity a = paidStart();
        openDrawerRow(a, 1);
        tap(waitRow(a, "Two Squared").findViewById(R.id.imgDownload));
        assertEquals(1, runDownloads());
        File file = theOnlyDownload(a);

        // listed from the database: the downloads page of a new playlist's song picker
        tap(a.findViewById(R.id.linerAddPlay));
        // The add-playlist sheet is a DialogFragment tagged PlaylistFragment; the create dialog
        // and the song picker are then each read as Robolectric's latest dialog.
        View sheet = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("PlaylistFragment"))
                .getDialog().getWindow().getDecorView();
        tap(sheet.findViewById(R.id.btnCreateplaylist));
        View create = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(create.findViewById(R.id.btnAddSongs));
        // The picker is ready once the latest dialog holds the view pager.
        assertTrue(AppHost.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.viewpager) != null));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View offline = rowIn(picker, "Two Squared");
        assertNotNull(offline);
        // Tapping the row's reorder view picks the song, and Done carries it into the create
        // dialog's list.
        tap(offline.findViewById(R.id.reorderView));
        tap(picker.findViewById(R.id.txtdone));
        assertNotNull(rowIn(create, "Two Squared"));   // in the new playlist's songs
        tap(create.findViewById(R.id.txtCancel));
        tap(sheet.findViewById(R.id.usericon));

        // played from the file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        tap(waitRow(a, "Two Squared"));
        assertTrue(AppHost.until(() -> a.streamingManager.isPlaying()));
        // Playback uses the local file's path as the media URL.
        assertEquals(file.getPath(), a.streamingManager.getCurrentAudio().getMediaUrl());

        // removed: file and row
        tap(waitRow(a, "Two Squared").findViewById(R.id.imgMore));
        Dialog options = ShadowDialog.getLatestDialog();
        // The label shows the song is treated as downloaded; the row under linerShare is then
        // tapped and the removal confirmed.
        assertEquals("Remove downloaded", ((TextView) options.findViewById(R.id.txtsaveOffline)).getText().toString());
        tap(options.findViewById(R.id.linerShare));
        confirm(DialogInterface.BUTTON_POSITIVE);
        // Confirming deletes the file and the database row and brings the download icon back.
        assertFalse(file.exists());
        assertTrue(VibezDAO.getDownloadedSongs("downloadsongs").isEmpty());
        assertEquals(View.VISIBLE, waitRow(a, "Two Squared").findViewById(R.id.imgDownload).getVisibility());
    }

    @Test
    public void storageUsageShowsWhatTheDownloadsTakeAndClearsThem() {
        VibezActivity a = paidStart();
        openDrawerRow(a, 1);
        tap(waitRow(a, "Two Squared").findViewById(R.id.imgDownload));
        assertEquals(1, runDownloads());
        // The size of the single downloaded file, to compare with the storage screen's total.
        long size = theOnlyDownload(a).length();

        openDrawerRow(a, 6);   // Settings
        tap(shown(a).getView().findViewById(R.id.layoutstorageusage));
        assertTrue(shown(a) instanceof Storageusage);
        TextView used = shown(a).getView().findViewById(R.id.txtvibezdata);
        // The figure shown is the file's size as formatted by Utils.readableFileSize.
        assertEquals(Utils.readableFileSize(size), used.getText().toString());

        tap(shown(a).getView().findViewById(R.id.layoutClearall));
        confirm(DialogInterface.BUTTON_POSITIVE);
        // After Clear all, the total reads "0 B", and both the folder and the table are empty.
        assertEquals("0 B", used.getText().toString());
        assertEquals(0, downloads(a).length);
        assertTrue(VibezDAO.getDownloadedSongs("downloadsongs").isEmpty());
    }

    @Test
    public void removingADownloadedPlaylistDeletesItsFilesAndRows() {
        VibezActivity a = paidStart();
        View screen = openHomePlaylist(a, "Bass Night");
        tap(screen.findViewById(R.id.imgDownload));
        assertEquals(3, runDownloads());
        assertEquals(3, downloads(a).length);
        tap(screen.findViewById(R.id.usericon));   // back to Home, then the playlist again

        View again = openHomePlaylist(a, "Bass Night");
        tap(again.findViewById(R.id.rlMore));
        Dialog options = ShadowDialog.getLatestDialog();
        // With all its songs downloaded, the playlist's options offer removal; confirming deletes
        // all three files and their rows.
        assertEquals("Remove downloaded", ((TextView) options.findViewById(R.id.txtsaveOffline)).getText().toString());
        tap(options.findViewById(R.id.linerShare));
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, downloads(a).length);
        assertTrue(VibezDAO.getDownloadedSongs("downloadsongs").isEmpty());
    }

    @Test
    public void aPlaylistDownloadWaitingForStorageStartsWhenItIsGranted() {
        VibezActivity a = paidStart();
        View screen = openHomePlaylist(a, "Bass Night");
        String[] requested = storageNotGranted(a);

        tap(screen.findViewById(R.id.imgDownload));
        assertEquals(0, runDownloads());
        grantStorage(a, requested);
        assertEquals(3, runDownloads());
        assertEquals(3, downloads(a).length);
    }

    @Test
    public void anAlbumDownloadWaitingForStorageStartsWhenItIsGranted() {
        VibezActivity a = paidStart();
        View screen = openAlbumBanner(a);
        String[] requested = storageNotGranted(a);

        tap(screen.findViewById(R.id.imgDownload));
        assertEquals(0, runDownloads());
        grantStorage(a, requested);
        assertEquals(2, runDownloads());
        assertEquals(2, downloads(a).length);
        assertEquals(View.GONE, screen.findViewById(R.id.imgDProgress).getVisibility());
    }

    @Test
    public void aSessionEndedElsewhereIsToldAfterTheDownload() {
        VibezActivity a = paidStart();
        openDrawerRow(a, 1);
        tap(waitRow(a, "Two Squared").findViewById(R.id.imgDownload));
        // The token returned here is discarded, so the app keeps its own, now ended, token.
        logIn(APP_DEVICE + "-other");   // ada logs in on another device: this one's token ends
        try {
            assertEquals(1, runDownloads());
            assertEquals(1, downloads(a).length);
            assertEquals(3, theOnlyRow().getId());
            assertTrue(AppHost.until(() -> "You have been logged in on another device.".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // Logging in again for this device and saving that token lets later tests start with a
            // valid session.
            SharedPreferenceUtil.putValue("token", logIn(APP_DEVICE));   // this device again, for the next start
            SharedPreferenceUtil.save();
        }
    }

    // ---- the host's part

    /** The start, logged in as ada with a running subscription (Home's check stores it). */
    private VibezActivity paidStart() {
        // The subscription is turned on before login; the wait ends once
        // Utils.checkForSubscription reports it stored.
        server.subscribe(1, true);
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        assertTrue(AppHost.until(() -> Utils.checkForSubscription(a)));
        // The snapshot is taken after login, for restore to compare against.
        libraryBefore = libraryIds();
        return a;
    }

    /** The system's part for the IntentService: the started intents handled in order, then the service stopped. */
    private static int runDownloads() {
        // Drains every service start recorded by the application shadow; intents for other
        // services are dropped, and those for DownloadService are kept in start order.
        List<Intent> queued = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(DownloadService.class.getName())) {
                queued.add(i);
            }
        }
        if (!queued.isEmpty()) {
            // One service is built from the first intent and created; each intent then goes to
            // onHandleIntent in turn, called by reflection because the method is protected, so the
            // work runs on the test thread.
            IntentServiceController<DownloadService> service = Robolectric.buildIntentService(DownloadService.class, queued.get(0)).create();
            for (Intent intent : queued) {
                ReflectionHelpers.callInstanceMethod(IntentService.class, service.get(), "onHandleIntent",
                        ReflectionHelpers.ClassParameter.from(Intent.class, intent));
            }
            // The service is destroyed after the last intent, and frames lets the results reach
            // the screen. When nothing was queued, no service is built and the count is 0.
            service.destroy();
        }
        frames();
        return queued.size();
    }

    /** The device: storage not granted yet (the manifest's other permissions stay); returns the permissions as they were. */
    private static String[] storageNotGranted(VibezActivity a) {
        // The two storage permissions are removed from the package's requested list and the others
        // are kept; the original array is returned so grantStorage can put it back.
        PackageInfo app = shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName());
        String[] requested = app.requestedPermissions;
        List<String> withoutStorage = new ArrayList<>(Arrays.asList(requested));
        withoutStorage.removeAll(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE));
        app.requestedPermissions = withoutStorage.toArray(new String[0]);
        return requested;
    }

    /** The user grants the storage the app asked for; the system's answer goes to the activity. */
    private static void grantStorage(VibezActivity a, String[] requested) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The last request must include write storage, or the app is not waiting on that
        // permission.
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The requested list is restored before the asked permissions are granted on the
        // application.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).requestedPermissions = requested;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // An all-zero result array reports every asked permission as granted, since
        // PackageManager.PERMISSION_GRANTED is 0.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        frames();
    }

    /** Taps a drawer row as the user does; the app swaps the screen when the drawer has closed. */
    private static void openDrawerRow(VibezActivity a, int row) {
        frames();
        RecyclerView drawer = a.findViewById(R.id.recyclerViewDrawer);
        // The drawer's child at the given index is tapped, so the index counts the rows laid out
        // from the top.
        drawer.getChildAt(row).performClick();
        // The extra 300 ms lets the drawer finish closing before the screen swap runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        frames();
    }

    /** Home's playlists row: the playlist's screen, its songs shown. */
    private static View openHomePlaylist(VibezActivity a, String title) {
        assertTrue(AppHost.until(() -> shown(a) instanceof HomeFragment && rowIn(shown(a).getView(), title) != null));
        tap(rowIn(shown(a).getView(), title));
        assertTrue(shown(a) instanceof CuratedPlaylistfragment);
        View screen = shown(a).getView();
        // The screen is returned only once its list holds three rows, the playlist's songs.
        assertTrue(AppHost.until(() -> ((RecyclerView) screen.findViewById(R.id.scrollableview)).getChildCount() == 3));
        return screen;
    }

    /** Opens Home's album banner, as the user taps it; returns the album screen once its songs are listed. */
    private static View openAlbumBanner(VibezActivity a) {
        assertTrue(AppHost.until(() -> textIn(shown(a).getView(), "Album") != null));
        View banner = textIn(shown(a).getView(), "Album");
        while (!banner.hasOnClickListeners()) banner = (View) banner.getParent();
        tap(banner);
        assertTrue(shown(a) instanceof SingleAlbumsFragment);
        View screen = shown(a).getView();
        // Irrational being listed shows that the album's songs have loaded.
        assertTrue(AppHost.until(() -> rowIn(screen, "Irrational") != null));
        return screen;
    }

    /** Taps a button of the alert dialog shown last. */
    private static void confirm(int button) {
        // frames before the click lets the dialog appear, and frames after lets its action run.
        frames();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        frames();
    }

    /** Lets the frames run and the time a user takes between two taps pass (the app ignores taps within 1 s). */
    private static void frames() {
        // Five steps of 250 ms move the main looper's clock 1.25 s, past the app's 1 s tap guard,
        // with AppHost.idle after each step.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            AppHost.idle();
        }
    }

    private static void tap(View view) {
        frames();
        // Fails when the view was not found; performClick returning true means a click listener
        // handled the tap.
        assertNotNull(view);
        assertTrue(view.performClick());
        frames();
    }

    // ---- reading the screen, the files and the local database

    private static Fragment shown(VibezActivity a) {
        // The fragment in the main container is the screen in front.
        return a.getSupportFragmentManager().findFragmentById(R.id.maincontainer);
    }

    /** The row of the screen in front that shows the text, once the list shows it. */
    private static View waitRow(VibezActivity a, String text) {
        // Waits until the row appears, then looks it up again, because the wait's lambda yields
        // only a boolean.
        assertTrue(AppHost.until(() -> rowIn(shown(a).getView(), text) != null));
        return rowIn(shown(a).getView(), text);
    }

    /** The row (a direct child of a visible list under root) that shows the given text, or null. */
    private static View rowIn(View root, String text) {
        // Only direct children of visible RecyclerViews count, searched depth-first. A match
        // anywhere among a row's visible texts selects that row, and the first such row is
        // returned.
        frames();
        for (RecyclerView list : lists(root)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The song titles of the first list under root, in order. */
    private static List<String> titles(View root) {
        frames();
        List<String> out = new ArrayList<>();
        // Reads the first visible list, where each row's title is its txtCategory text; with no
        // list present, get(0) throws.
        RecyclerView list = lists(root).get(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.txtCategory)).getText().toString());
        }
        return out;
    }

    private static List<RecyclerView> lists(View view) {
        List<RecyclerView> out = new ArrayList<>();
        // A hidden view's whole subtree is skipped, so lists inside an invisible parent are not
        // returned.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(lists(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Collects the visible TextView texts depth-first; a hidden view also hides its
        // descendants.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The visible TextView under root showing exactly the text, or null. */
    private static View textIn(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        // The whole text must match exactly, and the first hit in depth-first order is returned.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textIn(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The files in the Download folder of the app's files directory. */
    private static File[] downloads(VibezActivity a) {
        File[] files = new File(a.getFilesDir(), "Download").listFiles();
        // listFiles returns null when the folder does not exist, as before any download, and that
        // case gives an empty array.
        return files == null ? new File[0] : files;
    }

    private static File theOnlyDownload(VibezActivity a) {
        File[] files = downloads(a);
        assertEquals(1, files.length);
        return files[0];
    }

    private static MediaMetaData theOnlyRow() {
        List<MediaMetaData> rows = VibezDAO.getDownloadedSongs("downloadsongs");
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static Set<Integer> storedIds() {
        Set<Integer> ids = new HashSet<>();
        // The ids of all downloaded-song rows, without order or duplicates.
        for (MediaMetaData row : VibezDAO.getDownloadedSongs("downloadsongs")) ids.add(row.getId());
        return ids;
    }

    // ---- the stand-in, through its API

    /** Ada's library at the stand-in, read with the app's token. */
    private static Set<Integer> libraryIds() {
        Set<Integer> ids = new HashSet<>();
        // Reads data.library_songs.data from the library reply and keeps each element's id.
        for (JsonElement song : call("api/library", null).getAsJsonObject("data").getAsJsonObject("library_songs").getAsJsonArray("data")) {
            ids.add(song.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }

    /** Ada logs in from the given device (replacing the session of any other); the new token. */
    private static String logIn(String device) {
        JsonObject reply = call("api/login", "vibez_id=ada&password=ada-pass-1&force_login=1&device_id=" + device);
        // The token is returned, not stored: one test discards it, and the other's finally block
        // saves it.
        return reply.getAsJsonObject("data").get("token").getAsString();
    }

    private static byte[] served(String path) throws IOException {
        // The raw bytes of a file the backend serves, fetched without a token.
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return readAll(in);
        }
    }

    /** GET (form null) or form POST to the stand-in with the app's saved token; the reply's JSON. */
    private static JsonObject call(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            // The saved token is sent as the raw Authorization value; with none saved, the header
            // is empty.
            c.setRequestProperty("Authorization", SharedPreferenceUtil.getString("token", ""));
            // A form makes the call a POST with a URL-encoded body; without one, it stays a GET.
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // HttpURLConnection throws IOException for an error status here, which is rethrown as
            // IllegalStateException so that a failed call fails the test.
            try (InputStream in = c.getInputStream()) {
                return new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
