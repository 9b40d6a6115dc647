/*
 * A stand-in for the app's REST backend, which can't be had. It is a small working server for
 * local runs and Robolectric tests. Every reply is worked out from the request and from in-memory
 * state, and that state is loaded from stubs/backend/seed.json. Nothing is saved to disk.
 *
 * Paths: string resource url_<name> is served at /api/<name> (see pathOf). There are also pages at
 * /pages/<key> (seed "Pages") and uploaded files at /uploads/<id>-<name>. In the seed files,
 * "{base_url}" stands for this server's own address (baseUrl()).
 * Each endpoint is one handler in the route table, registered in routes().
 */
package com.welvirio.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    public static final int DEFAULT_PORT = 8089;
    /** CreatedDate format of notifications, in UTC. */
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // ---------------------------------------------------------------- plumbing types

    /** One endpoint. It gets the parsed request (with its user on token routes) and returns the reply. */
    public interface Handler { Reply handle(Req req) throws Exception; }

    record Route(String method, boolean token, Handler handler) {}

    public record Reply(int status, String contentType, byte[] body) {
        static Reply json(int status, JsonObject o) {
            if (!o.has("StatusCode")) o.addProperty("StatusCode", status);
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
        static Reply html(int status, String html) {
            return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Thrown by handlers for malformed requests; it becomes a JSON error reply. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        HttpError(int status, String msg) { super(msg); this.status = status; }
    }

    public record Part(String name, String filename, String contentType, byte[] data) {
        public String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    /** A parsed request. The JSON body and multipart parts are read when first asked for. */
    public static final class Req {
        public final String method, path, host;
        public final Map<String, String> headers;
        public final byte[] body;
        public User user;
        private JsonObject json;
        private Map<String, Part> parts;

        Req(String method, String path, String host, Map<String, String> headers, byte[] body) {
            this.method = method; this.path = path; this.host = host; this.headers = headers; this.body = body;
        }

        public String header(String name) { return headers.get(name.toLowerCase(Locale.ROOT)); }

        public JsonObject json() {
            if (json == null) {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                try {
                    JsonElement e = s.isEmpty() ? new JsonObject() : JsonParser.parseString(s);
                    if (!e.isJsonObject()) throw new HttpError(400, "The request body must be a JSON object.");
                    json = e.getAsJsonObject();
                } catch (RuntimeException ex) {
                    if (ex instanceof HttpError) throw ex;
                    throw new HttpError(400, "The request body is not valid JSON.");
                }
            }
            return json;
        }

        /** A JSON value as text: "" when it is missing or null. Numbers and booleans are turned into text. */
        public String str(String key) {
            JsonElement e = json().get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int num(String key, int def) {
            try { return Integer.parseInt(str(key).trim()); } catch (NumberFormatException e) { return def; }
        }

        public Map<String, Part> parts() {
            if (parts == null) parts = parseMultipart(body, header("Content-Type"));
            return parts;
        }

        /** A multipart text part, trimmed. "" when it is missing. */
        public String part(String name) {
            Part p = parts().get(name);
            return p == null ? "" : p.text().trim();
        }

        /** An absolute URL on this server, as the client addressed it. */
        public String url(String path) { return "http://" + host + "/" + path; }
    }

    /** A user account. Tests may read and change the fields directly. */
    public static final class User {
        public String userId, firstName = "", lastName = "", email = "", password = "";
        public String facebookId = "", googleId = "", profileImage = "", ministryRoleId = "", inviteCodeId = "";
        public String deviceType = "", deviceToken = "", appVersion = "", model = "", os = "";
        public int loginType;
        /** The current AccessToken. It is null when the user is logged out. */
        public String token;
        /** Notifications, newest first, each in reply shape (NotificationId, NotificationSentId, ...). */
        public final List<JsonObject> notifications = new ArrayList<>();
    }

    // ---------------------------------------------------------------- state

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Path seedFile;
    private HttpServer http;
    private ExecutorService pool;

    /** Catalogue data from the seed (MinistryRoles, Filters, Games, Icebreakers, Pages, ...), changed in place. */
    JsonObject seed;
    JsonObject config;
    int perPage;
    final List<User> users = new ArrayList<>();
    final Map<String, User> tokens = new HashMap<>();
    /** Tokens that expired: a call with one is told so inside a 200 reply (StatusCode 401); any other bad token gets HTTP 401. */
    final List<String> expiredTokens = new ArrayList<>();
    final List<JsonObject> inviteCodes = new ArrayList<>();
    final Map<String, Part> uploads = new HashMap<>();
    final List<String> passwordResets = new ArrayList<>();
    private int nextId = 1000;

    private BackendServer(Path seedFile) {
        this.seedFile = seedFile;
    }

    /** The path served for string resource url_<name>: "api/<name>", with no leading slash. */
    public static String pathOf(String urlName) {
        return "api/" + (urlName.startsWith("url_") ? urlName.substring(4) : urlName);
    }

    void on(String urlName, String method, boolean token, Handler h) {
        routes.put(pathOf(urlName), new Route(method, token, h));
    }

    /** The route table: one line per endpoint. */
    private void routes() {
        on("url_get_configuration", "GET", false, this::getConfiguration);
        on("url_login", "POST", false, this::login);
        on("url_check_invite_code", "POST", false, this::checkInviteCode);
        on("url_registration", "POST", false, this::registration);
        on("url_forgot_password", "POST", false, this::forgotPassword);
        on("url_get_ministry_role", "GET", true, r -> ok("", seed.getAsJsonArray("MinistryRoles").deepCopy()));
        on("url_save_user_ministry_role", "POST", true, this::saveMinistryRole);
        on("url_seen_notification", "POST", true, this::seenNotification);
        on("url_get_unseen_notification_count", "GET", true, this::unseenCount);
        on("url_get_notifications", "POST", true, this::notifications);
        on("url_logout", "GET", true, this::logout);
        // each area's endpoints live in a class of their own beside this one
        GamesEndpoints.register(this);
        GameDetailsEndpoints.register(this);
        IcebreakerEndpoints.register(this);
        CreateEndpoints.register(this);
        AccountEndpoints.register(this);
        ToolListEndpoints.register(this);
        CountdownEndpoints.register(this);
        prefixRoutes.put("pages/", new Route("GET", false, this::page));
        prefixRoutes.put("uploads/", new Route("GET", false, this::upload));
    }

    // ---------------------------------------------------------------- lifecycle

    public static BackendServer start(int port) throws IOException { return start(port, findSeed()); }

    public static BackendServer start(int port, Path seedFile) throws IOException {
        BackendServer s = new BackendServer(seedFile);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // the seed names this server's address, known once the port is bound
        s.reset();
        s.routes();
        s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stub"); t.setDaemon(true); return t; });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::dispatch);
        s.http.start();
        return s;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://localhost:" + port() + "/"; }

    /** The absolute URL of the endpoint for string resource urlName. */
    public String url(String urlName) { return baseUrl() + pathOf(urlName); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("Backend stand-in listening on " + s.baseUrl() + " (seed " + s.seedFile + ")");
    }

    /** Looks for the seed in: system property backend.seed, then stubs/backend/seed.json or seed.json in the working directory or a parent of it. */
    static Path findSeed() {
        String prop = System.getProperty("backend.seed");
        if (prop != null) return Paths.get(prop);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            for (String rel : new String[]{"stubs/backend/seed.json", "seed.json"}) {
                Path p = dir.resolve(rel);
                if (Files.isRegularFile(p)) return p;
            }
        }
        throw new IllegalStateException("seed.json not found; set -Dbackend.seed=<path>");
    }

    // ---------------------------------------------------------------- state helpers for tests

    /** Drops all state and loads the seed again. */
    public synchronized void reset() throws IOException {
        seed = JsonParser.parseString(readSeed(seedFile)).getAsJsonObject();
        // an area's own data sits beside it in seed-<area>.json, merged key by key
        try (var areaSeeds = Files.newDirectoryStream(seedFile.toAbsolutePath().getParent(), "seed-*.json")) {
            for (Path p : areaSeeds)
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(readSeed(p)).getAsJsonObject().entrySet())
                    seed.add(e.getKey(), e.getValue());
        }
        config = seed.getAsJsonObject("Configuration");
        perPage = seed.has("PerPageCount") ? seed.get("PerPageCount").getAsInt() : 10;
        users.clear(); tokens.clear(); expiredTokens.clear(); inviteCodes.clear(); uploads.clear(); passwordResets.clear();
        for (JsonElement e : seed.getAsJsonArray("InviteCodes")) inviteCodes.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("Users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.userId = s(o, "UserId"); u.firstName = s(o, "FirstName"); u.lastName = s(o, "LastName");
            u.email = s(o, "Email"); u.password = s(o, "Password"); u.facebookId = s(o, "FacebookId");
            u.googleId = s(o, "GoogleId"); u.profileImage = s(o, "ProfileImage");
            u.ministryRoleId = s(o, "MinistryRoleId"); u.inviteCodeId = s(o, "InviteCodeId");
            if (o.has("Notifications")) for (JsonElement n : o.getAsJsonArray("Notifications")) u.notifications.add(n.getAsJsonObject());
            users.add(u);
        }
    }

    private String readSeed(Path p) throws IOException {
        return Files.readString(p).replace("{base_url}", baseUrl());
    }

    public synchronized void setInviteCodeRequired(boolean on) { config.addProperty("InviteCode", on); }
    public synchronized void setAppVersionAndroid(int version) { config.addProperty("AppVersionAndroid", version); }
    public synchronized void setForceUpdateAndroid(boolean force) { config.addProperty("ForceUpdateAndroid", force); }

    /** Adds a normal (email) account with no ministry role and no invite code. */
    public synchronized User addUser(String email, String password, String firstName, String lastName) {
        User u = new User();
        u.userId = String.valueOf(++nextId); u.email = email; u.password = password;
        u.firstName = firstName; u.lastName = lastName;
        users.add(u);
        return u;
    }

    /** The user with this email, or null. */
    public synchronized User user(String email) { return userByEmail(email); }

    /** The catalogue data (seed.json plus seed-<area>.json), as the endpoints change it. */
    public synchronized JsonObject seed() { return seed; }

    private User requireUser(String email) {
        User u = userByEmail(email);
        if (u == null) throw new IllegalArgumentException("No user " + email);
        return u;
    }

    /** Logs the user in without HTTP and returns the new AccessToken. The user's old token stops working. */
    public synchronized String issueToken(String email) { return newToken(requireUser(email)); }

    /** Makes a token stop working, as if it had expired. */
    public synchronized void expireToken(String token) {
        User u = tokens.remove(token);
        if (u != null && token.equals(u.token)) u.token = null;
        expiredTokens.add(token);
    }

    /** Adds an invite code and returns its InviteCodeId. */
    public synchronized String addInviteCode(String code, boolean used, boolean expired) {
        JsonObject c = new JsonObject();
        String id = String.valueOf(++nextId);
        c.addProperty("InviteCodeId", id); c.addProperty("InviteCode", code.toUpperCase(Locale.ROOT));
        c.addProperty("IsInviteCodeUsed", used); c.addProperty("IsInviteCodeExpired", expired);
        c.addProperty("OwnerUserId", ""); c.addProperty("UsedByUserId", "");
        inviteCodes.add(c);
        return id;
    }

    /** Puts an unseen notification at the top of the user's list and returns its NotificationSentId. type: 0 general, 1 game detail, 2 countdown. */
    public synchronized String addNotification(String email, String title, String description, int type, String typeId, String image) {
        JsonObject n = new JsonObject();
        String id = String.valueOf(++nextId);
        n.addProperty("NotificationId", id); n.addProperty("NotificationSentId", "s" + id);
        n.addProperty("NotificationTitle", title); n.addProperty("NotificationDescription", description);
        n.addProperty("CreatedDate", ZonedDateTime.now(ZoneOffset.UTC).format(DATE)); n.addProperty("IsSeen", false);
        n.addProperty("NotificationType", String.valueOf(type)); n.addProperty("NotificationTypeId", typeId == null ? "" : typeId);
        n.addProperty("Images", image == null ? "" : image);
        requireUser(email).notifications.add(0, n);
        return "s" + id;
    }

    /** The emails sent to url_forgot_password that matched an account, oldest first. */
    public synchronized List<String> passwordResets() { return new ArrayList<>(passwordResets); }

    // ---------------------------------------------------------------- dispatch

    private void dispatch(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> headers = new HashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> { if (!v.isEmpty()) headers.put(k.toLowerCase(Locale.ROOT), v.get(0)); });
            String host = headers.getOrDefault("host", "localhost:" + port());
            Req r = new Req(ex.getRequestMethod().toUpperCase(Locale.ROOT), path, host, headers, ex.getRequestBody().readAllBytes());
            synchronized (this) { reply = route(r); }
        } catch (HttpError e) {
            reply = error(e.status, e.getMessage());
        } catch (Exception e) {
            reply = error(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType());
        // no kept-alive connections, so that a client never reuses one to a server that a test stopped
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream os = ex.getResponseBody()) { os.write(reply.body()); }
    }

    private Reply route(Req r) throws Exception {
        Route rt = routes.get(r.path);
        if (rt == null) {
            for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) if (r.path.startsWith(e.getKey())) rt = e.getValue();
        }
        if (rt == null) return error(404, "Unknown endpoint /" + r.path);
        if (!rt.method().equals(r.method)) return error(405, "Use " + rt.method() + " for /" + r.path);
        if (rt.token()) {
            String t = r.header("AccessToken");
            r.user = t == null ? null : tokens.get(t);
            if (r.user == null && expiredTokens.contains(t)) {
                JsonObject o = envelope(false, "Your session has expired. Please log in again.");
                o.addProperty("StatusCode", 401);
                return Reply.json(200, o);
            }
            if (r.user == null) return error(401, "You are not signed in.");
        }
        return rt.handler().handle(r);
    }

    // ---------------------------------------------------------------- reply helpers

    static JsonObject envelope(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSuccess", success);
        o.addProperty("Message", message);
        return o;
    }

    /** HTTP 200, IsSuccess true, with Data when data is not null. */
    static Reply ok(String message, JsonElement data) {
        JsonObject o = envelope(true, message);
        if (data != null) o.add("Data", data);
        return Reply.json(200, o);
    }

    /** A business failure: HTTP 200, IsSuccess false and a Message that the app shows. */
    static Reply fail(String message) { return Reply.json(200, envelope(false, message)); }

    /** A non-2xx JSON reply in the SimpleModel shape {Success, Message, StatusCode}. */
    static Reply error(int status, String message) {
        JsonObject o = envelope(false, message);
        o.addProperty("Success", false);
        return Reply.json(status, o);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean b(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- users, tokens, invite codes

    User userByEmail(String email) {
        for (User u : users) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private String newToken(User u) {
        if (u.token != null) tokens.remove(u.token);
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        u.token = sb.toString();
        tokens.put(u.token, u);
        return u.token;
    }

    private JsonObject inviteById(String id) {
        for (JsonObject c : inviteCodes) if (s(c, "InviteCodeId").equals(id)) return c;
        return null;
    }

    /** A code can be used when it exists and has not expired, and either no one has used it or u has. */
    private boolean inviteValidFor(User u, String id) {
        JsonObject c = id.isEmpty() ? null : inviteById(id);
        if (c == null || b(c, "IsInviteCodeExpired")) return false;
        return !b(c, "IsInviteCodeUsed") || (u != null && s(c, "UsedByUserId").equals(u.userId));
    }

    /**
     * The invite-code gate for login and registration. Returns an HTTP 403 reply, or null when the
     * user may go on. A code that was sent and accepted is attached to the user and marked used.
     */
    private Reply inviteGate(User u, String sentId) {
        if (!b(config, "InviteCode") || inviteValidFor(u, u.inviteCodeId)) return null;
        if (sentId.isEmpty()) return error(403, "An invite code is required to continue.");
        if (!inviteValidFor(u, sentId)) return error(403, "Your invite code is not valid. Please enter another one.");
        JsonObject c = inviteById(sentId);
        c.addProperty("IsInviteCodeUsed", true);
        c.addProperty("UsedByUserId", u.userId);
        u.inviteCodeId = sentId;
        return null;
    }

    /** Keeps the device fields the client sent. A field it left out keeps its old value. */
    private void setDevice(User u, Function<String, String> get) {
        String[] v = {get.apply("DeviceType"), get.apply("DeviceToken"), get.apply("AppVersion"), get.apply("Model"), get.apply("Os")};
        if (!v[0].isEmpty()) u.deviceType = v[0];
        if (!v[1].isEmpty()) u.deviceToken = v[1];
        if (!v[2].isEmpty()) u.appVersion = v[2];
        if (!v[3].isEmpty()) u.model = v[3];
        if (!v[4].isEmpty()) u.os = v[4];
    }

    /** The GetRegistrationModel Data for u, with a new AccessToken. */
    private JsonObject userData(User u) {
        JsonObject d = new JsonObject();
        d.addProperty("LoginType", u.loginType);
        d.addProperty("AccessToken", newToken(u));
        d.addProperty("UserId", u.userId);
        d.addProperty("FirstName", u.firstName);
        d.addProperty("LastName", u.lastName);
        d.addProperty("Email", u.email);
        d.addProperty("ProfileImage", u.profileImage);
        d.addProperty("FacebookId", u.facebookId);
        d.addProperty("GoogleId", u.googleId);
        d.addProperty("DeviceType", u.deviceType);
        d.addProperty("DeviceToken", u.deviceToken);
        d.addProperty("AppVersion", u.appVersion);
        d.addProperty("Model", u.model);
        d.addProperty("Os", u.os);
        d.addProperty("IsMinistryRoleAssigned", !u.ministryRoleId.isEmpty());
        d.addProperty("AppVersionAndroid", config.get("AppVersionAndroid").getAsInt());
        d.addProperty("ForceUpdateAndroid", b(config, "ForceUpdateAndroid"));
        JsonObject conf = new JsonObject();
        conf.add("ColorList", seed.getAsJsonArray("ColorList").deepCopy());
        conf.add("ColorList2", seed.getAsJsonArray("ColorList2").deepCopy());
        d.add("Configuration", conf);
        d.addProperty("Password", "");
        return d;
    }

    // ---------------------------------------------------------------- handlers: start and sign-in

    private Reply getConfiguration(Req r) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"AppVersionAndroid", "ForceUpdateAndroid", "AppVersionIOS", "ForceUpdateIOS", "InviteCode"}) d.add(k, config.get(k));
        return ok("", d);
    }

    private Reply login(Req r) {
        String email = r.str("Email").trim(), password = r.str("Password");
        String fb = r.str("FacebookId").trim(), google = r.str("GoogleId").trim();
        User u = null;
        int type;
        if (!password.isEmpty() || (fb.isEmpty() && google.isEmpty())) {
            if (email.isEmpty() || password.isEmpty()) return fail("Please enter your email and password.");
            u = userByEmail(email);
            if (u == null || !u.password.equals(password)) return fail("The email or password is incorrect.");
            type = 0;
        } else {
            type = fb.isEmpty() ? 2 : 1;
            for (User x : users) if ((type == 1 ? x.facebookId : x.googleId).equals(type == 1 ? fb : google)) u = x;
            if (u == null) return error(404, "No account uses this " + (type == 1 ? "Facebook" : "Google") + " login yet. Please sign up.");
        }
        Reply gate = inviteGate(u, r.str("InviteCodeId").trim());
        if (gate != null) return gate;
        u.loginType = type;
        setDevice(u, r::str);
        return ok("Logged in successfully.", userData(u));
    }

    private Reply checkInviteCode(Req r) {
        String code = r.str("InviteCode").trim();
        if (code.isEmpty()) return fail("Please enter an invite code.");
        for (JsonObject c : inviteCodes) {
            if (!s(c, "InviteCode").equalsIgnoreCase(code)) continue;
            if (b(c, "IsInviteCodeExpired")) return fail("This invite code has expired.");
            if (b(c, "IsInviteCodeUsed")) return fail("This invite code has already been used.");
            JsonObject d = new JsonObject();
            d.addProperty("InviteCodeId", s(c, "InviteCodeId"));
            return ok("Invite code accepted.", d);
        }
        return fail("This invite code is not valid.");
    }

    private Reply registration(Req r) {
        String first = r.part("FirstName"), last = r.part("LastName"), email = r.part("Email"), password = r.part("Password");
        String fb = r.part("FacebookId"), google = r.part("GoogleId");
        if (first.isEmpty() || last.isEmpty() || email.isEmpty() || password.isEmpty())
            return fail("Please fill in first name, last name, email and password.");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Please enter a valid email address.");
        if (userByEmail(email) != null) return fail("An account with this email already exists.");
        for (User x : users) {
            if (!fb.isEmpty() && fb.equals(x.facebookId)) return fail("This Facebook account is already registered.");
            if (!google.isEmpty() && google.equals(x.googleId)) return fail("This Google account is already registered.");
        }
        User u = new User();
        u.userId = String.valueOf(++nextId);
        Reply gate = inviteGate(u, r.part("InviteCodeId"));
        if (gate != null) return gate;
        u.firstName = first; u.lastName = last; u.email = email; u.password = password;
        u.facebookId = fb; u.googleId = google;
        u.loginType = !fb.isEmpty() ? 1 : !google.isEmpty() ? 2 : 0;
        Part img = r.parts().get("ProfileImage");
        if (img != null && img.filename() != null && img.data().length > 0) {
            String key = "uploads/" + (++nextId) + "-" + img.filename().replaceAll("[^A-Za-z0-9._-]", "_");
            uploads.put(key, img);
            u.profileImage = r.url(key);
        } else if (img != null && img.filename() == null) {
            u.profileImage = img.text().trim();
        }
        setDevice(u, r::part);
        users.add(u);
        return ok("Your account has been created.", userData(u));
    }

    private Reply forgotPassword(Req r) {
        String email = r.str("Email").trim();
        if (email.isEmpty()) return fail("Please enter your email address.");
        User u = userByEmail(email);
        if (u == null) return fail("No account was found for this email address.");
        passwordResets.add(u.email);
        return ok("A link to reset your password has been sent to " + u.email + ".", new JsonObject());
    }

    private Reply saveMinistryRole(Req r) {
        String id = r.str("MinistryRoleId").trim();
        for (JsonElement e : seed.getAsJsonArray("MinistryRoles")) {
            if (s(e.getAsJsonObject(), "MinistryRoleId").equals(id)) {
                r.user.ministryRoleId = id;
                return ok("Your ministry role has been saved.", new JsonObject());
            }
        }
        return fail("Please select a valid ministry role.");
    }

    private static int unseen(User u) {
        int n = 0;
        for (JsonObject o : u.notifications) if (!b(o, "IsSeen")) n++;
        return n;
    }

    /** Marks the user's notification with this NotificationSentId seen. */
    private Reply seenNotification(Req r) {
        String id = r.str("NotificationSentId").trim();
        JsonObject hit = null;
        for (JsonObject o : r.user.notifications) if (s(o, "NotificationSentId").equals(id)) hit = o;
        JsonObject o = envelope(hit != null, hit != null ? "" : "Notification not found.");
        if (hit != null) { hit.addProperty("IsSeen", true); o.add("Data", new JsonObject()); }
        o.addProperty("BadgeCount", unseen(r.user));
        return Reply.json(200, o);
    }

    private Reply unseenCount(Req r) {
        JsonObject d = new JsonObject();
        int n = unseen(r.user);
        d.addProperty("HasNotification", n > 0);
        d.addProperty("NotificationCount", n);
        return ok("", d);
    }

    /** PageNo is 1-based. BackPageNumber N > 0 returns pages 1..N at once (refresh after a detail screen). */
    private Reply notifications(Req r) {
        List<JsonObject> all = r.user.notifications;
        int back = r.num("BackPageNumber", 0), page = Math.max(1, r.num("PageNo", 1));
        int from = back > 0 ? 0 : (page - 1) * perPage, to = Math.min(all.size(), back > 0 ? back * perPage : from + perPage);
        JsonArray data = new JsonArray();
        for (int i = from; i < to; i++) data.add(all.get(i).deepCopy());
        JsonObject o = envelope(true, all.isEmpty() ? "You have no notifications yet." : "");
        o.add("Data", data);
        o.addProperty("BadgeCount", unseen(r.user));
        o.addProperty("PerPageCount", perPage);
        o.addProperty("TotalCount", all.size());
        return Reply.json(200, o);
    }

    private Reply logout(Req r) {
        tokens.remove(r.user.token);
        r.user.token = null;
        return ok("You have been logged out.", new JsonObject());
    }

    // ---------------------------------------------------------------- pages and files

    private Reply page(Req r) {
        String key = r.path.substring("pages/".length());
        JsonObject p = seed.getAsJsonObject("Pages").getAsJsonObject(key);
        if (p == null) return Reply.html(404, "<!DOCTYPE html><html><body><h1>Page not found</h1></body></html>");
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>")
                .append(esc(s(p, "Title"))).append("</title></head><body><h1>").append(esc(s(p, "Title"))).append("</h1>");
        for (JsonElement e : p.getAsJsonArray("Paragraphs")) sb.append("<p>").append(esc(e.getAsString())).append("</p>");
        return Reply.html(200, sb.append("</body></html>").toString());
    }

    private Reply upload(Req r) {
        Part p = uploads.get(r.path);
        if (p == null) return error(404, "No such file.");
        String type = URLConnection.guessContentTypeFromName(p.filename());
        if (type == null) type = p.contentType() != null && !p.contentType().startsWith("multipart/") ? p.contentType() : "application/octet-stream";
        return new Reply(200, type, p.data());
    }

    // ---------------------------------------------------------------- multipart/form-data

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)(?:^|;)\\s*filename=\"([^\"]*)\"");

    /** Splits a multipart/form-data body on its boundary. A part has a filename only when it is a file part. */
    static Map<String, Part> parseMultipart(byte[] body, String contentType) {
        Matcher bm = contentType == null ? null : Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (bm == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/") || !bm.find())
            throw new HttpError(400, "Expected a multipart/form-data body.");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            int headEnd = indexOf(body, blank, start);
            if (headEnd >= 0 && headEnd <= end) {
                String name = null, filename = null, type = null;
                for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon < 0) continue;
                    String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT), value = line.substring(colon + 1).trim();
                    if (key.equals("content-type")) type = value;
                    if (key.equals("content-disposition")) {
                        Matcher m = NAME.matcher(value);
                        if (m.find()) name = m.group(1);
                        m = FILENAME.matcher(value);
                        if (m.find()) filename = m.group(1);
                    }
                }
                if (name != null) parts.put(name, new Part(name, filename, type, Arrays.copyOfRange(body, headEnd + 4, end)));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
