// Stand-in for the Vibez backend (test class path only): its in-memory state
package com.privovel.vibez.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-in's state, seeded from vibez-seed.json, and the JSON views of it in the shapes the
 * app's Gson models read (model.DataItem keys). Callers hold the lock of this object.
 */
class Store {

    static class AppVersion { String android; String ios; }

    static class User {
        int id; String name; String vibezId; String email; String password; String dob; String gender; String design;
        String socialId;                                      // Facebook/Google id of a social sign-up
        List<Integer> library = new ArrayList<>();           // song ids, in the order they were added
        List<Integer> followedPlaylists = new ArrayList<>();
        transient LinkedList<Integer> recentPlayed = new LinkedList<>();   // song ids, newest first
        transient Set<Integer> likedMusics = new HashSet<>();
        List<Integer> followedUsers = new ArrayList<>();     // user ids, in the order they were followed
        List<Integer> followedArtists = new ArrayList<>();
        transient Set<Integer> likedArtists = new HashSet<>();
        transient List<Integer> blockedUsers = new ArrayList<>();
        transient String photo;                               // path of the photo sent with profile/update, or null
        transient Set<Integer> likedNews = new HashSet<>();
        transient Set<Integer> likedPlaylists = new HashSet<>();
        transient Set<Integer> likedAlbums = new HashSet<>();
        transient Set<Integer> followedAlbums = new HashSet<>();
        transient Set<Integer> likedVideos = new HashSet<>();
        transient Set<Integer> subscribedChannels = new HashSet<>();
        transient String inAppReceipt;                       // the last in-app status the app reported
    }

    static class Artist { int id; String name; String country; String bio; }
    static class Album { int id; String title; int artistId; String dateReleased; }
    static class Song { int id; String title; int albumId; List<Integer> artistIds; String dateReleased; int plays; }
    static class Playlist { int id; String title; String description; int userId; List<Integer> musicIds; String updatedAt; transient byte[] cover; }
    static class News {
        int id; String title; String body; String createdAt;
        boolean featured;                                         // shown in the News screen's banner
        List<Integer> artistIds = new ArrayList<>();               // the featured artists under the article
        List<Map<String, String>> content = new ArrayList<>();     // blocks {type: text|image|video, data}
        List<Comment> comments = new ArrayList<>();
    }
    static class Channel { int id; String name; }
    static class Video { int id; String title; List<Integer> artistIds; int channelId; String description; transient int views; List<Comment> comments = new ArrayList<>(); }
    static class Livestream { int id; String title; String description; int channelId; String youtubeId; transient int views; List<Comment> comments = new ArrayList<>(); }
    static class Comment { int id; int userId; String body; String createdAt; Set<Integer> likedBy = new HashSet<>(); }
    static class Banner { int id; String type; int refId; String title; transient int watches; }
    static class Promocode { String code; String validUntil; }
    static class Page { String slug; String content; }
    static class Search { int userId; String keyword; }

    static class Seed {
        AppVersion appVersion;
        List<User> users; List<Artist> artists; List<Album> albums; List<Song> songs; List<Playlist> playlists;
        List<News> news; List<Channel> channels; List<Video> videos; List<Banner> banners; List<Livestream> livestreams;
        List<Promocode> promocodes = new ArrayList<>();
        List<Page> pages = new ArrayList<>();
        List<Search> searches;
    }

    final Seed seed;
    String baseUrl = "";
    private final Map<String, Integer> tokens = new HashMap<>();        // bare token -> user id
    private final Map<Integer, String> activeToken = new HashMap<>();   // user id -> bare token
    private final Map<Integer, String> activeDevice = new HashMap<>();  // user id -> device id
    private final Set<String> supersededTokens = new HashSet<>();
    private final Map<String, String> passwordResets = new HashMap<>();  // e-mail -> reset token sent
    final List<Map<String, Object>> reports = new ArrayList<>();   // user reports: reporter, user, description
    final List<Map<String, Object>> helpRequests = new ArrayList<>();   // help/add: user_id, help
    final Map<String, byte[]> photos = new HashMap<>();   // served path -> the profile photo sent
    final List<String[]> letUsKnow = new ArrayList<>();               // "let us know": {user id, content}
    int nextUserId;                                                   // for tests: the least id of the next sign-up

    Store(InputStream seedJson) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        seed = gson.fromJson(new InputStreamReader(seedJson, StandardCharsets.UTF_8), Seed.class);
        for (User u : seed.users) seededUsers.add(u.id);
    }

    // ---- replies

    static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    // ---- sessions

    /** The logged-in user of an Authorization value ("Bearer <token>"), or null. */
    User userOf(String authorization) {
        Integer id = tokens.get(bare(authorization));
        return id == null ? null : user(id);
    }

    /** True for a token that was replaced by a login on another device. */
    boolean superseded(String authorization) {
        return supersededTokens.contains(bare(authorization));
    }

    private static String bare(String authorization) {
        return authorization == null ? "" : authorization.replace("Bearer", "").replace("%20", "").trim();
    }

    Map<String, Object> login(String vibezId, String password, String deviceId, boolean force) {
        User u = null;
        for (User candidate : seed.users) if (candidate.vibezId.equals(vibezId)) u = candidate;
        if (u == null || u.password == null || !u.password.equals(password)) return reply(401, "Invalid Vibez ID or password.", map());
        return startSession(u, deviceId, force);
    }

    /** A new token for the user on this device; another device's session ends only with force. */
    private Map<String, Object> startSession(User u, String deviceId, boolean force) {
        String current = activeToken.get(u.id);
        if (current != null && !String.valueOf(deviceId).equals(activeDevice.get(u.id)) && !force) {
            return reply(402, "You are logged in on another device. Log in here to log out there.", map());
        }
        if (current != null) {
            tokens.remove(current);
            supersededTokens.add(current);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        activeToken.put(u.id, token);
        activeDevice.put(u.id, String.valueOf(deviceId));
        return reply(200, "Login successfully.", map("token", "Bearer " + token, "user", userView(u)));
    }

    /** Facebook/Google log-in: the user of the social id, else of the e-mail; 403 for nobody (sign up first). */
    Map<String, Object> socialLogin(String authKey, String authValue, String socialId, String deviceId, boolean force) {
        User u = null;
        for (User x : seed.users) if (socialId != null && !socialId.isEmpty() && socialId.equals(x.socialId)) u = x;
        if (u == null && "email".equals(authKey)) u = byEmail(authValue);
        if (u == null) return reply(403, "No Vibez account yet. Choose your Vibez ID to sign up.", map());
        return startSession(u, deviceId, force);
    }

    /** E-mail sign-up (socialId null) or social sign-up (password null): a new user, logged in. */
    Map<String, Object> signup(Map<String, String> p, String socialId) {
        String vibezId = p.get("vibez_id") == null ? "" : p.get("vibez_id").trim();
        String email = p.get("email") == null ? "" : p.get("email").trim();
        for (User x : seed.users) if (x.vibezId.equalsIgnoreCase(vibezId)) return reply(401, "The vibez id has already been taken.", map());
        if (socialId == null && byEmail(email) != null) return reply(401, "The email has already been taken.", map());
        User u = new User();
        for (User x : seed.users) u.id = Math.max(u.id, x.id);
        u.id++;
        u.id = Math.max(u.id, nextUserId);
        u.vibezId = vibezId;
        u.email = email;
        u.name = p.get("name");
        u.password = p.get("password");
        u.socialId = socialId;
        u.dob = isoDate(p.get("dob"));
        u.gender = p.get("gender");
        u.design = "0";
        seed.users.add(u);
        return startSession(u, p.get("device_id"), true);
    }

    Map<String, Object> forgotPassword(String email) {
        User u = byEmail(email);
        if (u == null || u.password == null) return reply(401, "We can't find a user with that e-mail address.", map());
        passwordResets.put(u.email, UUID.randomUUID().toString());
        return reply(200, "We have e-mailed your password reset link!", map());
    }

    /** profile/update: name, date of birth (as the picker writes it), gender and, when one is sent, the photo (JPEG). */
    Map<String, Object> updateProfile(User u, Map<String, String> p) {
        u.name = p.get("name");
        u.dob = isoDate(p.get("dob"));
        u.gender = p.get("gender");
        String photo = p.get("image[file]");
        if (photo != null) {
            u.photo = "/media/user-" + u.id + "-photo-" + (photos.size() + 1) + ".jpg";
            photos.put(u.photo, photo.getBytes(StandardCharsets.ISO_8859_1));
        }
        return reply(200, "Profile updated successfully.", map("user", userView(u)));
    }

    /** page: a text page of the seed by its slug (privacy_policy, terms_conditions). */
    Map<String, Object> page(String slug) {
        for (Page p : seed.pages) if (p.slug.equals(slug)) return reply(200, "Page.", map("page", map("slug", p.slug, "content", p.content)));
        return reply(404, "Page not found.", map());
    }

    Map<String, Object> changePassword(User u, String oldPassword, String newPassword) {
        if (u.password == null || !u.password.equals(oldPassword)) return reply(401, "Your old password is incorrect.", map());
        u.password = newPassword;
        return reply(200, "Password changed successfully.", map());
    }

    /** GET /api/logout and /api/forcelogout carry the bare token: the session (or its superseded token) ends. */
    Map<String, Object> logout(String token, boolean forced) {
        Integer id = tokens.remove(token);
        if (id != null) {
            activeToken.remove(id);
            activeDevice.remove(id);
            return reply(200, "Logout successfully.", map());
        }
        if (supersededTokens.remove(token)) {
            return forced ? reply(200, "Logout successfully.", map()) : reply(403, "You have been logged in on another device.", map());
        }
        return reply(401, "Unauthenticated. Please log in again.", map());
    }

    private User byEmail(String email) {
        for (User x : seed.users) if (email != null && !email.isEmpty() && email.equalsIgnoreCase(x.email)) return x;
        return null;
    }

    /** Dates as the backend stores them (yyyy-MM-dd), from the sign-up picker's d-M-yyyy or Facebook's MM/dd/yyyy. */
    private static String isoDate(String date) {
        if (date == null) return null;
        String[] dmy = date.split("-");
        if (dmy.length == 3 && dmy[2].length() == 4) return String.format("%s-%02d-%02d", dmy[2], Integer.parseInt(dmy[1]), Integer.parseInt(dmy[0]));
        String[] mdy = date.split("/");
        if (mdy.length == 3) return String.format("%s-%02d-%02d", mdy[2], Integer.parseInt(mdy[0]), Integer.parseInt(mdy[1]));
        return date;
    }

    // ---- plays

    boolean play(User u, int musicId) {
        Song s = song(musicId);
        if (s == null) return false;
        s.plays++;
        u.recentPlayed.remove(Integer.valueOf(musicId));
        u.recentPlayed.addFirst(musicId);
        return true;
    }

    boolean like(User u, int musicId, boolean liked) {
        if (song(musicId) == null) return false;
        if (liked) u.likedMusics.add(musicId);
        else u.likedMusics.remove(musicId);
        return true;
    }

    boolean watchBanner(int bannerId) {
        for (Banner b : seed.banners) {
            if (b.id == bannerId) {
                b.watches++;
                return true;
            }
        }
        return false;
    }

    // ---- lookups

    User user(int id) { for (User x : seed.users) if (x.id == id) return x; return null; }
    Artist artist(int id) { for (Artist x : seed.artists) if (x.id == id) return x; return null; }
    Album album(int id) { for (Album x : seed.albums) if (x.id == id) return x; return null; }
    Song song(int id) { for (Song x : seed.songs) if (x.id == id) return x; return null; }
    Playlist playlist(int id) { for (Playlist x : seed.playlists) if (x.id == id) return x; return null; }
    News news(int id) { for (News x : seed.news) if (x.id == id) return x; return null; }
    Channel channel(int id) { for (Channel x : seed.channels) if (x.id == id) return x; return null; }
    Video video(int id) { for (Video x : seed.videos) if (x.id == id) return x; return null; }
    Livestream livestream(int id) { for (Livestream x : seed.livestreams) if (x.id == id) return x; return null; }

    String image(String kind, int id) { return baseUrl + "media/" + kind + "-" + id + ".png"; }
    String audio(int songId) { return baseUrl + "media/song-" + songId + ".wav"; }
    /** The app's one link form for music: it opens album albumId (VibezActivity's share-link handling). */
    String musicLink(String title, int albumId) { return baseUrl + "api/share/Music/" + title.replace(' ', '-') + "?" + albumId; }
    /** The user's photo: the one sent with profile/update, else the generated one. */
    String photo(User u) { return u.photo == null ? image("user", u.id) : baseUrl + u.photo.substring(1); }

    // ---- views

    Map<String, Object> userView(User u) {
        return map("id", u.id, "name", u.name, "vibez_id", u.vibezId, "email", u.email, "image", photo(u),
                "thumb", photo(u), "email_verify", "1", "dob", u.dob, "gender", u.gender, "design", u.design);
    }

    Map<String, Object> artistView(Artist a) {
        String flag = a.country.isEmpty() ? "" : image("flag-" + a.country, a.id);
        return map("id", a.id, "name", a.name, "image", image("artist", a.id), "thumb", image("artist", a.id),
                "country_flag", flag, "bio", a.bio);
    }

    List<Object> artistViews(List<Integer> ids) {
        List<Object> out = new ArrayList<>();
        for (int id : ids) out.add(artistView(artist(id)));
        return out;
    }

    Map<String, Object> songView(Song s, User u) {
        Album al = album(s.albumId);
        return map("id", s.id, "title", s.title, "audio", audio(s.id), "image", image("song", s.id), "thumb", image("song", s.id),
                "duration", Media.SONG_SECONDS, "albums", al == null ? null : al.title, "albums_id", String.valueOf(s.albumId),
                "artists", artistViews(s.artistIds), "date_released", s.dateReleased, "view_count", s.plays,
                "is_liked", u.likedMusics.contains(s.id), "is_added_library", u.library.contains(s.id),
                "view_link", musicLink(s.title, s.albumId));
    }

    List<Object> songViews(List<Integer> ids, User u) {
        List<Object> out = new ArrayList<>();
        for (int id : ids) out.add(songView(song(id), u));
        return out;
    }

    Map<String, Object> albumView(Album a) {
        return map("id", a.id, "title", a.title, "image", image("album", a.id), "thumb", image("album", a.id),
                "date_released", a.dateReleased, "artists", artistViews(Collections.singletonList(a.artistId)));
    }

    Map<String, Object> playlistView(Playlist p, User u) {
        User owner = user(p.userId);
        int followers = 0;
        for (User x : seed.users) if (x.followedPlaylists.contains(p.id)) followers++;
        long days = ChronoUnit.DAYS.between(LocalDate.parse(p.updatedAt), LocalDate.now());
        return map("id", p.id, "title", p.title, "description", p.description, "image", image("playlist", p.id),
                "thumb", image("playlist", p.id), "user_id", p.userId, "user_name", owner == null ? "By Vibez" : owner.name,
                "is_admin", owner == null ? 1 : 0, "music_count", p.musicIds.size(), "updated_at", p.updatedAt,
                "updated_ago", days == 0 ? "today" : days == 1 ? "1 day ago" : days + " days ago",
                "follow_count", followers, "is_followed", u.followedPlaylists.contains(p.id), "is_liked", u.likedPlaylists.contains(p.id),
                "view_link", baseUrl + "api/share/Playlist/" + p.id);
    }

    Map<String, Object> newsView(News n) {
        return map("id", n.id, "title", n.title, "body", n.body, "image", image("news", n.id), "thumb", image("news", n.id),
                "created_at", n.createdAt, "type", "news", "total_comments", n.comments.size(), "total_likes", 0, "is_liked", false);
    }

    /** news_detail: the article with its content blocks, its comments (the newest first) and featured artists. */
    Map<String, Object> newsDetail(News n, User u) {
        Map<String, Object> news = newsView(n, u);
        List<Object> blocks = new ArrayList<>();
        for (Map<String, String> b : n.content) blocks.add(map("type", b.get("type"), "data", b.get("data").replace("{base}", baseUrl)));
        long days = ChronoUnit.DAYS.between(LocalDate.parse(n.createdAt.substring(0, 10)), LocalDate.now());
        news.put("posted_time", days == 0 ? "today" : days == 1 ? "1 day ago" : days + " days ago");
        news.put("view_link", baseUrl + "api/share/News/" + n.id);
        news.put("content_array", blocks);
        return map("news", news, "comments", map("data", commentViews(n.comments, u)), "feature_artist", artistViews(n.artistIds));
    }

    Map<String, Object> videoView(Video v) {
        Channel c = channel(v.channelId);
        int likes = 0;
        for (User x : seed.users) if (x.likedVideos.contains(v.id)) likes++;
        return map("id", v.id, "title", v.title, "description", v.description, "url", baseUrl + "media/video-" + v.id + ".mp4",
                "view_link", baseUrl + "api/share/Video/" + v.id,
                "image", image("video", v.id), "thumb", image("video", v.id), "artists", artistViews(v.artistIds),
                "category_id", v.channelId, "channel_name", c.name, "view_count", v.views, "total_likes", likes,
                "total_comments", v.comments.size(), "is_liked", false);
    }

    /** A video as the given user sees it (is_liked). */
    Map<String, Object> videoView(Video v, User u) {
        Map<String, Object> view = videoView(v);
        view.put("is_liked", u.likedVideos.contains(v.id));
        return view;
    }

    Map<String, Object> channelView(Channel c, User u) {
        int subscribers = 0;
        for (User x : seed.users) if (x.subscribedChannels.contains(c.id)) subscribers++;
        return map("id", c.id, "name", c.name, "image", image("channel", c.id), "thumb", image("channel", c.id),
                "total_subscriber", subscribers, "subscribed", u.subscribedChannels.contains(c.id));
    }

    Map<String, Object> bannerView(Banner b, User u) {
        Map<String, Object> item;
        if (b.type.equals("Music")) item = songView(song(b.refId), u);
        else if (b.type.equals("Album")) item = albumView(album(b.refId));
        else if (b.type.equals("Playlist")) item = playlistView(playlist(b.refId), u);
        else if (b.type.equals("Artist")) item = artistView(artist(b.refId), u);
        else if (b.type.equals("Video")) item = videoView(video(b.refId), u);
        else if (b.type.equals("LiveStream")) item = livestreamView(livestream(b.refId));
        else item = newsView(news(b.refId), u);
        return map("id", b.id, "type", b.type, "title", b.title, "image", image("banner", b.id), "thumb", image("banner", b.id),
                "bannerable_type", b.type, "bannerable_id", b.refId, "bannerable", item, "user_name", item.get("user_name"));
    }

    // ---- artists and people: follows, likes, blocks

    /** An artist with the given user's follow and like state. */
    Map<String, Object> artistView(Artist a, User u) {
        int followers = 0;
        for (User x : seed.users) if (x.followedArtists.contains(a.id)) followers++;
        Map<String, Object> view = artistView(a);
        view.put("follow_count", followers);
        view.put("is_followed", u.followedArtists.contains(a.id));
        view.put("is_liked", u.likedArtists.contains(a.id));
        return view;
    }

    /** artist/profile: the artist, its songs (most played first), videos, albums; no news or live streams link to artists here. */
    Map<String, Object> artistProfile(Artist a, User u) {
        List<Song> songs = new ArrayList<>();
        for (Song s : seed.songs) if (s.artistIds.contains(a.id)) songs.add(s);
        songs.sort(Comparator.comparingInt((Song s) -> -s.plays).thenComparingInt(s -> s.id));
        List<Object> songViews = new ArrayList<>();
        for (Song s : songs) songViews.add(songView(s, u));
        List<Object> videos = new ArrayList<>();
        for (Video v : seed.videos) if (v.artistIds.contains(a.id)) videos.add(videoView(v));
        List<Object> albums = new ArrayList<>();
        for (Album al : seed.albums) if (al.artistId == a.id) albums.add(albumView(al));
        return map("artist", artistView(a, u), "latest_news", map("data", new ArrayList<>()),
                "trending_musics", map("data", songViews), "latest_videos", map("data", videos),
                "albums", map("data", albums), "livestreams", map("data", new ArrayList<>()));
    }

    int followerCount(User u) {
        int n = 0;
        for (User x : seed.users) if (x.followedUsers.contains(u.id)) n++;
        return n;
    }

    /** A row of a followers, followings or blocked list, seen by the given user. */
    Map<String, Object> personView(User x, User me) {
        return map("id", x.id, "name", x.name, "image", photo(x), "thumb", photo(x),
                "followers", followerCount(x), "is_followed", me.followedUsers.contains(x.id), "is_blocked", me.blockedUsers.contains(x.id));
    }

    /** user/profile: the user with counts and the viewer's follow/block state, recent plays, followed artists, playlists. */
    Map<String, Object> userProfile(User x, User me) {
        Map<String, Object> user = personView(x, me);
        user.put("vibez_id", x.vibezId);
        user.put("view_link", baseUrl + "api/share/User/" + x.id);
        user.put("followings", x.followedUsers.size());
        List<Object> artists = new ArrayList<>();
        for (int id : x.followedArtists) artists.add(artistView(artist(id), me));
        List<Object> playlists = new ArrayList<>();
        for (Playlist p : seed.playlists) if (p.userId == x.id) playlists.add(playlistView(p, me));
        return map("user", user, "recent_played", songViews(x.recentPlayed, me), "followed_artists", artists,
                "playlists", playlists, "chat_invitation_info", chatInvitationInfo(me, x));
    }

    List<Object> followers(User x, User me) {
        List<Object> out = new ArrayList<>();
        for (User y : seed.users) if (y.followedUsers.contains(x.id)) out.add(personView(y, me));
        return out;
    }

    List<Object> followings(User x, User me) {
        List<Object> out = new ArrayList<>();
        for (int id : x.followedUsers) out.add(personView(user(id), me));
        return out;
    }

    List<Object> blockedUsers(User me) {
        List<Object> out = new ArrayList<>();
        for (int id : me.blockedUsers) out.add(personView(user(id), me));
        return out;
    }

    // ---- lists

    List<Object> trending(User u) {
        List<Song> songs = new ArrayList<>(seed.songs);
        songs.sort(Comparator.comparingInt((Song s) -> -s.plays).thenComparingInt(s -> s.id));
        List<Object> out = new ArrayList<>();
        for (Song s : songs) out.add(songView(s, u));
        return out;
    }

    List<Object> latest(User u) {
        List<Song> songs = new ArrayList<>(seed.songs);
        songs.sort(Comparator.comparing((Song s) -> s.dateReleased).reversed().thenComparingInt(s -> s.id));
        List<Object> out = new ArrayList<>();
        for (Song s : songs) out.add(songView(s, u));
        return out;
    }

    /** Library songs, the last added first. */
    List<Object> recentlyAdded(User u) {
        List<Integer> ids = new ArrayList<>(u.library);
        Collections.reverse(ids);
        return songViews(ids, u);
    }

    List<Object> curatedPlaylists(User u) {
        List<Object> out = new ArrayList<>();
        for (Playlist p : seed.playlists) if (p.userId == 0) out.add(playlistView(p, u));
        return out;
    }

    List<Object> ownPlaylists(User u) {
        List<Object> out = new ArrayList<>();
        for (Playlist p : seed.playlists) if (p.userId == u.id) out.add(playlistView(p, u));
        return out;
    }

    List<Object> followedPlaylists(User u) {
        List<Object> out = new ArrayList<>();
        for (int id : u.followedPlaylists) {
            Map<String, Object> view = playlistView(playlist(id), u);
            view.put("pivot", map("playlist_id", String.valueOf(id)));
            out.add(view);
        }
        return out;
    }

    /** One page of the artists; the pagination keys follow the backend's paged lists. */
    Map<String, Object> artistPage(int page, int perPage) {
        int total = seed.artists.size();
        int lastPage = Math.max(1, (total + perPage - 1) / perPage);
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * perPage; i >= 0 && i < Math.min(total, page * perPage); i++) data.add(artistView(seed.artists.get(i)));
        return map("current_page", page, "last_page", lastPage, "per_page", perPage, "total", total, "data", data);
    }

    List<Object> banners(User u) { List<Object> out = new ArrayList<>(); for (Banner b : seed.banners) out.add(bannerView(b, u)); return out; }
    /** The news, the newest first. */
    List<Object> newsList(User u) {
        List<News> news = new ArrayList<>(seed.news);
        news.sort(Comparator.comparing((News n) -> n.createdAt).reversed());
        List<Object> out = new ArrayList<>();
        for (News n : news) out.add(newsView(n, u));
        return out;
    }

    /** news_banner: the featured news, the newest first. */
    List<Object> newsBanner(User u) {
        List<Object> out = new ArrayList<>();
        for (Object n : newsList(u)) if (news((Integer) ((Map<?, ?>) n).get("id")).featured) out.add(n);
        return out;
    }

    /** One page of the news, the newest first, with the pagination keys of the backend's paged lists. */
    Map<String, Object> newsPage(User u, int page, int perPage) {
        List<Object> all = newsList(u);
        int lastPage = Math.max(1, (all.size() + perPage - 1) / perPage);
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * perPage; i >= 0 && i < Math.min(all.size(), page * perPage); i++) data.add(all.get(i));
        return map("current_page", page, "last_page", lastPage, "per_page", perPage, "total", all.size(), "data", data);
    }

    // ---- comments on news, videos and live streams: like, unlike, remove (news likes: likeNews)

    /** The list that holds the comment, or null. */
    private List<Comment> commentsWith(int commentId) {
        List<List<Comment>> all = new ArrayList<>();
        for (News n : seed.news) all.add(n.comments);
        for (Video v : seed.videos) all.add(v.comments);
        for (Livestream l : seed.livestreams) all.add(l.comments);
        for (List<Comment> comments : all) for (Comment c : comments) if (c.id == commentId) return comments;
        return null;
    }

    Map<String, Object> likeComment(User u, int commentId, boolean like) {
        List<Comment> comments = commentsWith(commentId);
        if (comments == null) return reply(404, "Comment not found.", map());
        for (Comment c : comments) {
            if (c.id == commentId && like) c.likedBy.add(u.id);
            else if (c.id == commentId) c.likedBy.remove(u.id);
        }
        return reply(200, like ? "You liked comment successfully." : "You unliked comment successfully.", map());
    }

    /** comment/remove: only the author removes a comment. */
    Map<String, Object> removeComment(User u, int commentId) {
        List<Comment> comments = commentsWith(commentId);
        if (comments == null) return reply(404, "Comment not found.", map());
        for (Comment c : new ArrayList<>(comments)) {
            if (c.id == commentId && c.userId != u.id) return reply(422, "You can remove only your own comments.", map());
            if (c.id == commentId) comments.remove(c);
        }
        return reply(200, "Comment has been removed successfully.", map());
    }

    List<Object> videos(User u) { List<Object> out = new ArrayList<>(); for (Video v : seed.videos) out.add(videoView(v, u)); return out; }
    /** The featured channels, by name (video-categories keeps the id order). */
    List<Object> featuredChannels(User u) {
        List<Channel> channels = new ArrayList<>(seed.channels);
        channels.sort(Comparator.comparing((Channel c) -> c.name));
        List<Object> out = new ArrayList<>();
        for (Channel c : channels) out.add(channelView(c, u));
        return out;
    }

    // ---- videos, channels and live streams

    static final int VIDEOS_PER_PAGE = 4;

    /** A channel with one page of its videos (page 0 is the first, as 1). */
    Map<String, Object> categoryView(Channel c, User u, int page) {
        List<Video> videos = new ArrayList<>();
        for (Video v : seed.videos) if (v.channelId == c.id) videos.add(v);
        int current = Math.max(1, page);
        List<Object> data = new ArrayList<>();
        for (int i = (current - 1) * VIDEOS_PER_PAGE; i < Math.min(videos.size(), current * VIDEOS_PER_PAGE); i++) {
            data.add(videoView(videos.get(i), u));
        }
        Map<String, Object> view = channelView(c, u);
        view.put("videos_page", map("current_page", current, "last_page", Math.max(1, (videos.size() + VIDEOS_PER_PAGE - 1) / VIDEOS_PER_PAGE),
                "per_page", VIDEOS_PER_PAGE, "total", videos.size(), "data", data));
        return view;
    }

    /** Every channel with that page of its videos, and the live streams. */
    Map<String, Object> videoCategories(User u, int page) {
        List<Object> categories = new ArrayList<>();
        for (Channel c : seed.channels) categories.add(categoryView(c, u, page));
        List<Object> live = new ArrayList<>();
        for (Livestream l : seed.livestreams) live.add(livestreamView(l));
        return map("categories", categories, "live_stream", live);
    }

    Map<String, Object> livestreamView(Livestream l) {
        return map("id", l.id, "title", l.title, "description", l.description, "image", image("live", l.id),
                "thumb", image("live", l.id), "url", "https://www.youtube.com/embed/" + l.youtubeId,
                "view_link", baseUrl + "api/share/LiveStream/" + l.id, "view_count", l.views);
    }

    /** Subscribes the user to the channel or unsubscribes; false for an unknown channel. */
    boolean subscribeChannel(User u, int channelId, boolean on) {
        if (channel(channelId) == null) return false;
        u.subscribedChannels.remove(channelId);
        if (on) u.subscribedChannels.add(channelId);
        return true;
    }

    /** The comments, the newest first, each with its author and the user's like. */
    List<Object> commentViews(List<Comment> comments, User u) {
        List<Object> out = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) out.add(commentView(comments.get(i), u));
        return out;
    }

    Map<String, Object> commentView(Comment c, User u) {
        User a = user(c.userId);
        return map("id", c.id, "body", c.body, "created_at", c.createdAt, "image", image("user", a.id), "is_liked", c.likedBy.contains(u.id),
                "total_likes", c.likedBy.size(), "author", map("id", a.id, "name", a.name, "image", image("user", a.id), "vibez_id", a.vibezId));
    }

    private int lastCommentId = 1000;

    Comment addComment(List<Comment> to, User u, String body) {
        Comment c = new Comment();
        c.id = ++lastCommentId;
        c.userId = u.id;
        c.body = body;
        c.createdAt = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        to.add(c);
        return c;
    }

    /** The related artists of a video or live stream (its artists). */
    List<Object> relatedArtists(List<Integer> artistIds) {
        List<Object> out = new ArrayList<>();
        for (int id : artistIds) {
            Map<String, Object> view = artistView(artist(id));
            view.put("follow_count", 0);
            out.add(view);
        }
        return out;
    }

    // ---- subscriptions: a paid plan comes only from a test's VibezServer.subscribe; Google Play and
    // the PayStack stand-in take no payment. A new account's one 7-day trial starts at its first check.

    static class Plan {
        String plan; String gateway; LocalDate start; LocalDate end; String amount; String currency;
        String transactionId; String receipt; int userStatus;   // userStatus 1: renews, 0: cancelled
    }

    static class PayStackTransaction { String reference; int userId; String amount; String email; }

    static final int TRIAL_DAYS = 7;
    private final Set<Integer> seededUsers = new HashSet<>();   // accounts older than the trial offer
    private final Map<Integer, Plan> plans = new HashMap<>();            // user id -> paid plan
    private final Map<Integer, LocalDate> trials = new HashMap<>();      // user id -> first day of the trial
    private final Map<String, PayStackTransaction> payStack = new HashMap<>();   // reference -> transaction

    /** The user's one trial; a second start changes nothing. */
    void startTrial(User u) {
        trials.putIfAbsent(u.id, LocalDate.now());
    }

    /** A paid PayStack monthly plan from today (for tests only), or none and no trial. */
    void subscribe(User u, boolean subscribed) {
        plans.remove(u.id);
        trials.remove(u.id);
        if (!subscribed) return;
        Plan p = new Plan();
        p.plan = "monthly subscription";
        p.gateway = "paystack";
        p.start = LocalDate.now();
        p.end = p.start.plusDays(30);
        p.amount = "300";
        p.currency = "NGN";
        p.transactionId = "SUB_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        p.receipt = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        p.userStatus = 1;
        plans.put(u.id, p);
    }

    /** Moves the user's plan and trial back by the given days, as if they had passed (for tests only). */
    void daysPass(User u, int days) {
        Plan p = plans.get(u.id);
        if (p != null) {
            p.start = p.start.minusDays(days);
            p.end = p.end.minusDays(days);
        }
        LocalDate trial = trials.get(u.id);
        if (trial != null) trials.put(u.id, trial.minusDays(days));
    }

    /** checkSubscription: the message, content access and expiry the app's screens compare. */
    Map<String, Object> checkSubscription(User u) {
        if (!seededUsers.contains(u.id)) startTrial(u);
        LocalDate today = LocalDate.now();
        Plan p = plans.get(u.id);
        LocalDate trial = trials.get(u.id);
        String message = "You have no active subscription.";
        String expiry = "";
        boolean access = false;
        if (p != null && today.isBefore(p.end)) {
            message = "Subscription running";
            access = true;
        } else if (p != null) {
            expiry = "Subscription expired";
        } else if (trial != null && today.isBefore(trial.plusDays(TRIAL_DAYS))) {
            message = "Your free trial is running.";
            access = true;
        } else if (trial != null) {
            expiry = "Trial expired";
        }
        Map<String, Object> reply = reply(200, message, map());
        reply.put("user_status", "active");
        reply.put("isContentAccess", access);
        reply.put("expiry_message", expiry);
        return reply;
    }

    /** getSubscription: the paid plan, else the trial ("Trial Period"), else an empty plan. */
    Map<String, Object> subscription(User u) {
        Plan p = plans.get(u.id);
        LocalDate trial = trials.get(u.id);
        Map<String, Object> view;
        if (p != null) {
            view = map("plan", p.plan, "subscription_gateway", p.gateway, "user_status", p.userStatus,
                    "transaction_id", p.transactionId, "receipt", p.receipt, "start_date", p.start.toString(),
                    "end_date", p.end.toString(), "currency", p.currency, "subscription_amount", p.amount);
        } else if (trial != null) {
            view = map("plan", "Trial Period", "subscription_gateway", "", "user_status", 1, "transaction_id", "",
                    "receipt", "", "start_date", trial.toString(), "end_date", trial.plusDays(TRIAL_DAYS).toString(),
                    "currency", "", "subscription_amount", "0");
        } else {
            view = map("plan", "", "subscription_gateway", "", "user_status", 0, "transaction_id", "", "receipt", "",
                    "start_date", "", "end_date", "", "currency", "", "subscription_amount", "");
        }
        return reply(200, "Subscription details.", map("subscription", view));
    }

    /** cancelSubscriptionPayStack: the PayStack plan stops renewing; it runs to its end date. */
    Map<String, Object> cancelPayStack(User u, String subscriptionId, String emailToken) {
        Plan p = plans.get(u.id);
        if (p == null || !"paystack".equals(p.gateway) || !p.transactionId.equals(subscriptionId) || !p.receipt.equals(emailToken)) {
            return reply(404, "Subscription not found.", map());
        }
        p.userStatus = 0;
        return reply(200, "Subscription cancelled successfully.", map());
    }

    /** subscriptionTransactionInstiallize: a PayStack transaction and the checkout page to pay it on. */
    Map<String, Object> payStackInit(User u, String reference, String amount, String email) {
        PayStackTransaction t = new PayStackTransaction();
        t.reference = reference;
        t.userId = u.id;
        t.amount = amount;
        t.email = email;
        payStack.put(reference, t);
        return reply(200, "Authorization URL created.", map("message", baseUrl + "paystack/checkout/" + reference));
    }

    /** The PayStack stand-in's checkout page: it takes no card, its only link returns to the app's callback. */
    String payStackCheckout(String reference) {
        PayStackTransaction t = payStack.get(reference);
        if (t == null) return "<html><body><p>Transaction not found.</p></body></html>";
        String callback = baseUrl + "paystack/callback?trxref=" + reference + "&reference=" + reference;
        return "<html><body><h1>PayStack</h1><p>NGN " + t.amount + " (kobo) for " + t.email + "</p>"
                + "<p>This checkout takes no payment.</p><a id=\"callback\" href=\"" + callback + "\">Back to Vibez</a></body></html>";
    }

    /** addSubscriptionPayStack: verifies the transaction of the callback URL; the checkout took no payment. */
    Map<String, Object> addPayStackSubscription(User u, String referenceUrl) {
        String reference = null;
        for (String pair : String.valueOf(referenceUrl).replaceFirst("^[^?]*\\?", "").split("&")) {
            if (pair.startsWith("reference=")) reference = pair.substring("reference=".length());
        }
        PayStackTransaction t = reference == null ? null : payStack.get(reference);
        if (t == null || t.userId != u.id) {
            return reply(404, "Transaction not found.", map("status", "failed", "message", "Transaction reference not found"));
        }
        // Every transaction found for this user ends here as failed, so no plan is created.
        // PayStack's verification, by contrast, reports success once the customer has paid.
        return reply(200, "Payment not completed.", map("status", "failed", "message", "Transaction was not completed"));
    }

    /** checkPromocode: a code of the seed, valid on the given day (dd-MM-yyyy); the seed holds none. */
    Map<String, Object> checkPromocode(String code, String currentDate) {
        for (Promocode p : seed.promocodes) {
            String[] dmy = String.valueOf(currentDate).split("-");
            if (p.code.equalsIgnoreCase(String.valueOf(code).trim()) && dmy.length == 3
                    && !LocalDate.of(Integer.parseInt(dmy[2]), Integer.parseInt(dmy[1]), Integer.parseInt(dmy[0])).isAfter(LocalDate.parse(p.validUntil))) {
                return reply(200, "Promo code applied.", map());
            }
        }
        return reply(401, "This promo code is not valid.", map());
    }

    // ---- theme and artist choice

    Map<String, Object> changeDesign(User u, String theme) {
        if (!"light".equals(theme) && !"dark".equals(theme)) return reply(422, "The theme must be light or dark.", map());
        u.design = theme;
        return reply(200, "Theme changed successfully.", map());
    }

    List<Object> allArtists(User u) {
        List<Object> out = new ArrayList<>();
        for (Artist a : seed.artists) out.add(artistView(a, u));
        return out;
    }

    Map<String, Object> follow(User u, int artistId, boolean follow) {
        Artist a = artist(artistId);
        if (a == null) return reply(404, "Artist not found.", map());
        u.followedArtists.remove(Integer.valueOf(artistId));
        if (follow) u.followedArtists.add(artistId);
        Map<String, Object> reply = reply(200, follow ? "You followed this Artist successfully." : "You unfollowed this Artist successfully.", map());
        reply.put("follow_count", artistView(a, u).get("follow_count"));
        return reply;
    }

    // ---- search

    /** Rows per page of the search by type: small, so the seed's few matches span pages. */
    static final int SEARCH_PAGE_SIZE = 2;

    /** A combined search, kept for the user's recent searches and everyone's trending keywords. */
    void searched(User u, String keyword) {
        Search s = new Search();
        s.userId = u.id;
        s.keyword = keyword;
        seed.searches.add(s);
    }

    /** The user's keywords, the newest first, each once, ten at most. */
    List<Object> recentSearches(User u) {
        List<Object> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int i = seed.searches.size() - 1; i >= 0 && out.size() < 10; i--) {
            Search s = seed.searches.get(i);
            if (s.userId == u.id && seen.add(s.keyword.toLowerCase())) out.add(map("keyword", s.keyword));
        }
        return out;
    }

    /** Everyone's keywords, the most searched first, ten at most. */
    List<Object> trendingKeywords() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, String> shown = new HashMap<>();
        for (Search s : seed.searches) {
            counts.merge(s.keyword.toLowerCase(), 1, Integer::sum);
            shown.putIfAbsent(s.keyword.toLowerCase(), s.keyword);
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : entries.subList(0, Math.min(10, entries.size()))) {
            out.add(map("keyword", shown.get(e.getKey()), "search_count", e.getValue()));
        }
        return out;
    }

    /**
     * The search's lists (allsearch.Data keys), matching titles and names case-insensitively. With a
     * type ("musics", "artists"...) only that list is filled, one page of it; the others are empty.
     */
    Map<String, Object> searchResults(User u, String type, String keyword, int page) {
        String k = keyword.toLowerCase();
        List<Object> artists = new ArrayList<>(), albums = new ArrayList<>(), playlists = new ArrayList<>(), news = new ArrayList<>(),
                videos = new ArrayList<>(), users = new ArrayList<>(), musics = new ArrayList<>();
        for (Artist a : seed.artists) if (a.name.toLowerCase().contains(k)) artists.add(artistView(a, u));
        for (Album a : seed.albums) {
            if (!a.title.toLowerCase().contains(k)) continue;
            Map<String, Object> view = albumView(a);
            view.put("user_name", artist(a.artistId).name);
            view.put("is_liked", u.likedAlbums.contains(a.id));
            albums.add(view);
        }
        for (Playlist p : seed.playlists) if (p.title.toLowerCase().contains(k)) playlists.add(playlistView(p, u));
        for (News n : seed.news) if (n.title.toLowerCase().contains(k)) news.add(newsView(n, u));
        for (Video v : seed.videos) {
            if (!v.title.toLowerCase().contains(k)) continue;
            Map<String, Object> view = videoView(v);
            view.put("description", "");
            videos.add(view);
        }
        for (User x : seed.users) if (x.name.toLowerCase().contains(k)) users.add(personView(x, u));
        for (Song s : seed.songs) if (s.title.toLowerCase().contains(k)) musics.add(songView(s, u));
        Map<String, Object> data = map("artists", artists, "albums", albums, "playlists", playlists, "news", news,
                "videos", videos, "users", users, "musics", musics);
        if (type != null) {
            for (Map.Entry<String, Object> e : data.entrySet()) {
                List<?> all = (List<?>) e.getValue();
                int from = Math.min(all.size(), (page - 1) * SEARCH_PAGE_SIZE);
                e.setValue(e.getKey().equals(type) && page > 0
                        ? new ArrayList<>(all.subList(from, Math.min(all.size(), from + SEARCH_PAGE_SIZE)))
                        : new ArrayList<>());
            }
        }
        return data;
    }

    /** A news item with the user's like and the like count. */
    Map<String, Object> newsView(News n, User u) {
        Map<String, Object> view = newsView(n);
        int likes = 0;
        for (User x : seed.users) if (x.likedNews.contains(n.id)) likes++;
        view.put("total_likes", likes);
        view.put("is_liked", u.likedNews.contains(n.id));
        return view;
    }

    Map<String, Object> likeNews(User u, int newsId, boolean like) {
        if (news(newsId) == null) return reply(404, "News not found.", map());
        if (like) u.likedNews.add(newsId);
        else u.likedNews.remove(newsId);
        return reply(200, like ? "You liked News successfully." : "You unliked News successfully.", map());
    }

    // ---- library, favourites, playlists and albums

    /** Adds a song to the user's library (once) or removes it; false for an unknown song. */
    boolean library(User u, int musicId, boolean add) {
        if (song(musicId) == null) return false;
        u.library.remove(Integer.valueOf(musicId));
        if (add) u.library.add(musicId);
        return true;
    }

    /** The user's favourites: liked playlists, songs, news and videos, each as a page. */
    Map<String, Object> favourites(User u) {
        List<Object> playlists = new ArrayList<>();
        for (Playlist p : seed.playlists) if (u.likedPlaylists.contains(p.id)) playlists.add(playlistView(p, u));
        List<Object> songs = new ArrayList<>();
        for (Song s : seed.songs) if (u.likedMusics.contains(s.id)) songs.add(songView(s, u));
        List<Object> news = new ArrayList<>();
        for (News n : seed.news) if (u.likedNews.contains(n.id)) news.add(newsView(n));
        List<Object> videos = new ArrayList<>();
        for (Video v : seed.videos) if (u.likedVideos.contains(v.id)) videos.add(videoView(v, u));
        return map("playlist", map("data", playlists), "musics", map("data", songs), "news", map("data", news),
                "videos", map("data", videos));
    }

    /** The distinct artists of the given songs, for the "featured artists" strip. */
    List<Object> featureArtists(List<Integer> songIds) {
        List<Integer> ids = new ArrayList<>();
        for (int id : songIds) for (int a : song(id).artistIds) if (!ids.contains(a)) ids.add(a);
        List<Object> out = new ArrayList<>();
        for (int id : ids) {
            Map<String, Object> view = artistView(artist(id));
            view.put("follow_count", 0);
            out.add(view);
        }
        return out;
    }

    /** One playlist with its songs, each carrying the playlist's id, and owner (single-playlist). */
    Map<String, Object> playlistDetail(Playlist p, User u) {
        Map<String, Object> view = playlistView(p, u);
        User owner = user(p.userId);
        if (owner != null) view.put("user", userView(owner));
        List<Object> musics = new ArrayList<>();
        for (int id : p.musicIds) {
            Map<String, Object> song = songView(song(id), u);
            song.put("playlist_id", String.valueOf(p.id));
            musics.add(song);
        }
        view.put("musics", musics);
        return map("playlist", view, "feature_artist", featureArtists(p.musicIds));
    }

    Playlist createPlaylist(User u, String title, String description, List<Integer> musicIds, byte[] cover) {
        Playlist p = new Playlist();
        for (Playlist x : seed.playlists) p.id = Math.max(p.id, x.id);
        p.id++;
        p.title = title;
        p.description = description;
        p.userId = u.id;
        p.musicIds = new ArrayList<>();
        for (int id : musicIds) if (song(id) != null && !p.musicIds.contains(id)) p.musicIds.add(id);
        p.updatedAt = LocalDate.now().toString();
        p.cover = cover;
        seed.playlists.add(p);
        return p;
    }

    /** The user's own playlist of that id, or null. */
    Playlist ownPlaylist(User u, int id) {
        Playlist p = playlist(id);
        return p != null && p.userId == u.id ? p : null;
    }

    void deletePlaylist(Playlist p) {
        seed.playlists.remove(p);
        for (User x : seed.users) {
            x.followedPlaylists.remove(Integer.valueOf(p.id));
            x.likedPlaylists.remove(p.id);
        }
    }

    /** Places each given song at its given position ({"songId": {"position": "n"}}), the lowest position first. */
    void changeOrder(Playlist p, Map<Integer, Integer> positions) {
        List<Map.Entry<Integer, Integer>> moves = new ArrayList<>(positions.entrySet());
        moves.sort(Map.Entry.comparingByValue());
        for (Map.Entry<Integer, Integer> m : moves) p.musicIds.remove(m.getKey());
        for (Map.Entry<Integer, Integer> m : moves) {
            if (song(m.getKey()) != null) p.musicIds.add(Math.min(m.getValue(), p.musicIds.size()), m.getKey());
        }
        p.updatedAt = LocalDate.now().toString();
    }

    /** One album with its songs (single-album). */
    Map<String, Object> albumDetail(Album a, User u) {
        Map<String, Object> view = albumView(a);
        List<Integer> ids = new ArrayList<>();
        for (Song s : seed.songs) if (s.albumId == a.id) ids.add(s.id);
        view.put("description", "");
        view.put("updated_at", a.dateReleased);
        view.put("user_name", artist(a.artistId).name);
        view.put("view_link", musicLink(a.title, a.id));
        view.put("is_liked", u.likedAlbums.contains(a.id));
        view.put("is_followed", u.followedAlbums.contains(a.id));
        view.put("musics", songViews(ids, u));
        return map("album", view, "feature_artist", featureArtists(ids));
    }

    // ---- chat invitations, messages, notifications and the pushes the backend sends for them.
    // The messages themselves live in Firestore (the app writes them); message/new only tells the
    // backend of one, so it can notify the receiver.

    static class Invitation { int id; int from; int to; int accepted; long lastActivity; }
    static class Notice { String id; int userId; long sentAt; String readAt; Map<String, Object> data; }

    private final List<Invitation> invitations = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();                       // oldest first
    private final Map<Integer, Integer> unreadMessages = new HashMap<>();        // user id -> messages not read (chat_count)
    final Map<Integer, String> fcmTokens = new HashMap<>();              // user id -> device token (refreshFcm)
    private final Map<String, List<Map<String, String>>> pushes = new HashMap<>();   // device token -> data payloads sent
    private long activity;                                                       // orders chats by their last event

    /** A user as the chat and notification views show one (models.User, model.Invitee, model.ChatUser keys). */
    Map<String, Object> chatUserView(User x) {
        return map("id", x.id, "name", x.name, "vibez_id", x.vibezId, "email", String.valueOf(x.email),
                "image", image("user", x.id), "thumb", image("user", x.id), "view_link", baseUrl + "api/share/User/" + x.id,
                "followers", followerCount(x), "followings", x.followedUsers.size(),
                "role_id", 2, "dob", String.valueOf(x.dob), "gender", String.valueOf(x.gender));
    }

    private Invitation invitation(int a, int b) {
        for (Invitation i : invitations) if ((i.from == a && i.to == b) || (i.from == b && i.to == a)) return i;
        return null;
    }

    /** chat_invitation_info of a profile or follow reply: accepted 1 once a chat is open between the two. */
    Map<String, Object> chatInvitationInfo(User me, User x) {
        Invitation i = invitation(me.id, x.id);
        return map("accepted", i == null ? 0 : i.accepted, "chat_user", chatUserView(x));
    }

    /** A notification for the user (click_action and the fields model.Data reads), pushed to their device. */
    void notifyUser(User to, String clickAction, String title, String message, Map<String, Object> fields) {
        Notice n = new Notice();
        n.id = UUID.randomUUID().toString();
        n.userId = to.id;
        n.sentAt = System.currentTimeMillis();
        n.data = map("click_action", clickAction, "title", title, "message", message);
        n.data.putAll(fields);
        notices.add(n);
        String token = fcmTokens.get(to.id);
        if (token != null) {
            Map<String, String> payload = new LinkedHashMap<>();
            payload.put("data", new Gson().toJson(n.data));
            pushes.computeIfAbsent(token, k -> new ArrayList<>()).add(payload);
        }
    }

    List<Map<String, String>> pushes(String token) {
        return new ArrayList<>(pushes.getOrDefault(token, new ArrayList<>()));
    }

    Map<String, Object> refreshFcm(User u, String token) {
        if (token == null || token.isEmpty()) return reply(422, "The fcm token field is required.", map());
        fcmTokens.put(u.id, token);
        return reply(200, "Token updated successfully.", map());
    }

    /** chat/invite: one invitation per pair of users; the invitee is notified. */
    Map<String, Object> invite(User me, User x) {
        if (x == null || x.id == me.id) return reply(404, "User not found.", map());
        Invitation i = invitation(me.id, x.id);
        if (i != null && i.accepted == 1) return reply(401, "You can already chat with this user.", map());
        if (i != null) return reply(401, "An invitation is already pending.", map());
        i = new Invitation();
        i.id = invitations.size() + 1;
        i.from = me.id;
        i.to = x.id;
        i.lastActivity = ++activity;
        invitations.add(i);
        Map<String, Object> inviter = chatUserView(me);
        notifyUser(x, "vibez.chat.invite", "Chat invitation", me.name + " invited you to chat.",
                map("invitation_id", i.id, "invitee", inviter, "user", inviter, "image", inviter.get("image"), "thumb", inviter.get("thumb")));
        return reply(200, "Invitation sent successfully.", map());
    }

    /** chat/accept: only the invitee accepts; the chat then shows in both chat lists. */
    Map<String, Object> accept(User me, int invitationId) {
        for (Invitation i : invitations) {
            if (i.id == invitationId && i.to == me.id) {
                if (i.accepted == 1) return reply(401, "Invitation already accepted.", map());
                i.accepted = 1;
                i.lastActivity = ++activity;
                return reply(200, "Invitation accepted successfully.", map());
            }
        }
        return reply(404, "Invitation not found.", map());
    }

    /** user/chat_list: the open chats, the least recently active first (the app moves each chat to the top as its newest message arrives). */
    List<Object> chatList(User me) {
        List<Invitation> open = new ArrayList<>();
        for (Invitation i : invitations) if (i.accepted == 1 && (i.from == me.id || i.to == me.id)) open.add(i);
        open.sort(Comparator.comparingLong(i -> i.lastActivity));
        List<Object> out = new ArrayList<>();
        for (Invitation i : open) {
            User other = user(i.from == me.id ? i.to : i.from);
            Map<String, Object> view = chatUserView(other);
            out.add(map("id", i.id, "chat_user", view, "invitee", view, "invited", i.from, "accepted", i.accepted,
                    "to_user", i.to, "from_user", i.from));
        }
        return out;
    }

    /** message/new: the app has the message written to Firestore once this accepts it; the receiver is notified. */
    Map<String, Object> newMessage(User me, User x, String message) {
        if (x == null) return reply(404, "User not found.", map());
        Invitation i = invitation(me.id, x.id);
        if (i == null || i.accepted != 1) return reply(401, "You can not send a message to this user.", map());
        if (message == null || message.trim().isEmpty()) return reply(422, "The message field is required.", map());
        i.lastActivity = ++activity;
        unreadMessages.merge(x.id, 1, Integer::sum);
        notifyUser(x, "vibez.message.new", "New message", me.name + ": " + message.trim(), map("user", chatUserView(me)));
        return reply(200, "Message sent successfully.", map());
    }

    Map<String, Object> readMessages(User me) {
        unreadMessages.remove(me.id);
        return reply(200, "Messages marked as read.", map());
    }

    /** notifications/all: the newest first (model.NotificationsItem keys; read_at absent while unread). */
    List<Object> notifications(User me) {
        List<Object> out = new ArrayList<>();
        for (int k = notices.size() - 1; k >= 0; k--) {
            Notice n = notices.get(k);
            if (n.userId != me.id) continue;
            long minutes = (System.currentTimeMillis() - n.sentAt) / 60000;
            out.add(map("id", n.id, "read_at", n.readAt, "timestring", minutes < 1 ? "just now" : minutes + " minutes ago", "data", n.data));
        }
        return out;
    }

    Map<String, Object> removeNotification(User me, String id) {
        for (Notice n : notices) {
            if (n.userId == me.id && n.id.equals(id)) {
                notices.remove(n);
                return reply(200, "Notification removed successfully.", map());
            }
        }
        return reply(404, "Notification not found.", map());
    }

    Map<String, Object> removeAllNotifications(User me) {
        notices.removeIf(n -> n.userId == me.id);
        return reply(200, "All notifications removed successfully.", map());
    }

    Map<String, Object> markNotificationsRead(User me) {
        for (Notice n : notices) if (n.userId == me.id && n.readAt == null) n.readAt = LocalDate.now().toString();
        return reply(200, "Notifications marked as read.", map());
    }

    /** notifications/unread: the messages and notifications not read yet. */
    Map<String, Object> unread(User me) {
        int count = 0;
        for (Notice n : notices) if (n.userId == me.id && n.readAt == null) count++;
        return reply(200, "Unread counts.", map("chat_count", unreadMessages.getOrDefault(me.id, 0), "notifications_count", count));
    }
}
