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
        List<Integer> library = new ArrayList<>();           // song ids, in the order they were added
        List<Integer> followedPlaylists = new ArrayList<>();
        transient LinkedList<Integer> recentPlayed = new LinkedList<>();   // song ids, newest first
        transient Set<Integer> likedMusics = new HashSet<>();
        transient boolean subscribed;                        // only a test's VibezServer.subscribe sets it
        transient String inAppReceipt;                       // the last in-app status the app reported
        transient String fcmToken;
    }

    static class Artist { int id; String name; String country; String bio; }
    static class Album { int id; String title; int artistId; String dateReleased; }
    static class Song { int id; String title; int albumId; List<Integer> artistIds; String dateReleased; int plays; }
    static class Playlist { int id; String title; String description; int userId; List<Integer> musicIds; String updatedAt; }
    static class News { int id; String title; String body; String createdAt; }
    static class Channel { int id; String name; }
    static class Video { int id; String title; List<Integer> artistIds; int channelId; String youtubeId; }
    static class Banner { int id; String type; int refId; String title; transient int watches; }

    static class Seed {
        AppVersion appVersion;
        List<User> users; List<Artist> artists; List<Album> albums; List<Song> songs; List<Playlist> playlists;
        List<News> news; List<Channel> channels; List<Video> videos; List<Banner> banners;
    }

    final Seed seed;
    String baseUrl = "";
    private final Map<String, Integer> tokens = new HashMap<>();        // bare token -> user id
    private final Map<Integer, String> activeToken = new HashMap<>();   // user id -> bare token
    private final Map<Integer, String> activeDevice = new HashMap<>();  // user id -> device id
    private final Set<String> supersededTokens = new HashSet<>();

    Store(InputStream seedJson) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        seed = gson.fromJson(new InputStreamReader(seedJson, StandardCharsets.UTF_8), Seed.class);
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
        if (u == null || !u.password.equals(password)) return reply(401, "Invalid Vibez ID or password.", map());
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

    /** Adds the songs of a JSON id array ("[2,5]") to one of the user's own playlists, each once. */
    boolean addTracks(User u, int playlistId, String musicIds) {
        Playlist p = playlist(playlistId);
        if (p == null || p.userId != u.id || musicIds == null) return false;
        for (String id : musicIds.replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (!id.isEmpty() && song(Integer.parseInt(id)) != null && !p.musicIds.contains(Integer.parseInt(id))) {
                p.musicIds.add(Integer.parseInt(id));
            }
        }
        p.updatedAt = LocalDate.now().toString();
        return true;
    }

    // ---- lookups

    User user(int id) { for (User x : seed.users) if (x.id == id) return x; return null; }
    Artist artist(int id) { for (Artist x : seed.artists) if (x.id == id) return x; return null; }
    Album album(int id) { for (Album x : seed.albums) if (x.id == id) return x; return null; }
    Song song(int id) { for (Song x : seed.songs) if (x.id == id) return x; return null; }
    Playlist playlist(int id) { for (Playlist x : seed.playlists) if (x.id == id) return x; return null; }
    News news(int id) { for (News x : seed.news) if (x.id == id) return x; return null; }
    Channel channel(int id) { for (Channel x : seed.channels) if (x.id == id) return x; return null; }

    String image(String kind, int id) { return baseUrl + "media/" + kind + "-" + id + ".png"; }
    String audio(int songId) { return baseUrl + "media/song-" + songId + ".wav"; }

    // ---- views

    Map<String, Object> userView(User u) {
        return map("id", u.id, "name", u.name, "vibez_id", u.vibezId, "email", u.email, "image", image("user", u.id),
                "thumb", image("user", u.id), "email_verify", "1", "dob", u.dob, "gender", u.gender, "design", u.design);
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
                "duration", Media.SONG_SECONDS, "albums", al == null ? "" : al.title, "albums_id", al == null ? "" : String.valueOf(al.id),
                "artists", artistViews(s.artistIds), "date_released", s.dateReleased, "view_count", s.plays,
                "is_liked", u.likedMusics.contains(s.id), "is_added_library", u.library.contains(s.id));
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
                "thumb", image("playlist", p.id), "user_id", p.userId, "user_name", owner == null ? "Vibez" : owner.name,
                "is_admin", owner == null ? 1 : 0, "music_count", p.musicIds.size(), "updated_at", p.updatedAt,
                "updated_ago", days == 0 ? "today" : days == 1 ? "1 day ago" : days + " days ago",
                "follow_count", followers, "is_followed", u.followedPlaylists.contains(p.id), "is_liked", false);
    }

    Map<String, Object> newsView(News n) {
        return map("id", n.id, "title", n.title, "body", n.body, "image", image("news", n.id), "thumb", image("news", n.id),
                "created_at", n.createdAt, "type", "news", "total_comments", 0, "total_likes", 0, "is_liked", false);
    }

    Map<String, Object> videoView(Video v) {
        Channel c = channel(v.channelId);
        return map("id", v.id, "title", v.title, "url", "https://www.youtube.com/embed/" + v.youtubeId,
                "image", image("video", v.id), "thumb", image("video", v.id), "artists", artistViews(v.artistIds),
                "category_id", v.channelId, "channel_name", c.name, "view_count", 0, "total_comments", 0, "is_liked", false);
    }

    Map<String, Object> channelView(Channel c) {
        return map("id", c.id, "name", c.name, "image", image("channel", c.id), "thumb", image("channel", c.id),
                "total_subscriber", 0, "is_subscribed", false);
    }

    Map<String, Object> bannerView(Banner b, User u) {
        Map<String, Object> item;
        if (b.type.equals("Music")) item = songView(song(b.refId), u);
        else if (b.type.equals("Album")) item = albumView(album(b.refId));
        else if (b.type.equals("Playlist")) item = playlistView(playlist(b.refId), u);
        else item = newsView(news(b.refId));
        return map("id", b.id, "type", b.type, "title", b.title, "image", image("banner", b.id), "thumb", image("banner", b.id),
                "bannerable_type", b.type, "bannerable_id", b.refId, "bannerable", item, "user_name", item.get("user_name"));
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
    List<Object> newsList() {
        List<News> news = new ArrayList<>(seed.news);
        news.sort(Comparator.comparing((News n) -> n.createdAt).reversed());
        List<Object> out = new ArrayList<>();
        for (News n : news) out.add(newsView(n));
        return out;
    }

    List<Object> videos() { List<Object> out = new ArrayList<>(); for (Video v : seed.videos) out.add(videoView(v)); return out; }
    List<Object> channels() { List<Object> out = new ArrayList<>(); for (Channel c : seed.channels) out.add(channelView(c)); return out; }
}
