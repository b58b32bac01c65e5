/*
 * Holds the payload of server JSON responses as one wide object that Gson fills by reflection,
 * matching each JSON key to a field through its @SerializedName annotation. Callers read only the
 * keys a given response contains, and any key the response omits leaves its field at the Java
 * default: null for objects and lists, 0 for ints, false for booleans. The setters let code build
 * or patch an instance by hand. No method depends on another or on call order; the only state
 * reached through more than one accessor is the thumb field, which two setter and getter pairs
 * both read and write.
 */
package com.privovel.vibez.model;

import com.google.gson.annotations.SerializedName;
import com.privovel.vibez.allsearch.MusicsItem;
import com.privovel.vibez.models.Banners;
import com.privovel.vibez.models.Comments;
import com.privovel.vibez.models.MusicList;
import com.privovel.vibez.models.User;
import com.privovel.vibez.models.Video;

import java.util.List;

/**
 * With no explicit constructor, every field starts at its default and changes only when Gson or a
 * setter writes it. Because an absent int key and a key holding 0 both read back as 0, and an
 * absent boolean reads back as false, callers cannot tell a missing key from an explicit zero or
 * false.
 */
public class Data{

	/**
	 * The annotation string is the JSON key Gson reads and writes, so a field can be renamed
	 * without effect, but editing the string breaks the mapping. Every key in this class is
	 * distinct, which matters because Gson throws when a class declares the same serialized name
	 * twice.
	 */
	@SerializedName("favourites")
	private Favourites favourites;

	@SerializedName("video")
	private Video video;

	@SerializedName("invitation_id")
	private int invitationId;

	/**
	 * The element type is named in full from the allsearch package, so that exact class is what
	 * Gson builds for each list entry, not any same-named type in this package.
	 */
	@SerializedName("playlists")
	private List<com.privovel.vibez.allsearch.PlaylistsItem> playlists;

	@SerializedName("total")
	private int total;

	@SerializedName("videos")
	private com.privovel.vibez.models.Videos videos;

	/**
	 * Despite the Item suffix, this holds one object, not a list, so the key must carry a JSON
	 * object; a JSON array here makes Gson throw a JsonSyntaxException. The same holds for
	 * latest_news and trending_musics below.
	 */
	@SerializedName("latest_videos")
	private LatestVideosItem latestVideos;

	@SerializedName("artist")
	private Artist artist;

	@SerializedName("description")
	private String description;

	@SerializedName("code")
	private int code;

	@SerializedName("music_count")
	private int musicCount;

	/**
	 * is_admin is an int here, while is_followed, is_liked and is_added_library are booleans.
	 * Gson's default adapters reject a JSON boolean for an int field and a JSON number for a
	 * boolean field, so the server's value types must match each declaration.
	 */
	@SerializedName("is_admin")
	private int isAdmin;

	@SerializedName("music_data")
	private List<MusicDataItem> musicData;

	@SerializedName("updated_ago")
	private String updatedAgo;

	/**
	 * This single category is separate from the categories list below. The class offers only a
	 * getter for it, so its value comes only from deserialization.
	 */
	@SerializedName("category")
	private CategoriesItem category;

	@SerializedName("categories")
	private List<CategoriesItem> categories;

	@SerializedName("user_name")
	private String userName;

	@SerializedName("news")
	private com.privovel.vibez.models.News news;

	@SerializedName("music_list")
	private MusicList musicList;

	@SerializedName("albums")
	private Albums albums;

	@SerializedName("chat_count")
	private int chatCount;

	@SerializedName("artists")
	private List<ArtistsItem> artists;

	@SerializedName("user_id")
	private int userId;

	@SerializedName("recent_search")
	private List<RecentSearchItem> recentSearch;

	@SerializedName("notifications_count")
	private int notificationsCount;

	@SerializedName("musics")
	private List<MusicsItem> musics;

	@SerializedName("page")
	private Page page;

	@SerializedName("artist_list")
	private ArtistList artistList;

	@SerializedName("comments")
	private Comments comments;

	@SerializedName("trending_keywords")
	private List<TrendingKeywordsItem> trendingKeywords;

	@SerializedName("android")
	private String android;

	@SerializedName("message")
	private String message;

	/**
	 * feature_artist and related_artist both deserialize into RelatedArtistItem, so the two lists
	 * share one element shape and can be handled by the same code.
	 */
	@SerializedName("feature_artist")
	private List<RelatedArtistItem> featureArtist;

	@SerializedName("ios")
	private String ios;

	@SerializedName("is_followed")
	private boolean isFollowed;

	@SerializedName("chat_invitation_info")
	private ChatInvitationInfo chatInvitationInfo;

	@SerializedName("click_action")
	private String clickAction;

	@SerializedName("is_liked")
	private boolean isLiked;

	@SerializedName("chat_list")
	private List<ChatListItem> chatList;

	@SerializedName("album")
	private Album album;

	@SerializedName("action")
	private String action;

	@SerializedName("library_songs")
	private LibrarySongs librarySongs;

	@SerializedName("followers")
	private List<FollowersItem> followers;

	@SerializedName("title")
	private String title;

	@SerializedName("notifications")
	private List<NotificationsItem> notifications;

	@SerializedName("created_at")
	private String createdAt;

	@SerializedName("view_link")
	private String viewLink;

	@SerializedName("invitee")
	private Invitee invitee;

	@SerializedName("updated_at")
	private String updatedAt;

	@SerializedName("follow_count")
	private int followCount;
	
	@SerializedName("user")
	private User user;

	@SerializedName("id")
	private int id;

	@SerializedName("recent_played")
	private List<RecentPlayedItem> recentPlayed;

	@SerializedName("latest_news")
	private LatestNewsItem latestNews;

	@SerializedName("trending_musics")
	private TrendingMusicsItem trendingMusics;

	@SerializedName("playlist")
	private Playlist playlist;

	@SerializedName("related_artist")
	private List<RelatedArtistItem> relatedArtist;

	@SerializedName("thumb")
	private String thumb;

	@SerializedName("banners")
	private Banners banners;

	@SerializedName("followed_artists")
	private List<FollowedArtistsItem> followedArtists;

	/**
	 * The snake-case field name does not affect the JSON key, which comes from the annotation. Its
	 * accessors are setadded_library and isAdded_library rather than the usual bean names.
	 */
	@SerializedName("is_added_library")
	private boolean is_added_library;

	@SerializedName("image")
	private String image;

	/**
	 * Three distinct keys: live_stream is a list, while livestreams and livestream are single
	 * objects of different types. Which one is filled depends only on which key the response
	 * carries.
	 */
	@SerializedName("live_stream")
	private List<LiveStreamItem> liveStream;

	@SerializedName("livestreams")
	private Livestreams livestreams;

	@SerializedName("livestream")
	private Livestream livestream;

	/**
	 * Setters store the reference they receive without copying, and getters return the stored
	 * reference. A list passed in or handed out is therefore shared with the caller, so later
	 * edits on either side show up in both; a null argument is simply stored.
	 */
	public void setFeatureArtist(List<RelatedArtistItem> featureArtist){
		this.featureArtist = featureArtist;
	}

	public List<RelatedArtistItem> getFeatureArtist(){
		return featureArtist;
	}

	public void setAndroid(String android) {
		this.android = android;
	}

	public String getAndroid(){
		return android;
	}

	public void setIos(String ios) {
		this.ios = ios;
	}


	public String getIos(){
		return ios;
	}

	public void setPage(Page page){
		this.page = page;
	}

	public Page getPage(){
		return page;
	}

	public void setChatInvitationInfo(ChatInvitationInfo chatInvitationInfo){
		this.chatInvitationInfo = chatInvitationInfo;
	}

	public ChatInvitationInfo getChatInvitationInfo(){
		return chatInvitationInfo;
	}

	/**
	 * total is read with Gson's int adapter, so a JSON number beyond the int range makes parsing
	 * fail instead of wrapping around. A missing key leaves 0.
	 */
	public void setTotal(int total){
		this.total = total;
	}

	public int getTotal(){
		return total;
	}

	public void setNotifications(List<NotificationsItem> notifications){
		this.notifications = notifications;
	}

	public List<NotificationsItem> getNotifications(){
		return notifications;
	}

	public void setInvitationId(int invitationId){
		this.invitationId = invitationId;
	}

	public int getInvitationId(){
		return invitationId;
	}

	public void setAction(String action){
		this.action = action;
	}

	public String getAction(){
		return action;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public String getMessage(){
		return message;
	}

	public void setClickAction(String clickAction){
		this.clickAction = clickAction;
	}

	public String getClickAction(){
		return clickAction;
	}

	public void setInvitee(Invitee invitee){
		this.invitee = invitee;
	}

	public Invitee getInvitee(){
		return invitee;
	}

	public void setLiveStream(List<LiveStreamItem> liveStream){
		this.liveStream = liveStream;
	}

	public List<LiveStreamItem> getLiveStream(){
		return liveStream;
	}

	public Livestream getLivestream() {
		return livestream;
	}

	public void setLivestream(Livestream livestream) {
		this.livestream = livestream;
	}

	public void setCategories(List<CategoriesItem> categories){
		this.categories = categories;
	}

	public List<CategoriesItem> getCategories(){
		return categories;
	}

	public CategoriesItem getCategory(){
		return category;
	}

	/**
	 * Reports only categories, rendered through the list's own toString. Every other field is left
	 * out, so logging an instance shows nothing of musics, user or the other payloads even when
	 * they are set.
	 */
	@Override
 	public String toString(){
		return 
			"Data{" + 
			"categories = '" + categories + '\'' + 
			"}";
		}

	public void setVideos(com.privovel.vibez.models.Videos videos){
		this.videos = videos;
	}

	public com.privovel.vibez.models.Videos getVideos(){
		return videos;
	}

	public void setBanners(Banners banners){
		this.banners = banners;
	}

	public Banners getBanners(){
		return banners;
	}

	public void setMusics(List<MusicsItem> musics){
		this.musics = musics;
	}

	public List<MusicsItem> getMusics(){
		return musics;
	}

	public void setMusicData(List<MusicDataItem> musicData){
		this.musicData = musicData;
	}

	public List<MusicDataItem> getMusicData(){
		return musicData;
	}

	public void setFollowers(List<FollowersItem> followers){
		this.followers = followers;
	}

	public List<FollowersItem> getFollowers(){
		return followers;
	}

	public void setChatList(List<ChatListItem> chatList){
		this.chatList = chatList;
	}

	public List<ChatListItem> getChatList(){
		return chatList;
	}

	public void setMusicList(MusicList musicList){
		this.musicList = musicList;
	}

	public MusicList getMusicList(){
		return musicList;
	}

	public void setArtistList(ArtistList artistList){
		this.artistList = artistList;
	}

	public ArtistList getArtistList(){
		return artistList;
	}

	public void setNews(com.privovel.vibez.models.News news){
		this.news = news;
	}

	public com.privovel.vibez.models.News getNews(){
		return news;
	}

	public void setPlaylist(Playlist playlist){
		this.playlist = playlist;
	}

	public Playlist getPlaylist(){
		return playlist;
	}

	public void setComments(Comments comments){
		this.comments = comments;
	}

	public Comments getComments(){
		return comments;
	}

	public void setAlbum(Album album){
		this.album = album;
	}

	public Album getAlbum(){
		return album;
	}

	public void setVideo(Video video){
		this.video = video;
	}

	public Video getVideo(){
		return video;
	}

	public void setRecentSearch(List<RecentSearchItem> recentSearch){
		this.recentSearch = recentSearch;
	}

	public List<RecentSearchItem> getRecentSearch(){
		return recentSearch;
	}

	public void setTrendingKeywords(List<TrendingKeywordsItem> trendingKeywords){
		this.trendingKeywords = trendingKeywords;
	}

	public List<TrendingKeywordsItem> getTrendingKeywords(){
		return trendingKeywords;
	}

	/**
	 * This lowercase pair and the setThumb/getThumb pair below read and write the same thumb
	 * field. A value set through either pair is visible through both, and the last write wins.
	 */
	public void setthumb(String thumb){
		this.thumb = thumb;
	}

	public String getthumb(){
		return thumb;
	}

	public void setadded_library(boolean is_added_library){
		this.is_added_library = is_added_library;
	}

	/**
	 * Returns false both when the response said false and when is_added_library was absent.
	 */
	public boolean isAdded_library(){
		return is_added_library;
	}

	public void setImage(String image){
		this.image = image;
	}

	public String getImage(){
		return image;
	}

	public void setMusicCount(int musicCount){
		this.musicCount = musicCount;
	}

	public int getMusicCount(){
		return musicCount;
	}

	public void setThumb(String thumb){
		this.thumb = thumb;
	}

	public String getThumb(){
		return thumb;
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

	/**
	 * The doubled "Is" comes from the field name isFollowed; the JSON key stays is_followed. A
	 * missing key reads as false, the same as not followed.
	 */
	public boolean isIsFollowed(){
		return isFollowed;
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

	public void setUpdatedAgo(String updatedAgo){
		this.updatedAgo = updatedAgo;
	}

	public String getUpdatedAgo(){
		return updatedAgo;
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

	public void setIsAdmin(int isAdmin){
		this.isAdmin = isAdmin;
	}

	/**
	 * Returns the raw number from is_admin, so callers compare it against a value rather than
	 * testing it as a flag. It is 0 when the key is absent.
	 */
	public int getIsAdmin(){
		return isAdmin;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public String getUpdatedAt(){
		return updatedAt;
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

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setIsLiked(boolean isLiked){
		this.isLiked = isLiked;
	}

	public boolean isIsLiked(){
		return isLiked;
	}

	/**
	 * The setters for latestVideos, trendingMusics and latestNews use plain names, but their
	 * getters add an Item suffix, such as getLatestVideosItem, so a search for getLatestVideos
	 * finds nothing.
	 */
	public void setLatestVideos(LatestVideosItem latestVideos){
		this.latestVideos = latestVideos;
	}

	public void setTrendingMusics(TrendingMusicsItem trendingMusics){
		this.trendingMusics = trendingMusics;
	}

	public void setLatestNews(LatestNewsItem latestNews){
		this.latestNews = latestNews;
	}

	public void setArtist(Artist artist){
		this.artist = artist;
	}

	public LatestVideosItem getLatestVideosItem(){
		return latestVideos;
	}

	public LatestNewsItem getLatestNewsItem(){
		return latestNews;
	}

	public TrendingMusicsItem getTrendingMusicsItem(){
		return trendingMusics;
	}

	public Artist getArtist(){
		return artist;
	}

	public void setFollowedArtists(List<FollowedArtistsItem> followedArtists){
		this.followedArtists = followedArtists;
	}

	public List<FollowedArtistsItem> getFollowedArtists(){
		return followedArtists;
	}

	public void setFavourites(Favourites favourites){
		this.favourites = favourites;
	}

	public Favourites getFavourites(){
		return favourites;
	}

	public void setPlaylists(List<com.privovel.vibez.allsearch.PlaylistsItem> playlists){
		this.playlists = playlists;
	}

	/**
	 * Returns the allsearch PlaylistsItem list, which differs from the single Playlist returned by
	 * getPlaylist. The two come from the separate keys playlists and playlist.
	 */
	public List<com.privovel.vibez.allsearch.PlaylistsItem> getPlaylists(){
		return playlists;
	}

	public void setUser(User user){
		this.user = user;
	}

	public User getUser(){
		return user;
	}

	public void setRecentPlayed(List<RecentPlayedItem> recentPlayed){
		this.recentPlayed = recentPlayed;
	}

	public List<RecentPlayedItem> getRecentPlayed(){
		return recentPlayed;
	}

	public void setLibrarySongs(LibrarySongs librarySongs){
		this.librarySongs = librarySongs;
	}

	public LibrarySongs getLibrarySongs(){
		return librarySongs;
	}

	public void setRelatedArtist(List<RelatedArtistItem> relatedArtist){
		this.relatedArtist = relatedArtist;
	}

	public List<RelatedArtistItem> getRelatedArtist(){
		return relatedArtist;
	}

	public void setArtists(List<ArtistsItem> artists){
		this.artists = artists;
	}

	public List<ArtistsItem> getArtists(){
		return artists;
	}

	public void setChatCount(int chatCount){
		this.chatCount = chatCount;
	}

	public int getChatCount(){
		return chatCount;
	}

	/**
	 * Like total, this count overflows nothing silently: a value beyond the int range fails
	 * deserialization, and an absent key gives 0.
	 */
	public void setNotificationsCount(int notificationsCount){
		this.notificationsCount = notificationsCount;
	}

	public int getNotificationsCount(){
		return notificationsCount;
	}

	public void setLivestreams(Livestreams livestreams){
		this.livestreams = livestreams;
	}

	public Livestreams getLivestreams(){
		return livestreams;
	}

	public void setAlbums(Albums albums){
		this.albums = albums;
	}

	public Albums getAlbums(){
		return albums;
	}

	public void setCode(int code){
		this.code = code;
	}

	/**
	 * Returns whatever the code key held, or 0 when the response had no code. A check such as
	 * getCode() == 0 cannot separate those two cases.
	 */
	public int getCode(){
		return code;
	}
}
