/*
 * Holds the parts of a search reply's "data" object as Gson fills them. Each JSON key named in a
 * SerializedName annotation goes into its own list field, and each getter returns that list as it
 * is.
 */
package com.privovel.vibez.allsearch;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The "data" object of a search reply: one list per kind of result.
 */
public class Data {

    @SerializedName("artists")
    private List<ArtistsItem> artists;

    @SerializedName("albums")
    private List<AlbumsItem> albums;

    @SerializedName("playlists")
    private List<PlaylistsItem> playlists;

    @SerializedName("news")
    private List<NewsItem> news;

    @SerializedName("videos")
    private List<VideosItem> videos;

    @SerializedName("users")
    private List<UsersItem> users;

    @SerializedName("musics")
    private List<MusicsItem> musics;

    /**
     * Like every getter here, this returns null rather than an empty list when the reply has no
     * "artists" key, because Gson leaves absent fields unset.
     */
    public List<ArtistsItem> getArtists() {
        return artists;
    }

    public List<AlbumsItem> getAlbums() {
        return albums;
    }

    public List<PlaylistsItem> getPlaylists() {
        return playlists;
    }

    public List<NewsItem> getNews() {
        return news;
    }

    public List<VideosItem> getVideos() {
        return videos;
    }

    public List<UsersItem> getUsers() {
        return users;
    }

    public List<MusicsItem> getMusics() {
        return musics;
    }
}
