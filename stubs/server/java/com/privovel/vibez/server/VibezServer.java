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

    /** For tests only: the user has a running subscription (true) or none (false). */
    public void subscribe(int userId, boolean subscribed) {
        synchronized (store) {
            store.user(userId).subscribed = subscribed;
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
            return store.user(userId).fcmToken;
        }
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

        // Seeded users have no subscription; one comes only from the app's own purchase flows
        // (or a test's subscribe).
        auth("/api/checkSubscription", r -> {
            Map<String, Object> reply = Store.reply(200, r.user.subscribed ? "Subscription running" : "You have no active subscription.", Store.map());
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

        // The home screen's reports and the player's like, playlist and FCM-token calls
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
        auth("/api/user/playlists", r -> ok("playlist", Store.map("data", store.ownPlaylists(r.user))));
        // music_ids: a JSON array of song ids, e.g. "[2,5]"
        auth("/api/playlist/add-tracks", r -> store.addTracks(r.user, r.intParam("playlist_id", 0), r.param("music_ids"))
                ? Store.reply(200, "Music added to playlist successfully.", Store.map())
                : Store.reply(404, "Playlist not found.", Store.map()));
        auth("/api/refreshFcm", r -> {
            r.user.fcmToken = r.param("fcm_token");
            return Store.reply(200, "Token updated.", Store.map());
        });
        // The subscription screen that a tap without a subscription opens: the answer for no plan
        // (a fuller route for this path, registered elsewhere, is kept).
        if (!authRoutes.containsKey("/api/getSubscription")) {
            auth("/api/getSubscription", r -> Store.reply(200, "Subscription details.", Store.map("subscription",
                    Store.map("plan", "", "subscription_gateway", "", "user_status", 0, "transaction_id", "", "receipt", "",
                            "start_date", "", "end_date", "", "currency", "", "subscription_amount", ""))));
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
                if (known) send(exchange, 200, "audio/wav", Media.songWav(Integer.parseInt(song.group(1))));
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
            multipart(new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1),
                    type.substring(type.indexOf("boundary=") + "boundary=".length()), params);
        }
        return params;
    }

    /** The text parts of a multipart/form-data body (Volley's VolleyMultipartRequest); files are skipped. */
    private static void multipart(String body, String boundary, Map<String, String> into) {
        Matcher part = Pattern.compile("name=\"([^\"]*)\"(; filename=\"[^\"]*\")?\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--"
                + Pattern.quote(boundary), Pattern.DOTALL).matcher(body);
        while (part.find()) {
            if (part.group(2) == null) {
                into.put(part.group(1), new String(part.group(3).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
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
