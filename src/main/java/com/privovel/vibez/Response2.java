/*
 * Carries the numeric code, message and a nested Data object that Gson fills from the reply; there
 * are only getters, so the values are fixed once parsed.
 */
package com.privovel.vibez;

import com.google.gson.annotations.SerializedName;
import com.privovel.vibez.model.FollowedPlaylistsItem;
import com.privovel.vibez.model.PlaylistItem;
import java.util.List;

/**
 * Reply of getRcentUpdatedplaylists.
 */
public class Response2 {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    /**
     * Gson leaves this null when the reply has no "data" key, so callers should check it before
     * reading either list.
     */
    @SerializedName("data")
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * The "data" object: the playlists the user follows and the user's own playlists.
     */
    public static class Data {

        @SerializedName("followed_playlists")
        private List<FollowedPlaylistsItem> followedPlaylists;

        @SerializedName("playlist")
        private List<PlaylistItem> playlist;

        public List<FollowedPlaylistsItem> getFollowedPlaylists() {
            return followedPlaylists;
        }

        public List<PlaylistItem> getPlaylist() {
            return playlist;
        }
    }
}
