/*
 * Gson model for a JSON object with "news", "playlist", "musics" and "videos" members. Each member
 * is mapped to its own model type through the field's serialized name and exposed through plain
 * getters and setters.
 */
package com.privovel.vibez.favourite;

import com.google.gson.annotations.SerializedName;
import com.privovel.vibez.model.Playlist;
import com.privovel.vibez.model.Videos;
import com.privovel.vibez.models.News;

public class Data {

    /**
     * Gson matches the annotated names, not the Java field names, so the quoted strings must match
     * the JSON keys.
     */
    @SerializedName("news")
    private News news;

    @SerializedName("playlist")
    private Playlist playlist;

    @SerializedName("musics")
    private Musics musics;

    @SerializedName("videos")
    private Videos videos;

    public void setNews(News news) {
        this.news = news;
    }

    public News getNews() {
        return news;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public void setMusics(Musics musics) {
        this.musics = musics;
    }

    public Musics getMusics() {
        return musics;
    }

    public void setVideos(Videos videos) {
        this.videos = videos;
    }

    public Videos getVideos() {
        return videos;
    }

    @Override
    public String toString() {
        // Each member is printed through its own toString inside single quotes, and an absent
        // member prints as null.
        return
                "Data{" +
                        "news = '" + news + '\'' +
                        ",playlist = '" + playlist + '\'' +
                        ",musics = '" + musics + '\'' +
                        ",videos = '" + videos + '\'' +
                        "}";
    }
}
