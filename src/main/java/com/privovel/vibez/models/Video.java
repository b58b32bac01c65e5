package com.privovel.vibez.models;

import com.google.gson.annotations.SerializedName;
import com.privovel.vibez.model.ArtistsItem;
import java.io.Serializable;
import java.util.List;

/**
 * A video with its details.
 */
public class Video implements Serializable {

    /**
     * Video is Serializable, so serializing one also serializes artists. That works only if
     * ArtistsItem is Serializable.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("image")
    private String image;

    @SerializedName("url")
    private String url;

    /**
     * stream_url is separate from url, and getStreamurl returns it.
     */
    @SerializedName("stream_url")
    private String streamurl;

    @SerializedName("view_link")
    private String viewLink;

    @SerializedName("view_count")
    private int viewCount;

    /**
     * The counts keep their parsed values because they have no setters. Only isLiked, title and
     * message can change.
     */
    @SerializedName("total_likes")
    private int totalLikes;

    @SerializedName("total_comments")
    private int totalComments;

    @SerializedName("channel_name")
    private String channel_name;

    /**
     * artists is null when the reply has no artists key.
     */
    @SerializedName("artists")
    private List<ArtistsItem> artists;

    @SerializedName("is_liked")
    private boolean isLiked;

    /**
     * The notification text when the video comes with a notification.
     */
    @SerializedName("message")
    private String message;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getStreamurl() {
        return streamurl;
    }

    public String getViewLink() {
        return viewLink;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public List<ArtistsItem> getArtists() {
        return artists;
    }

    public boolean isIsLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
