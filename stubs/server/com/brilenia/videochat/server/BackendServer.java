// Replacement for the app's backend (not available): its JSON API on the JDK's HttpServer and its
// Socket.IO server on netty-socketio, both on loopback, with all state in memory. Written from the
// app's callers; every answer is computed from what earlier calls stored.
package com.brilenia.videochat.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.netty.channel.ChannelFuture;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All app state lives in the collections below and is held only in memory. HTTP requests reach api
 * or upload through handle, and socket events reach the listeners set up in registerSocket. Both
 * sides read the same maps, so a call started over the socket shows up in the call history and in
 * each profile's status.
 */
public class BackendServer {
    private final Gson gson = new Gson();
    private HttpServer http;
    private SocketIOServer io;
    /**
     * A temporary directory made by start; uploads are written into it and /files/ requests are
     * read from it.
     */
    private Path files;
    /**
     * The port the socket server actually bound, read back after binding so that asking for port 0
     * still yields a usable URL.
     */
    private int socketPort;

    // state
    public final Map<Integer, JsonObject> profiles = new LinkedHashMap<>();
    final List<JsonObject> coinHistory = new ArrayList<>();
    /**
     * SendFriendRequest refuses a pair that link() already finds, so each unordered pair has at
     * most one link. Status 0 is pending, 1 is friends and 2 is what the block list reads.
     */
    public final List<int[]> friendLinks = new ArrayList<>();      // {sprofileid, rprofileid, friendstatus}
    /**
     * SendFollowRequest skips a pair that is already present, so no {who, whom} row is stored
     * twice.
     */
    public final List<int[]> follows = new ArrayList<>();          // {whofollow, whomfollow}
    public final List<JsonObject> reports = new ArrayList<>();
    /**
     * One row per gift sent; giftTotals counts these rows per product.
     */
    final List<int[]> gifts = new ArrayList<>();            // {sprofileid, rprofileid, coinproductid}
    /**
     * Appended in call order, so the history route walks it from the end to list the newest calls
     * first.
     */
    public final List<JsonObject> calls = new ArrayList<>();
    /**
     * A room's id is the list size plus one when it is created, and rooms are never removed, so
     * the ids run 1, 2, 3 in creation order.
     */
    final List<int[]> chatRooms = new ArrayList<>();        // {chatroomid, creator, joiner}
    public final List<JsonObject> chatMessages = new ArrayList<>();
    /**
     * Maps a profile id to its chosen interest ids, which are 1-based positions in interestNames.
     */
    public final Map<Integer, List<Integer>> interests = new LinkedHashMap<>();
    /**
     * Maps a profile id to the epoch millisecond at which its crown ends; view compares this value
     * with the current time.
     */
    final Map<Integer, Long> crownUntil = new ConcurrentHashMap<>();
    /**
     * Built once by the constructor; the category route sends this same array.
     */
    final JsonArray coinCategories = new JsonArray();
    /**
     * The name at index i belongs to interest id i + 1.
     */
    final String[] interestNames = {"Music", "Travel", "Sports", "Movies", "Cooking", "Gaming"};
    /**
     * Each pair is a network name and a slot name; GetAdKeys builds its keyData from both.
     */
    final String[][] adKeys = {{"AdMob", "Banner"}, {"AdMob", "Interstitial"}, {"AdMob", "Native Banner"}, {"AdMob", "Rewarded Video"},
            {"Unity", "App ID"}, {"FaceBook", "Banner"}, {"FaceBook", "Interstitial"}, {"FaceBook", "Native"}, {"FaceBook", "Native Banner"}};

    // socket presence, calls and random matching
    public final Map<Integer, SocketIOClient> online = new ConcurrentHashMap<>();
    /**
     * Maps a socket session to the profile id it sent with connected or chatconnection; the entry
     * is removed on disconnect.
     */
    final Map<UUID, Integer> profileOf = new ConcurrentHashMap<>();
    /**
     * Both directions are stored, caller to receiver and receiver to caller, so either side can
     * find the other; view reports status 2 for any key here.
     */
    final Map<Integer, Integer> inCall = new ConcurrentHashMap<>();
    /**
     * Clients waiting for a random match; it is a plain list, so only the synchronized match and
     * leave methods touch it.
     */
    final List<SocketIOClient> waiting = new ArrayList<>();
    /**
     * Stored in both directions for each matched pair of random-chat clients.
     */
    public final Map<UUID, SocketIOClient> partner = new ConcurrentHashMap<>();
    /**
     * The username each session sent with createvideocallchannel; match only pairs sessions whose
     * names differ.
     */
    final Map<UUID, String> matchName = new ConcurrentHashMap<>();
    /**
     * Only login takes and increments this value, so profile ids start at 1 and 0 never names a
     * profile.
     */
    int nextId = 1;

    /**
     * Product ids 1 to 6 are unique across categories, because product() searches every category
     * by id alone.
     */
    public BackendServer() {
        // the coin catalogue: stickers and gifts sent in calls, coin packs for the shop
        addCategory(1, "sticker", new Object[][]{{1, "Heart", 10, "heart.png"}, {2, "Smile", 20, "smile.png"}});
        addCategory(2, "gift", new Object[][]{{3, "Rose", 50, "rose.png"}, {4, "Ring", 100, "ring.png"}});
        addCategory(3, "coins", new Object[][]{{5, "100 Coins", 100, "coins100.png"}, {6, "500 Coins", 500, "coins500.png"}});
    }

    /**
     * Each product row is {id, name, coin price, image file}. The string ids get a "c" or "p"
     * prefix, so category 2 becomes "c2".
     */
    private void addCategory(int id, String name, Object[][] products) {
        JsonObject category = new JsonObject();
        category.addProperty("_id", "c" + id);
        category.addProperty("coincategoryid", id);
        category.addProperty("coincategoryname", name);
        JsonArray list = new JsonArray();
        for (Object[] p : products) {
            JsonObject product = new JsonObject();
            product.addProperty("_id", "p" + p[0]);
            product.addProperty("coinproductid", (Integer) p[0]);
            product.addProperty("coincategoryid", id);
            product.addProperty("productname", (String) p[1]);
            product.addProperty("productcoinamount", (Integer) p[2]);
            product.addProperty("productimage", (String) p[3]);
            list.add(product);
        }
        category.add("coinproducts", list);
        coinCategories.add(category);
    }

    /**
     * Pass 0 for either port to get a free one. The pictures are copied before the HTTP server
     * starts, so /files/ can serve them from the first request.
     */
    public BackendServer start(int apiPort, int socketPort) throws IOException {
        files = Files.createTempDirectory("videochat-files");
        // the catalogue's pictures (plain placeholders), served like uploaded files
        try (DirectoryStream<Path> pictures = Files.newDirectoryStream(Paths.get("stubs/server/files"))) {
            for (Path picture : pictures) {
                Files.copy(picture, files.resolve(picture.getFileName().toString()));
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", apiPort), 0);
        http.createContext("/", this::handle);
        http.start();
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(socketPort);
        // the port can be bound again while a previous run's connections are closing
        config.getSocketConfig().setReuseAddress(true);
        // long polling only: netty-socketio now and then drops a polling-to-websocket upgrade, and
        // the client's session and what was sent meanwhile go with it
        config.setTransports(Transport.POLLING);
        io = new SocketIOServer(config);
        registerSocket();
        // syncUninterruptibly blocks until the socket server is bound, so the channel's local
        // address holds the real port.
        ChannelFuture bound = (ChannelFuture) io.startAsync().syncUninterruptibly();
        this.socketPort = ((InetSocketAddress) bound.channel().localAddress()).getPort();
        return this;
    }

    /**
     * Reads the bound address rather than the requested port, so port 0 gives the real number.
     */
    public String apiUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String socketUrl() {
        return "http://127.0.0.1:" + socketPort;
    }

    /**
     * Zero means open exchanges are not waited for.
     */
    public void stop() {
        http.stop(0);
        io.stop();
    }

    /**
     * The first argument is the API port and the second the socket port, and each defaults to 0.
     * The printed system properties give the app both URLs.
     */
    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("-Dvideochat.api=" + server.apiUrl() + " -Dvideochat.socket=" + server.socketUrl());
        // Joining the current thread never returns, which keeps the process and both servers
        // alive.
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The body is read in full before routing, so every branch, /files/ included, has consumed
        // the request stream.
        byte[] body = readAll(exchange.getRequestBody());
        try {
            if (path.startsWith("/files/")) {
                // Strips the seven characters of "/files/" and normalizes the rest; a name that
                // resolves outside the directory, or does not exist, gets 404.
                Path file = files.resolve(path.substring(7)).normalize();
                if (!file.startsWith(files) || !Files.exists(file)) {
                    send(exchange, 404, "application/octet-stream", new byte[0]);
                } else {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
                }
                return;
            }
            JsonObject reply;
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            // API handlers change plain lists and counters; the socket listeners that add calls,
            // rooms and messages lock the same object.
            synchronized (this) {
                if (type != null && type.startsWith("multipart/form-data")) {
                    reply = upload(path, type.substring(type.indexOf("boundary=") + 9), body);
                } else {
                    // An empty body becomes an empty object, so routes that read no keys still
                    // work. A body that is not a JSON object throws and gets a 400.
                    JsonObject req = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    reply = api(path, req);
                }
            }
            // api returns null only for a path it does not route.
            if (reply == null) {
                send(exchange, 404, "application/json", "{\"success\":false}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Any exception, such as a missing key, a non-numeric id or a bad multipart part,
            // becomes a 400 whose message carries the exception text.
            send(exchange, 400, "application/json", ("{\"success\":false,\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body. Closing the stream then ends the
        // exchange.
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    /**
     * Accepts a JSON number or a numeric string with spaces around it, because getAsString returns
     * a number's text. A missing key throws and ends in a 400.
     */
    static int id(JsonObject req, String key) {
        return Integer.parseInt(req.get(key).getAsString().trim());
    }

    /**
     * A missing or JSON-null value reads as the empty string.
     */
    static String text(JsonObject req, String key) {
        JsonElement e = req.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject result(boolean success, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("message", message);
        return reply;
    }

    /**
     * Each route returns a reply object, and an unknown path returns null so that handle answers
     * 404.
     */
    public JsonObject api(String path, JsonObject req) {
        switch (path) {
            case "/user/GetApplication": {
                JsonObject reply = result(true, "ok");
                JsonObject data = new JsonObject();
                data.addProperty("applicationid", 1);
                data.addProperty("packagename", text(req, "packagename"));
                reply.add("data", data);
                return reply;
            }
            case "/user/GetAdKeys": {
                JsonObject reply = result(true, "ok");
                JsonArray list = new JsonArray();
                for (String[] key : adKeys) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("name", key[0]);
                    entry.addProperty("sname", key[1]);
                    // For a slot named "Native Banner" under network N, keyData is
                    // "N-native-banner".
                    entry.addProperty("keyData", key[0] + "-" + key[1].replace(' ', '-').toLowerCase());
                    entry.addProperty("revStatus", "0");
                    list.add(entry);
                }
                reply.add("adkeyData", list);
                return reply;
            }
            case "/user/login":
                return login(req);
            // Every request key except profileid and coins is stored as sent, including keys login
            // never sets. The balance changes only through the coin routes.
            case "/user/UpdateProfile": {
                JsonObject profile = profiles.get(id(req, "profileid"));
                if (profile == null) {
                    return result(false, "Profile not found");
                }
                for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                    if (!e.getKey().equals("profileid") && !e.getKey().equals("coins")) {
                        profile.add(e.getKey(), e.getValue());
                    }
                }
                JsonObject reply = result(true, "Profile updated");
                reply.add("data", view(profile));
                return reply;
            }
            case "/user/GetProfileDetail":
                return profileDetail(id(req, "profileid"));
            case "/user/SendReport": {
                // The check parses towhomreporter here, so profileDetail can later parse it again
                // from each stored report.
                if (!profiles.containsKey(id(req, "towhomreporter"))) {
                    return result(false, "Profile not found");
                }
                reports.add(req);
                return result(true, "Reported successfully");
            }
            case "/user/GetAllInterest": {
                // Without a profileid the lookup key is 0, which no profile has, so no interest is
                // marked. The id call below therefore runs only when a profileid was sent.
                List<Integer> chosen = interests.getOrDefault(req.has("profileid") ? id(req, "profileid") : 0, new ArrayList<>());
                JsonObject reply = result(true, "ok");
                JsonArray list = new JsonArray();
                for (int i = 0; i < interestNames.length; i++) {
                    JsonObject interest = interest(i + 1);
                    if (chosen.contains(i + 1)) {
                        JsonObject assign = new JsonObject();
                        assign.addProperty("interestid", i + 1);
                        assign.addProperty("profileid", id(req, "profileid"));
                        interest.add("interestassign", assign);
                    }
                    list.add(interest);
                }
                reply.add("data", list);
                return reply;
            }
            case "/user/AddInterest": {
                int profileid = id(req, "profileid");
                if (!profiles.containsKey(profileid)) {
                    return result(false, "Profile not found");
                }
                // The new list replaces the old one whole. An id out of range returns before put,
                // so the stored list is left as it was. Duplicates are kept as sent.
                List<Integer> chosen = new ArrayList<>();
                for (JsonElement e : req.getAsJsonArray("interestid")) {
                    int interestid = e.getAsInt();
                    if (interestid < 1 || interestid > interestNames.length) {
                        return result(false, "Unknown interest");
                    }
                    chosen.add(interestid);
                }
                interests.put(profileid, chosen);
                return result(true, "Interests saved");
            }
            case "/user/SearchUser": {
                int self = id(req, "profileid");
                String name = text(req, "nickname").toLowerCase();
                JsonArray list = new JsonArray();
                for (JsonObject p : profiles.values()) {
                    int other = p.get("profileid").getAsInt();
                    // An empty search returns nothing. The user and anyone sharing any friend link
                    // with them are left out, whether the link is pending, accepted or blocked,
                    // and in either direction. Matching is a case-insensitive substring test on
                    // nickname or name, so "an" finds "Anna".
                    if (other != self && link(self, other) == null && !name.isEmpty()
                            && (text(p, "nickname").toLowerCase().contains(name) || text(p, "name").toLowerCase().contains(name))) {
                        list.add(view(p));
                    }
                }
                JsonObject reply = result(true, "ok");
                reply.add("data", list);
                return reply;
            }
            case "/coins/AddCoinsHistoryToProfile": {
                JsonObject profile = profiles.get(id(req, "profileid"));
                int coins = id(req, "coins");
                // coins goes through id, so it must be a whole number; zero and negative amounts
                // are refused.
                if (profile == null || coins <= 0) {
                    return result(false, "Invalid request");
                }
                int balance = profile.get("coins").getAsInt();
                // Only "Exit" spends, and any other expencetype adds. With a balance of 30, an
                // Exit of 50 is refused, and neither the balance nor the history changes.
                if ("Exit".equals(text(req, "expencetype"))) {
                    if (balance < coins) {
                        return result(false, "Insufficient coins");
                    }
                    balance -= coins;
                } else {
                    balance += coins;
                }
                profile.addProperty("coins", balance);
                req.addProperty("datetime", System.currentTimeMillis() / 1000);
                coinHistory.add(req);
                return result(true, "Coins updated");
            }
            case "/coins/SaveCrownUser": {
                int profileid = id(req, "profileid");
                if (!profiles.containsKey(profileid)) {
                    return result(false, "Profile not found");
                }
                long now = System.currentTimeMillis();
                // Time is added from the later of now and the current end. A crown with 2 days
                // left plus a duration of 3 ends 5 days from now, while an expired one ends 3 days
                // from now. The long literal keeps the product from overflowing int.
                crownUntil.put(profileid, Math.max(now, crownUntil.getOrDefault(profileid, now)) + id(req, "duration") * 86400000L);
                return result(true, "Crown saved");
            }
            case "/coins/GetAllCoinCategory": {
                JsonObject reply = result(true, "ok");
                reply.add("data", coinCategories);
                return reply;
            }
            case "/coins/GetAllCoinPack": {
                JsonObject reply = result(true, "ok");
                JsonArray list = new JsonArray();
                for (JsonElement c : coinCategories) {
                    // Only the category named "coins" counts as a coin pack.
                    if (c.getAsJsonObject().get("coincategoryname").getAsString().equals("coins")) {
                        list.add(c);
                    }
                }
                reply.add("data", list);
                return reply;
            }
            case "/coins/SendGiftSticker": {
                JsonObject sender = profiles.get(id(req, "sprofileid"));
                JsonObject product = product(id(req, "coinproductid"));
                // The sender, the product and the receiver must all exist before any coins move.
                if (sender == null || product == null || !profiles.containsKey(id(req, "rprofileid"))) {
                    return result(false, "Invalid request");
                }
                int price = product.get("productcoinamount").getAsInt();
                if (sender.get("coins").getAsInt() < price) {
                    return result(false, "Insufficient coins");
                }
                // Only the sender's coins change; the receiver's balance stays the same, and the
                // gift row is what giftTotals later counts.
                sender.addProperty("coins", sender.get("coins").getAsInt() - price);
                gifts.add(new int[]{id(req, "sprofileid"), id(req, "rprofileid"), id(req, "coinproductid")});
                return result(true, "Gift sent");
            }
            case "/coins/SendStar": {
                JsonObject receiver = profiles.get(id(req, "recieverprofileid"));
                if (receiver == null || !profiles.containsKey(id(req, "senderprofileid"))) {
                    return result(false, "Profile not found");
                }
                // Each call adds exactly one star, and the sender is only checked to exist.
                receiver.addProperty("stars", receiver.get("stars").getAsInt() + 1);
                return result(true, "Star sent");
            }
            case "/coins/GetInventory":
                return inventory(id(req, "profileid"));
            case "/follower/SendFriendRequest": {
                int s = id(req, "sprofileid"), r = id(req, "rprofileid");
                if (s == r || !profiles.containsKey(s) || !profiles.containsKey(r)) {
                    return result(false, "Invalid request");
                }
                int[] link = link(s, r);
                if (link != null) {
                    // Status 1 gives "Already friends", 0 gives "Request already sent" and any
                    // other status gives "Blocked".
                    return result(false, link[2] == 1 ? "Already friends" : link[2] == 0 ? "Request already sent" : "Blocked");
                }
                friendLinks.add(new int[]{s, r, 0});
                return result(true, "Friend request sent");
            }
            case "/follower/VerifyFriendRequest": {
                int s = id(req, "sprofileid"), r = id(req, "rprofileid"), status = id(req, "status");
                int[] link = link(s, r);
                // Status -1 deletes the link, whatever its current status.
                if (status == -1) {
                    if (link == null) {
                        return result(false, "No request");
                    }
                    friendLinks.remove(link);
                    return result(true, "Request removed");
                }
                // With no link, only status 1 creates one, as an immediate friendship.
                if (link == null) {
                    if (status != 1) {
                        return result(false, "No request");
                    }
                    friendLinks.add(new int[]{s, r, 1});
                } else if (status == 1 || link[2] != 1) {
                    link[2] = status;
                } else {
                    // a block: the blocker becomes the link's sender
                    friendLinks.remove(link);
                    // For example, if A and B are friends as {A, B, 1} and B sends status 2, the
                    // link becomes {B, A, 2}, which appears in B's block list.
                    friendLinks.add(new int[]{s, r, status});
                }
                return result(true, status == 1 ? "Friend added" : "Updated");
            }
            case "/follower/SendFollowRequest": {
                int who = id(req, "whofollow"), whom = id(req, "whomfollow");
                if (who == whom || !profiles.containsKey(who) || !profiles.containsKey(whom)) {
                    return result(false, "Invalid request");
                }
                for (int[] f : follows) {
                    if (f[0] == who && f[1] == whom) {
                        // A repeated follow still reports success but adds no second row.
                        return result(true, "Already following");
                    }
                }
                follows.add(new int[]{who, whom});
                return result(true, "Followed");
            }
            case "/follower/GetAllFriends":
            case "/follower/GetBlockList": {
                int self = id(req, "profileid");
                boolean blocks = path.endsWith("GetBlockList");
                JsonArray list = new JsonArray();
                for (int[] link : friendLinks) {
                    boolean mine = link[0] == self || link[1] == self;
                    // the friend list holds friends and pending requests, sent and received; the block list the ones this user blocked
                    boolean wanted = blocks ? link[2] == 2 && link[0] == self : link[2] == 1 || link[2] == 0;
                    if (mine && wanted) {
                        // Each row is the other profile's view plus the link's sender, receiver
                        // and status.
                        JsonObject row = view(profiles.get(link[0] == self ? link[1] : link[0]));
                        row.addProperty("sprofileid", link[0]);
                        row.addProperty("rprofileid", link[1]);
                        row.addProperty("friendstatus", link[2]);
                        list.add(row);
                    }
                }
                JsonObject reply = result(true, "ok");
                reply.add("data", list);
                return reply;
            }
            // One follow row can add to both lists only if a profile follows itself, which
            // SendFollowRequest refuses.
            case "/follower/GetAllFollow": {
                int self = id(req, "profileid");
                JsonArray followers = new JsonArray(), followings = new JsonArray();
                for (int[] f : follows) {
                    if (f[1] == self) {
                        followers.add(view(profiles.get(f[0])));
                    }
                    if (f[0] == self) {
                        followings.add(view(profiles.get(f[1])));
                    }
                }
                JsonObject data = new JsonObject();
                data.add("followers", followers);
                data.add("followings", followings);
                JsonObject reply = result(true, "ok");
                reply.add("data", data);
                return reply;
            }
            case "/call/GetAllVideoCallHistory": {
                int self = id(req, "profileid");
                JsonArray list = new JsonArray();
                List<Integer> seen = new ArrayList<>();
                // The list is walked from newest to oldest, so each other profile appears once,
                // with its most recent call time. Calls the user took no part in give other = 0
                // and are skipped.
                for (int i = calls.size() - 1; i >= 0; i--) {
                    JsonObject call = calls.get(i);
                    int caller = call.get("callerprofileid").getAsInt(), receiver = call.get("callrecieverprofileid").getAsInt();
                    int other = caller == self ? receiver : receiver == self ? caller : 0;
                    if (other != 0 && !seen.contains(other) && profiles.containsKey(other)) {
                        seen.add(other);
                        JsonObject row = view(profiles.get(other));
                        // The history sends status as a string, while other routes send it as a
                        // number.
                        row.addProperty("status", "" + row.get("status").getAsInt());
                        row.add("calldatetime", call.get("calldatetime"));
                        list.add(row);
                    }
                }
                JsonObject reply = result(true, "ok");
                reply.add("data", list);
                return reply;
            }
            // Lists rooms the user belongs to that hold at least one message, in room creation
            // order. The last message is the last one stored, and unread counts messages to the
            // user that still have status 0.
            case "/chat/GetAllChat": {
                int self = id(req, "profileid");
                JsonArray list = new JsonArray();
                for (int[] room : chatRooms) {
                    if (room[1] != self && room[2] != self) {
                        continue;
                    }
                    JsonObject last = null;
                    int unread = 0;
                    for (JsonObject m : chatMessages) {
                        if (m.get("chatroomid").getAsInt() == room[0]) {
                            last = m;
                            if (m.get("chatrecieverprofileid").getAsInt() == self && m.get("status").getAsInt() == 0) {
                                unread++;
                            }
                        }
                    }
                    if (last == null) {
                        continue;
                    }
                    JsonObject row = view(profiles.get(room[1] == self ? room[2] : room[1]));
                    row.addProperty("chatroomid", room[0]);
                    row.addProperty("roomcreatorprofileid", room[1]);
                    row.addProperty("roomjoinprofileid", room[2]);
                    row.add("chatmessage", last.get("chatmessage"));
                    row.addProperty("chatdatetime", last.get("chatdatetime").getAsString());
                    row.addProperty("unread", unread);
                    list.add(row);
                }
                JsonObject reply = result(true, "ok");
                reply.add("data", list);
                return reply;
            }
            case "/chat/GetChatHistory": {
                // The username and friendname keys hold profile ids. The room is only looked up
                // here, never created.
                int self = id(req, "username"), friend = id(req, "friendname");
                int[] room = room(self, friend, false);
                JsonArray list = new JsonArray();
                for (JsonObject m : chatMessages) {
                    if (room != null && m.get("chatroomid").getAsInt() == room[0]) {
                        if (m.get("chatrecieverprofileid").getAsInt() == self) {
                            // Reading the history marks the user's incoming messages as read in
                            // the stored objects, so the unread count in GetAllChat drops for
                            // later calls.
                            m.addProperty("status", 1);
                        }
                        list.add(m);
                    }
                }
                // An unknown friend gives success false and no objProfile, but any messages found
                // are still listed under the key date.
                JsonObject reply = result(profiles.containsKey(friend), "ok");
                reply.add("date", list);
                if (profiles.containsKey(friend)) {
                    reply.add("objProfile", view(profiles.get(friend)));
                }
                return reply;
            }
            default:
                return null;
        }
    }

    /**
     * A profile is matched by a non-empty deviceid, and the last match wins if several share one.
     * An empty or missing deviceid always creates a new profile.
     */
    JsonObject login(JsonObject req) {
        JsonObject profile = null;
        for (JsonObject p : profiles.values()) {
            if (text(p, "deviceid").equals(text(req, "deviceid")) && !text(req, "deviceid").isEmpty()) {
                profile = p;
            }
        }
        if (profile == null) {
            profile = new JsonObject();
            int profileid = nextId++;
            profile.addProperty("profileid", profileid);
            profile.addProperty("coins", 0);
            profile.addProperty("stars", 0);
            profile.addProperty("role", "user");
            profile.addProperty("vipstatus", 0);
            // For profile 1 this is 100000 + 7919 = 107919, written in base 36 as "2b9r".
            profile.addProperty("referencecode", Integer.toString(100000 + profileid * 7919, 36));
            profile.add("profilepics", new JsonArray());
            profile.add("imagevideo", new JsonArray());
            profiles.put(profileid, profile);
        }
        // Listed keys in the request overwrite the stored values on every login, so a repeat login
        // with a new nickname renames the profile.
        for (String key : new String[]{"deviceid", "applicationid", "devicetoken", "nickname", "gender", "name", "email", "facebookid", "dob", "age", "usertype", "createdate", "createtime"}) {
            if (req.has(key)) {
                profile.add(key, req.get(key));
            }
        }
        JsonObject reply = result(true, "Login successful");
        reply.add("data", view(profile));
        return reply;
    }

    /** The profile as the app reads it, with its live values. */
    JsonObject view(JsonObject profile) {
        // The copy keeps the live fields added below out of the stored profile.
        JsonObject v = profile.deepCopy();
        int profileid = profile.get("profileid").getAsInt();
        // Status 0 means offline, 1 online and 2 online in a call. A profile in inCall but not
        // online still shows 0.
        v.addProperty("status", online.containsKey(profileid) ? (inCall.containsKey(profileid) ? 2 : 1) : 0);
        v.addProperty("TotalStar", profile.get("stars").getAsInt());
        v.addProperty("crownstatus", crownUntil.getOrDefault(profileid, 0L) > System.currentTimeMillis() ? 1 : 0);
        for (String key : new String[]{"name", "nickname", "about", "location", "gender", "profilepic"}) {
            if (!v.has(key) || v.get(key).isJsonNull()) {
                v.addProperty(key, "");
            }
        }
        return v;
    }

    JsonObject profileDetail(int profileid) {
        JsonObject profile = profiles.get(profileid);
        if (profile == null) {
            return result(false, "Profile not found");
        }
        JsonObject reply = result(true, "ok");
        reply.add("data", view(profile));
        int followers = 0, following = 0, friends = 0, reported = 0;
        for (int[] f : follows) {
            followers += f[1] == profileid ? 1 : 0;
            following += f[0] == profileid ? 1 : 0;
        }
        for (int[] l : friendLinks) {
            friends += l[2] == 1 && (l[0] == profileid || l[1] == profileid) ? 1 : 0;
        }
        for (JsonObject r : reports) {
            // Each stored report is a whole request, so its target id is parsed again here.
            reported += id(r, "towhomreporter") == profileid ? 1 : 0;
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("followers", followers);
        counts.addProperty("following", following);
        reply.add("followersCounts", counts);
        reply.addProperty("friendsCounts", friends);
        reply.addProperty("reportCount", reported);
        reply.addProperty("storyCount", 0);
        reply.add("sendGifts", giftTotals(profileid, 0, "totalsent"));
        reply.add("receivedGifts", giftTotals(profileid, 1, "totalreceived"));
        JsonArray chosen = new JsonArray();
        for (int interestid : interests.getOrDefault(profileid, new ArrayList<>())) {
            JsonObject row = new JsonObject();
            row.addProperty("interestid", interestid);
            row.addProperty("profileid", profileid);
            JsonArray one = new JsonArray();
            one.add(interest(interestid));
            row.add("interest", one);
            chosen.add(row);
        }
        reply.add("listInterest", chosen);
        return reply;
    }

    /**
     * interestid must be between 1 and the number of names, or the array index throws. AddInterest
     * stores only ids in that range. Music, for example, gets the image "music.png".
     */
    JsonObject interest(int interestid) {
        JsonObject interest = new JsonObject();
        interest.addProperty("interestid", interestid);
        interest.addProperty("interestname", interestNames[interestid - 1]);
        interest.addProperty("interetsimage", interestNames[interestid - 1].toLowerCase() + ".png");
        return interest;
    }

    /** Gifts per product that the profile sent (side 0) or received (side 1). */
    JsonArray giftTotals(int profileid, int side, String countKey) {
        Map<Integer, Integer> totals = new LinkedHashMap<>();
        for (int[] g : gifts) {
            if (g[side] == profileid) {
                totals.merge(g[2], 1, Integer::sum);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Integer> e : totals.entrySet()) {
            // SendGiftSticker stores only products that exist, so this lookup finds one for every
            // stored row.
            JsonObject product = product(e.getKey());
            JsonObject row = new JsonObject();
            row.addProperty(countKey, e.getValue());
            row.add("productname", product.get("productname"));
            row.add("productcoinamount", product.get("productcoinamount"));
            row.add("productimage", product.get("productimage"));
            // Category 1 is labelled sticker and every other category gift.
            row.addProperty("coincategoryname", product.get("coincategoryid").getAsInt() == 1 ? "sticker" : "gift");
            list.add(row);
        }
        return list;
    }

    JsonObject inventory(int profileid) {
        // The inventory lists the gifts the profile has sent; success is false for an unknown
        // profile, and the list is then empty.
        JsonObject reply = result(profiles.containsKey(profileid), "ok");
        reply.add("data", giftTotals(profileid, 0, "totalsent"));
        return reply;
    }

    /**
     * A linear search over every category; it returns null for an id no product has.
     */
    JsonObject product(int coinproductid) {
        for (JsonElement c : coinCategories) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("coinproducts")) {
                if (p.getAsJsonObject().get("coinproductid").getAsInt() == coinproductid) {
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Matches the pair in either order and returns the stored array itself, so callers can change
     * its status in place.
     */
    int[] link(int a, int b) {
        for (int[] l : friendLinks) {
            if ((l[0] == a && l[1] == b) || (l[0] == b && l[1] == a)) {
                return l;
            }
        }
        return null;
    }

    /**
     * Matches the pair in either order. With create false an unknown pair gives null; with create
     * true a new room gets id size + 1.
     */
    int[] room(int a, int b, boolean create) {
        for (int[] r : chatRooms) {
            if ((r[1] == a && r[2] == b) || (r[1] == b && r[2] == a)) {
                return r;
            }
        }
        if (!create) {
            return null;
        }
        int[] r = {chatRooms.size() + 1, a, b};
        chatRooms.add(r);
        return r;
    }

    /** Multipart uploads: the field name is "<profileid>" (picture) or "<profileid>,<image|video>". */
    JsonObject upload(String path, String boundary, byte[] body) throws IOException {
        // ISO-8859-1 maps each byte to one character and back, so binary file data survives the
        // string split and the getBytes call below.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        JsonObject reply = result(false, "No file");
        for (String part : raw.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.contains("name=\"")) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String field = headers.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
            String fileName = headers.contains("filename=\"") ? headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : "file";
            // The part ends with the CRLF that comes before the next boundary, so the last two
            // characters are dropped.
            byte[] data = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String[] names = field.split(",");
            // The first comma-separated piece of the field name is the profile id; a value that is
            // not a number throws and gives a 400.
            JsonObject profile = profiles.get(Integer.parseInt(names[0].trim()));
            if (profile == null) {
                return result(false, "Profile not found");
            }
            // The first 8 characters of a random UUID plus the original extension, so "photo.jpg"
            // becomes something like "1a2b3c4d.jpg". A name without a dot is appended whole.
            String stored = UUID.randomUUID().toString().substring(0, 8) + fileName.substring(Math.max(0, fileName.lastIndexOf('.')));
            Files.write(files.resolve(stored), data);
            if (path.equals("/user/UploadProfilePictureForUser")) {
                JsonObject pic = new JsonObject();
                // The new picture is put first and also becomes profilepic, so the newest picture
                // leads the list. Its id is the old count plus one.
                pic.addProperty("profilepicid", profile.getAsJsonArray("profilepics").size() + 1);
                pic.addProperty("profilepic", stored);
                JsonArray pics = new JsonArray();
                pics.add(pic);
                pics.addAll(profile.getAsJsonArray("profilepics"));
                profile.add("profilepics", pics);
                profile.addProperty("profilepic", stored);
                reply = result(true, "Profile picture uploaded");
            } else if (path.equals("/user/UploadGallery") && names.length == 2) {
                JsonObject item = new JsonObject();
                item.addProperty("contentid", profile.getAsJsonArray("imagevideo").size() + 1);
                item.addProperty("contenttype", names[1].trim());
                item.addProperty("content", stored);
                profile.getAsJsonArray("imagevideo").add(item);
                reply = result(true, "Uploaded");
            } else {
                // Any other path, or a gallery field without a type, ends the loop with a failure
                // at the first file part.
                return result(false, "Unknown upload");
            }
        }
        // This is the result of the last file part, or "No file" if no part had a name.
        return reply;
    }

    // ---------------------------------------------------------------- Socket.IO

    static int id(Map<?, ?> data, String key) {
        return Integer.parseInt(String.valueOf(data.get(key)).trim());
    }

    /**
     * An event for a profile with no live socket is dropped.
     */
    void sendTo(int profileid, String event, Object data) {
        SocketIOClient client = online.get(profileid);
        if (client != null) {
            client.sendEvent(event, data);
        }
    }

    private void registerSocket() {
        // Both events register the same way; a later connection for the same profile replaces the
        // earlier socket in online.
        io.addEventListener("connected", Map.class, (client, data, ack) -> register(client, data));
        io.addEventListener("chatconnection", Map.class, (client, data, ack) -> register(client, data));
        io.addEventListener("requestforvideocall", Map.class, (client, data, ack) -> {
            int caller = id(data, "callerprofileid"), receiver = id(data, "callrecieverprofileid");
            synchronized (this) {
                // An offline receiver sends the caller's own payload back as videofriendoffline,
                // and no call is recorded.
                if (!online.containsKey(receiver)) {
                    client.sendEvent("videofriendoffline", data);
                    return;
                }
                JsonObject call = new JsonObject();
                call.addProperty("callerprofileid", caller);
                call.addProperty("callrecieverprofileid", receiver);
                call.addProperty("calldatetime", System.currentTimeMillis() / 1000);
                calls.add(call);
                // Both sides are marked in a call before the request is forwarded, so the receiver
                // shows status 2 even before answering.
                inCall.put(caller, receiver);
                inCall.put(receiver, caller);
            }
            sendTo(receiver, "requestforvideocall", data);
        });
        // Each listener captures its own event name, so a reject is forwarded as a reject and an
        // end as an end. Both inCall entries are cleared first.
        for (String event : new String[]{"rejectvideocall", "endvideocall"}) {
            io.addEventListener(event, Map.class, (client, data, ack) -> {
                int sender = id(data, "callerprofileid"), target = id(data, "callrecieverprofileid");
                inCall.remove(sender);
                inCall.remove(target);
                sendTo(target, event, data);
            });
        }
        io.addEventListener("videostream", Map.class, (client, data, ack) -> {
            Integer self = profileOf.get(client.getSessionId());
            // An explicit callrecieverprofileid wins. Otherwise the stream goes to the sender's
            // current call partner, and with neither it is dropped.
            Integer target = data.containsKey("callrecieverprofileid") ? Integer.valueOf(id(data, "callrecieverprofileid")) : self == null ? null : inCall.get(self);
            if (target != null) {
                sendTo(target, "videostream", data);
            }
        });
        io.addEventListener("chatroomconnection", Map.class, (client, data, ack) -> {
            int[] room;
            synchronized (this) {
                // Creates the room if the pair has none, then sends its id back to this client
                // only.
                room = room(id(data, "username"), id(data, "friendname"), true);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("chatroomid", room[0]);
            client.sendEvent("chatconnected", reply);
        });
        io.addEventListener("chatmessages", Map.class, (client, data, ack) -> {
            int sender = id(data, "chatprofileid"), receiver = id(data, "chatrecieverprofileid");
            Map<String, Object> message = new LinkedHashMap<>();
            synchronized (this) {
                // The room is created on the first message if needed. The stored copy starts
                // unread, with status 0.
                int[] room = room(sender, receiver, true);
                JsonObject stored = new JsonObject();
                stored.addProperty("chatroomid", room[0]);
                stored.addProperty("chatprofileid", sender);
                stored.addProperty("chatrecieverprofileid", receiver);
                stored.addProperty("chatmessage", String.valueOf(data.get("chatmessage")));
                stored.addProperty("type", data.containsKey("type") ? String.valueOf(data.get("type")) : "msg");
                stored.addProperty("chatdatetime", "" + System.currentTimeMillis() / 1000);
                stored.addProperty("status", 0);
                chatMessages.add(stored);
                for (Map.Entry<String, JsonElement> e : stored.entrySet()) {
                    // Every value goes out as a string, so the receiver sees chatroomid and status
                    // as text. The sender gets no echo.
                    message.put(e.getKey(), e.getValue().getAsString());
                }
            }
            sendTo(receiver, "chatmessagesreceived", message);
        });
        io.addEventListener("createvideocallchannel", Map.class, (client, data, ack) -> {
            // The name is stored before match runs, because match compares names.
            matchName.put(client.getSessionId(), String.valueOf(data.get("username")));
            match(client);
        });
        io.addEventListener("videomessage", Map.class, (client, data, ack) -> {
            SocketIOClient other = partner.get(client.getSessionId());
            // Relayed only to the random-chat partner; an unpaired client's message is dropped.
            if (other != null) {
                other.sendEvent("videomessage", data);
            }
        });
        io.addEventListener("findnext", Map.class, (client, data, ack) -> {
            // The old partner is told videocallend before this client looks for a new match.
            unpair(client);
            match(client);
        });
        io.addEventListener("bye", Object.class, (client, data, ack) -> leave(client));
        io.addDisconnectListener(client -> {
            // leave looks up the profile through profileOf, so it runs before that mapping is
            // removed. online is cleared only if it still holds this client, so a newer connection
            // for the same profile stays.
            leave(client);
            Integer profileid = profileOf.remove(client.getSessionId());
            if (profileid != null && online.get(profileid) == client) {
                online.remove(profileid);
            }
        });
    }

    private void register(SocketIOClient client, Map<?, ?> data) {
        // The username key holds the profile id.
        int profileid = id(data, "username");
        online.put(profileid, client);
        profileOf.put(client.getSessionId(), profileid);
    }

    private synchronized void match(SocketIOClient client) {
        // A client that is already paired is left alone.
        if (partner.containsKey(client.getSessionId())) {
            return;
        }
        // Removing the client first stops it matching itself or being queued twice.
        waiting.remove(client);
        for (Iterator<SocketIOClient> it = waiting.iterator(); it.hasNext(); ) {
            SocketIOClient other = it.next();
            // The client pairs with the first waiting client whose name differs; waiting clients
            // with the same name stay queued.
            if (!matchName.get(other.getSessionId()).equals(matchName.get(client.getSessionId()))) {
                it.remove();
                partner.put(client.getSessionId(), other);
                partner.put(other.getSessionId(), client);
                // The client that waited becomes the creator, and each side receives the other's
                // name.
                other.sendEvent("videocallstart", start(true, matchName.get(client.getSessionId())));
                client.sendEvent("videocallstart", start(false, matchName.get(other.getSessionId())));
                return;
            }
        }
        waiting.add(client);
        // With no match the client joins the queue, to be paired by a later caller.
        client.sendEvent("nouser", new LinkedHashMap<>());
    }

    private static Map<String, Object> start(boolean creator, String username) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("iscreator", creator);
        data.put("username", username);
        return data;
    }

    /**
     * Removes the pair in both directions and notifies only the other client.
     */
    private synchronized void unpair(SocketIOClient client) {
        SocketIOClient other = partner.remove(client.getSessionId());
        if (other != null) {
            partner.remove(other.getSessionId());
            other.sendEvent("videocallend", new LinkedHashMap<>());
        }
    }

    private synchronized void leave(SocketIOClient client) {
        unpair(client);
        waiting.remove(client);
        Integer self = profileOf.get(client.getSessionId());
        // Any profile call is ended too. The other side gets endvideocall with this profile as
        // caller and both ids as strings.
        Integer other = self == null ? null : inCall.remove(self);
        if (other != null) {
            inCall.remove(other);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("callerprofileid", "" + self);
            data.put("callrecieverprofileid", "" + other);
            sendTo(other, "endvideocall", data);
        }
    }
}
