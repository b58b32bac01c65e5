/*
 * Holds one JSON item as a flat set of optional fields: Gson fills each private field from the
 * JSON key named in its @SerializedName, and plain getters and setters expose them with no checks
 * or conversion. The fields cover several shapes at once: media details such as stream URL,
 * duration and bitrates; person details such as name, bio and date of birth; and owner, album and
 * playlist ids. A payload may fill only some of them, and the rest keep Java defaults. ShareLink,
 * Bitrates, User and the ArtistsItem list are mapped by their own classes, and all dates stay as
 * raw strings.
 */
package com.privovel.vibez.models;

import com.google.gson.annotations.SerializedName;
import com.privovel.vibez.model.ArtistsItem;
import com.privovel.vibez.model.Bitrates;
import com.privovel.vibez.model.ShareLink;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class shape. Adding, removing or retyping a field changes that value, and instances serialized
 * earlier then fail to deserialize. Writing an instance also needs every non-null nested object
 * (ShareLink, Bitrates, User, the artists list and its items) to be serializable, or
 * NotSerializableException is thrown.
 */
public class Bannerable implements Serializable {

	/**
	 * When the JSON omits a key, Gson leaves the field at its Java default. That is 0 for ints,
	 * false for booleans, 0.0 for duration and null for strings and objects, so a zero count
	 * cannot be told apart from a missing one.
	 */
	@SerializedName("total_likes")
	private int totalLikes;

	/**
	 * The field keeps the JSON spelling, and its accessors are setadded_library and
	 * isAdded_library rather than bean-style names. Gson reads the annotation, so parsing does not
	 * depend on the Java name, but any lookup by bean naming must use these exact names.
	 */
	@SerializedName("is_added_library")
	private boolean is_added_library;

	@SerializedName("image")
	private String image;

	@SerializedName("music_count")
	private int musicCount;

	@SerializedName("updated_at")
	private String updatedAt;

	@SerializedName("thumb")
	private String thumb;

	@SerializedName("description")
	private String description;

	@SerializedName("created_at")
	private String createdAt;

	@SerializedName("id")
	private int id;

	@SerializedName("title")
	private String title;

	@SerializedName("is_liked")
	private boolean isLiked;

	@SerializedName("total_comments")
	private int totalComments;

	@SerializedName("url")
	private String url;

	@SerializedName("date_released")
	private String dateReleased;

	/**
	 * Held as a double, so fractional JSON values are kept, and a whole number such as 215 reads
	 * back as 215.0.
	 */
	@SerializedName("duration")
	private double duration;

	@SerializedName("share_link")
	private ShareLink shareLink;

	@SerializedName("category_id")
	private int categoryId;

	/**
	 * Null when the key is absent, so callers must null-check before iterating.
	 */
	@SerializedName("artists")
	private List<ArtistsItem> artists;

	@SerializedName("view_count")
	private int viewCount;

	@SerializedName("stream_url")
	private String streamUrl;

	@SerializedName("dob")
	private String dob;

	@SerializedName("name")
	private String name;

	@SerializedName("bio")
	private String bio;

	/**
	 * is_featured, is_new, is_trending, is_admin, is_vip and is_noti are int flags, while
	 * is_liked, is_followed and is_added_library are booleans. Callers must compare these ints as
	 * numbers rather than treat them as booleans.
	 */
	@SerializedName("is_featured")
	private int isFeatured;

	@SerializedName("status")
	private int status;

	@SerializedName("date")
	private String date;

	@SerializedName("bitrates")
	private Bitrates bitrates;

	/**
	 * albums and playlists are plain strings, not lists, so the JSON under these keys must be a
	 * scalar value (string, number or boolean); an array or object there makes Gson parsing fail.
	 */
	@SerializedName("albums")
	private String albums;

	@SerializedName("is_new")
	private int isNew;

	@SerializedName("playlists")
	private String playlists;

	@SerializedName("view_link")
	private String viewLink;

	@SerializedName("is_trending")
	private int isTrending;

	@SerializedName("audio")
	private String audio;

	@SerializedName("tag_data")
	private String tagData;

	@SerializedName("user_name")
	private String userName;

	@SerializedName("is_followed")
	private boolean isFollowed;

	@SerializedName("updated_ago")
	private String updatedAgo;

	@SerializedName("is_admin")
	private int isAdmin;

	@SerializedName("user_id")
	private int userId;

	@SerializedName("follow_count")
	private int followCount;

	/**
	 * User sits in this same package, so it needs no import, and its fields come from the nested
	 * JSON object under the user key.
	 */
	@SerializedName("user")
	private User user;

	@SerializedName("feature_image")
	private String featureImage;

	@SerializedName("is_vip")
	private int isVip;

	@SerializedName("video")
	private String video;

	@SerializedName("modified_date")
	private String modifiedDate;

	@SerializedName("created_by")
	private int createdBy;

	@SerializedName("is_noti")
	private int isNoti;

	@SerializedName("modified_by")
	private int modifiedBy;

	@SerializedName("created_date")
	private String createdDate;

	/**
	 * albums_id and playlist_id are strings while id, user_id and category_id are ints, so ids
	 * taken from different fields must be converted before they are compared.
	 */
	@SerializedName("albums_id")
	private String albumsId;

	@SerializedName("playlist_id")
	private String playlistId;

	public int getTotalLikes() {
		return totalLikes;
	}

	public void setTotalLikes(int totalLikes) {
		this.totalLikes = totalLikes;
	}

	public void setadded_library(boolean is_added_library) {
		this.is_added_library = is_added_library;
	}

	public boolean isAdded_library() {
		return is_added_library;
	}

	public void setImage(String image){
		this.image = image;
	}

	public String getImage(){
		return image;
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

	public void setMusicCount(int musicCount){
		this.musicCount = musicCount;
	}

	public int getMusicCount(){
		return musicCount;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public void setThumb(String thumb){
		this.thumb = thumb;
	}

	public String getThumb(){
		return thumb;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public String getDescription(){
		return description;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	/**
	 * Only changes this in-memory object; nothing here sends the new like state anywhere, so it
	 * lasts only as long as this instance.
	 */
	public void setIsLiked(boolean isLiked){
		this.isLiked = isLiked;
	}

	public boolean isIsLiked(){
		return isLiked;
	}

	public void setTotalComments(int totalComments){
		this.totalComments = totalComments;
	}

	public int getTotalComments(){
		return totalComments;
	}

	public void setUrl(String url){
		this.url = url;
	}

	public String getUrl(){
		return url;
	}

	public void setDateReleased(String dateReleased){
		this.dateReleased = dateReleased;
	}

	public String getDateReleased(){
		return dateReleased;
	}

	public void setDuration(double duration){
		this.duration = duration;
	}

	public double getDuration(){
		return duration;
	}

	public void setShareLink(ShareLink shareLink){
		this.shareLink = shareLink;
	}

	public ShareLink getShareLink(){
		return shareLink;
	}

	public void setCategoryId(int categoryId){
		this.categoryId = categoryId;
	}

	public int getCategoryId(){
		return categoryId;
	}

	public void setArtists(List<ArtistsItem> artists){
		this.artists = artists;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's edits to it also change this
	 * object's artists.
	 */
	public List<ArtistsItem> getArtists(){
		return artists;
	}

	public void setViewCount(int viewCount){
		this.viewCount = viewCount;
	}

	public int getViewCount(){
		return viewCount;
	}

	public void setStreamUrl(String streamUrl){
		this.streamUrl = streamUrl;
	}

	public String getStreamUrl(){
		return streamUrl;
	}

	public void setDob(String dob){
		this.dob = dob;
	}

	public String getDob(){
		return dob;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setBio(String bio){
		this.bio = bio;
	}

	public String getBio(){
		return bio;
	}

	public void setIsFeatured(int isFeatured){
		this.isFeatured = isFeatured;
	}

	public int getIsFeatured(){
		return isFeatured;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public int getStatus(){
		return status;
	}

	public void setDate(String date){
		this.date = date;
	}

	public String getDate(){
		return date;
	}

	public void setBitrates(Bitrates bitrates){
		this.bitrates = bitrates;
	}

	public Bitrates getBitrates(){
		return bitrates;
	}

	public void setAlbums(String albums){
		this.albums = albums;
	}

	public String getAlbums(){
		return albums;
	}

	public void setIsNew(int isNew){
		this.isNew = isNew;
	}

	public int getIsNew(){
		return isNew;
	}

	public void setPlaylists(String playlists){
		this.playlists = playlists;
	}

	public String getPlaylists(){
		return playlists;
	}

	public void setViewLink(String viewLink){
		this.viewLink = viewLink;
	}

	public String getViewLink(){
		return viewLink;
	}

	public void setIsTrending(int isTrending){
		this.isTrending = isTrending;
	}

	public int getIsTrending(){
		return isTrending;
	}

	public void setAudio(String audio){
		this.audio = audio;
	}

	public String getAudio(){
		return audio;
	}

	public void setTagData(String tagData){
		this.tagData = tagData;
	}

	public String getTagData(){
		return tagData;
	}

	public void setUserName(String userName){
		this.userName = userName;
	}

	public String getUserName(){
		return userName;
	}

	public void setIsFollowed(boolean isFollowed){
		this.isFollowed = isFollowed;
	}

	public boolean isIsFollowed(){
		return isFollowed;
	}

	public void setUpdatedAgo(String updatedAgo){
		this.updatedAgo = updatedAgo;
	}

	public String getUpdatedAgo(){
		return updatedAgo;
	}

	public void setIsAdmin(int isAdmin){
		this.isAdmin = isAdmin;
	}

	public int getIsAdmin(){
		return isAdmin;
	}

	public void setUserId(int userId){
		this.userId = userId;
	}

	public int getUserId(){
		return userId;
	}

	public void setFollowCount(int followCount){
		this.followCount = followCount;
	}

	public int getFollowCount(){
		return followCount;
	}

	public void setUser(User user){
		this.user = user;
	}

	public User getUser(){
		return user;
	}

	public void setFeatureImage(String featureImage){
		this.featureImage = featureImage;
	}

	public String getFeatureImage(){
		return featureImage;
	}

	public void setIsVip(int isVip){
		this.isVip = isVip;
	}

	public int getIsVip(){
		return isVip;
	}

	public void setVideo(String video){
		this.video = video;
	}

	public String getVideo(){
		return video;
	}

	public void setModifiedDate(String modifiedDate){
		this.modifiedDate = modifiedDate;
	}

	public String getModifiedDate(){
		return modifiedDate;
	}

	public void setCreatedBy(int createdBy){
		this.createdBy = createdBy;
	}

	public int getCreatedBy(){
		return createdBy;
	}

	public void setIsNoti(int isNoti){
		this.isNoti = isNoti;
	}

	public int getIsNoti(){
		return isNoti;
	}

	public void setModifiedBy(int modifiedBy){
		this.modifiedBy = modifiedBy;
	}

	public int getModifiedBy(){
		return modifiedBy;
	}

	public void setCreatedDate(String createdDate){
		this.createdDate = createdDate;
	}

	public String getCreatedDate(){
		return createdDate;
	}

	@Override
 	public String toString(){
		// Builds a debug string that lists most fields under their JSON key names, with each value
		// wrapped in single quotes. A null prints as 'null', and nested objects print through
		// their own toString. totalLikes, is_added_library, albumsId and playlistId are left out,
		// so two instances that differ only in those print the same.
		return 
			"Bannerable{" + 
			"image = '" + image + '\'' + 
			",music_count = '" + musicCount + '\'' + 
			",updated_at = '" + updatedAt + '\'' + 
			",thumb = '" + thumb + '\'' + 
			",description = '" + description + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",id = '" + id + '\'' + 
			",title = '" + title + '\'' + 
			",is_liked = '" + isLiked + '\'' + 
			",total_comments = '" + totalComments + '\'' + 
			",url = '" + url + '\'' + 
			",date_released = '" + dateReleased + '\'' + 
			",duration = '" + duration + '\'' + 
			",share_link = '" + shareLink + '\'' + 
			",category_id = '" + categoryId + '\'' + 
			",artists = '" + artists + '\'' + 
			",view_count = '" + viewCount + '\'' + 
			",stream_url = '" + streamUrl + '\'' + 
			",dob = '" + dob + '\'' + 
			",name = '" + name + '\'' + 
			",bio = '" + bio + '\'' + 
			",is_featured = '" + isFeatured + '\'' + 
			",status = '" + status + '\'' + 
			",date = '" + date + '\'' + 
			",bitrates = '" + bitrates + '\'' + 
			",albums = '" + albums + '\'' + 
			",is_new = '" + isNew + '\'' + 
			",playlists = '" + playlists + '\'' + 
			",view_link = '" + viewLink + '\'' + 
			",is_trending = '" + isTrending + '\'' + 
			",audio = '" + audio + '\'' + 
			",tag_data = '" + tagData + '\'' + 
			",user_name = '" + userName + '\'' + 
			",is_followed = '" + isFollowed + '\'' + 
			",updated_ago = '" + updatedAgo + '\'' + 
			",is_admin = '" + isAdmin + '\'' + 
			",user_id = '" + userId + '\'' + 
			",follow_count = '" + followCount + '\'' + 
			",user = '" + user + '\'' + 
			",feature_image = '" + featureImage + '\'' + 
			",is_vip = '" + isVip + '\'' + 
			",video = '" + video + '\'' + 
			",modified_date = '" + modifiedDate + '\'' + 
			",created_by = '" + createdBy + '\'' + 
			",is_noti = '" + isNoti + '\'' + 
			",modified_by = '" + modifiedBy + '\'' + 
			",created_date = '" + createdDate + '\'' + 
			"}";
		}
}
