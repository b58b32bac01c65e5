/*
 * Describes one song as Gson reads it from a reply, plus state the app keeps about it while it is
 * listed, played or downloaded. The annotated fields are filled from the JSON keys named in their
 * SerializedName. The unannotated fields after playlistId change through their setters. Because
 * the class is Serializable, a whole item can go into a Bundle or Intent extra. That works only if
 * the ArtistsItem objects in artists are serializable too; otherwise serializing throws
 * NotSerializableException.
 */
package com.privovel.vibez.allsearch;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * One song in a search, album, playlist or favourites reply.
 */
public class MusicsItem implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    @SerializedName("thumb")
    private String thumb;

    @SerializedName("audio")
    private String audio;

    @SerializedName("duration")
    private double duration;

    /**
     * The album name as text, shown under the title.
     */
    @SerializedName("albums")
    private String albums;

    /**
     * The playlist name as text.
     */
    @SerializedName("playlists")
    private String playlists;

    @SerializedName("view_link")
    private String viewLink;

    /**
     * Gson sets this from "is_liked". setIsLiked changes only this copy, and the server's value is
     * seen again only in the next reply.
     */
    @SerializedName("is_liked")
    private boolean isLiked;

    /**
     * The annotation fixes the JSON key, so the field name does not matter to Gson. Its accessors
     * are spelled isAdded_library and setadded_library, and callers must use them as spelled.
     */
    @SerializedName("is_added_library")
    private boolean is_added_library;

    @SerializedName("artists")
    private List<ArtistsItem> artists;

    /**
     * A String, unlike id. Gson also accepts a JSON number here and stores its text, so
     * "albums_id": 12 is read as "12".
     */
    @SerializedName("albums_id")
    private String albumsId;

    @SerializedName("playlist_id")
    private String playlistId;

    /**
     * This field and the ones below it are set by the app (player and list state), not read from the server.
     */
    private String playlistsName;

    /**
     * suffle and repeat are kept as free text; no set of allowed values is checked here.
     */
    private String suffle;

    private String repeat;

    private String toptitle;

    private String mediaTempName;

    private int playState;

    /**
     * Download progress in percent.
     */
    private long percentage = 0;

    /**
     * Read with isadded and set with setadded; it starts false for every new or deserialized item
     * that did not carry it.
     */
    private boolean added;

    private boolean downloaded;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumb() {
        return thumb;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getAlbums() {
        return albums;
    }

    public void setAlbums(String albums) {
        this.albums = albums;
    }

    public String getPlaylists() {
        return playlists;
    }

    public void setPlaylists(String playlists) {
        this.playlists = playlists;
    }

    public String getViewLink() {
        return viewLink;
    }

    public void setViewLink(String viewLink) {
        this.viewLink = viewLink;
    }

    public boolean isIsLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public boolean isAdded_library() {
        return is_added_library;
    }

    public void setadded_library(boolean is_added_library) {
        this.is_added_library = is_added_library;
    }

    public List<ArtistsItem> getArtists() {
        return artists;
    }

    public void setArtists(List<ArtistsItem> artists) {
        this.artists = artists;
    }

    public String getAlbumsId() {
        return albumsId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getPlaylistsName() {
        return playlistsName;
    }

    public void setPlaylistsName(String playlistsName) {
        this.playlistsName = playlistsName;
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

    public String getToptitle() {
        return toptitle;
    }

    public void setToptitle(String toptitle) {
        this.toptitle = toptitle;
    }

    public String getMediaTempName() {
        return mediaTempName;
    }

    public void setMediaTempName(String mediaTempName) {
        this.mediaTempName = mediaTempName;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public long getPercentage() {
        return percentage;
    }

    /**
     * Accepts any long; nothing here keeps the value between 0 and 100.
     */
    public void setPercentage(long percentage) {
        this.percentage = percentage;
    }

    public boolean isadded() {
        return added;
    }

    public void setadded(boolean added) {
        this.added = added;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
