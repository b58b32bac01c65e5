/*
 * Holds one video as Gson maps it from a reply's video object, using the JSON keys in the
 * SerializedName annotations. Every field is read-only except isLiked, which setIsLiked changes in
 * place. Unlike MusicsItem, its artists list uses ArtistsItem from the model package, so the two
 * lists have different element types, and this class is not Serializable.
 */
package com.privovel.vibez.allsearch;

import com.google.gson.annotations.SerializedName;
import com.privovel.vibez.model.ArtistsItem;
import java.util.List;

/**
 * A video in a search or favourites reply.
 */
public class VideosItem {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("image")
    private String image;

    @SerializedName("thumb")
    private String thumb;

    @SerializedName("url")
    private String url;

    @SerializedName("stream_url")
    private String streamUrl;

    @SerializedName("view_link")
    private String viewLink;

    /**
     * These counts are kept as the server sent them. setIsLiked does not touch totalLikes, so a
     * local like leaves this number as received.
     */
    @SerializedName("total_likes")
    private int totalLikes;

    @SerializedName("total_comments")
    private int totalComments;

    @SerializedName("artists")
    private List<ArtistsItem> artists;

    @SerializedName("is_liked")
    private boolean isLiked;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getViewLink() {
        return viewLink;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public int getTotalComments() {
        return totalComments;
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
}
