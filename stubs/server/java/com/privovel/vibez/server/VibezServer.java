// Stand-in for the Vibez backend (test class path only)
package com.privovel.vibez.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small HTTP server on 127.0.0.1 answering the app's backend paths from an in-memory Store,
 * and serving the media URLs the Store hands out (/media/song-N.wav, /media/*.png).
 *
 * <pre>
 *   VibezServer server = new VibezServer();
 *   String base = server.start();   // "http://127.0.0.1:PORT/", for -Dvibez.base_url
 *   ...
 *   server.stop();
 * </pre>
 *
 * Replies are HTTP 200 with the backend's envelope {"code", "message", "data"}; the app branches
 * on "code": 401 for a missing or unknown token, 403 for a token replaced by a login on another
 * device. Endpoints are added in {@link #routes()}.
 */
public class VibezServer {

    /** One endpoint: gets the request and returns the reply object, written as JSON. */
    interface Handler {
        Map<String, Object> handle(Request request);
    }

    /** A request: its form and query values, and the logged-in user on authenticated routes. */
    static class Request {
        final String path;
        final Map<String, String> params;
        Store.User user;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        String param(String key) {
            return params.get(key);
        }

        /** The last path segment, e.g. the keyword of /api/search/{keyword}. */
        String tail() {
            return path.substring(path.lastIndexOf('/') + 1);
        }

        /** The bytes of a file part of a multipart post, or null. */
        byte[] bytes(String key) {
            String value = params.get(key + "[file]");
            return value == null ? null : value.getBytes(StandardCharsets.ISO_8859_1);
        }

        int intParam(String key, int byDefault) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? byDefault : Integer.parseInt(value.trim());
        }
    }

    private static final Pattern SONG_FILE = Pattern.compile("/media/song-(\\d+)\\.wav");
    private static final Pattern VIDEO_FILE = Pattern.compile("/media/video-(\\d+)\\.mp4");

    private final Store store = new Store(VibezServer.class.getResourceAsStream("/vibez-seed.json"));
    private final Map<String, Handler> openRoutes = new HashMap<>();
    private final Map<String, Handler> authRoutes = new HashMap<>();
    private final Map<String, Handler> authPrefixRoutes = new HashMap<>();   // paths with values in them
    private final Gson gson = new Gson();
    private final Map<String, Integer> served = new java.util.concurrent.ConcurrentHashMap<>();   // path -> requests
    private final java.util.Set<Integer> audioGone = java.util.concurrent.ConcurrentHashMap.newKeySet();   // song ids whose file answers 404
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    public VibezServer() {
        routes();
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL, e.g. "http://127.0.0.1:40123/". */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        synchronized (store) {
            store.baseUrl = baseUrl;
        }
        return baseUrl;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** How many requests for this path (e.g. "/api/login") arrived so far: for tests of paths that must send none. */
    public int served(String path) {
        return served.getOrDefault(path, 0);
    }

    /** For tests only: a paid plan (PayStack, monthly, from today) for the user, or no plan and no trial. */
    public void subscribe(int userId, boolean subscribed) {
        synchronized (store) {
            store.subscribe(store.user(userId), subscribed);
        }
    }

    /** For tests only: the song's audio file answers 404 (gone from the media host), or is served again. */
    public void audioGone(int songId, boolean gone) {
        if (gone) audioGone.add(songId);
        else audioGone.remove(songId);
    }

    /** For tests only: the next sign-up gets this id if it is above every user's (later ones follow it). */
    public void nextUserId(int id) {
        synchronized (store) {
            store.nextUserId = id;
        }
    }

    /** For tests only: the user's one 7-day trial starts today, as a new account's does at its first check. */
    public void startTrial(int userId) {
        synchronized (store) {
            store.startTrial(store.user(userId));
        }
    }

    /** For tests only: the user's plan and trial are as if the given days had passed since. */
    public void daysPass(int userId, int days) {
        synchronized (store) {
            store.daysPass(store.user(userId), days);
        }
    }

    /** The push data payloads the backend sent to this device token (its FCM token), oldest first: for the host to deliver. */
    public List<Map<String, String>> pushes(String fcmToken) {
        synchronized (store) {
            return store.pushes(fcmToken);
        }
    }

    /** For tests only: the Android version check_app_version answers (the seed has the app's own). */
    public void publishAndroidVersion(String version) {
        synchronized (store) {
            store.seed.appVersion.android = version;
        }
    }

    /** For tests only: the FCM token the app last sent for the user (refreshFcm), or null. */
    public String fcmToken(int userId) {
        synchronized (store) {
            return store.fcmTokens.get(userId);
        }
    }

    /** For tests only: the help requests the user sent (help/add), oldest first. */
    public java.util.List<String> helpRequests(int userId) {
        java.util.List<String> out = new java.util.ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> h : store.helpRequests) if (h.get("user_id").equals(userId)) out.add((String) h.get("help"));
        }
        return out;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    // ---- endpoints

    private void routes() {
        open("/api/login", r -> store.login(r.param("vibez_id"), r.param("password"), r.param("device_id"), "1".equals(r.param("force_login"))));
        open("/api/check_app_version", r -> Store.reply(200, "App version.",
                Store.map("android", store.seed.appVersion.android, "ios", store.seed.appVersion.ios)));

        // Seeded users have no subscription; a paid one comes only from a test's subscribe.
        auth("/api/checkSubscription", r -> store.checkSubscription(r.user));

        auth("/api/banners", r -> ok("banners", Store.map("data", store.banners(r.user))));
        auth("/api/home_news", r -> ok("news", Store.map("data", store.newsList(r.user))));
        newsRoutes();
        auth("/api/videos", r -> ok("videos", Store.map("data", store.videos(r.user))));
        auth("/api/play-lists", r -> ok("playlist", Store.map("data", store.curatedPlaylists(r.user))));
        auth("/api/channel/featuredchannel", r -> ok("categories", store.featuredChannels(r.user)));
        auth("/api/artist/featured", r -> ok("artist_list", store.artistPage(r.intParam("page", 1), 10)));
        auth("/api/trending-musics", r -> ok("trending_musics", Store.map("data", store.trending(r.user))));
        auth("/api/latest-musics", r -> ok("music_list", Store.map("data", store.latest(r.user))));
        // getRecentmusics and getRecentaddedmusics: the user's library, the last added first
        auth("/api/recent/added/musics", r -> ok("music_list", Store.map("data", store.recentlyAdded(r.user))));
        auth("/api/library", r -> ok("library_songs", Store.map("data", store.recentlyAdded(r.user))));
        auth("/api/recent/played/musics", r -> ok("recent_played", store.songViews(r.user.recentPlayed, r.user)));
        auth("/api/recent/playlists", r -> Store.reply(200, "Playlists.",
                Store.map("followed_playlists", store.followedPlaylists(r.user), "playlist", store.ownPlaylists(r.user))));
        auth("/api/music/play", r -> store.play(r.user, r.intParam("music_id", 0))
                ? Store.reply(200, "Music played successfully.", Store.map())
                : Store.reply(404, "Music not found.", Store.map()));

        // sign up, log in with Facebook/Google, forgotten and changed passwords, log out
        open("/api/signup", r -> store.signup(r.params, null));
        open("/api/socialSignup", r -> store.signup(r.params, r.param("social_id")));
        open("/api/socialLogin", r -> store.socialLogin(r.param("auth_key"), r.param("auth_value"), r.param("social_id"),
                r.param("device_id"), "1".equals(r.param("force_login"))));
        open("/api/forgotPassword", r -> store.forgotPassword(r.param("email")));
        auth("/api/changePassword", r -> store.changePassword(r.user, r.param("oldPassword"), r.param("newPassword")));
        // verify_email_otp: the seeded e-mails are verified and no code was sent, so any code is wrong
        auth("/api/verify_email_otp", r -> Store.reply(422, "The otp is invalid.", Store.map()));
        open("/api/logout", r -> store.logout(r.param("token"), false));
        open("/api/forcelogout", r -> store.logout(r.param("token"), true));
        // paywall, subscription, theme and artist choice
        auth("/api/getSubscription", r -> store.subscription(r.user));
        auth("/api/cancelSubscriptionPayStack", r -> store.cancelPayStack(r.user, r.param("subscription_id"), r.param("email_token")));
        auth("/api/subscriptionTransactionInstiallize", r -> store.payStackInit(r.user, r.param("reference"), r.param("amount"), r.param("email")));
        auth("/api/addSubscriptionPayStack", r -> store.addPayStackSubscription(r.user, r.param("reference_url")));
        auth("/api/checkPromocode", r -> store.checkPromocode(r.param("promocode"), r.param("current_date")));
        auth("/api/changeDesign", r -> store.changeDesign(r.user, r.param("theme")));
        auth("/api/artist/all", r -> ok("artists", store.allArtists(r.user)));
        auth("/api/artist/follow", r -> store.follow(r.user, r.intParam("artist_id", 0), true));
        auth("/api/artist/unfollow", r -> store.follow(r.user, r.intParam("artist_id", 0), false));
        // artists: profile, follow, like (Volley)
        auth("/api/artist/profile", r -> {
            Store.Artist a = store.artist(r.intParam("artist_id", 0));
            return a == null ? Store.reply(404, "Artist not found.", Store.map()) : Store.reply(200, "Artist profile.", store.artistProfile(a, r.user));
        });
        auth("/api/artist/like", r -> likeArtist(r, true));
        auth("/api/artist/unlike", r -> likeArtist(r, false));

        // people: profile, follow, followers and followings, block, report
        auth("/api/user/profile", r -> {
            Store.User x = store.user(r.intParam("user_id", 0));
            return x == null ? Store.reply(404, "User not found.", Store.map()) : Store.reply(200, "User profile.", store.userProfile(x, r.user));
        });
        auth("/api/user/follow", r -> followUser(r, true));
        auth("/api/user/unfollow", r -> followUser(r, false));
        auth("/api/user/followers", r -> {
            Store.User x = store.user(r.intParam("user_id", 0));
            return x == null ? Store.reply(404, "User not found.", Store.map()) : ok("followers", store.followers(x, r.user));
        });
        auth("/api/user/followings", r -> {
            Store.User x = store.user(r.intParam("user_id", 0));
            return x == null ? Store.reply(404, "User not found.", Store.map()) : ok("followers", store.followings(x, r.user));
        });
        auth("/api/user/block", r -> blockUser(r, true));
        auth("/api/user/unblock", r -> blockUser(r, false));
        auth("/api/blocked/users", r -> ok("users", store.blockedUsers(r.user)));
        auth("/api/user/report", r -> {
            Store.User x = store.user(r.intParam("user_id", 0));
            if (x == null) return Store.reply(404, "User not found.", Store.map());
            store.reports.add(Store.map("reporter_id", r.user.id, "user_id", x.id, "description", r.param("description")));
            return Store.reply(200, "You reported this User successfully.", Store.map());
        });

        // settings: profile (multipart), help, the About pages
        auth("/api/profile/update", r -> store.updateProfile(r.user, r.params));
        auth("/api/help/add", r -> {
            store.helpRequests.add(Store.map("user_id", r.user.id, "help", r.param("help")));
            return Store.reply(200, "Thank you. Your request has been sent; our team will get back to you by e-mail.", Store.map());
        });
        open("/api/page", r -> store.page(r.param("slug")));
        // The home screen's reports and the player's like calls
        auth("/api/updatestausinapp", r -> {
            r.user.inAppReceipt = r.param("receipt");
            return Store.reply(200, "Status updated.", Store.map());
        });
        auth("/api/banners/watch", r -> store.watchBanner(r.intParam("banner_id", 0))
                ? Store.reply(200, "Banner watched.", Store.map())
                : Store.reply(404, "Banner not found.", Store.map()));
        auth("/api/music/like", r -> store.like(r.user, r.intParam("music_id", 0), true)
                ? Store.reply(200, "You liked Music successfully.", Store.map())
                : Store.reply(404, "Music not found.", Store.map()));
        auth("/api/music/unlike", r -> store.like(r.user, r.intParam("music_id", 0), false)
                ? Store.reply(200, "You unliked Music successfully.", Store.map())
                : Store.reply(404, "Music not found.", Store.map()));
        searchRoutes();
        libraryRoutes();
        // inbox: chats, chat invitations, notifications, push tokens
        auth("/api/chat/invite", r -> store.invite(r.user, store.user(r.intParam("user_id", 0))));
        auth("/api/chat/accept", r -> store.accept(r.user, r.intParam("invitation_id", 0)));
        auth("/api/user/chat_list", r -> ok("chat_list", store.chatList(r.user)));
        auth("/api/message/new", r -> store.newMessage(r.user, store.user(r.intParam("user_id", 0)), r.param("message")));
        auth("/api/message/read", r -> store.readMessages(r.user));
        auth("/api/notifications/all", r -> ok("notifications", store.notifications(r.user)));
        auth("/api/notifications/removeall", r -> store.removeAllNotifications(r.user));
        authPrefix("/api/notifications/remove/", r -> store.removeNotification(r.user, r.path.substring("/api/notifications/remove/".length())));
        auth("/api/notifications/mark_read", r -> store.markNotificationsRead(r.user));
        auth("/api/notifications/unread", r -> store.unread(r.user));
        auth("/api/refreshFcm", r -> store.refreshFcm(r.user, r.param("fcm_token")));
        videoRoutes();
    }

    /** Videos, channels and live streams. */
    private void videoRoutes() {
        auth("/api/video-categories", r -> Store.reply(200, "Success.", store.videoCategories(r.user, r.intParam("page", 0))));
        auth("/api/video-category/", r -> {
            Store.Channel c = store.channel(pathId(r));
            return c == null ? Store.reply(404, "Channel not found.", Store.map())
                    : ok("category", store.categoryView(c, r.user, r.intParam("page", 0)));
        });
        auth("/api/channel/subscribe", r -> store.subscribeChannel(r.user, r.intParam("category_id", 0), true)
                ? Store.reply(200, "You subscribed to this channel successfully.", Store.map())
                : Store.reply(404, "Channel not found.", Store.map()));
        auth("/api/channel/unsubscribe", r -> store.subscribeChannel(r.user, r.intParam("category_id", 0), false)
                ? Store.reply(200, "You unsubscribed from this channel successfully.", Store.map())
                : Store.reply(404, "Channel not found.", Store.map()));

        auth("/api/video_detail/", r -> {
            Store.Video v = store.video(pathId(r));
            return v == null ? Store.reply(404, "Video not found.", Store.map())
                    : Store.reply(200, "Video.", Store.map("video", store.videoView(v, r.user),
                    "comments", Store.map("data", store.commentViews(v.comments, r.user)), "related_artist", store.relatedArtists(v.artistIds)));
        });
        auth("/api/video/play", r -> {
            Store.Video v = store.video(r.intParam("video_id", 0));
            if (v == null) return Store.reply(404, "Video not found.", Store.map());
            v.views++;
            return Store.reply(200, "Video played successfully.", Store.map());
        });
        auth("/api/video/like", r -> videoLike(r, true));
        auth("/api/video/unlike", r -> videoLike(r, false));
        auth("/api/video/comment/add", r -> {
            Store.Video v = store.video(r.intParam("video_id", 0));
            return v == null ? Store.reply(404, "Video not found.", Store.map()) : commentAdded(v.comments, r);
        });

        // A live reply carries the live stream's channel as "video" too: the app reads the channel name from there.
        auth("/api/livestream_detail/", r -> {
            Store.Livestream l = store.livestream(pathId(r));
            return l == null ? Store.reply(404, "Live stream not found.", Store.map())
                    : Store.reply(200, "Live stream.", Store.map("video", Store.map("channel_name", store.channel(l.channelId).name),
                    "livestream", store.livestreamView(l), "comments", Store.map("data", store.commentViews(l.comments, r.user)),
                    "related_artist", new java.util.ArrayList<>()));
        });
        auth("/api/livestream/play", r -> {
            Store.Livestream l = store.livestream(r.intParam("livestream_id", 0));
            if (l == null) return Store.reply(404, "Live stream not found.", Store.map());
            l.views++;
            return Store.reply(200, "Live stream played successfully.", Store.map());
        });
        auth("/api/livestream/comment/add", r -> {
            Store.Livestream l = store.livestream(r.intParam("livestream_id", 0));
            return l == null ? Store.reply(404, "Live stream not found.", Store.map()) : commentAdded(l.comments, r);
        });
    }

    private static int pathId(Request r) {
        return Integer.parseInt(r.path.substring(r.path.lastIndexOf('/') + 1));
    }

    /** The video like (Volley, a GET): the app tells a like from an unlike by the message. */
    private Map<String, Object> videoLike(Request r, boolean on) {
        int id = r.intParam("video_id", 0);
        if (store.video(id) == null) return Store.reply(404, "Video not found.", Store.map());
        r.user.likedVideos.remove(id);
        if (on) r.user.likedVideos.add(id);
        return Store.reply(200, on ? "You liked Video successfully." : "You unliked Video successfully.", Store.map());
    }

    /** Stores the comment; the reply carries it as "comment", beside "data". */
    private Map<String, Object> commentAdded(java.util.List<Store.Comment> comments, Request r) {
        String body = r.param("comments");
        if (body == null || body.trim().isEmpty()) return Store.reply(422, "The comments field is required.", Store.map());
        Map<String, Object> reply = Store.reply(200, "Comment added successfully.", Store.map());
        reply.put("comment", store.commentView(store.addComment(comments, r.user, body), r.user));
        return reply;
    }

    /** Tests only: how often the video was played (video/play). */
    public int videoPlays(int videoId) {
        synchronized (store) {
            return store.video(videoId).views;
        }
    }

    /** Tests only: the bodies of the video's comments, the oldest first. */
    public java.util.List<String> videoComments(int videoId) {
        synchronized (store) {
            java.util.List<String> bodies = new java.util.ArrayList<>();
            for (Store.Comment c : store.video(videoId).comments) bodies.add(c.body);
            return bodies;
        }
    }

    /** Tests only: the bodies of the live stream's comments, the oldest first. */
    public java.util.List<String> livestreamComments(int livestreamId) {
        synchronized (store) {
            java.util.List<String> bodies = new java.util.ArrayList<>();
            for (Store.Comment c : store.livestream(livestreamId).comments) bodies.add(c.body);
            return bodies;
        }
    }

    /** Tests only: whether the user likes the video. */
    public boolean videoLiked(int userId, int videoId) {
        synchronized (store) {
            return store.user(userId).likedVideos.contains(videoId);
        }
    }

    /** Tests only: how often the live stream was played (livestream/play). */
    public int livestreamPlays(int livestreamId) {
        synchronized (store) {
            return store.livestream(livestreamId).views;
        }
    }

    private Map<String, Object> likeArtist(Request r, boolean like) {
        Store.Artist a = store.artist(r.intParam("artist_id", 0));
        if (a == null) return Store.reply(404, "Artist not found.", Store.map());
        if (like) r.user.likedArtists.add(a.id);
        else r.user.likedArtists.remove(a.id);
        return Store.reply(200, like ? "You liked Artist successfully." : "You unliked Artist successfully.", Store.map());
    }

    private Map<String, Object> followUser(Request r, boolean follow) {
        Store.User x = store.user(r.intParam("user_id", 0));
        if (x == null) return Store.reply(404, "User not found.", Store.map());
        boolean added = follow && !r.user.followedUsers.contains(x.id);
        r.user.followedUsers.remove(Integer.valueOf(x.id));
        if (follow) r.user.followedUsers.add(x.id);
        if (added) {
            store.notifyUser(x, "vibez.user.follow", "New follower", r.user.name + " started following you.", Store.map("user", store.chatUserView(r.user)));
        }
        Map<String, Object> reply = Store.reply(200, follow ? "You followed this User successfully." : "You unfollowed this User successfully.", Store.map());
        reply.put("chat_invitation_info", store.chatInvitationInfo(r.user, x));
        return reply;
    }

    private Map<String, Object> blockUser(Request r, boolean block) {
        Store.User x = store.user(r.intParam("user_id", 0));
        if (x == null) return Store.reply(404, "User not found.", Store.map());
        r.user.blockedUsers.remove(Integer.valueOf(x.id));
        if (block) r.user.blockedUsers.add(x.id);
        return Store.reply(200, block ? "You blocked this User successfully." : "You unblocked this User successfully.", Store.map());
    }

    /** The library, favourites, playlists and albums. */
    private void libraryRoutes() {
        auth("/api/library/track/add", r -> store.library(r.user, r.intParam("music_id", 0), true)
                ? Store.reply(200, "Song added to your library.", Store.map())
                : Store.reply(404, "Music not found.", Store.map()));
        auth("/api/library/track/remove", r -> store.library(r.user, r.intParam("music_id", 0), false)
                ? Store.reply(200, "Song removed from your library.", Store.map())
                : Store.reply(404, "Music not found.", Store.map()));
        auth("/api/favourites", r -> Store.reply(200, "Favourites.", store.favourites(r.user)));
        auth("/api/user/playlists", r -> ok("playlist", Store.map("data", store.ownPlaylists(r.user))));

        auth("/api/single-playlist", r -> {
            Store.Playlist p = store.playlist(r.intParam("playlist_id", 0));
            return p == null ? Store.reply(404, "Playlist not found.", Store.map())
                    : Store.reply(200, "Playlist.", store.playlistDetail(p, r.user));
        });
        auth("/api/playlist/like", r -> playlistMark(r, r.user.likedPlaylists, true, "Playlist liked."));
        auth("/api/playlist/unlike", r -> playlistMark(r, r.user.likedPlaylists, false, "Playlist unliked."));
        auth("/api/playlist/follow", r -> playlistMark(r, r.user.followedPlaylists, true, "Playlist followed."));
        auth("/api/playlist/unfollow", r -> playlistMark(r, r.user.followedPlaylists, false, "Playlist unfollowed."));
        auth("/api/playlist/create", r -> {
            if (r.param("title") == null || r.param("title").trim().isEmpty()) {
                return Store.reply(422, "The title field is required.", Store.map());
            }
            Store.Playlist p = store.createPlaylist(r.user, r.param("title").trim(), String.valueOf(r.param("description")),
                    ids(r.param("music_ids")), r.bytes("image"));
            return Store.reply(200, "Playlist created successfully.", Store.map("playlist", store.playlistView(p, r.user)));
        });
        auth("/api/playlist/update", r -> {
            Store.Playlist p = store.ownPlaylist(r.user, r.intParam("playlist_id", 0));
            if (p == null) return Store.reply(404, "Playlist not found.", Store.map());
            if (r.param("title") != null && !r.param("title").trim().isEmpty()) p.title = r.param("title").trim();
            if (r.param("description") != null) p.description = r.param("description");
            if (r.bytes("image") != null) p.cover = r.bytes("image");
            p.updatedAt = java.time.LocalDate.now().toString();
            return Store.reply(200, "Playlist updated successfully.", Store.map("playlist", store.playlistView(p, r.user)));
        });
        auth("/api/playlist/delete/{}", r -> {
            Store.Playlist p = store.ownPlaylist(r.user, Integer.parseInt(r.path.substring(r.path.lastIndexOf('/') + 1)));
            if (p == null) return Store.reply(404, "Playlist not found.", Store.map());
            store.deletePlaylist(p);
            return Store.reply(200, "Playlist deleted successfully.", Store.map());
        });
        auth("/api/playlist/add-tracks", r -> {
            Store.Playlist p = store.ownPlaylist(r.user, r.intParam("playlist_id", 0));
            if (p == null) return Store.reply(404, "Playlist not found.", Store.map());
            for (int id : ids(r.param("music_ids"))) if (store.song(id) != null && !p.musicIds.contains(id)) p.musicIds.add(id);
            p.updatedAt = java.time.LocalDate.now().toString();
            return Store.reply(200, "Songs added to the playlist.", Store.map());
        });
        auth("/api/playlist/remove-track", r -> {
            Store.Playlist p = store.ownPlaylist(r.user, r.intParam("playlist_id", 0));
            if (p == null) return Store.reply(404, "Playlist not found.", Store.map());
            p.musicIds.remove(Integer.valueOf(r.intParam("music_id", 0)));
            p.updatedAt = java.time.LocalDate.now().toString();
            return Store.reply(200, "Song removed from the playlist.", Store.map());
        });
        auth("/api/playlist/change-order", r -> {
            Store.Playlist p = store.ownPlaylist(r.user, r.intParam("playlist_id", 0));
            if (p == null) return Store.reply(404, "Playlist not found.", Store.map());
            Map<Integer, Integer> positions = new HashMap<>();
            com.google.gson.JsonObject order = gson.fromJson(r.param("music_ids"), com.google.gson.JsonObject.class);
            for (String id : order.keySet()) {
                positions.put(Integer.parseInt(id), order.getAsJsonObject(id).get("position").getAsInt());
            }
            store.changeOrder(p, positions);
            return Store.reply(200, "Playlist order changed.", Store.map());
        });

        auth("/api/single-album", r -> {
            Store.Album a = store.album(r.intParam("album_id", 0));
            return a == null ? Store.reply(404, "Album not found.", Store.map())
                    : Store.reply(200, "Album.", store.albumDetail(a, r.user));
        });
        auth("/api/album/like", r -> albumMark(r, r.user.likedAlbums, true, "Album liked."));
        auth("/api/album/unlike", r -> albumMark(r, r.user.likedAlbums, false, "Album unliked."));
        auth("/api/album/follow", r -> albumMark(r, r.user.followedAlbums, true, "Album followed."));
        auth("/api/album/unfollow", r -> albumMark(r, r.user.followedAlbums, false, "Album unfollowed."));
    }

    private Map<String, Object> playlistMark(Request r, java.util.Collection<Integer> marks, boolean on, String message) {
        int id = r.intParam("playlist_id", 0);
        if (store.playlist(id) == null) return Store.reply(404, "Playlist not found.", Store.map());
        marks.remove(id);
        if (on) marks.add(id);
        return Store.reply(200, message, Store.map());
    }

    private Map<String, Object> albumMark(Request r, java.util.Collection<Integer> marks, boolean on, String message) {
        int id = r.intParam("album_id", 0);
        if (store.album(id) == null) return Store.reply(404, "Album not found.", Store.map());
        marks.remove(id);
        if (on) marks.add(id);
        return Store.reply(200, message, Store.map());
    }

    /** Song ids sent as a JSON array ("[3,5]"); none when missing. */
    private static java.util.List<Integer> ids(String jsonArray) {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        if (jsonArray == null) return ids;
        for (String id : jsonArray.replaceAll("[\\[\\]\" ]", "").split(",")) if (!id.isEmpty()) ids.add(Integer.parseInt(id));
        return ids;
    }

    /** Search: the keywords screen, the combined search, the search by type, "let us know", and what the results open. */
    private void searchRoutes() {
        auth("/api/searched-keywords", r -> Store.reply(200, "Searched keywords.",
                Store.map("recent_search", store.recentSearches(r.user), "trending_keywords", store.trendingKeywords())));
        auth("/api/search/", r -> {
            store.searched(r.user, r.tail());
            return Store.reply(200, "Search results.", store.searchResults(r.user, null, r.tail(), 1));
        });
        for (String type : new String[]{"musics", "artists", "albums", "playlists", "news", "videos", "users"}) {
            auth("/api/search/" + type + "/", r -> Store.reply(200, "Search results.", store.searchResults(r.user, type, r.tail(), r.intParam("page", 1))));
        }
        auth("/api/letusknow", r -> {
            store.letUsKnow.add(new String[]{String.valueOf(r.user.id), r.param("content")});
            return Store.reply(200, "Thank you for letting us know.", Store.map());
        });
        auth("/api/news/like", r -> store.likeNews(r.user, r.intParam("news_id", 0), true));
        auth("/api/news/unlike", r -> store.likeNews(r.user, r.intParam("news_id", 0), false));
    }

    /** Test-only: the "let us know" texts the user sent, in order. */
    public java.util.List<String> reports(int userId) {
        java.util.List<String> out = new java.util.ArrayList<>();
        synchronized (store) {
            for (String[] report : store.letUsKnow) if (report[0].equals(String.valueOf(userId))) out.add(report[1]);
        }
        return out;
    }

    private static Map<String, Object> ok(String key, Object value) {
        return Store.reply(200, "Success.", Store.map(key, value));
    }

    void open(String path, Handler handler) {
        openRoutes.put(path, handler);
    }

    void auth(String path, Handler handler) {
        authRoutes.put(path, handler);
    }

    void authPrefix(String prefix, Handler handler) {
        authPrefixRoutes.put(prefix, handler);
    }

    /** The News screen, an article and its comments (comment/... come from Volley as GET or POST; news likes are above). */
    private void newsRoutes() {
        auth("/api/news_banner", r -> ok("news", Store.map("data", store.newsBanner(r.user))));
        auth("/api/news", r -> ok("news", store.newsPage(r.user, r.intParam("page", 1), 5)));
        authPrefix("/api/news_detail/", r -> {
            Store.News n = store.news(Integer.parseInt(r.path.substring("/api/news_detail/".length())));
            return n == null ? Store.reply(404, "News not found.", Store.map()) : Store.reply(200, "News detail.", store.newsDetail(n, r.user));
        });
        auth("/api/news/comment/add", r -> {
            Store.News n = store.news(r.intParam("news_id", 0));
            return n == null ? Store.reply(404, "News not found.", Store.map()) : commentAdded(n.comments, r);
        });
        auth("/api/comment/like", r -> store.likeComment(r.user, r.intParam("comment_id", 0), true));
        auth("/api/comment/unlike", r -> store.likeComment(r.user, r.intParam("comment_id", 0), false));
        auth("/api/comment/remove", r -> store.removeComment(r.user, r.intParam("comment_id", 0)));
    }

    // ---- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            served.merge(path, 1, Integer::sum);
            Matcher song = SONG_FILE.matcher(path);
            Matcher video = VIDEO_FILE.matcher(path);
            if (video.matches()) {
                boolean known;
                synchronized (store) {
                    known = store.video(Integer.parseInt(video.group(1))) != null;
                }
                if (known) send(exchange, 200, "video/mp4", Media.video());
                else sendJson(exchange, 404, Store.reply(404, "Not found.", null));
                return;
            }
            if (path.startsWith("/media/")) {
                boolean known;
                synchronized (store) {
                    known = song.matches() && store.song(Integer.parseInt(song.group(1))) != null && !audioGone.contains(Integer.parseInt(song.group(1)));
                }
                byte[] cover = null;
                synchronized (store) {
                    for (Store.Playlist p : store.seed.playlists) if (path.equals("/media/playlist-" + p.id + ".png")) cover = p.cover;
                }
                byte[] photo;
                synchronized (store) {
                    photo = store.photos.get(path);
                }
                if (cover != null) send(exchange, 200, "image/jpeg", cover);
                else if (photo != null) send(exchange, 200, "image/jpeg", photo);
                else if (known) send(exchange, 200, "audio/wav", Media.songWav(Integer.parseInt(song.group(1))));
                else if (path.endsWith(".png")) send(exchange, 200, "image/png", Media.png(path));
                else sendJson(exchange, 404, Store.reply(404, "Not found.", null));
                return;
            }
            // PayStack's checkout is a page hosted by PayStack. Here the in-memory Store builds
            // the page from the rest of the path, for example "abc" for /paystack/checkout/abc,
            // and it is sent with HTTP 200 whenever the Store returns one.
            if (path.startsWith("/paystack/checkout/")) {
                String page;
                synchronized (store) {
                    page = store.payStackCheckout(path.substring("/paystack/checkout/".length()));
                }
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = new Request(path, params(exchange));
            Map<String, Object> reply;
            synchronized (store) {
                reply = dispatch(request, exchange.getRequestHeaders().getFirst("Authorization"));
            }
            sendJson(exchange, reply == null ? 404 : 200, reply == null ? Store.reply(404, "Not found.", null) : reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, Store.reply(500, String.valueOf(e), null));
        } finally {
            exchange.close();
        }
    }

    private Map<String, Object> dispatch(Request request, String authorization) {
        Handler open = openRoutes.get(request.path);
        if (open != null) return open.handle(request);
        Handler handler = authRoutes.get(request.path);
        for (Map.Entry<String, Handler> prefix : authPrefixRoutes.entrySet()) {
            if (handler == null && request.path.startsWith(prefix.getKey())) handler = prefix.getValue();
        }
        if (handler == null) handler = authRoutes.get(request.path.substring(0, request.path.lastIndexOf('/') + 1));
        if (handler == null) handler = authRoutes.get(request.path.replaceFirst("/[^/]+$", "/{}"));   // a path ending in a value
        if (handler == null) return null;
        request.user = store.userOf(authorization);
        if (request.user == null) {
            return store.superseded(authorization)
                    ? Store.reply(403, "You have been logged in on another device.", null)
                    : Store.reply(401, "Unauthenticated. Please log in again.", null);
        }
        return handler.handle(request);
    }

    /** Query values plus, for a form post, the body's values. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            multipart(readAll(exchange.getRequestBody()), type.substring(type.indexOf("boundary=") + 9), params);
        }
        return params;
    }

    /** The parts of a multipart body: text values by name, files as "name[file]" (bytes kept as ISO-8859-1). */
    private static void multipart(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find()) continue;
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (part.substring(0, head).contains("filename=")) into.put(name.group(1) + "[file]", value);
            else into.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static void decode(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
