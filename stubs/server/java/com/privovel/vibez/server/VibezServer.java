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
    private final Map<String, Handler> authPrefixRoutes = new HashMap<>();   // paths with values in them
    private final Gson gson = new Gson();
    private final Map<String, Integer> served = new java.util.concurrent.ConcurrentHashMap<>();   // path -> requests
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

        // sign up, log in with Facebook/Google, forgotten and changed passwords, log out
        open("/api/signup", r -> store.signup(r.params, null));
        open("/api/socialSignup", r -> store.signup(r.params, r.param("social_id")));
        open("/api/socialLogin", r -> store.socialLogin(r.param("auth_key"), r.param("auth_value"), r.param("social_id"),
                r.param("device_id"), "1".equals(r.param("force_login"))));
        open("/api/forgotPassword", r -> store.forgotPassword(r.param("email")));
        auth("/api/changePassword", r -> store.changePassword(r.user, r.param("oldPassword"), r.param("newPassword")));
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
        // /api/search/{key} and /api/search/artists/{key}?page=N: the artists whose name holds the key
        authPrefix("/api/search/", r -> {
            String[] parts = r.path.substring("/api/search/".length()).split("/");
            if (parts.length == 1) return ok("artists", store.searchArtists(r.user, parts[0], 0, 10));
            if (parts.length == 2 && parts[0].equals("artists")) return ok("artists", store.searchArtists(r.user, parts[1], r.intParam("page", 1), 10));
            return null;
        });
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
        r.user.followedUsers.remove(Integer.valueOf(x.id));
        if (follow) r.user.followedUsers.add(x.id);
        Map<String, Object> reply = Store.reply(200, follow ? "You followed this User successfully." : "You unfollowed this User successfully.", Store.map());
        reply.put("chat_invitation_info", Store.map("accepted", 0));
        return reply;
    }

    private Map<String, Object> blockUser(Request r, boolean block) {
        Store.User x = store.user(r.intParam("user_id", 0));
        if (x == null) return Store.reply(404, "User not found.", Store.map());
        r.user.blockedUsers.remove(Integer.valueOf(x.id));
        if (block) r.user.blockedUsers.add(x.id);
        return Store.reply(200, block ? "You blocked this User successfully." : "You unblocked this User successfully.", Store.map());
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

    // ---- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            served.merge(path, 1, Integer::sum);
            Matcher song = SONG_FILE.matcher(path);
            if (path.startsWith("/media/")) {
                boolean known;
                synchronized (store) {
                    known = song.matches() && store.song(Integer.parseInt(song.group(1))) != null;
                }
                byte[] photo;
                synchronized (store) {
                    photo = store.photos.get(path);
                }
                if (known) send(exchange, 200, "audio/wav", Media.songWav(Integer.parseInt(song.group(1))));
                else if (photo != null) send(exchange, 200, "image/jpeg", photo);
                else if (path.endsWith(".png")) send(exchange, 200, "image/png", Media.png(path));
                else sendJson(exchange, 404, Store.reply(404, "Not found.", null));
                return;
            }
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

    /** The parts of a multipart/form-data body; a file part (a profile photo) as NAME.file, its bytes as ISO-8859-1 chars. */
    private static void multipart(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find()) continue;
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (part.substring(0, head).contains("filename=")) {
                into.put(name.group(1) + ".file", value);
                continue;
            }
            into.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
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
