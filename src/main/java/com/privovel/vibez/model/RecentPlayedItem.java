/*
 * Holds one track entry that Gson parses from JSON. Each annotated field takes the value of its
 * named key. Alongside these are fields with no key: playlistsName, suffle, repeat, setPlayState,
 * toptitle, percentage, downloaded and mediaTempName. Every accessor only reads or writes its
 * field, with no checks or copies, so lists and nested objects are shared with the caller.
 * toString reports most keyed fields under their JSON key names.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;
import com.privovel.vibez.allsearch.AlbumItem;
import com.privovel.vibez.models.Pivot;

import java.util.List;

public class RecentPlayedItem{

	/**
	 * Gson matches keys exactly. A key missing from the JSON leaves its field at the Java default:
	 * null, 0, 0.0 or false.
	 */
	@SerializedName("date")
	private String date;

	@SerializedName("image")
	private String image;

	@SerializedName("bitrates")
	private Bitrates bitrates;

	/**
	 * albums and playlists are plain strings, while album below is a parsed list of AlbumItem
	 * objects. They come from different keys and nothing here keeps them in step.
	 */
	@SerializedName("albums")
	private String albums;

	/**
	 * isNew, isTrending and status are ints rather than booleans, so they keep whatever number the
	 * JSON carries.
	 */
	@SerializedName("is_new")
	private int isNew;

	@SerializedName("thumb")
	private String thumb;

	@SerializedName("album")
	private List<AlbumItem> album;

	@SerializedName("playlists")
	private String playlists;

	@SerializedName("created_at")
	private String createdAt;

	@SerializedName("title")
	private String title;

	@SerializedName("view_link")
	private String viewLink;

	@SerializedName("is_trending")
	private int isTrending;

	@SerializedName("duration")
	private double duration;

	@SerializedName("updated_at")
	private String updatedAt;

	@SerializedName("artists")
	private List<ArtistsItem> artists;

	@SerializedName("pivot")
	private Pivot pivot;

	@SerializedName("id")
	private int id;

	@SerializedName("audio")
	private String audio;

	@SerializedName("tag_data")
	private String tagData;

	@SerializedName("status")
	private int status;

	@SerializedName("is_liked")
	private boolean isLiked;

	@SerializedName("playlist_id")
	private String playlistId;

	@SerializedName("albums_id")
	private String albumsId;

	/**
	 * The accessors for this field are setadded_library and isAdded_library, not names built from
	 * the field name.
	 */
	@SerializedName("is_added_library")
	private boolean is_added_library;

	String playlistsName;
	String suffle;
	String repeat;
	/**
	 * Backs getPlayState and setPlayState despite its name, and starts at 0.
	 */
	int setPlayState;

	String toptitle;

	/**
	 * Gson calls a no-argument constructor when one exists, so these starting values also hold for
	 * parsed items whose JSON lacks matching keys. They equal Java's own defaults for these types.
	 */
	public RecentPlayedItem(){
		percentage = 0;
		downloaded = false;
		setPlayState = 0;
	}

	/**
	 * setPercentage stores any long with no range check, including negatives or values above 100.
	 */
	long percentage;

	public long getPercentage() {
		return percentage;
	}

	public void setPercentage(long percentage) {
		this.percentage = percentage;
	}

	boolean downloaded;

	String mediaTempName;

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public String getMediaTempName() {
		return mediaTempName;
	}

	public void setMediaTempName(String mediaTempName) {
		this.mediaTempName = mediaTempName;
	}

	public void setadded_library(boolean is_added_library){
		this.is_added_library = is_added_library;
	}

	public boolean isAdded_library(){
		return is_added_library;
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

	public void setDate(String date){
		this.date = date;
	}

	public String getDate(){
		return date;
	}

	public void setImage(String image){
		this.image = image;
	}

	public String getImage(){
		return image;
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

	public void setThumb(String thumb){
		this.thumb = thumb;
	}

	public String getThumb(){
		return thumb;
	}

	/**
	 * Stores the caller's list reference as is, so later changes to that list show through
	 * getAlbum.
	 */
	public void setAlbum(List<AlbumItem> album){
		this.album = album;
	}

	public List<AlbumItem> getAlbum(){
		return album;
	}

	public void setPlaylists(String playlists){
		this.playlists = playlists;
	}

	public String getPlaylists(){
		return playlists;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle(){
		return title;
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

	public void setDuration(double duration){
		this.duration = duration;
	}

	public double getDuration(){
		return duration;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public void setArtists(List<ArtistsItem> artists){
		this.artists = artists;
	}

	public List<ArtistsItem> getArtists(){
		return artists;
	}

	public void setPivot(Pivot pivot){
		this.pivot = pivot;
	}

	public Pivot getPivot(){
		return pivot;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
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

	public void setStatus(int status){
		this.status = status;
	}

	public int getStatus(){
		return status;
	}

	public void setIsLiked(boolean isLiked){
		this.isLiked = isLiked;
	}

	/**
	 * Named isIsLiked, the getter form that the is-prefix convention gives a boolean field called
	 * isLiked.
	 */
	public boolean isIsLiked(){
		return isLiked;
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

	public int getPlayState() {
		return setPlayState;
	}

	public void setPlayState(int setPlayState) {
		this.setPlayState = setPlayState;
	}

	public String getToptitle() {
		return toptitle;
	}

	public void setToptitle(String toptitle) {
		this.toptitle = toptitle;
	}

	/**
	 * Lists each keyed field under its JSON key, except playlist_id, albums_id and
	 * is_added_library, and none of the unkeyed fields. Every value sits in single quotes, so id 7
	 * and a null title print as id = '7' and title = 'null'. Nested objects and lists print
	 * through their own toString.
	 */
	@Override
	public String toString(){
		return 
			"RecentPlayedItem{" + 
			"date = '" + date + '\'' + 
			",image = '" + image + '\'' + 
			",bitrates = '" + bitrates + '\'' + 
			",albums = '" + albums + '\'' + 
			",is_new = '" + isNew + '\'' + 
			",thumb = '" + thumb + '\'' + 
			",album = '" + album + '\'' + 
			",playlists = '" + playlists + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",title = '" + title + '\'' + 
			",view_link = '" + viewLink + '\'' + 
			",is_trending = '" + isTrending + '\'' + 
			",duration = '" + duration + '\'' + 
			",updated_at = '" + updatedAt + '\'' + 
			",artists = '" + artists + '\'' + 
			",pivot = '" + pivot + '\'' + 
			",id = '" + id + '\'' + 
			",audio = '" + audio + '\'' + 
			",tag_data = '" + tagData + '\'' + 
			",status = '" + status + '\'' + 
			",is_liked = '" + isLiked + '\'' + 
			"}";
		}
}
