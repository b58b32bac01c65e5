/*
 * Maps one playlist entry from JSON through Gson. It carries the playlist's own fields, such as
 * title, image and counts, along with a nested User and a nested Pivot object. Primitive fields
 * (ints and booleans) default to 0 or false when their key is missing, and object fields default
 * to null. Unlike DataItem, this class is neither Serializable nor a Comparator, and follow_count
 * here is an int. Apart from toString, each method reads or writes one field.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;
import com.privovel.vibez.models.Pivot;
import com.privovel.vibez.models.User;

public class FollowedPlaylistsItem{

	@SerializedName("image")
	private String image;

	/**
	 * These accessors come before the field they use. Java allows that order, and they read and
	 * write the is_added_library field declared just below.
	 */
	public void setadded_library(boolean  is_added_library) {
		this.is_added_library = is_added_library;
	}

	public boolean isAdded_library() {
		return is_added_library;
	}

	@SerializedName("is_added_library")
	private boolean is_added_library;

	public void setImage(String image){
		this.image = image;
	}

	public String getImage(){
		return image;
	}

	@SerializedName("music_count")
	private int musicCount;

	public void setMusicCount(int musicCount){
		this.musicCount = musicCount;
	}

	public int getMusicCount(){
		return musicCount;
	}

	@SerializedName("thumb")
	private String thumb;

	public void setThumb(String thumb){
		this.thumb = thumb;
	}

	public String getThumb(){
		return thumb;
	}

	@SerializedName("user_name")
	private String userName;

	public void setUserName(String userName){
		this.userName = userName;
	}

	public String getUserName(){
		return userName;
	}

	/**
	 * A primitive boolean, so an absent "is_followed" key reads as false. Gson expects a JSON
	 * boolean here.
	 */
	@SerializedName("is_followed")
	private boolean isFollowed;

	public void setIsFollowed(boolean isFollowed){
		this.isFollowed = isFollowed;
	}

	public boolean isIsFollowed(){
		return isFollowed;
	}

	@SerializedName("description")
	private String description;

	public void setDescription(String description){
		this.description = description;
	}

	public String getDescription(){
		return description;
	}

	@SerializedName("created_at")
	private String createdAt;

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	@SerializedName("updated_ago")
	private String updatedAgo;

	public void setUpdatedAgo(String updatedAgo){
		this.updatedAgo = updatedAgo;
	}

	public String getUpdatedAgo(){
		return updatedAgo;
	}

	@SerializedName("title")
	private String title;

	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	@SerializedName("view_link")
	private String viewLink;

	public void setViewLink(String viewLink){
		this.viewLink = viewLink;
	}

	public String getViewLink(){
		return viewLink;
	}

	/**
	 * Kept as the raw int from "is_admin", and it is 0 when the key is absent.
	 */
	@SerializedName("is_admin")
	private int isAdmin;

	public void setIsAdmin(int isAdmin){
		this.isAdmin = isAdmin;
	}

	public int getIsAdmin(){
		return isAdmin;
	}

	@SerializedName("updated_at")
	private String updatedAt;

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	@SerializedName("user_id")
	private int userId;

	public void setUserId(int userId){
		this.userId = userId;
	}

	public int getUserId(){
		return userId;
	}

	/**
	 * An int, unlike DataItem's String follow_count, so a JSON number maps straight in and
	 * arithmetic needs no parsing.
	 */
	@SerializedName("follow_count")
	private int followCount;

	public void setFollowCount(int followCount){
		this.followCount = followCount;
	}

	public int getFollowCount(){
		return followCount;
	}

	/**
	 * A nested object from the "pivot" key. It stays null when the key is absent.
	 */
	@SerializedName("pivot")
	private Pivot pivot;

	public void setPivot(Pivot pivot){
		this.pivot = pivot;
	}

	public Pivot getPivot(){
		return pivot;
	}

	@SerializedName("id")
	private int id;

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	@SerializedName("user")
	private User user;

	public void setUser(User user){
		this.user = user;
	}

	public User getUser(){
		return user;
	}

	@SerializedName("is_liked")
	private boolean isLiked;

	public void setIsLiked(boolean isLiked){
		this.isLiked = isLiked;
	}

	public boolean isIsLiked(){
		return isLiked;
	}

	/**
	 * Prints every field except is_added_library, labelled with its JSON key name. Nested pivot
	 * and user objects print through their own toString, and a null object prints as "null".
	 */
	@Override
 	public String toString(){
		return 
			"FollowedPlaylistsItem{" + 
			"image = '" + image + '\'' + 
			",music_count = '" + musicCount + '\'' + 
			",thumb = '" + thumb + '\'' + 
			",user_name = '" + userName + '\'' + 
			",is_followed = '" + isFollowed + '\'' + 
			",description = '" + description + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",updated_ago = '" + updatedAgo + '\'' + 
			",title = '" + title + '\'' + 
			",view_link = '" + viewLink + '\'' + 
			",is_admin = '" + isAdmin + '\'' + 
			",updated_at = '" + updatedAt + '\'' + 
			",user_id = '" + userId + '\'' + 
			",follow_count = '" + followCount + '\'' + 
			",pivot = '" + pivot + '\'' + 
			",id = '" + id + '\'' + 
			",user = '" + user + '\'' + 
			",is_liked = '" + isLiked + '\'' + 
			"}";
		}
}
