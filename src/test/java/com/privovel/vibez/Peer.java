package com.privovel.vibez;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user of the app on another device, for the chat and notification tests: a fresh account signed up
 * through the backend, its calls with its own token, and the chat messages its app writes to Firestore
 * (the chats of fresh users are fresh, since Firestore's state lives for the whole run).
 */
public final class Peer {
    private static int count;
    private static long lastMessageAt;

    public final int id;
    public final String name;
    public final String vibezId;
    public final String password;
    private String token;

    private Peer(int id, String name, String vibezId, String password, String token) {
        this.id = id;
        this.name = name;
        this.vibezId = vibezId;
        this.password = password;
        this.token = token;
    }

    /** Signs up a new account named e.g. "Kim" (a Vibez ID of its own) and keeps its session. */
    public static Peer signUp(String name) throws IOException {
        String vibezId = name.toLowerCase() + "-" + System.nanoTime() % 1000000 + "-" + (++count);
        String password = vibezId + "-pass";
        JsonObject data = call("POST", "api/signup", null, form("vibez_id", vibezId, "email", vibezId + "@peers.test",
                "name", name, "password", password, "dob", "1-2-1995", "gender", "Female", "device_id", "device-of-" + vibezId))
                .getAsJsonObject("data");
        return new Peer(data.getAsJsonObject("user").get("id").getAsInt(), name, vibezId, password, data.get("token").getAsString());
    }

    /** Ends this device's session, so the account can log in on the app's device. */
    public void logOut() throws IOException {
        call("GET", "api/logout?token=" + token.replace("Bearer", "").trim(), null, null);
    }

    /** Acts with the session the app saved (the app's own account), to read what the backend stored for it. */
    public static JsonObject asApp(String method, String path, String form) throws IOException {
        return call(method, path, Accounts.prefs().getString("token", ""), form);
    }

    public JsonObject call(String method, String path, String form) throws IOException {
        return call(method, path, token, form);
    }

    public void invite(Peer other) throws IOException {
        check(call("POST", "api/chat/invite", form("user_id", "" + other.id)));
    }

    /** Accepts the invitation the other user sent, found in this user's notifications. */
    public void accept(Peer inviter) throws IOException {
        for (JsonElement n : notifications()) {
            JsonObject data = n.getAsJsonObject().getAsJsonObject("data");
            if (data.get("click_action").getAsString().equals("vibez.chat.invite")
                    && data.getAsJsonObject("invitee").get("id").getAsInt() == inviter.id) {
                check(call("POST", "api/chat/accept", form("invitation_id", data.get("invitation_id").getAsString())));
                return;
            }
        }
        throw new AssertionError(name + " has no invitation from " + inviter.name);
    }

    /** An open chat between the two: this user invites, the other accepts. */
    public void chatWith(Peer other) throws IOException {
        invite(other);
        other.accept(this);
    }

    public void follow(Peer other) throws IOException {
        check(call("POST", "api/user/follow", form("user_id", "" + other.id)));
    }

    /** Sends a message as the app does: the backend accepts it (message/new), then it is written to the chat. */
    public void send(Peer to, String text) throws IOException {
        check(call("POST", "api/message/new", form("user_id", "" + to.id, "message", text)));
        Map<String, Object> message = new HashMap<>();
        message.put("sender_id", (long) id);
        message.put("receiver_id", (long) to.id);
        message.put("message", text);
        message.put("timestamp", new Timestamp(new Date(nextMessageTime())));
        message.put("is_read", false);
        message.put("hideBy_id", 0L);
        message.put("blockedBy_id", 0L);
        messages(id, to.id).add(message);
    }

    /** Clears the chat on this user's side, as the inbox's clear does: every message gets hideBy_id. */
    public void clearChat(Peer with) {
        for (DocumentSnapshot d : documents(id, with.id)) {
            d.getReference().update("hideBy_id", (long) id);
        }
    }

    public JsonArray notifications() throws IOException {
        return call("GET", "api/notifications/all", null).getAsJsonObject("data").getAsJsonArray("notifications");
    }

    /** A message time after every earlier one, so the chats' order never rests on a tie. */
    private static synchronized long nextMessageTime() {
        lastMessageAt = Math.max(System.currentTimeMillis(), lastMessageAt + 1000);
        return lastMessageAt;
    }

    /** Chats/{smaller id}_{larger id}/messages, as the app names a chat. */
    public static CollectionReference messages(int a, int b) {
        return FirebaseFirestore.getInstance().collection("Chats").document(a < b ? a + "_" + b : b + "_" + a).collection("messages");
    }

    public static List<DocumentSnapshot> documents(int a, int b) {
        return new ArrayList<>(messages(a, b).get().getResult().getDocuments());
    }

    private static void check(JsonObject reply) {
        if (reply.get("code").getAsInt() != 200) {
            throw new AssertionError("backend refused: " + reply);
        }
    }

    private static String form(String... keyValues) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            sb.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        return sb.toString();
    }

    private static JsonObject call(String method, String path, String authorization, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend().baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (authorization != null) {
            c.setRequestProperty("Authorization", authorization);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JsonParser().parse(new String(out.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            c.disconnect();
        }
    }
}
