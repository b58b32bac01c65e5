/*
 * Declares a backend HTTP API for Retrofit, which builds the implementation at runtime from these
 * annotations. Each method returns an unsent Call that the caller runs with execute or enqueue,
 * and a single Call can run only once. Almost every method takes the Authorization header value as
 * its first argument, so the caller supplies its token on each request. POST methods send
 * URL-encoded form bodies built from their @Field arguments, and GET methods place values in the
 * path or query string. Each reply body is converted into the class named in the return type.
 */
package com.privovel.vibez.retrofit;

import com.privovel.vibez.Response2;
import com.privovel.vibez.model.Response;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Paths that start with a slash keep only the scheme and host of the Retrofit base URL and drop
 * its path. verifyPayment is the only method with a relative path, so it resolves against the base
 * URL's own path instead.
 */
public interface APIInterface {

    /**
     * No Authorization header is sent here, only the slug form field.
     */
    @FormUrlEncoded
    @POST("/api/page")
    Call<Response> getpages(
            @Field("slug") String slug);


    /**
     * The token travels as a query parameter instead of a header; Retrofit URL-encodes it and
     * leaves the parameter out if token is null.
     */
    @GET("/api/logout?")
    Call<Response> logout(
            @Query("token") String token);

    /**
     * Same request shape as logout; only the path tells the server which of the two actions to
     * run.
     */
    @GET("/api/forcelogout?")
    Call<Response> forceLogout(
            @Query("token") String token);

    /**
     * The header value is sent exactly as passed, with no scheme prefix added, so the caller must
     * build the full Authorization string itself.
     */
    @GET("/api/trending-musics")
    Call<Response> getTrendingmusics(
            @Header("Authorization") String authorization);
    /**
     * The reply is parsed into the Response class from the subscription package, not the shared
     * model Response imported above.
     */
    @GET("/api/getSubscription")
    Call<com.privovel.vibez.subscription.Response> getSubscription(
            @Header("Authorization") String authorization);


    @GET("/api/latest-musics")
    Call<Response> getLatestmusics(
            @Header("Authorization") String authorization);
    /**
     * The reply is parsed into Response2, so its JSON shape is read by a different class from the
     * neighbouring endpoints.
     */
    @GET("/api/recent/playlists")
    Call<Response2> getRcentUpdatedplaylists(
            @Header("Authorization") String authorization);

    /**
     * getRecentaddedmusics sends an identical GET to this same path, so changing one path leaves
     * the other unchanged.
     */
    @GET("/api/recent/added/musics")
    Call<Response> getRecentmusics(
            @Header("Authorization") String authorization);

    @GET("/api/banners")
    Call<Response> getBanners(
            @Header("Authorization") String authorization);

    @GET("/api/recent/played/musics")
    Call<Response> getRecentplyedmusics(
            @Header("Authorization") String authorization);

    @GET("/api/recent/added/musics")
    Call<Response> getRecentaddedmusics(
            @Header("Authorization") String authorization);

    /**
     * This overload takes only the header and GETs /api/play-lists. The three-argument getPlayList
     * POSTs to /api/single-playlist, and Java chooses between them by the arguments at the call
     * site.
     */
    @GET("/api/play-lists")
    Call<Response> getPlayList(
            @Header("Authorization") String authorization);

    @GET("/api/library")
    Call<Response> getLibrary(
            @Header("Authorization") String authorization);

    /**
     * The reply is parsed into the favourite package's Response type.
     */
    @GET("/api/favourites")
    Call<com.privovel.vibez.favourite.Response> getFavourites(
            @Header("Authorization") String authorization);


    @GET("/api/user/playlists")
    Call<Response> getUserplaylists(
            @Header("Authorization") String authorization);

    @GET("/api/user/chat_list")
    Call<Response> getchatList(
            @Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("/api/library/track/add")
    Call<Response> addToLibrary(
            @Header("Authorization") String authorization,
            @Field("music_id") String music_id);

    @FormUrlEncoded
    @POST("/api/library/track/remove")
    Call<Response> removeToLibrary(
            @Header("Authorization") String authorization,
            @Field("music_id") String music_id);

    /**
     * A POST is used here to read a list, with the user chosen by the user_id form field.
     */
    @FormUrlEncoded
    @POST("/api/user/followers")
    Call<Response> getFollowers(
            @Header("Authorization") String authorization,
            @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("/api/user/followings")
    Call<Response> getFollowings(
            @Header("Authorization") String authorization,
            @Field("user_id") String user_id);

    /**
     * The parameter is named artists, but its value still fills the Authorization header.
     */
    @GET("/api/artist/all")
    Call<Response> getAllArtists(
            @Header("Authorization") String artists);

    /**
     * The Java parameter is named user_id, but the server receives it under the key artist_id;
     * only the annotation key matters on the wire.
     */
    @FormUrlEncoded
    @POST("/api/artist/follow")
    Call<Response> followartists(
            @Header("Authorization") String authorization,
            @Field("artist_id") String user_id);

    @FormUrlEncoded
    @POST("/api/artist/unfollow")
    Call<Response> unFollowartists(
            @Header("Authorization") String authorization,
            @Field("artist_id") String artist_id);

    @FormUrlEncoded
    @POST("/api/music/unlike")
    Call<Response> unlikeSongs(
            @Header("Authorization") String authorization,
            @Field("music_id") String music_id);

    @FormUrlEncoded
    @POST("/api/music/like")
    Call<Response> likeSongs(
            @Header("Authorization") String authorization,
            @Field("music_id") String music_id);

    @FormUrlEncoded
    @POST("/api/playlist/like")
    Call<Response> likeplayLists(
            @Header("Authorization") String authorization,
            @Field("playlist_id") String playlist_id);

    /**
     * The argument is sent as playlist_id, whatever its Java name.
     */
    @FormUrlEncoded
    @POST("/api/playlist/unlike")
    Call<Response> unlikeplayLists(
            @Header("Authorization") String authorization,
            @Field("playlist_id") String user_id);

    @FormUrlEncoded
    @POST("/api/album/like")
    Call<Response> likealbums(
            @Header("Authorization") String authorization,
            @Field("album_id") String album_id);

    @FormUrlEncoded
    @POST("/api/album/unlike")
    Call<Response> unlikealbums(
            @Header("Authorization") String authorization,
            @Field("album_id") String album_id);

    @FormUrlEncoded
    @POST("/api/artist/like")
    Call<Response> likeArtist(
            @Header("Authorization") String authorization,
            @Field("artist_id") String artist_id);

    /**
     * This sends the same field as likeArtist. Only the path decides which action runs.
     */
    @FormUrlEncoded
    @POST("/api/artist/unlike")
    Call<Response> unLikeArtist(
            @Header("Authorization") String authorization,
            @Field("artist_id") String artist_id);

    @FormUrlEncoded
    @POST("/api/playlist/follow")
    Call<Response> followPlaylist(
            @Header("Authorization") String authorization,
            @Field("playlist_id") String playlist_id);

    @FormUrlEncoded
    @POST("/api/playlist/unfollow")
    Call<Response> unfollowPlaylist(
            @Header("Authorization") String authorization,
            @Field("playlist_id") String playlist_id);

    @FormUrlEncoded
    @POST("/api/album/follow")
    Call<Response> followAlbums(
            @Header("Authorization") String authorization,
            @Field("album_id") String album_id);

    @FormUrlEncoded
    @POST("/api/album/unfollow")
    Call<Response> unfollowAlbums(
            @Header("Authorization") String authorization,
            @Field("album_id") String album_id);

    @FormUrlEncoded
    @POST("/api/user/follow")
    Call<Response> followuser(
            @Header("Authorization") String authorization,
            @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("/api/user/unfollow")
    Call<Response> unfollowuser(
            @Header("Authorization") String authorization,
            @Field("user_id") String user_id);

    /**
     * Each of the three play methods posts one id under its own key: music_id, video_id or
     * livestream_id.
     */
    @FormUrlEncoded
    @POST("/api/music/play")
    Call<Response> playSong(
            @Header("Authorization") String authorization,
            @Field("music_id") String music_id);

    @FormUrlEncoded
    @POST("/api/video/play")
    Call<Response> playVideo(
            @Header("Authorization") String authorization,
            @Field("video_id") String video_id);

    /**
     * The video_id argument goes out under the livestream_id key.
     */
    @FormUrlEncoded
    @POST("/api/livestream/play")
    Call<Response> playLiveVideo(
            @Header("Authorization") String authorization,
            @Field("livestream_id") String video_id);


    @FormUrlEncoded
    @POST("/api/artist/profile")
    Call<Response> getArtistsProfile(
            @Header("Authorization") String authorization,
            @Field("artist_id") String artist_id);


    /**
     * The int id becomes a path segment, so 42 gives GET /api/playlist/delete/42. Because the type
     * is int, the value can never be null.
     */
    @GET("/api/playlist/delete/{input}")
    Call<Response> deletePlaylist(
            @Header("Authorization") String authorization,
            @Path("input") int playlist_id);

    /**
     * Both ids go in one form body, for example music_id=3&playlist_id=9.
     */
    @FormUrlEncoded
    @POST("/api/playlist/remove-track")
    Call<Response> removeTrackFromlayList(
            @Header("Authorization") String authorization,
            @Field("music_id") String music_id,
            @Field("playlist_id") String play_list_id);

    /**
     * music_ids is one string field, so whatever list format the caller joins is sent unchanged as
     * a single value.
     */
    @FormUrlEncoded
    @POST("/api/playlist/add-tracks")
    Call<Response> addTrackToplayList(
            @Header("Authorization") String authorization,
            @Field("music_ids") String music_ids,
            @Field("playlist_id") String play_list_id);

    @FormUrlEncoded
    @POST("/api/single-album")
    Call<Response> getAlbumsList(
            @Header("Authorization") String authorization,
            @Field("album_id") String album_id);

    @FormUrlEncoded
    @POST("/api/user/profile")
    Call<Response> getUserProfileData(
            @Header("Authorization") String authorization,
            @Field("user_id") String user_id);

    /**
     * The int fields are written as text: playlist_id 7 and page 2 give the body
     * playlist_id=7&page=2.
     */
    @FormUrlEncoded
    @POST("/api/single-playlist")
    Call<Response> getPlayList(
            @Header("Authorization") String authorization,
            @Field("playlist_id") int playlist_id,
            @Field("page") int pageNo);

    @FormUrlEncoded
    @POST("/api/updatestausinapp")
    Call<Response> addUpdatestausinapp(
            @Header("Authorization") String authorization,
            @Field("receipt") String receipt);


    @FormUrlEncoded
    @POST("/api/user/block")
    Call<Response> blockUser(
            @Header("Authorization") String authorization,
            @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("/api/user/unblock")
    Call<Response> unBlockUser(
            @Header("Authorization") String authorization,
            @Field("user_id") String user_id);

    /**
     * The comment argument is sent under the key description.
     */
    @FormUrlEncoded
    @POST("/api/user/report")
    Call<Response> reportUser(
            @Header("Authorization") String authorization,
            @Field("user_id") String user_id,
            @Field("description") String comment);

    @FormUrlEncoded
    @POST("/api/chat/invite")
    Call<Response> inviteForChat(
            @Header("Authorization") String authorization,
            @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("/api/chat/accept")
    Call<Response> acceptInvitation(
            @Header("Authorization") String authorization,
            @Field("invitation_id") String invitation_id);

    @FormUrlEncoded
    @POST("/api/help/addFeedback")
    Call<Response> addFeedback(
            @Header("Authorization") String authorization,
            @Field("help_id") String help_id,
            @Field("feedback") String feedback);

    @FormUrlEncoded
    @POST("/api/help/add")
    Call<Response> addHelp(
            @Header("Authorization") String authorization,
            @Field("help") String help);

    @FormUrlEncoded
    @POST("/api/video/comment/add")
    Call<Response> addVideoComments(
            @Header("Authorization") String authorization,
            @Field("video_id") String video_id,
            @Field("comments") String comments);

    @FormUrlEncoded
    @POST("/api/livestream/comment/add")
    Call<Response> addLiveVideoComments(
            @Header("Authorization") String authorization,
            @Field("livestream_id") String video_id,
            @Field("comments") String comments);

    @FormUrlEncoded
    @POST("/api/news/comment/add")
    Call<Response> addNewsComments(
            @Header("Authorization") String authorization,
            @Field("news_id") String news_id,
            @Field("comments") String comments);

    @FormUrlEncoded
    @POST("/api/message/new")
    Call<Response> sendMessage(
            @Header("Authorization") String authorization,
            @Field("user_id") String user_id,
            @Field("message") String message);


    /**
     * The token is sent as fcm_token.
     */
    @FormUrlEncoded
    @POST("/api/refreshFcm")
    Call<Response> refreshFcm(
            @Header("Authorization") String authorization,
            @Field("fcm_token") String token);

    /**
     * Nine form fields go in one body, all as strings. orderId is sent as transaction_id and
     * gateway as subscription_gateway, and any null argument drops its field from the body.
     */
    @FormUrlEncoded
    @POST("/api/addSubscription")
    Call<Response> addSubscription(
            @Header("Authorization") String authorization,
            @Field("receipt") String receipt,
            @Field("plan") String plan,
            @Field("days") String days,
            @Field("amount") String amount,
            @Field("device_type") String device_type,
            @Field("transaction_id") String orderId,
            @Field("currency") String currency,
            @Field("subscription_gateway") String gateway);

    /**
     * Unlike getSubscription, this reply is parsed into the shared model Response.
     */
    @GET("/api/checkSubscription")
    Call<Response> checkSubscription(
            @Header("Authorization") String authorization
    );

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    @FormUrlEncoded
    @POST("/api/changeDesign")
    Call<Response> changeTheme(
            @Header("Authorization") String authorization,
            @Field("theme") String theme
    );

    @GET("/api/help/getlist")
    Call<Response> getHelp(
            @Header("Authorization") String authorization
    );

    @GET("/api/videos")
    Call<Response> getVideos(
            @Header("Authorization") String authorization
    );

    /**
     * current_date comes from the caller, and its format is whatever string the caller passes.
     */
    @FormUrlEncoded
    @POST("/api/checkPromocode")
    Call<Response> checkPromocode(
            @Header("Authorization") String authorization,
            @Field("promocode") String promocode,
            @Field("current_date") String current_date
    );

    /**
     * The page number is added as a query parameter, so page 3 adds page=3 to /api/news.
     */
    @GET("/api/news?")
    Call<Response> getNewsList(
            @Header("Authorization") String authorization,
            @Query("page") int pageNo
    );

    @GET("/api/artist/featured?")
    Call<Response> getFeaturedArtist(
            @Header("Authorization") String authorization,
            @Query("page") int pageNo
    );

    @GET("/api/artist/more?")
    Call<Response> getFeaturedArtistMore(
            @Header("Authorization") String authorization,
            @Query("page") int pageNo
    );

    @GET("/api/home_news")
    Call<Response> getHomeNews(
            @Header("Authorization") String authorization
    );

    @GET("/api/livestream_detail/{input}")
    Call<Response> getLivestreamVideosDetails(
            @Header("Authorization") String authorization,
            @Path("input") int id
    );

    @GET("/api/video_detail/{input}")
    Call<Response> getVideosDetails(
            @Header("Authorization") String authorization,
            @Path("input") int id
    );

    @GET("/api/news_detail/{input}")
    Call<Response> getNewsDetails(
            @Header("Authorization") String authorization,
            @Path("input") int id
    );

    @GET("/api/video-categories?")
    Call<Response> getVideoCategory(
            @Header("Authorization") String authorization,
            @Query("page") int pageNo
    );

    /**
     * The id fills the path and the page number fills the query, so id 5 and page 1 request
     * /api/video-category/5 with page=1.
     */
    @GET("/api/video-category/{input}?")
    Call<Response> getVideoCategoryById(
            @Header("Authorization") String authorization,
            @Path("input") int id,
            @Query("page") int pageNo

    );

    @GET("/api/searched-keywords")
    Call<Response> getsearchedKeywords(
            @Header("Authorization") String authorization
    );


    @GET("/api/news_banner")
    Call<Response> getnewsBanner(
            @Header("Authorization") String authorization
    );


    /**
     * The reply is parsed into the Response class from the test package.
     */
    @GET("/api/resend_email_verification")
    Call<com.privovel.vibez.test.Response> emainVerify(
            @Header("Authorization") String authorization
    );

    /**
     * The fully qualified com.privovel.vibez.Response is required here because the import at the
     * top already binds the simple name Response to the model class.
     */
    @FormUrlEncoded
    @POST("/api/verify_email_otp")
    Call<com.privovel.vibez.Response> verifyEmailotp(
            @Header("Authorization") String authorization,
            @Field("otp") String otp
    );


    /**
     * The reference argument is sent as reference_url, next to plan_id.
     */
    @FormUrlEncoded
    @POST("/api/addSubscriptionPayStack")
    Call<com.privovel.vibez.paystack.Response> addSubscriptionPaystack(
            @Header("Authorization") String authorization,
            @Field("reference_url") String reference,
            @Field("plan_id") String plan_id
    );

    /**
     * The reference is URL-encoded into the path, and Retrofit throws IllegalArgumentException if
     * it is null. This relative path joins onto the base URL's own path.
     */
    @GET("verify/{input}")
    Call<com.privovel.vibez.paystack.Response> verifyPayment(
            @Header("Authorization") String authorization,
            @Path("input") String reference
    );

    /**
     * The reply is parsed into the ravpackage Response type.
     */
    @FormUrlEncoded
    @POST("/api/subscriptionTransactionInstiallize")
    Call<com.privovel.vibez.ravpackage.Response> paystackInit(
            @Header("Authorization") String authorization,
            @Field("reference") String reference,
            @Field("amount") String amount,
            @Field("email") String email
    );

    /**
     * This method takes no arguments and sends no header.
     */
    @GET("/api/check_app_version")
    Call<Response> getAppversion();


    /**
     * The int banner_id is written as text in the form body.
     */
    @FormUrlEncoded
    @POST("/api/banners/watch")
    Call<Response> bannerWatch(
            @Header("Authorization") String authorization,
            @Field("banner_id") int banner_id
    );

    /**
     * The reply is parsed into the cancelsubscription package's Response type.
     */
    @FormUrlEncoded
    @POST("/api/cancelSubscriptionPayStack")
    Call<com.privovel.vibez.cancelsubscription.Response> cancelSubscriptionPayStack(
            @Header("Authorization") String authorization,
            @Field("subscription_id") String subscription_id,
            @Field("email_token") String email_token
    );
    /**
     * No Authorization header is sent, and the auth_code argument travels under the key
     * responsedata.
     */
    @FormUrlEncoded
    @POST("/api/sendPlaystoreApi")
    Call<Response> sendPayment(
            @Field("responsedata") String auth_code
    );

    /**
     * getAllSearch uses the same path with a String instead of an int and parses into the
     * allsearch Response. So search with 12 and getAllSearch with "12" send the same request but
     * read the reply through different classes.
     */
    @GET("/api/search/{input}")
    Call<Response> search(
            @Header("Authorization") String authorization,
            @Path("input") int input
    );

    /**
     * searchAllSongs, spelled with a capital S, hits the same path with a String argument; the two
     * names differ only in letter case.
     */
    @GET("/api/search/musics/{input}")
    Call<Response> searchAllsongs(
            @Header("Authorization") String authorization,
            @Path("input") int input
    );

    @GET("/api/search/{input}")
    Call<com.privovel.vibez.allsearch.Response> getAllSearch(
            @Header("Authorization") String authorization,
            @Path("input") String keyword

    );
    @GET("/api/search/musics/{input}")
    Call<Response> searchAllSongs(
            @Header("Authorization") String authorization,
            @Path("input") String input
    );


    /**
     * Two path segments plus a page query: inputs a and b with page 2 give /api/search/a/b with
     * page=2. Each segment is URL-encoded separately.
     */
    @GET("/api/search/{input1}/{input2}?")
    Call<com.privovel.vibez.allsearch.Response> searchByType(
            @Header("Authorization") String authorization,
            @Path("input1") String input1,
            @Path("input2") String input2,
            @Query("page") int pageNo
    );

    /**
     * The reply is parsed into the allsearch package's Response type, like the search methods.
     */
    @GET("/api/blocked/users")
    Call<com.privovel.vibez.allsearch.Response> getBlockedUserList(
            @Header("Authorization") String authorization

    );

    @GET("/api/message/read")
    Call<Response> readMessages(
            @Header("Authorization") String authorization

    );

    @GET("/api/notifications/all")
    Call<Response> getNotificationsList(
            @Header("Authorization") String authorization

    );

    /**
     * A single notification is removed by a GET, with its id placed in the path as a string.
     */
    @GET("/api/notifications/remove/{input}")
    Call<Response> deleteNotification(
            @Header("Authorization") String authorization,
            @Path("input") String input
    );

    /**
     * Removal of every notification is also done by a GET, with no id sent.
     */
    @GET("/api/notifications/removeall")
    Call<Response> deleteAll(
            @Header("Authorization") String authorization

    );

    @GET("/api/notifications/mark_read")
    Call<Response> readNotification(
            @Header("Authorization") String authorization

    );

    /**
     * The reply is parsed into the allsearch package's Response type.
     */
    @FormUrlEncoded
    @POST("/api/letusknow")
    Call<com.privovel.vibez.allsearch.Response> letusknow(
            @Header("Authorization") String authorization,
            @Field("content") String content
    );

    @GET("/api/notifications/unread")
    Call<Response> unreadNotification(
            @Header("Authorization") String authorization

    );

    /**
     * The channel id fills the path and the page number fills the query string.
     */
    @GET("/api/channel/channeldetail/{input}?")
    Call<Response> getChanneldetailById(
            @Header("Authorization") String authorization,
            @Path("input") int input ,
            @Query("page") int pageNo
    );

    @GET("/api/channel/featuredchannel")
    Call<Response> getFeaturedChannel(
            @Header("Authorization") String authorization

    );

    /**
     * Subscribe and unsubscribe each send the same category_id field; only the path decides which
     * action runs.
     */
    @FormUrlEncoded
    @POST("/api/channel/subscribe")
    Call<Response> subscribeChannel(
            @Header("Authorization") String authorization,
            @Field("category_id") int input

    );

    @FormUrlEncoded
    @POST("/api/channel/unsubscribe")
    Call<Response> unsubscribeChannel(
            @Header("Authorization") String authorization,
            @Field("category_id") int input

    );



}
