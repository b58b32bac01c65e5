/*
 * Holds one item parsed from JSON by Gson: a track, playlist, album, post or banner entry, with
 * the union of all their keys as optional fields. Annotated fields take their JSON key from
 * @SerializedName. The other fields carry client-side state such as download progress, play flags
 * and section headers, and code outside this class sets them through plain setters. An item can be
 * written with Java serialization, and any instance can act as a Comparator that orders items by
 * title. Apart from compare and toString, every method only reads or writes one field.
 */
package com.privovel.vibez.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.privovel.vibez.allsearch.MusicsItem;
import com.privovel.vibez.models.Author;
import com.privovel.vibez.models.Bannerable;
import com.privovel.vibez.models.ContentArrayItem;
import com.privovel.vibez.models.User;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * Java serialization of an instance also writes every non-null referenced object and list
 * (Bitrates, MusicsItem lists, User, Author, Bannerable and so on), so each of those must also be
 * Serializable or writing fails with NotSerializableException. The Comparator is implemented on
 * the data type itself, so any existing DataItem can be passed as the comparator when sorting a
 * list of them.
 */
public class DataItem implements Serializable, Comparator<DataItem> {

	/**
	 * These start as empty strings rather than null, so a getter returns "" until a setter or
	 * parsed JSON replaces the value. Gson keeps these initial values for absent keys because the
	 * class has an implicit no-argument constructor that runs the initializers.
	 */
	public String artistName = "";
	public String headerChar = "";
	public boolean isSection;
	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public String getHeaderChar() {
		return headerChar;
	}

	public void setHeaderChar(String headerChar) {
		this.headerChar = headerChar;
	}

	public boolean isSection() {
		return isSection;
	}

	public void setSection(boolean section) {
		isSection = section;
	}


	/**
	 * A long starting at 0. No range is enforced here, so callers must keep the value within
	 * whatever scale they use.
	 */
	long percentage = 0;

	public long getPercentage() {
		return percentage;
	}

	public void setPercentage(long percentage) {
		this.percentage = percentage;
	}

	/**
	 * Package-private with no annotation, so code in this package can read or write it directly as
	 * well as through the accessors.
	 */
	String mediaTempName;

	public String getMediaTempName() {
		return mediaTempName;
	}

	public void setMediaTempName(String mediaTempName) {
		this.mediaTempName = mediaTempName;
	}

	boolean downloaded = false;
	boolean isPlaying = false;

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}


	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean playing) {
		isPlaying = playing;
	}
	
	
	  /**
	   * The JSON key "view_link" fills this field. When the key is missing the field stays null.
	   */
	  @SerializedName("view_link")
    private String viewLink;
	public void setViewLink(String viewLink) {
		this.viewLink = viewLink;
	}
	public String getViewLink() {
		return viewLink;
	}
	
	String suffle;
	
	public String getSuffle() {
		return suffle;
	}

	public void setSuffle(String suffle) {
		this.suffle = suffle;
	}
	/**
	 * The accessors are spelled setStreamurl and getstreamurl, so a search for getStreamUrl will
	 * not find them.
	 */
	@SerializedName("stream_url")
	private String stream_url;

	public void setStreamurl(String stream_url){
		this.stream_url = stream_url;
	}

	public String getstreamurl(){
		return stream_url;
	}




	@SerializedName("country_flag")
	private String country_flag;

	public void setCountry_flag(String country_flag){
		this.country_flag = country_flag;
	}

	public String getCountry_flag(){
		return country_flag;
	}





	String repeat;

	public String getRepeat() {
		return repeat;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	String playlistsName;

	public String getPlaylistsName() {
		return playlistsName;
	}

	public void setPlaylistsName(String playlistsName) {
		this.playlistsName = playlistsName;
	}

	/**
	 * The accessors for this field, setFeatureImage and getFeatureImage, are declared further
	 * down, after follow_count.
	 */
	@SerializedName("feature_image")
	private String featureImage;

	@SerializedName("updated_ago")
	private String updated_ago;

	public void setUpdatedAgo(String updated_ago){
		this.updated_ago = updated_ago;
	}

	public String getUpdatedAgo(){
		return updated_ago;
	}
	/**
	 * Stored as a String, so a numeric follow count arrives as text and callers must parse it
	 * before doing arithmetic. The setter is spelled setFollowcount and the getter getFollowCount.
	 */
	@SerializedName("follow_count")
	private String follow_count;



	public void setFollowcount(String follow_count){
		this.follow_count = follow_count;
	}

	public String getFollowCount(){
		return follow_count;
	}


	public void setFeatureImage(String featureImage){
		this.featureImage = featureImage;
	}

	public String getFeatureImage(){
		return featureImage;
	}


	@SerializedName("channel_name")
	private String channel_name;

	@SerializedName("albums_id")
	private String albumsId;

	@SerializedName("playlist_id")
	private String playlistId;
	public void setChannel_name(String channel_name){
		this.channel_name = channel_name;
	}

	public String getChannel_name(){
		return channel_name;
	}


	public void setAlbumsId(String albumsId){
		this.albumsId = albumsId;
	}

	public String getAlbumsId(){
		return albumsId;
	}


	public void setPlaylistId(String playlistId){
		this.playlistId = playlistId;
	}

	public String getPlaylistId(){
		return playlistId;
	}



	/**
	 * A nested object parsed from the "bitrates" key. It stays null when the response has no such
	 * key.
	 */
	@SerializedName("bitrates")
	private Bitrates bitrates;

	public void setBitrates(Bitrates bitrates){
		this.bitrates = bitrates;
	}

	public Bitrates getBitrates(){
		return bitrates;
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
	 * Both setMusics/getMusics and setFavMusics/getFavMusics read and write this one field, so
	 * they are interchangeable. Calling setFavMusics(list) and then getMusics() returns that same
	 * list.
	 */
	@SerializedName("musics")
	private List<MusicsItem> musics;

	public void setMusics(List<MusicsItem> musics){
		this.musics = musics;
	}

	public List<MusicsItem> getMusics(){
		return musics;
	}


	/**
	 * Writes the same musics field as setMusics, so it replaces any list parsed from "musics".
	 */
	public void setFavMusics(List<MusicsItem> musics){
		this.musics = musics;
	}

	public List<MusicsItem> getFavMusics(){
		return musics;
	}


	/**
	 * No annotation, so under Gson's default naming this maps to the key "upnextMusics". It stays
	 * null until a caller sets it.
	 */
	private List<MusicsItem> upnextMusics;

	public void setUpnextMusics(List<MusicsItem> musics){
		this.upnextMusics = musics;
	}

	public List<MusicsItem> getUpnextMusics(){
		return upnextMusics;
	}

	/**
	 * The is_* flags in this class are kept as raw ints, exactly as received. An absent key leaves
	 * the flag at 0.
	 */
	@SerializedName("is_admin")
	private int isAdmin;

	public void setIsAdmin(int isAdmin){
		this.isAdmin = isAdmin;
	}

	public int getIsAdmin(){
		return isAdmin;
	}

	/**
	 * Two accessor pairs, setuserId/getuserId here and setUserId/getUserId further down, read and
	 * write this same field.
	 */
	@SerializedName("user_id")
	private int userId;

	public void setuserId(int userId){
		this.userId = userId;
	}

	public int getuserId(){
		return userId;
	}

	@SerializedName("music_count")
	private int musicCount;

	public void setMusicCount(int musicCount){
		this.musicCount = musicCount;
	}

	public int getMusicCount(){
		return musicCount;
	}

	@SerializedName("description")
	private String description;

	public void setDescription(String description){
		this.description = description;
	}

	public String getDescription(){
		return description;
	}

	@SerializedName("is_vip")
	private int isVip;

	public void setIsVip(int isVip){
		this.isVip = isVip;
	}

	public int getIsVip(){
		return isVip;
	}



	@SerializedName("content_array")
	private List<ContentArrayItem> contentArray;

	public void setContentArray(List<ContentArrayItem> contentArray){
		this.contentArray = contentArray;
	}

	public List<ContentArrayItem> getContentArray(){
		return contentArray;
	}


	@SerializedName("video")
	private String video;

	public void setVideo(String video){
		this.video = video;
	}

	public String getVideo(){
		return video;
	}

	@SerializedName("modified_date")
	private String modifiedDate;

	public void setModifiedDate(String modifiedDate){
		this.modifiedDate = modifiedDate;
	}

	public String getModifiedDate(){
		return modifiedDate;
	}

	@SerializedName("created_by")
	private int createdBy;

	public void setCreatedBy(int createdBy){
		this.createdBy = createdBy;
	}

	public int getCreatedBy(){
		return createdBy;
	}

	@SerializedName("is_noti")
	private int isNoti;

	public void setIsNoti(int isNoti){
		this.isNoti = isNoti;
	}

	public int getIsNoti(){
		return isNoti;
	}

	@SerializedName("modified_by")
	private int modifiedBy;

	public void setModifiedBy(int modifiedBy){
		this.modifiedBy = modifiedBy;
	}

	public int getModifiedBy(){
		return modifiedBy;
	}

	@SerializedName("created_date")
	private String createdDate;

	public void setCreatedDate(String createdDate){
		this.createdDate = createdDate;
	}

	public String getCreatedDate(){
		return createdDate;
	}

	@SerializedName("is_featured")
	private int isFeatured;

	public void setIsFeatured(int isFeatured){
		this.isFeatured = isFeatured;
	}

	public int getIsFeatured(){
		return isFeatured;
	}

	@SerializedName("date")
	private String date;

	public void setDate(String date){
		this.date = date;
	}

	public String getDate(){
		return date;
	}

	@SerializedName("albums")
	private String albums;

	public void setAlbums(String albums){
		this.albums = albums;
	}

	public String getAlbums(){
		return albums;
	}

	@SerializedName("is_new")
	private int isNew;

	public void setIsNew(int isNew){
		this.isNew = isNew;
	}

	public int getIsNew(){
		return isNew;
	}

	@SerializedName("playlists")
	private String playlists;

	public void setPlaylists(String playlists){
		this.playlists = playlists;
	}

	public String getPlaylists(){
		return playlists;
	}

	@SerializedName("is_trending")
	private int isTrending;

	public void setIsTrending(int isTrending){
		this.isTrending = isTrending;
	}

	public int getIsTrending(){
		return isTrending;
	}

	/**
	 * Element type is Object, so Gson builds untyped values: JSON strings become String, numbers
	 * become Double, and nested objects become maps.
	 */
	@SerializedName("tags")
	private List<Object> tags;

	public void setTags(List<Object> tags){
		this.tags = tags;
	}

	public List<Object> getTags(){
		return tags;
	}

	@SerializedName("audio")
	private String audio;

	public void setAudio(String audio){
		this.audio = audio;
	}

	public String getAudio(){
		return audio;
	}

	@SerializedName("status")
	private int status;

	public void setStatus(int status){
		this.status = status;
	}

	public int getStatus(){
		return status;
	}

	@SerializedName("bannerable_type")
	private String bannerableType;

	public void setBannerableType(String bannerableType){
		this.bannerableType = bannerableType;
	}

	public String getBannerableType(){
		return bannerableType;
	}

	@SerializedName("typeid")
	private int typeid;

	public void setTypeid(int typeid){
		this.typeid = typeid;
	}

	public int getTypeid(){
		return typeid;
	}

	@SerializedName("type")
	private String type;

	public void setType(String type){
		this.type = type;
	}

	public String getType(){
		return type;
	}

	@SerializedName("bannerable_id")
	private int bannerableId;

	public void setBannerableId(int bannerableId){
		this.bannerableId = bannerableId;
	}

	public int getBannerableId(){
		return bannerableId;
	}

	@SerializedName("image")
	private String image;

	public void setImage(String image){
		this.image = image;
	}

	public String getImage(){
		return image;
	}

	@SerializedName("total_comments")
	private int totalComments;

	public void setTotalComments(int totalComments){
		this.totalComments = totalComments;
	}

	public int getTotalComments(){
		return totalComments;
	}

	@SerializedName("thumb")
	private String thumb;

	public void setThumb(String thumb){
		this.thumb = thumb;
	}

	public String getThumb(){
		return thumb;
	}

	@SerializedName("created_at")
	private String createdAt;

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	@SerializedName("title")
	private String title;

	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	@SerializedName("name")
	private String name;

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	@SerializedName("url")
	private String url;

	public void setUrl(String url){
		this.url = url;
	}

	public String getUrl(){
		return url;
	}

	@SerializedName("date_released")
	private String dateReleased;

	public void setDateReleased(String dateReleased){
		this.dateReleased = dateReleased;
	}

	public String getDateReleased(){
		return dateReleased;
	}

	/**
	 * A double, so a JSON integer such as 215 is read as 215.0.
	 */
	@SerializedName("duration")
	private double duration;

	public void setDuration(double duration){
		this.duration = duration;
	}

	public double getDuration(){
		return duration;
	}

	@SerializedName("category_id")
	private int categoryId;

	public void setCategoryId(int categoryId){
		this.categoryId = categoryId;
	}

	public int getCategoryId(){
		return categoryId;
	}

	@SerializedName("updated_at")
	private String updatedAt;

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	@SerializedName("artists")
	private List<ArtistsItem> artists;

	public void setArtists(List<ArtistsItem> artists){
		this.artists = artists;
	}

	public List<ArtistsItem> getArtists(){
		return artists;
	}

	@SerializedName("id")
	private int id;

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	@SerializedName("view_count")
	private int viewCount;

	public void setViewCount(int viewCount){
		this.viewCount = viewCount;
	}

	public int getViewCount(){
		return viewCount;
	}

	/**
	 * A primitive boolean, so a missing "is_liked" key reads as false through isIsLiked().
	 */
	@SerializedName("is_liked")
	private boolean isLiked;

	public void setIsLiked(boolean isLiked){
		this.isLiked = isLiked;
	}

	public boolean isIsLiked(){
		return isLiked;
	}

	@SerializedName("user")
	private User user;

	public void setUser(User user){
		this.user = user;
	}

	public User getUser(){
		return user;
	}


	/**
	 * Prints only 14 of the fields, starting with image and ending with is_liked, using their JSON
	 * key names. Nested lists are printed with their own toString, and null fields print as
	 * "null".
	 */
	@Override
	public String toString() {
		return
				"DataItem{" +
						"image = '" + image + '\'' +
						",total_comments = '" + totalComments + '\'' +
						",thumb = '" + thumb + '\'' +
						",created_at = '" + createdAt + '\'' +
						",title = '" + title + '\'' +
						",url = '" + url + '\'' +
						",date_released = '" + dateReleased + '\'' +
						",duration = '" + duration + '\'' +
						",category_id = '" + categoryId + '\'' +
						",updated_at = '" + updatedAt + '\'' +
						",artists = '" + artists + '\'' +
						",id = '" + id + '\'' +
						",view_count = '" + viewCount + '\'' +
						",is_liked = '" + isLiked + '\'' +
						"}";
	}

	/**
	 * A second accessor pair for the userId field above. setUserId(7) followed by getuserId()
	 * returns 7.
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}



	@SerializedName("author")
	private Author author;

	public void setAuthor(Author author) {
		this.author = author;
	}

	public Author getAuthor() {
		return author;
	}



	@SerializedName("body")
	private String body;

	public void setBody(String body){
		this.body = body;
	}

	public String getBody(){
		return body;
	}

	@SerializedName("total_likes")
	private int totalLikes;

	public void setTotalLikes(int totalLikes){
		this.totalLikes = totalLikes;
	}

	public int getTotalLikes(){
		return totalLikes;
	}


	String toptitle;

	public String getToptitle() {
		return toptitle;
	}

	public void setToptitle(String toptitle) {
		this.toptitle = toptitle;
	}


	boolean added=false;
	public boolean isadded() {
		return added;
	}

	public void setadded(boolean  added) {
		this.added = added;
	}

	/**
	 * The field itself is named setPlayState and shares that name with the setter below. It starts
	 * at 0 and its accessors are getPlayState and setPlayState.
	 */
	int setPlayState=0;
	public int getPlayState() {
		return setPlayState;
	}

	public void setPlayState(int  setPlayState) {
		this.setPlayState = setPlayState;
	}


	@SerializedName("bannerable")
	private Bannerable bannerable;

	public void setBannerable(Bannerable bannerable) {
		this.bannerable = bannerable;
	}

	public Bannerable getBannerable() {
		return bannerable;
	}


	@SerializedName("dob")
	private String dob;

	public void setDob(String dob) {
		this.dob = dob;
	}

	public String getDob() {
		return dob;
	}


	@SerializedName("bio")
	private String bio;

	public void setBio(String bio){
		this.bio = bio;
	}

	public String getBio(){
		return bio;
	}


	@SerializedName("is_followed")
	private boolean isFollowed;

	public void setIsFollowed(boolean isFollowed) {
		this.isFollowed = isFollowed;	}

	public boolean isIsFollowed() {
		return isFollowed;	}

	/**
	 * Filled from "is_added_library" and read through isAdded_library(). The same key and accessor
	 * spelling appear in FollowedPlaylistsItem.
	 */
	@SerializedName("is_added_library")
	private boolean is_added_library;

	public void setadded_library(boolean  is_added_library) {
		this.is_added_library = is_added_library;
	}

	public boolean isAdded_library() {
		return is_added_library;
	}


	/**
	 * Orders items by title using String.compareTo, which is case-sensitive and works on UTF-16
	 * code unit values. No other field is considered, and the receiver instance's own fields play
	 * no part.
	 */
	@Override
	public int compare(@NonNull DataItem o1, DataItem o2) {
		// When the first argument is null, the result is 0, so a null item counts as equal to any
		// other item.
		if (o1 != null) {
			// For example, "Apple" against "banana" gives 'A' (65) minus 'b' (98), which is -33,
			// so Apple sorts first. "Zed" against "apple" gives 90 minus 97, which is -7, so any
			// capitalised title sorts before a lowercase one.
			return o1.title.compareTo(o2.title);
		}
		return 0;
	}
}
