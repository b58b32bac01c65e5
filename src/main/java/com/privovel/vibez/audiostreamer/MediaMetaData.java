package com.privovel.vibez.audiostreamer;

import com.privovel.vibez.model.ArtistsItem;

import java.io.Serializable;

/**
 * One playable song as the player and the download store see it. The media* fields describe the
 * audio; the others are what the screens need to show and act on the song (server id, like,
 * playlist/album links, shuffle/repeat flags). playState holds a PlaybackStateCompat value
 * (3 playing, 2 paused, 6 buffering, 1 stopped, 0 none) and is kept current by
 * AudioStreamingManager for the song it is playing.
 */
public class MediaMetaData implements Serializable {

    /** Position of the song in the list it was built from, as text. */
    private String mediaId;
    /** An http(s) URL or a local file path of a downloaded song. */
    private String mediaUrl;
    private String mediaTitle;
    private String mediaArtist;
    private String mediaAlbum;
    private String mediaComposer;
    /** Image URL. */
    private String mediaArt;
    /** Length in seconds, as text. */
    private String mediaDuration;
    /**
     * A PlaybackStateCompat value; 0 (NONE) until the player sets it.
     */
    private int playState;

    /** The server's music id. */
    private int id;
    /** Where the song comes from: "trending", "newmusic", "playlist", "album", ... */
    private String toptitle;
    private String suffle;
    /**
     * Read by AudioStreamingManager at the end of a song: "1" plays it again, "2" stops after the
     * last song of the queue, any other value, null included, wraps to the first.
     */
    private String repeat;
    private boolean islike;
    private String playlistsName;
    /** File name of the downloaded copy. */
    private String mediaTempName;
    /** Download progress, "100" when complete. */
    private String percentage;
    private String albumID;
    /** Comma-separated playlist ids. */
    private String playListID;
    /**
     * Both ArtistsItem fields are serialized with the song, so both ArtistsItem classes have to be
     * Serializable too.
     */
    private ArtistsItem artists;
    private com.privovel.vibez.allsearch.ArtistsItem artists2;
    /** vibez_id of the user who downloaded the song. */
    private String vibezid;
    /** Selected in a pick-songs list. */
    private boolean added;

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public String getMediaArtist() {
        return mediaArtist;
    }

    public void setMediaArtist(String mediaArtist) {
        this.mediaArtist = mediaArtist;
    }

    public String getMediaAlbum() {
        return mediaAlbum;
    }

    public void setMediaAlbum(String mediaAlbum) {
        this.mediaAlbum = mediaAlbum;
    }

    public String getMediaComposer() {
        return mediaComposer;
    }

    public void setMediaComposer(String mediaComposer) {
        this.mediaComposer = mediaComposer;
    }

    public String getMediaArt() {
        return mediaArt;
    }

    public void setMediaArt(String mediaArt) {
        this.mediaArt = mediaArt;
    }

    public String getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(String mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public int getPlayState() {
        return playState;
    }

    /**
     * AudioStreamingManager writes this for the current song and sets 0 again when another song
     * becomes current.
     */
    public void setPlayState(int playState) {
        this.playState = playState;
    }

    /**
     * The player matches songs by this id, so two items with the same id count as the same song.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToptitle() {
        return toptitle;
    }

    public void setToptitle(String toptitle) {
        this.toptitle = toptitle;
    }

    public String getSuffle() {
        return suffle;
    }

    public void setSuffle(String suffle) {
        this.suffle = suffle;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public boolean isIslike() {
        return islike;
    }

    public void setIslike(boolean islike) {
        this.islike = islike;
    }

    public String getPlaylistsName() {
        return playlistsName;
    }

    public void setPlaylistsName(String playlistsName) {
        this.playlistsName = playlistsName;
    }

    public String getMediaTempName() {
        return mediaTempName;
    }

    public void setMediaTempName(String mediaTempName) {
        this.mediaTempName = mediaTempName;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getAlbumID() {
        return albumID;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public String getPlayListID() {
        return playListID;
    }

    public void setPlayListID(String playListID) {
        this.playListID = playListID;
    }

    public ArtistsItem getArtists() {
        return artists;
    }

    public void setArtists(ArtistsItem artists) {
        this.artists = artists;
    }

    public com.privovel.vibez.allsearch.ArtistsItem getArtists2() {
        return artists2;
    }

    public void setArtists2(com.privovel.vibez.allsearch.ArtistsItem artists2) {
        this.artists2 = artists2;
    }

    public void setVibezid(String vibezid) {
        this.vibezid = vibezid;
    }

    public boolean isadded() {
        return added;
    }

    public void setadded(boolean added) {
        this.added = added;
    }
}
