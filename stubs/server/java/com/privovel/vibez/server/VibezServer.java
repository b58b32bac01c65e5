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

    private final Store store = new Store(VibezServer.class.getResourceAsStream("/vibez-seed.json"));
    private final Map<String, Handler> openRoutes = new HashMap<>();
    private final Map<String, Handler> authRoutes = new HashMap<>();
    private final Gson gson = new Gson();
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

        // Seeded users have no subscription; one comes only from the app's own purchase flows or a test's subscribe().
        auth("/api/checkSubscription", r -> {
            Map<String, Object> reply = r.user.subscribed ? Store.reply(200, "Subscription running", Store.map())
                    : Store.reply(200, "You have no active subscription.", Store.map());
            reply.put("user_status", "active");
            reply.put("isContentAccess", r.user.subscribed);
            reply.put("expiry_message", "");
            return reply;
        });

        auth("/api/banners", r -> ok("banners", Store.map("data", store.banners(r.user))));
        auth("/api/home_news", r -> ok("news", Store.map("data", store.newsList())));
        auth("/api/videos", r -> ok("videos", Store.map("data", store.videos())));
        auth("/api/play-lists", r -> ok("playlist", Store.map("data", store.curatedPlaylists(r.user))));
        auth("/api/channel/featuredchannel", r -> ok("categories", store.channels()));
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
        libraryRoutes();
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

        auth("/api/user/profile", r -> {
            Store.User u = store.user(r.intParam("user_id", 0));
            return u == null ? Store.reply(404, "User not found.", Store.map()) : Store.reply(200, "Profile.", store.profile(r.user, u));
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

    /** Tests only: gives the user a running subscription, or takes it away. */
    public void subscribe(int userId, boolean subscribed) {
        synchronized (store) {
            store.user(userId).subscribed = subscribed;
        }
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

    // ---- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Matcher song = SONG_FILE.matcher(path);
            if (path.startsWith("/media/")) {
                boolean known;
                synchronized (store) {
                    known = song.matches() && store.song(Integer.parseInt(song.group(1))) != null;
                }
                byte[] cover = null;
                synchronized (store) {
                    for (Store.Playlist p : store.seed.playlists) if (path.equals("/media/playlist-" + p.id + ".png")) cover = p.cover;
                }
                if (cover != null) send(exchange, 200, "image/jpeg", cover);
                else if (known) send(exchange, 200, "audio/wav", Media.songWav(Integer.parseInt(song.group(1))));
                else if (path.endsWith(".png")) send(exchange, 200, "image/png", Media.png(path));
                else sendJson(exchange, 404, Store.reply(404, "Not found.", null));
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
        if (handler == null) handler = authRoutes.get(request.path.replaceFirst("/[^/]+$", "/{}"));   // a path ending in a value
        if (handler == null) return null;
        request.user = store.userOf(authorization);
        if (request.user == null) {
            return store.superseded(authorization)
                    ? Store.reply(403, "You have been logged in on another device.", Store.map())
                    : Store.reply(401, "Unauthenticated. Please log in again.", Store.map());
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
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find()) continue;
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (part.substring(0, split).contains("filename=")) into.put(name.group(1) + "[file]", value);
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
