/*
 * Robolectric tests of the library screens, logged in as ada, that check each user action against
 * what the backend then stores: library changes, playlist create, edit and delete, follow, like,
 * share, album play and rebuilds. @Before makes ada a subscriber on the shared VibezServer and
 * @After unpays her. Tests that create playlists delete them through the API at their end. Taps go
 * through tap(), which runs frames() around each click so guards and delayed swaps pass. Rows are
 * found by text among visible RecyclerViews, and backend state is read through call() with the
 * token the app saved.
 */
package com.privovel.vibez.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.design.widget.TabLayout;
import android.widget.Button;
import android.widget.EditText;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privovel.vibez.AppHost;
import com.privovel.vibez.R;
import com.privovel.vibez.Screens;
import com.privovel.vibez.activities.SplashScreen;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.adapter.AlbumsVibezlist;
import com.privovel.vibez.model.RecentPlayedItem;
import com.privovel.vibez.server.VibezServer;
import com.privovel.vibez.storage.VibezDAO;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.SwipeAndDragHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The library, favourites, playlists and albums, from the start, logged in as ada (user 1), against
 * the backend stand-in. Ada is made a subscriber for these tests (the actions are for subscribers)
 * and left unpaid again afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Assigned once before the tests; call() asks AppHost.backend() for the base URL on each
     * request instead of reading this field.
     */
    private static VibezServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppHost.backend();
    }

    @Before
    public void subscriber() {
        // User 1 is ada. Subscribing before each test lets subscriber-only actions run, and
        // unpaid() undoes it after each test.
        server.subscribe(1, true);
    }

    @After
    public void unpaid() {
        server.subscribe(1, false);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)     // real text measures, for the line count
    public void mySongsRemovesAndAddsBackALibrarySong() {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        // Drawer row 1 opens the Library screen, LibraryFragment1, as the next assertion checks.
        openDrawerRow(a, 1);
        assertTrue(shown(a) instanceof LibraryFragment1);
        RecyclerView recent = a.findViewById(R.id.scrollableview);
        // The recently added songs from the API are the rows expected in the Library's list.
        List<String> library = titles(call("api/recent/added/musics", null).getAsJsonObject("data")
                .getAsJsonObject("music_list").getAsJsonArray("data"));
        // containsAll only checks presence: the list may hold other rows and any order passes.
        assertTrue(AppHost.until(() -> texts(recent).containsAll(library)));
        // Lets the first row finish layout before its line count is read.
        frames();
        assertEquals(1, ((TextView) recent.getChildAt(0).findViewById(R.id.txtCategory)).getLineCount());  // icon slots left empty take no width

        // linerDownload on the Library screen opens My Songs.
        a.findViewById(R.id.linerDownload).performClick();
        frames();
        assertTrue(shown(a) instanceof MysongsFragment);
        String song = library.get(0);
        assertTrue(AppHost.until(() -> rowOf(a, song) != null));
        // imgMore opens the song's options sheet, whose library label depends on whether the song
        // is in the library now.
        tap(rowOf(a, song).findViewById(R.id.imgMore));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The same TextView is kept across both taps, so the asserts below check that the sheet
        // relabels itself in place.
        TextView added = sheet.findViewById(R.id.txtAdded);
        assertEquals("Remove from Library", added.getText().toString());

        // The first tap removes the song. The backend's library list, not the UI, proves it, and
        // the label flips to Add to Library.
        tap(sheet.findViewById(R.id.linerlib));
        assertTrue(AppHost.until(() -> !libraryTitles().contains(song)));
        assertEquals("Add to Library", added.getText().toString());
        // A second tap on the same open sheet adds the song back, so the toggle must act on the
        // current state each time.
        tap(sheet.findViewById(R.id.linerlib));
        assertTrue(AppHost.until(() -> libraryTitles().contains(song)));
        assertEquals("Remove from Library", added.getText().toString());
    }

    @Test
    public void playlistsTileListsFollowedAndOwnPlaylists() {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        // The backend's followed and own playlists; both must be non-empty for the containsAll
        // check below to mean anything.
        JsonObject stored = call("api/recent/playlists", null).getAsJsonObject("data");
        List<String> followed = titles(stored.getAsJsonArray("followed_playlists"));
        List<String> own = titles(stored.getAsJsonArray("playlist"));
        assertFalse(followed.isEmpty() || own.isEmpty());

        View sheet = openPlaylistsSheet(a);
        assertEquals("Playlists", ((TextView) sheet.findViewById(R.id.txtTitle)).getText().toString());
        // Followed playlists show in the sheet's recyclerView and own ones in newsrecycler.
        assertTrue(AppHost.until(() -> texts(sheet.findViewById(R.id.recyclerView)).containsAll(followed)
                && texts(sheet.findViewById(R.id.newsrecycler)).containsAll(own)));
    }

    @Test
    public void createsAPlaylistWithNameAndCover() throws Exception {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        View sheet = openPlaylistsSheet(a);
        // btnCreateplaylist opens the create dialog, the latest dialog shown.
        tap(sheet.findViewById(R.id.btnCreateplaylist));
        Dialog create = ShadowDialog.getLatestDialog();
        // nanoTime keeps the name unique, so playlistNamed finds only this run's playlist.
        String name = "Test mix " + System.nanoTime();
        ((EditText) create.findViewById(R.id.edplaylistname)).setText(name);
        ((EditText) create.findViewById(R.id.eddesc)).setText("Made by a test.");

        tap(create.findViewById(R.id.imgCamera));
        // The camera icon opens a support AlertDialog listing sources; item 0 is Take Photo.
        android.support.v7.app.AlertDialog choice = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 0, 0);   // Take Photo
        // Robolectric records the camera intent instead of starting a camera. receiveResult then
        // hands back a 32x32 bitmap in the data extra, the way a capture intent returns a
        // thumbnail.
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, photo);
        // Frames let the activity pass the result to the dialog before Done is tapped.
        frames();

        tap(create.findViewById(R.id.txtdone));
        // The new name appearing in the own-playlists list shows the sheet was refreshed after
        // saving.
        assertTrue(AppHost.until(() -> texts(sheet.findViewById(R.id.newsrecycler)).contains(name)));
        JsonObject created = playlistNamed(name);
        assertEquals("Made by a test.", created.get("description").getAsString());
        // Fetching the stored image URL checks that the cover was uploaded and is served as a
        // JPEG.
        HttpURLConnection cover = (HttpURLConnection) new URL(created.get("image").getAsString()).openConnection();
        assertEquals("image/jpeg", cover.getContentType());
        // The playlist is deleted so repeated runs do not accumulate playlists for ada.
        call("api/playlist/delete/" + created.get("id").getAsInt(), null);
    }

    @Test
    public void aPlaylistCreatedFromThePlayerStartsWithThePlayingSong() {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        // The first library song becomes the player's current song, and the playlist made from the
        // player must hold exactly it.
        String song = libraryTitles().get(0);
        openDrawerRow(a, 1);
        tap(a.findViewById(R.id.linerDownload));                 // My Songs
        assertTrue(AppHost.until(() -> rowOf(a, song) != null));
        // Media are registered before the tap so the player can actually start the song.
        playable();
        tap(rowOf(a, song));
        assertTrue(AppHost.until(() -> song.equals(((TextView) a.findViewById(R.id.txt_playesongname)).getText().toString())));
        // imgaddplaylist in the player opens the playlist sheet in its Add to Playlist mode.
        tap(a.findViewById(R.id.imgaddplaylist));
        View picker = playlistSheet(a);
        tap(picker.findViewById(R.id.btnCreateplaylist));
        Dialog create = ShadowDialog.getLatestDialog();
        // The create dialog opened from the player lists the playing song, and the saved playlist
        // then holds only that song.
        assertTrue(AppHost.until(() -> texts(create.findViewById(R.id.recyclerView)).contains(song)));
        String name = "From the player " + System.nanoTime();
        ((EditText) create.findViewById(R.id.edplaylistname)).setText(name);
        tap(create.findViewById(R.id.txtdone));
        assertTrue(AppHost.until(() -> playlistNamed(name) != null));
        assertEquals(Collections.singletonList(song), songTitles(playlistNamed(name)));

        // the sheet is still the picker: the new playlist's row adds the playing song, it does not open the playlist
        assertTrue(AppHost.until(() -> rowIn(picker, name) != null));
        assertEquals("Add to Playlist", ((TextView) picker.findViewById(R.id.txtTitle)).getText().toString());
        // In picker mode, tapping a row's front_layout adds the playing song to that playlist and
        // confirms with a toast.
        tap(rowIn(picker, name).findViewById(R.id.front_layout));
        assertTrue(AppHost.until(() -> "Songs added to the playlist.".equals(ShadowToast.getTextOfLatestToast())));
        // The screen behind is unchanged; had the row opened the playlist, CuratedPlaylistfragment
        // would be shown.
        assertFalse(shown(a) instanceof CuratedPlaylistfragment);
        call("api/playlist/delete/" + playlistNamed(name).get("id").getAsInt(), null);
    }

    @Test
    public void deletesAPlaylistFromTheList() {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        String name = "Doomed " + System.nanoTime();
        // Created through the API with one song, so the test exercises only the deletion from the
        // sheet. music_ids is a bracketed list sent in a form field.
        call("api/playlist/create", "title=" + name + "&description=&music_ids=[1]");
        View sheet = openPlaylistsSheet(a);
        assertTrue(AppHost.until(() -> rowIn(sheet, name) != null));

        // Both the backend no longer listing the playlist and its row leaving the open sheet are
        // required.
        tap(rowIn(sheet, name).findViewById(R.id.delete_layout));
        assertTrue(AppHost.until(() -> playlistNamed(name) == null));
        assertTrue(AppHost.until(() -> rowIn(sheet, name) == null));
    }

    @Test
    public void editsOwnPlaylistRenamesReordersAndRemovesASong() {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        String name = "Editable " + System.nanoTime();
        // Three songs, so that removing one and swapping the other two leaves an order that can be
        // checked.
        call("api/playlist/create", "title=" + name + "&description=Before.&music_ids=[1,2,3]");
        View sheet = openPlaylistsSheet(a);
        assertTrue(AppHost.until(() -> rowIn(sheet, name) != null));
        tap(rowIn(sheet, name).findViewById(R.id.front_layout));
        assertTrue(shown(a) instanceof CuratedPlaylistfragment);
        View screen = shown(a).getView();
        RecyclerView songs = screen.findViewById(R.id.scrollableview);
        // A child count of 3 waits until every row is laid out, not just until the adapter is
        // filled.
        assertTrue(AppHost.until(() -> songs.getChildCount() == 3));

        tap(screen.findViewById(R.id.imgEdit));                       // edit mode
        // In edit mode a removal reaches the backend at once, before save, as the next wait shows.
        tap(rowIn(songs, "Two Squared").findViewById(R.id.delete_layout));
        assertTrue(AppHost.until(() -> songTitles(playlistNamed(name)).equals(Arrays.asList("Concert A", "Middle C"))));
        // Frames let the list settle after the removal so positions 0 and 1 have view holders for
        // the drag.
        frames();
        // the user drags the first song's handle below the second: the row passes over the next one
        new SwipeAndDragHelper((AlbumsVibezlist) songs.getAdapter())
                .onMove(songs, songs.findViewHolderForAdapterPosition(0), songs.findViewHolderForAdapterPosition(1));
        // The title is sent with the new order when edit mode is saved by the second imgEdit tap.
        EditText title = screen.findViewById(R.id.edTtitle);
        title.setText(name + " (renamed)");
        tap(screen.findViewById(R.id.imgEdit));                       // save
        assertTrue(AppHost.until(() -> playlistNamed(name + " (renamed)") != null));
        // The drag swapped Concert A and Middle C, so the saved order is the reverse of the one
        // left after the removal.
        assertEquals(Arrays.asList("Middle C", "Concert A"), songTitles(playlistNamed(name + " (renamed)")));
        call("api/playlist/delete/" + playlistNamed(name + " (renamed)").get("id").getAsInt(), null);
    }

    @Test
    public void addsSongsToOwnPlaylistFromAListAndFromThePlayer() {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        String name = "Collector " + System.nanoTime();
        // An empty playlist, music_ids=[], so each add can be checked against an exact list.
        call("api/playlist/create", "title=" + name + "&description=&music_ids=[]");
        String song = libraryTitles().get(0);
        openDrawerRow(a, 1);
        a.findViewById(R.id.linerDownload).performClick();
        // A one-element array lets the lambda keep the found row, because a lambda can capture
        // only effectively final locals.
        View[] row = new View[1];
        assertTrue(AppHost.until(() -> (row[0] = rowOf(a, song)) != null));
        tap(row[0].findViewById(R.id.imgMore));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.linerDownload));   // Add to playlist
        View picker = playlistSheet(a);
        assertEquals("Add to Playlist", ((TextView) picker.findViewById(R.id.txtTitle)).getText().toString());
        assertTrue(AppHost.until(() -> rowIn(picker, name) != null));
        tap(rowIn(picker, name).findViewById(R.id.front_layout));
        // In picker mode the tapped playlist receives the song instead of opening.
        assertTrue(AppHost.until(() -> songTitles(playlistNamed(name)).equals(Collections.singletonList(song))));

        // play another song of the list, then add the playing song from the player
        String other = libraryTitles().get(1);
        // Media are registered before tapping the second song so it plays and becomes the player's
        // current song.
        playable();
        tap(rowOf(a, other));
        assertTrue(AppHost.until(() -> other.equals(((TextView) a.findViewById(R.id.txt_playesongname)).getText().toString())));
        tap(a.findViewById(R.id.imgaddplaylist));
        View fromPlayer = playlistSheet(a);
        assertTrue(AppHost.until(() -> rowIn(fromPlayer, name) != null));
        tap(rowIn(fromPlayer, name).findViewById(R.id.front_layout));
        // This wait's result is not asserted; the assertEquals after it checks that songs were
        // appended in the order added.
        AppHost.until(() -> songTitles(playlistNamed(name)).equals(Arrays.asList(song, other)));
        assertEquals(Arrays.asList(song, other), songTitles(playlistNamed(name)));
        call("api/playlist/delete/" + playlistNamed(name).get("id").getAsInt(), null);
    }

    @Test
    public void opensAPlaylistPlaysItAllUnfollowsFollowsAndShares() {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        // Following playlist 2 first puts it in the sheet's followed list, whatever earlier tests
        // left.
        call("api/playlist/follow", "playlist_id=2");
        JsonObject playlist = call("api/single-playlist", "playlist_id=2&page=1").getAsJsonObject("data").getAsJsonObject("playlist");
        String title = playlist.get("title").getAsString();
        String first = playlist.getAsJsonArray("musics").get(0).getAsJsonObject().get("title").getAsString();
        // The follower count before any tap; the two toggles below are checked against it.
        int followers = playlist.get("follow_count").getAsInt();
        openPlaylistsSheet(a);
        openFollowedPlaylist(a, title);
        View screen = shown(a).getView();
        TextView count = screen.findViewById(R.id.txtfollowercount);
        Button follow = screen.findViewById(R.id.btnfollow);
        assertEquals("Unfollow", follow.getText().toString());
        // Singular for exactly one follower, otherwise the number and Followers; for example, 4
        // gives "4 Followers".
        assertEquals(followers == 1 ? "1 Follower" : followers + " Followers", count.getText().toString());

        playable();
        tap(screen.findViewById(R.id.btnPlayall));
        assertTrue(AppHost.until(() -> first.equals(((TextView) a.findViewById(R.id.txt_playesongname)).getText().toString())));

        tap(follow);
        assertTrue(AppHost.until(() -> !titles(followedPlaylists()).contains(title)));
        assertEquals("Follow", follow.getText().toString());
        // Unfollowing lowers the shown count by one. The number is the text before the first
        // space, so "3 Followers" parses to 3.
        assertEquals(followers - 1, Integer.parseInt(count.getText().toString().split(" ")[0]));
        tap(follow);
        assertTrue(AppHost.until(() -> titles(followedPlaylists()).contains(title)));
        assertEquals("Unfollow", follow.getText().toString());
        assertEquals(followers, Integer.parseInt(count.getText().toString().split(" ")[0]));

        // rlMore opens the playlist's options, where linerAddPlay is Share.
        tap(screen.findViewById(R.id.rlMore));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.linerAddPlay));     // Share
        // Share goes through a chooser, whose wrapped intent carries the playlist's view_link as
        // its text.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(playlist.get("view_link").getAsString(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aPlaylistCoversTheLibrary() {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        openPlaylistsSheet(a);
        View library = shown(a).getView();
        openFollowedPlaylist(a, "Bass Night");
        View playlist = shown(a).getView();
        // An opaque background means the Library screen below cannot show through the playlist
        // screen.
        assertEquals(PixelFormat.OPAQUE, playlist.getBackground().getOpacity());
        assertTrue(Screens.tapStaysOn(a, playlist, library));
    }

    @Test
    public void aLikedPlaylistShowsInFavouritesUntilUnliked() {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        // Follow so the playlist is in the sheet, and unlike so the first imgLike tap is a like,
        // whatever earlier tests left.
        call("api/playlist/follow", "playlist_id=2");
        call("api/playlist/unlike", "playlist_id=2");
        String title = call("api/single-playlist", "playlist_id=2&page=1").getAsJsonObject("data")
                .getAsJsonObject("playlist").get("title").getAsString();
        openPlaylistsSheet(a);
        openFollowedPlaylist(a, title);
        tap(shown(a).getView().findViewById(R.id.imgLike));
        assertTrue(AppHost.until(() -> titles(favouritePlaylists()).contains(title)));
        // The favPlayLists check uses id "2", the same playlist_id as the API calls above, and
        // must follow the like and then the unlike.
        assertTrue(VibezDAO.isExits("2", "favPlayLists"));       // the device's copy of the liked playlist
        backToLibrary(a);

        tap(shown(a).getView().findViewById(R.id.linerLike));    // Favourites
        assertTrue(shown(a) instanceof FavouriteFragment);
        assertTrue(AppHost.until(() -> rowIn(shown(a).getView(), title) != null));
        // usericon on Favourites returns to LibraryFragment1, as asserted.
        tap(shown(a).getView().findViewById(R.id.usericon));
        assertTrue(shown(a) instanceof LibraryFragment1);

        // linerAddPlay on the Library reopens the playlists sheet, from which the playlist is
        // opened again to unlike it.
        tap(shown(a).getView().findViewById(R.id.linerAddPlay));
        openFollowedPlaylist(a, title);
        tap(shown(a).getView().findViewById(R.id.imgLike));
        assertTrue(AppHost.until(() -> !titles(favouritePlaylists()).contains(title)));
        assertFalse(VibezDAO.isExits("2", "favPlayLists"));
        backToLibrary(a);
        tap(shown(a).getView().findViewById(R.id.linerLike));
        View favourites = shown(a).getView();
        // With no liked playlists, Favourites shows this empty text, double space included, and no
        // row for the title.
        assertTrue(AppHost.until(() -> texts(favourites).contains("You haven't  added a playlist to favorites yet.")));
        assertTrue(rowIn(favourites, title) == null);
    }

    @Test
    public void ownPlaylistSheetLikesAndFollowsBothWays() {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        String name = "Sheet " + System.nanoTime();
        call("api/playlist/create", "title=" + name + "&description=&music_ids=[2]");
        call("api/playlist/like", "playlist_id=" + playlistNamed(name).get("id").getAsInt());   // liked before the sheet opens
        View sheet = openPlaylistsSheet(a);
        // Own playlists are in newsrecycler, so the search is limited to it.
        assertTrue(AppHost.until(() -> rowIn(sheet.findViewById(R.id.newsrecycler), name) != null));

        tap(rowIn(sheet.findViewById(R.id.newsrecycler), name).findViewById(R.id.imgMore));
        Dialog options = ShadowDialog.getLatestDialog();
        // The options read Unlike because the like was made through the API before the sheet
        // opened, so the sheet must read the stored state.
        assertEquals("Unlike", ((TextView) options.findViewById(R.id.plylistliketext)).getText().toString());
        // Three taps toggle unlike, like, unlike, and each state is confirmed in the backend's
        // favourites.
        tap(options.findViewById(R.id.linerLike));
        assertTrue(AppHost.until(() -> !titles(favouritePlaylists()).contains(name)));
        tap(options.findViewById(R.id.linerLike));
        assertTrue(AppHost.until(() -> titles(favouritePlaylists()).contains(name)));
        // After the like, the same open dialog's label is back to Unlike.
        assertEquals("Unlike", ((TextView) options.findViewById(R.id.plylistliketext)).getText().toString());
        tap(options.findViewById(R.id.linerLike));
        assertTrue(AppHost.until(() -> !titles(favouritePlaylists()).contains(name)));

        tap(options.findViewById(R.id.linerDownload));           // Follow Playlist
        assertTrue(AppHost.until(() -> titles(followedPlaylists()).contains(name)));
        // The options are reopened to check the label: after following, it reads Unfollow
        // Playlist, and the next tap unfollows.
        tap(rowIn(sheet.findViewById(R.id.newsrecycler), name).findViewById(R.id.imgMore));
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertEquals("Unfollow Playlist", ((TextView) reopened.findViewById(R.id.txtfollowlist)).getText().toString());
        tap(reopened.findViewById(R.id.linerDownload));
        assertTrue(AppHost.until(() -> !titles(followedPlaylists()).contains(name)));
        call("api/playlist/delete/" + playlistNamed(name).get("id").getAsInt(), null);
    }

    @Test
    public void addToPlaylistSheetFollowsAndUnfollowsAPlaylist() {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        String name = "Picker " + System.nanoTime();
        call("api/playlist/create", "title=" + name + "&description=&music_ids=[4]");
        String song = libraryTitles().get(0);
        openDrawerRow(a, 1);
        tap(a.findViewById(R.id.linerDownload));                 // My Songs
        assertTrue(AppHost.until(() -> rowOf(a, song) != null));
        tap(rowOf(a, song).findViewById(R.id.imgMore));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.linerDownload));   // Add to playlist
        View picker = playlistSheet(a);
        assertTrue(AppHost.until(() -> rowIn(picker, name) != null));

        // On a picker row, imgMore opens that playlist's options instead of adding a song, and
        // linerDownload there is Follow Playlist.
        tap(rowIn(picker, name).findViewById(R.id.imgMore));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.linerDownload));   // Follow Playlist
        assertTrue(AppHost.until(() -> titles(followedPlaylists()).contains(name)));
        tap(rowIn(picker, name).findViewById(R.id.imgMore));
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertEquals("Unfollow Playlist", ((TextView) reopened.findViewById(R.id.txtfollowlist)).getText().toString());
        tap(reopened.findViewById(R.id.linerDownload));
        assertTrue(AppHost.until(() -> !titles(followedPlaylists()).contains(name)));
        call("api/playlist/delete/" + playlistNamed(name).get("id").getAsInt(), null);
    }

    @Test
    public void opensAnAlbumOfMySongsPlaysItLikesAndFollowsBothWays() {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        // The first library song's album id and name pick the album opened from the Albums tab.
        JsonObject song = call("api/library", null).getAsJsonObject("data").getAsJsonObject("library_songs")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        int albumId = song.get("albums_id").getAsInt();
        String album = song.get("albums").getAsString();
        // Unlike and unfollow first, so the later toggles start from a known state.
        call("api/album/unlike", "album_id=" + albumId);
        call("api/album/unfollow", "album_id=" + albumId);
        openDrawerRow(a, 1);
        tap(a.findViewById(R.id.linerDownload));                 // My Songs
        assertTrue(AppHost.until(() -> rowOf(a, song.get("title").getAsString()) != null));
        ((TabLayout) shown(a).getView().findViewById(R.id.tab_layout)).getTabAt(1).select();   // Albums
        // The album's row is found by its name on the Albums tab.
        assertTrue(AppHost.until(() -> rowOf(a, album) != null));
        tap(rowOf(a, album));
        assertTrue(shown(a) instanceof SingleAlbumsFragment);
        View screen = shown(a).getView();
        // The backend's album supplies the song expected in the list and as the first one played.
        JsonObject stored = albumOf(albumId);
        String first = stored.getAsJsonArray("musics").get(0).getAsJsonObject().get("title").getAsString();
        assertTrue(AppHost.until(() -> rowIn(screen.findViewById(R.id.scrollableview), first) != null));

        playable();
        tap(screen.findViewById(R.id.btnPlayall));
        assertTrue(AppHost.until(() -> first.equals(((TextView) a.findViewById(R.id.txt_playesongname)).getText().toString())));

        // imgLike toggles, and each state is confirmed through single-album's is_liked.
        tap(screen.findViewById(R.id.imgLike));
        assertTrue(AppHost.until(() -> albumOf(albumId).get("is_liked").getAsBoolean()));
        tap(screen.findViewById(R.id.imgLike));
        assertTrue(AppHost.until(() -> !albumOf(albumId).get("is_liked").getAsBoolean()));

        // rlMore opens the album options. Their txtfollowlist reads Follow Albums or Unfollow
        // Albums by the current state, and tapping it toggles.
        tap(screen.findViewById(R.id.rlMore));
        TextView follow = ShadowDialog.getLatestDialog().findViewById(R.id.txtfollowlist);
        assertEquals("Follow Albums", follow.getText().toString());
        tap(follow);
        assertTrue(AppHost.until(() -> albumOf(albumId).get("is_followed").getAsBoolean()));
        tap(screen.findViewById(R.id.rlMore));
        TextView unfollow = ShadowDialog.getLatestDialog().findViewById(R.id.txtfollowlist);
        assertEquals("Unfollow Albums", unfollow.getText().toString());
        tap(unfollow);
        assertTrue(AppHost.until(() -> !albumOf(albumId).get("is_followed").getAsBoolean()));
    }

    @Test
    public void anAlbumOfMySongsOpensWithAnAlbumlessSongInTheLibrary() {
        VibezActivity a = AppHost.loggedIn("cleo", "cleo-pass-3");   // Sub Bass, of no album, in her library
        openDrawerRow(a, 1);
        tap(a.findViewById(R.id.linerDownload));                 // My Songs
        assertTrue(AppHost.until(() -> rowOf(a, "Concert A") != null));
        ((TabLayout) shown(a).getView().findViewById(R.id.tab_layout)).getTabAt(1).select();   // Albums
        assertTrue(AppHost.until(() -> rowOf(a, "First Tones") != null));
        tap(rowOf(a, "First Tones"));
        // The album lists Middle C but not Sub Bass, so a library song of no album stays out of
        // the album's rows.
        assertTrue(AppHost.until(() -> shown(a) instanceof SingleAlbumsFragment && rowOf(a, "Middle C") != null));
        assertNull(rowOf(a, "Sub Bass"));
    }

    @Test
    public void mySongsShowsItsSongsAndAlbumsAgainWhenTheSystemRebuildsIt() {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        JsonObject song = call("api/library", null).getAsJsonObject("data").getAsJsonObject("library_songs")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        String title = song.get("title").getAsString();
        String album = song.get("albums").getAsString();
        openDrawerRow(a, 1);
        tap(a.findViewById(R.id.linerDownload));                 // My Songs
        // Both the song row and its album name must show, so both pages have loaded before their
        // state is saved.
        assertTrue(AppHost.until(() -> rowOf(a, title) != null && rowOf(a, album) != null));
        // what the system keeps of the screen: its saved state, with its pages' arguments
        Bundle kept = new Bundle();
        // saveFragmentInstanceState captures the fragment's saved state, including its child
        // pages, as the system would keep it.
        kept.putParcelable("my songs", a.getSupportFragmentManager().saveFragmentInstanceState(shown(a)));

        a.recreate();   // e.g. the night mode changed
        AppHost.idle();
        VibezActivity recreated = (VibezActivity) VibezActivity.publicContext;
        assertTrue(recreated != a);
        // the screen as the system rebuilds it after the process ended, from what it kept, parcelled
        Fragment rebuilt = new MysongsFragment();
        // The state goes through a parcel and back, so a new MysongsFragment has only what
        // survives parcelling, as after the process ends.
        rebuilt.setInitialSavedState(AppHost.parcelled(kept).getParcelable("my songs"));
        recreated.setFragment(rebuilt);
        // Both rows must reappear in the recreated activity from the saved state alone.
        assertTrue(AppHost.until(() -> rowOf(recreated, title) != null && rowOf(recreated, album) != null));
    }

    @Test
    public void aSongSharedFromTheLibraryOpensFromItsLink() {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        String song = libraryTitles().get(0);
        openDrawerRow(a, 1);
        assertTrue(AppHost.until(() -> rowOf(a, song) != null));
        tap(rowOf(a, song).findViewById(R.id.imgMore));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.linerAddPlay));     // Share
        // Share starts a chooser; the text of its wrapped intent is the song's link.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The link becomes a VIEW intent aimed at SplashScreen, as when the link is opened from
        // outside the app.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT)));
        Activity splash = AppHost.start(link.setClassName(a, SplashScreen.class.getName()));
        AppHost.finishSplashVideo(splash);
        VibezActivity opened = (VibezActivity) AppHost.next(splash);
        // The link opens the song's album screen with the song among its rows.
        assertTrue(AppHost.until(() -> shown(opened) instanceof SingleAlbumsFragment && rowOf(opened, song) != null));
    }

    @Test
    public void recentlyPlayedListsAPlayedSongAndPlaysThemAll() {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        String song = libraryTitles().get(0);
        openDrawerRow(a, 1);
        tap(a.findViewById(R.id.linerDownload));                 // My Songs
        assertTrue(AppHost.until(() -> rowOf(a, song) != null));
        playable();
        tap(rowOf(a, song));
        // Waits until the backend lists the played song first among the recently played.
        assertTrue(AppHost.until(() -> song.equals(titles(call("api/recent/played/musics", null)
                .getAsJsonObject("data").getAsJsonArray("recent_played")).get(0))));

        openDrawerRow(a, 5);                                     // Profile
        assertTrue(shown(a) instanceof ProfileFragment);
        View recents = shown(a).getView().findViewById(R.id.recents);
        // The more link becomes visible once the recents section has loaded.
        assertTrue(AppHost.until(() -> recents.findViewById(R.id.txtRight).getVisibility() == View.VISIBLE));
        tap(recents.findViewById(R.id.txtRight));                // more
        assertTrue(shown(a) instanceof RecentMoreFragment);
        View screen = shown(a).getView();
        // Read after the play, so its first entry is the song just played.
        List<String> played = titles(call("api/recent/played/musics", null).getAsJsonObject("data").getAsJsonArray("recent_played"));
        assertTrue(AppHost.until(() -> texts(screen.findViewById(R.id.scrollableview)).contains(song)));   // the rows on screen
        tap(screen.findViewById(R.id.btnPlayall));
        // Play all starts with the first entry of the recent list.
        assertTrue(AppHost.until(() -> played.get(0).equals(((TextView) a.findViewById(R.id.txt_playesongname)).getText().toString())));
        assertTrue(a.list.get(0) instanceof RecentPlayedItem);      // the player's queue is the recently played list
        // The queue holds as many entries as the backend's list.
        assertEquals(played.size(), a.list.size());
    }

    // ---- error paths the screens branch on

    @Test
    public void anExpiredSessionShowsTheServersMessageAndChangesNothing() {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        call("api/playlist/follow", "playlist_id=2");
        call("api/playlist/unlike", "playlist_id=2");
        String title = call("api/single-playlist", "playlist_id=2&page=1").getAsJsonObject("data")
                .getAsJsonObject("playlist").get("title").getAsString();
        openPlaylistsSheet(a);
        openFollowedPlaylist(a, title);
        View screen = shown(a).getView();
        // The real token is kept for restoring, and an invalid one makes the like request fail
        // with the backend's unauthenticated message.
        String token = SharedPreferenceUtil.getString("token", "");
        SharedPreferenceUtil.putValue("token", "Bearer expired");
        SharedPreferenceUtil.save();
        tap(screen.findViewById(R.id.imgLike));
        assertTrue(AppHost.until(() -> "Unauthenticated. Please log in again.".equals(ShadowToast.getTextOfLatestToast())));
        // Restored before the API check, because call() sends whatever token the preferences hold.
        SharedPreferenceUtil.putValue("token", token);
        SharedPreferenceUtil.save();
        // The rejected like left favourites unchanged.
        assertFalse(titles(favouritePlaylists()).contains(title));
    }

    @Test
    public void aLoginOnAnotherDeviceEndsTheSessionWhenFavouritesLoad() throws Exception {
        VibezActivity a = AppHost.loggedIn("ada", "ada-pass-1");
        openDrawerRow(a, 1);
        // A forced login for ada from another device id, sent straight to the backend, ends the
        // app's session.
        HttpURLConnection other = (HttpURLConnection) new URL(server.baseUrl() + "api/login").openConnection();
        other.setDoOutput(true);
        other.getOutputStream().write("vibez_id=ada&password=ada-pass-1&device_id=another-phone&force_login=1".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, other.getResponseCode());
        // The finally block logs ada in again with this device's ANDROID_ID, so the backend
        // records this device again even if the assert fails.
        try {
            tap(a.findViewById(R.id.linerLike));                 // Favourites
            assertTrue(AppHost.until(() -> "You have been logged in on another device.".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            String device = Settings.Secure.getString(a.getContentResolver(), Settings.Secure.ANDROID_ID);
            HttpURLConnection back = (HttpURLConnection) new URL(server.baseUrl() + "api/login").openConnection();
            back.setDoOutput(true);
            back.getOutputStream().write(("vibez_id=ada&password=ada-pass-1&device_id=" + device + "&force_login=1").getBytes(StandardCharsets.UTF_8));
            assertEquals(200, back.getResponseCode());
        }
    }

    // ---- the host's part and reading the screen

    /** Taps a drawer row as the user does; the app swaps the screen 250 ms later, when the drawer has closed. */
    static void openDrawerRow(VibezActivity a, int row) {
        // Frames first so the drawer's rows exist. The 300 ms after the click outlasts the 250 ms
        // swap delay, and the frames after it let the new screen load.
        frames();
        RecyclerView drawer = a.findViewById(R.id.recyclerViewDrawer);
        drawer.getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        frames();
    }

    /** Lets the frames run (layout of lists) and the time a user takes between two taps pass. */
    static void frames() {
        // Three rounds of 400 ms, 1.2 s in all, outlast a one-second double-tap guard between two
        // taps.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            AppHost.idle();
        }
    }

    static void tap(View view) {
        frames();
        assertNotNull(view);
        // performClick returns true only if a click listener handled the click, so tapping a view
        // without one fails here.
        assertTrue(view.performClick());
        frames();
    }

    /** The Library screen's Playlists tile: the playlists sheet. */
    static View openPlaylistsSheet(VibezActivity a) {
        // Goes through the drawer each time, so it works from any screen.
        openDrawerRow(a, 1);
        tap(a.findViewById(R.id.linerAddPlay));
        return playlistSheet(a);
    }

    /** From the playlists sheet: a followed playlist's screen, loaded. */
    static void openFollowedPlaylist(VibezActivity a, String title) {
        View sheet = playlistSheet(a);
        // Followed playlists are in the sheet's recyclerView.
        assertTrue(AppHost.until(() -> rowIn(sheet.findViewById(R.id.recyclerView), title) != null));
        tap(rowIn(sheet.findViewById(R.id.recyclerView), title));
        assertTrue(shown(a) instanceof CuratedPlaylistfragment);
        // Waits for the songs to load so callers can read the screen at once.
        assertTrue(AppHost.until(() -> texts(shown(a).getView().findViewById(R.id.scrollableview)).size() > 0));
    }

    /** Back from a playlist opened from the sheet: the sheet again, and back from it to the Library. */
    static void backToLibrary(VibezActivity a) {
        // The playlist screen's usericon returns to the sheet, and the sheet's own usericon closes
        // it.
        tap(shown(a).getView().findViewById(R.id.usericon));
        tap(playlistSheet(a).findViewById(R.id.usericon));
        assertTrue(shown(a) instanceof LibraryFragment1);
    }

    /** The view of the playlists sheet (PlaylistFragment) now shown. */
    static View playlistSheet(VibezActivity a) {
        frames();
        // The sheet is found by the tag PlaylistFragment; the cast or getDialog fails if no such
        // sheet is shown.
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("PlaylistFragment");
        return sheet.getDialog().getWindow().getDecorView();
    }

    /** Lets ShadowMediaPlayer play every song the stand-in serves (long enough not to end while a test taps on). */
    static void playable() {
        // Ids 1 to 5 cover the songs the backend serves as media/song-<id>.wav; 600000 ms is ten
        // minutes.
        for (int id = 1; id <= 5; id++) AppHost.media(server.baseUrl() + "media/song-" + id + ".wav", 600000);
    }

    static Fragment shown(VibezActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.maincontainer);
    }

    /** The row (a direct child of a visible list of the screen) that shows the given text, or null. */
    static View rowOf(VibezActivity a, String text) {
        return rowIn(shown(a).getView(), text);
    }

    /**
     * Only direct children of each RecyclerView are checked, so rows scrolled off screen are not
     * found. The 100 ms idle lets pending layout run first.
     */
    static View rowIn(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the lists' layout
        for (RecyclerView list : lists(root)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                // A row matches if any visible TextView under it has exactly this text.
                if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth first over the view tree. A view that is not VISIBLE hides its whole subtree, and a
     * RecyclerView nested in another is collected too.
     */
    static List<RecyclerView> lists(View view) {
        List<RecyclerView> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(lists(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The texts of the visible TextViews under a view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        // An EditText is a TextView, so typed text is included as well.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    // ---- what the backend stored, read through its API with the app's token

    static List<String> libraryTitles() {
        // Titles of ada's library songs, in the order the backend returns them.
        return titles(call("api/library", null).getAsJsonObject("data").getAsJsonObject("library_songs").getAsJsonArray("data"));
    }

    /** Ada's own playlist of that title as the backend lists it, or null. */
    static JsonObject playlistNamed(String title) {
        // Matches the exact title among the user's playlists; the nanoTime suffixes in the tests
        // keep titles unique.
        for (JsonElement p : call("api/user/playlists", null).getAsJsonObject("data").getAsJsonObject("playlist").getAsJsonArray("data")) {
            if (p.getAsJsonObject().get("title").getAsString().equals(title)) return p.getAsJsonObject();
        }
        return null;
    }

    static JsonArray followedPlaylists() {
        return call("api/recent/playlists", null).getAsJsonObject("data").getAsJsonArray("followed_playlists");
    }

    static JsonArray favouritePlaylists() {
        return call("api/favourites", null).getAsJsonObject("data").getAsJsonObject("playlist").getAsJsonArray("data");
    }

    static JsonObject albumOf(int id) {
        return call("api/single-album", "album_id=" + id).getAsJsonObject("data").getAsJsonObject("album");
    }

    /** The songs of a playlist, in order, as the backend has them. */
    static List<String> songTitles(JsonObject playlist) {
        // Only page 1 of the playlist is requested.
        return titles(call("api/single-playlist", "playlist_id=" + playlist.get("id").getAsInt() + "&page=1")
                .getAsJsonObject("data").getAsJsonObject("playlist").getAsJsonArray("musics"));
    }

    static List<String> titles(JsonArray items) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : items) out.add(e.getAsJsonObject().get("title").getAsString());
        return out;
    }

    /** GET (form null) or form POST to the stand-in with the app's saved token; the reply's JSON. */
    static JsonObject call(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend().baseUrl() + path).openConnection();
            // The token currently saved in preferences is sent, so after a token swap, requests
            // act as that token.
            c.setRequestProperty("Authorization", SharedPreferenceUtil.getString("token", ""));
            // A non-null form turns the request into a url-encoded POST; the form string is
            // written as given.
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads until read returns -1 at the end of the stream; a blocking stream with a
                // non-empty buffer does not return 0.
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                // The whole reply is parsed as one JSON object, and a reply that is not an object
                // throws.
                return new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
            }
        } catch (IOException e) {
            // IOException, which getInputStream also throws for an HTTP error status, is rethrown
            // unchecked so the helpers can run inside lambdas.
            throw new IllegalStateException(e);
        }
    }
}
