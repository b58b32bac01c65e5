/*
 * Holds one news record that Gson decodes from JSON, mapping each annotated field to its
 * snake_case key and the nested pivot object to a Pivot. Gson fills the fields directly, so the
 * accessors serve app code. Absent keys leave the Strings and the Pivot null, the ints 0 and the
 * boolean false. message has no annotation, so Gson maps it to the key "message" under its default
 * field naming. toString gives a labelled one-line text for logging.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;
import com.privovel.vibez.models.Pivot;

/**
 * Silences IDE and lint warnings about accessors that no code calls; it has no effect at runtime.
 */
@SuppressWarnings("unused")
public class NewsItem {
    @SerializedName("feature_image")
    private String featureImage;

    /**
     * albums_id and playlist_id are Strings while id is an int; Gson still stores a JSON number
     * here, converted to its text form, so callers compare these ids as text.
     */
    @SerializedName("albums_id")
    private String albumsId;

    @SerializedName("playlist_id")
    private String playlistId;

    @SerializedName("image")
    private String image;

    @SerializedName("total_comments")
    private int totalComments;

    @SerializedName("total_likes")
    private int totalLikes;

    @SerializedName("thumb")
    private String thumb;

    /**
     * is_vip, is_noti, is_featured and status are ints, not booleans, so a JSON true or false
     * under any of these keys fails the parse.
     */
    @SerializedName("is_vip")
    private int isVip;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("video")
    private String video;

    @SerializedName("title")
    private String title;

    @SerializedName("modified_date")
    private String modifiedDate;

    @SerializedName("created_by")
    private int createdBy;

    @SerializedName("is_noti")
    private int isNoti;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("modified_by")
    private int modifiedBy;

    /**
     * Decoded as a nested Pivot; it stays null when the key is missing or holds JSON null.
     */
    @SerializedName("pivot")
    private Pivot pivot;

    @SerializedName("id")
    private int id;

    @SerializedName("audio")
    private String audio;

    @SerializedName("created_date")
    private String createdDate;

    @SerializedName("is_featured")
    private int isFeatured;

    @SerializedName("status")
    private int status;

    @SerializedName("is_liked")
    private boolean isLiked;

    /**
     * Keeps the snake_case key as its name, and its accessors are setviewLink and getviewLink
     * rather than the camel-case pattern of the other fields.
     */
    @SerializedName("view_link")
    private String view_link;
    /**
     * Package-private, unlike the other fields, so classes in this package can read or change it
     * without getMessage or setMessage.
     */
    String message;


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public void setviewLink(String view_link) {
        this.view_link = view_link;
    }

    public String getviewLink() {
        return view_link;
    }

    public void setFeatureImage(String featureImage) {
        this.featureImage = featureImage;
    }

    public String getAlbumsId() {
        return albumsId;
    }

    public void setAlbumsId(String albumsId) {
        this.albumsId = albumsId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getFeatureImage() {
        return featureImage;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumb() {
        return thumb;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo() {
        return video;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setIsNoti(int isNoti) {
        this.isNoti = isNoti;
    }

    public int getIsNoti() {
        return isNoti;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setModifiedBy(int modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public int getModifiedBy() {
        return modifiedBy;
    }

    public void setPivot(Pivot pivot) {
        this.pivot = pivot;
    }

    public Pivot getPivot() {
        return pivot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio() {
        return audio;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setIsFeatured(int isFeatured) {
        this.isFeatured = isFeatured;
    }

    public int getIsFeatured() {
        return isFeatured;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    /**
     * The getter prefixes "is" to the field name isLiked, which gives isIsLiked.
     */
    public boolean isIsLiked() {
        return isLiked;
    }

    /**
     * Labels each value with its JSON key inside single quotes; albums_id, playlist_id,
     * total_likes, view_link and message are not part of this text, so a logged item does not show
     * them.
     */
    @Override
    public String toString() {
        return
                "NewsItem{" +
                        "feature_image = '" + featureImage + '\'' +
                        ",image = '" + image + '\'' +
                        ",total_comments = '" + totalComments + '\'' +
                        ",thumb = '" + thumb + '\'' +
                        ",is_vip = '" + isVip + '\'' +
                        ",created_at = '" + createdAt + '\'' +
                        ",video = '" + video + '\'' +
                        ",title = '" + title + '\'' +
                        ",modified_date = '" + modifiedDate + '\'' +
                        ",created_by = '" + createdBy + '\'' +
                        ",is_noti = '" + isNoti + '\'' +
                        ",updated_at = '" + updatedAt + '\'' +
                        ",modified_by = '" + modifiedBy + '\'' +
                        ",pivot = '" + pivot + '\'' +
                        ",id = '" + id + '\'' +
                        ",audio = '" + audio + '\'' +
                        ",created_date = '" + createdDate + '\'' +
                        ",is_featured = '" + isFeatured + '\'' +
                        ",status = '" + status + '\'' +
                        ",is_liked = '" + isLiked + '\'' +
                        "}";
    }
}
