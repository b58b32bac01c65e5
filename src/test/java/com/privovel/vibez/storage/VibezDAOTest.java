/*
 * Checks, under Robolectric, that VibezDAO keeps a downloaded song and a favourite in the tables
 * named by the calls, finds each by id, lists them and deletes them. The asserts read the static
 * VibezDAO.title and percentage right after an isExits call, so they rely on that lookup filling
 * them.
 */
package com.privovel.vibez.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privovel.vibez.audiostreamer.MediaMetaData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VibezDAOTest {

    @Test
    public void downloadedSongAndFavouriteAreStoredListedAndDeleted() throws Exception {
        MediaMetaData song = new MediaMetaData();
        song.setId(7);
        song.setMediaTempName("1700000000000.mp3");
        song.setPercentage("100");
        song.setMediaTitle("First song");
        song.setIslike(false);
        VibezDAO.insertDownload(song);

        // The id goes in as text, though setId took an int; the lookup fills title with the stored
        // temp file name, not the song title.
        assertTrue(VibezDAO.isExits("7", "downloadsongs"));
        assertEquals("1700000000000.mp3", VibezDAO.title);
        assertEquals("100", VibezDAO.percentage);
        List<MediaMetaData> songs = VibezDAO.getDownloadedSongs("downloadsongs");
        assertEquals(1, songs.size());
        assertEquals("First song", songs.get(0).getMediaTitle());
        assertFalse(songs.get(0).isIslike());

        VibezDAO.insertFav("12", "{\"id\":12}", "favNews");
        assertTrue(VibezDAO.isExits("12", "favNews"));
        assertEquals("{\"id\":12}", VibezDAO.getFavList("favNews").get(0));

        // Each delete of one stored id reports one row, in the downloads table and in the
        // favourites table alike.
        assertEquals(1, VibezDAO.deletFav(7, "downloadsongs"));
        assertEquals(1, VibezDAO.deletFav(12, "favNews"));
        assertFalse(VibezDAO.isExits("7", "downloadsongs"));
        // After a lookup that finds nothing, title reads as empty rather than the file name from
        // before.
        assertEquals("", VibezDAO.title);
        assertTrue(VibezDAO.getFavList("favNews").isEmpty());
    }
}
