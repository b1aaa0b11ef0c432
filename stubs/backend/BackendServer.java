/*
 * Stands in for the app's own server (the portal API behind ApiEndpoints), which can't be had.
 * A small HTTP server on 127.0.0.1 that keeps its data in memory and computes every reply from the
 * request and its state. Every API request is a POST to api/... with a JSON body (uploads:
 * multipart, part "file") and carries "Authorization: <token_type> <access_token>" from api/login.
 * Every reply is {"status": bool, "message": "...", "response": {..., "message": "..."}}.
 * Uploaded files are served back by GET uploads/<name>.
 *
 * Start alone after `mvn -o compile` (port default 8080, 0 = any free port):
 *   java -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.13.2/gson-2.13.2.jar backend.BackendServer 8080
 * Tests: new BackendServer(0).start(), getBaseUrl(), signIn(email, password), otpFor(contactno), stop().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * handle serves GET uploads/... straight from the files map; every other path must name a route
 * and arrive as a POST with an acceptable Accept header. The bearer token's last word is then
 * looked up in tokens to find the user, and the JSON body is parsed, all while synchronized on the
 * server. Because of that lock, every route handler shares users, posts, files, otps and the
 * single nextId counter without any locking of its own. A handler returns an object whose
 * "message" reply() copies to the top level. A Fail still answers HTTP 200 with status false,
 * another runtime exception answers 400, and an unknown token on any path but api/login answers
 * 401. Stored paths are relative, and abs and rel add or strip baseUrl at the edges.
 */
public class BackendServer {

    public static final String ADMIN_EMAIL = "admin@acme.example";
    public static final String ADMIN_PASSWORD = "Admin123";
    public static final String ENGINEER_EMAIL = "engineer@acme.example";
    public static final String ENGINEER_PASSWORD = "Engineer123";

    private static final int LOOKUP_VERSION = 3;
    private static final String LOGO_PATH = "uploads/company_logo.png";

    private interface Route {
        JsonObject handle(Req r);
    }

    /** A refused request: the reply carries status false and this message. */
    private static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private static class Req {
        User user;
        String token;
        JsonObject body;
        byte[] raw;
        String contentType;
    }

    private static class User {
        int id, role, isMute, status = 1, push = 1, emailPref = 1, contactVerified;
        String email, password, first, last, designation, roleName, profileImage = "", extension, session;
        String contactno = "", language = "English";
        final List<JsonObject> documents = new ArrayList<>();
    }

    private static class Comment {
        int id, userId;
        String text;
        Date at = new Date();
    }

    private static class Post {
        int id, groupId, userId, rating;
        boolean rss, accolades;
        String description = "", attachmentType = "", fileLocation = "", title = "", image = "", link = "";
        JsonObject attachments = new JsonObject();
        Date at = new Date();
        int shares;
        final Set<Integer> likes = new HashSet<>(), sharers = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    private static class Language {
        int isRtl;
        String updated;
        JsonObject strings = new JsonObject();
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final HttpServer http;
    private final String baseUrl;
    private final Map<String, Route> routes = new HashMap<>();
    private final JsonObject features = new JsonObject();
    private final JsonObject lookUps = new JsonObject();
    private final JsonArray assetTypes = new JsonArray();
    private final Map<String, Language> languages = new LinkedHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, String> groups = new LinkedHashMap<>();
    private final JsonArray walkieTalkieGroups = new JsonArray();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final List<JsonObject> accolades = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, JsonObject> images = new HashMap<>();
    private final List<JsonObject> availability = new ArrayList<>();
    private int nextId = 1;

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        routes();
        seed();
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's setting points at, ending in "/". */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** The OTP last sent to this number by api/contact/send_otp, or null. */
    public synchronized String otpFor(String contactno) {
        return otps.get(contactno);
    }

    /** Sets a user's account status as the portal's admin would (1 = active). */
    public synchronized void setStatus(String email, int status) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) u.status = status;
    }

    /** Signs in as api/login does; returns the access token (type "Bearer"), or null. */
    public synchronized String signIn(String email, String password) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email) && u.password.equals(password) && u.status == 1) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u.id);
                return token;
            }
        }
        return null;
    }

    /** Sets a feature flag of the configuration the app reads after sign-in: 1 on, 0 off. */
    public synchronized void setFeature(String flag, int value) {
        features.addProperty(flag, value);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("Backend replacement on " + server.getBaseUrl() + " ; sign in as "
                + ADMIN_EMAIL + " / " + ADMIN_PASSWORD + " or " + ENGINEER_EMAIL + " / " + ENGINEER_PASSWORD);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (path.startsWith("uploads/") && ex.getRequestMethod().equals("GET")) {
                byte[] bytes;
                synchronized (this) {
                    bytes = files.get(path);
                }
                if (bytes == null) {
                    send(ex, 404, reply(false, "File not found", new JsonObject()));
                } else {
                    String type = URLConnection.guessContentTypeFromName(path);
                    ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                    ex.sendResponseHeaders(200, bytes.length);
                    ex.getResponseBody().write(bytes);
                }
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, reply(false, "Unknown endpoint " + path, new JsonObject()));
                return;
            }
            if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 405, reply(false, "Use POST", new JsonObject()));
                return;
            }
            // Like strict servers, an Accept header whose media ranges are not all type/subtype is refused
            String accept = ex.getRequestHeaders().getFirst("Accept");
            if (accept != null && !accept.matches("\\s*[\\w.+*-]+/[\\w.+*-]+\\s*(;[^,]*)?(,\\s*[\\w.+*-]+/[\\w.+*-]+\\s*(;[^,]*)?)*")) {
                send(ex, 406, reply(false, "Malformed Accept header", new JsonObject()));
                return;
            }
            Req r = new Req();
            r.raw = raw;
            r.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            r.token = auth == null ? "" : auth.substring(auth.lastIndexOf(' ') + 1);
            int code = 200;
            JsonObject reply;
            synchronized (this) {
                r.user = users.get(tokens.get(r.token));
                if (r.user == null && !path.equals("api/login")) {
                    code = 401;
                    reply = reply(false, "Unauthorized", new JsonObject());
                } else {
                    try {
                        r.body = r.contentType.startsWith("multipart/") ? new JsonObject() : parse(raw);
                        JsonObject response = route.handle(r);
                        reply = reply(true, response.get("message").getAsString(), response);
                    } catch (Fail fail) {
                        reply = reply(false, fail.getMessage(), new JsonObject());
                    } catch (RuntimeException e) {
                        code = 400;
                        reply = reply(false, "Bad request: " + e, new JsonObject());
                    }
                }
            }
            send(ex, code, reply);
        } finally {
            ex.close();
        }
    }

    private static JsonObject parse(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail("Invalid JSON body");
        }
    }

    private static JsonObject reply(boolean status, String message, JsonObject response) {
        response.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        reply.add("response", response);
        return reply;
    }

    private void send(HttpExchange ex, int code, JsonObject reply) throws IOException {
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    // ---- request helpers ----

    private static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    private static String str(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsString().trim() : "";
    }

    private static String required(JsonObject o, String key) {
        String value = str(o, key);
        if (value.isEmpty()) throw new Fail(key + " is required");
        return value;
    }

    private static int num(JsonObject o, String key, int fallback) {
        try {
            return has(o, key) ? o.get(key).getAsInt() : fallback;
        } catch (RuntimeException e) {
            throw new Fail(key + " must be a number");
        }
    }

    private static JsonObject message(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    private String abs(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : baseUrl + path;
    }

    private String rel(String path) {
        return path.startsWith(baseUrl) ? path.substring(baseUrl.length()) : path;
    }

    private static String dateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    private static String rfcDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    /** Returns items[page] (page from 1, count default 10) and puts page, count, total in res. */
    private static JsonArray page(List<JsonObject> items, JsonObject body, JsonObject res) {
        int page = Math.max(1, num(body, "page", 1));
        int count = Math.max(1, num(body, "count", 10));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(items.size(), page * count); i++) out.add(items.get(i));
        res.addProperty("page", page);
        res.addProperty("count", count);
        res.addProperty("total", items.size());
        return out;
    }

    // ---- routes ----

    private void routes() {
        routes.put("api/config", this::config);
        routes.put("api/lookup", this::config);
        routes.put("api/login", this::login);
        routes.put("api/logout", this::logout);
        routes.put("api/change_password", this::changePassword);
        routes.put("api/user_status", r -> userStatusReply(r.user, "User status"));
        routes.put("api/notification_setting", this::notificationSetting);
        routes.put("api/language_setting", this::languageSetting);
        routes.put("api/availability", this::availability);
        routes.put("api/contact/send_otp", this::sendOtp);
        routes.put("api/contact/verify_otp", this::verifyOtp);
        routes.put("api/upload", r -> upload(r, false));
        routes.put("api/profile_image", r -> upload(r, true));
        routes.put("api/equipment_image", r -> image(r, "equipment_model_image"));
        routes.put("api/image", r -> image(r, "image"));
        routes.put("api/contracts", this::contracts);
        routes.put("api/contracts/submit", this::submitContracts);
        routes.put("api/groups", this::groups);
        routes.put("api/network_feeds", r -> feeds(r, false));
        routes.put("api/rss_feeds", r -> feeds(r, true));
        routes.put("api/feed/like", this::like);
        routes.put("api/feed/repost", this::repost);
        routes.put("api/feed/create", this::createPost);
        routes.put("api/feed/delete", this::deletePost);
        routes.put("api/comments", this::comments);
        routes.put("api/comments/add", this::addComment);
        routes.put("api/comments/delete", this::deleteComment);
        routes.put("api/accolades", this::accolades);
        routes.put("api/walkie_talkie_groups", r -> {
            JsonObject res = message("Walkie-talkie groups");
            res.add("groups", walkieTalkieGroups.deepCopy());
            return res;
        });
    }

    private JsonObject config(Req r) {
        User u = r.user;
        Language language = languages.get(u.language);
        JsonObject res = message("Configuration");
        res.addProperty("languageUpdatedDate", language.updated);
        res.add("multi_language", language.strings.deepCopy());
        res.addProperty("look_up_lastupdated", LOOKUP_VERSION);
        res.add("look_up", lookUps.deepCopy());
        res.add("features", features.deepCopy());
        res.add("user_status", userStatus(u));
        res.addProperty("upgrade_type", 0);
        res.addProperty("support_contact", "+1 555 0100");
        res.addProperty("support_email", "support@acme.example");
        res.addProperty("extension_number", u.extension);
        res.addProperty("companylogo", abs(LOGO_PATH));
        res.addProperty("companylogofilepath", LOGO_PATH);
        res.addProperty("company_name", "Acme Facilities");
        // false while any of the user's documents still waits for upload, is rejected or expired
        boolean contractsDone = true;
        for (JsonObject document : u.documents) {
            int status = document.get("verification_status").getAsInt();
            if (status == 0 || status == 3 || status == 4) contractsDone = false;
        }
        res.addProperty("contractflag", contractsDone);
        res.add("asset_types", assetTypes.deepCopy());
        res.addProperty("is_already_punch_in", 0);
        JsonObject attendance = new JsonObject();
        attendance.addProperty("users_attendance_log_id", 0);
        attendance.addProperty("users_attendance_id", 0);
        res.add("attendance", attendance);
        res.addProperty("contactno", u.contactno);
        res.addProperty("contact_no_verify", u.contactVerified);
        return res;
    }

    private JsonObject userStatus(User u) {
        JsonObject status = new JsonObject();
        status.addProperty("role_id", u.role);
        status.addProperty("role_name", u.roleName);
        status.addProperty("is_mute", u.isMute);
        status.addProperty("status", u.status);
        status.addProperty("push_notification_preference", u.push);
        status.addProperty("email_preference", u.emailPref);
        status.addProperty("language_preference", u.language);
        status.addProperty("is_rtl", languages.get(u.language).isRtl);
        return status;
    }

    private JsonObject userStatusReply(User u, String message) {
        JsonObject res = message(message);
        res.add("user_status", userStatus(u));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Language> entry : languages.entrySet()) {
            JsonObject language = new JsonObject();
            language.addProperty("name", entry.getKey());
            language.addProperty("is_rtl", entry.getValue().isRtl);
            list.add(language);
        }
        res.add("languages", list);
        return res;
    }

    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("user_firstname", u.first);
        o.addProperty("user_lastname", u.last);
        o.addProperty("designation", u.designation);
        o.addProperty("profile_image", abs(u.profileImage));
        return o;
    }

    private JsonObject login(Req r) {
        String email = has(r.body, "email") ? str(r.body, "email") : str(r.body, "emailid");
        String token = signIn(email, str(r.body, "password"));
        if (token == null) throw new Fail("Invalid email or password");
        User u = users.get(tokens.get(token));
        String session = UUID.randomUUID().toString();
        u.session = session;
        JsonObject res = userJson(u);
        res.addProperty("message", "Logged in successfully");
        res.addProperty("emailid", u.email);
        res.addProperty("user_type", u.role);
        res.addProperty("role_name", u.roleName);
        res.addProperty("company_name", "Acme Facilities");
        res.addProperty("extension_number", u.extension);
        res.addProperty("access_token", token);
        res.addProperty("token_type", "Bearer");
        res.addProperty("session_token", session);
        res.addProperty("session_tocken", session);
        res.addProperty("refresh_token", "r" + token);
        res.addProperty("client_id", "android");
        res.addProperty("access_token_validity", 86400);
        res.addProperty("access_refresh_validity", 604800);
        return res;
    }

    private JsonObject logout(Req r) {
        tokens.remove(r.token);
        return message("Logged out successfully");
    }

    private JsonObject changePassword(Req r) {
        String current = str(r.body, "currentpassword"), password = str(r.body, "password");
        if (!current.equals(r.user.password)) throw new Fail("Current password is incorrect");
        if (!password.equals(str(r.body, "confirmpassword"))) throw new Fail("Passwords do not match");
        if (password.equals(current)) throw new Fail("New password should not be same as current password");
        if (!password.matches("(?=.*[A-Z])(?=.*\\d).{6,24}")) {
            throw new Fail("Password must be 6 to 24 characters with a capital letter and a digit");
        }
        r.user.password = password;
        return message("Password changed successfully");
    }

    private JsonObject notificationSetting(Req r) {
        int type = num(r.body, "notify_type", 0);
        int value = num(r.body, "notification_status", -1);
        if (value != 0 && value != 1) throw new Fail("notification_status must be 1 or 0");
        if (type == 1) r.user.emailPref = value;
        else if (type == 2) r.user.push = value;
        else throw new Fail("notify_type must be 1 (email) or 2 (push)");
        return userStatusReply(r.user, (type == 1 ? "Email" : "Push") + " notifications turned " + (value == 1 ? "on" : "off"));
    }

    private JsonObject languageSetting(Req r) {
        String name = required(r.body, "language_preference");
        Language language = languages.get(name);
        if (language == null) throw new Fail("Unknown language " + name);
        r.user.language = name;
        JsonObject res = message("Language changed to " + name);
        res.addProperty("language_preference", name);
        res.addProperty("is_rtl", language.isRtl);
        res.addProperty("languageUpdatedDate", language.updated);
        res.add("multi_language", language.strings.deepCopy());
        return res;
    }

    private JsonObject availability(Req r) {
        int type = num(r.body, "unavailability_type", 0);
        if (type < 1) throw new Fail("unavailability_type is required");
        JsonObject entry = new JsonObject();
        entry.addProperty("id", nextId++);
        entry.addProperty("user_id", r.user.id);
        entry.addProperty("unavailability_type", type);
        entry.addProperty("unavailability_reason", required(r.body, "unavailability_reason"));
        // a time permission (type 2) carries its dates in the times; the other types a date range
        if (type == 2) {
            entry.addProperty("unavailability_time_from", required(r.body, "unavailability_time_from"));
            entry.addProperty("unavailability_time_to", required(r.body, "unavailability_time_to"));
        } else {
            entry.addProperty("unavailability_date", required(r.body, "unavailability_date"));
            entry.addProperty("unavailability_end_date", required(r.body, "unavailability_end_date"));
        }
        availability.add(entry);
        JsonObject res = entry.deepCopy();
        res.addProperty("message", "Availability updated successfully");
        return res;
    }

    private JsonObject sendOtp(Req r) {
        String number = required(r.body, "contactno");
        if (!number.matches("\\+?\\d{7,15}")) throw new Fail("Invalid mobile number");
        String otp = String.valueOf(100000 + random.nextInt(900000));
        otps.put(number, otp);
        JsonObject res = message("OTP sent to " + number);
        res.addProperty("contactno", number);
        return res;
    }

    private JsonObject verifyOtp(Req r) {
        String number = required(r.body, "contactno");
        String otp = otps.get(number);
        if (otp == null || !otp.equals(str(r.body, "mobile_otp"))) throw new Fail("Invalid OTP");
        otps.remove(number);
        r.user.contactno = number;
        r.user.contactVerified = 1;
        JsonObject res = message("Mobile number verified");
        res.addProperty("contactno", number);
        res.addProperty("contact_no_verify", 1);
        return res;
    }

    private JsonObject upload(Req r, boolean profileImage) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.contentType);
        if (!boundary.find()) throw new Fail("Expected a multipart body");
        // ISO-8859-1 maps each byte to one char, so the file's bytes survive the split
        String text = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            if (!Pattern.compile("[; ]name=\"file\"", Pattern.CASE_INSENSITIVE).matcher(headers).find()) continue;
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            String name = filename.find() ? filename.group(1).replaceAll(".*[/\\\\]", "") : "file";
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String path = "uploads/" + (nextId++) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            files.put(path, bytes);
            JsonObject res = message("File uploaded successfully");
            res.addProperty("filepath", path);
            res.addProperty("file_url", abs(path));
            res.addProperty("file_name", name);
            res.addProperty("file_size", bytes.length);
            if (profileImage) {
                r.user.profileImage = path;
                res.addProperty("imagepath", abs(path));
                res.addProperty("message", "Profile image updated");
            }
            return res;
        }
        throw new Fail("Part \"file\" is missing");
    }

    private JsonObject image(Req r, String field) {
        String path = rel(required(r.body, field));
        if (!files.containsKey(path)) throw new Fail("Unknown file " + path);
        String id = has(r.body, "id") ? str(r.body, "id") : "0";
        JsonObject stored = r.body.deepCopy();
        for (String key : new String[]{"equipment_model_image", "image"}) {
            if (has(r.body, key)) stored.addProperty(key, abs(rel(str(r.body, key))));
        }
        images.put(field + "/" + id, stored);
        JsonObject res = stored.deepCopy();
        res.addProperty("message", "Image updated successfully");
        return res;
    }

    private JsonObject contracts(Req r) {
        JsonObject res = message("Contracts");
        String[] lists = {"contracts", "compliances", "general"};
        for (int type = 1; type <= 3; type++) {
            JsonArray list = new JsonArray();
            for (JsonObject document : r.user.documents) {
                if (document.get("document_type").getAsInt() == type) list.add(document.deepCopy());
            }
            res.add(lists[type - 1], list);
        }
        return res;
    }

    private JsonObject submitContracts(Req r) {
        int type = num(r.body, "contracttype", 0);
        if (!str(r.body, "session_token").equals(r.user.session)) throw new Fail("Session expired, please sign in again");
        if (!has(r.body, "list") || !r.body.get("list").isJsonArray()) throw new Fail("list is required");
        List<JsonObject[]> updates = new ArrayList<>();
        for (JsonElement element : r.body.getAsJsonArray("list")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject document = null;
            for (JsonObject d : r.user.documents) {
                if (d.get("id").getAsString().equals(str(item, "id")) && d.get("document_type").getAsInt() == type) document = d;
            }
            if (document == null) throw new Fail("Unknown document " + str(item, "id"));
            if (!files.containsKey(rel(str(item, "contract_url")))) {
                throw new Fail("Please upload the document for " + document.get("contract_name").getAsString());
            }
            if (num(item, "expiry_date_flag", 0) == 1 && str(item, "expiry_date").isEmpty()) throw new Fail("expiry_date is required");
            updates.add(new JsonObject[]{document, item});
        }
        for (JsonObject[] update : updates) {
            JsonObject document = update[0], item = update[1];
            String path = rel(str(item, "contract_url"));
            document.addProperty("contract_document_path", path);
            document.addProperty("contract_document", abs(path));
            if (num(item, "expiry_date_flag", 0) == 1) {
                document.addProperty("contract_start_date", str(item, "start_date"));
                document.addProperty("expiry_date", str(item, "expiry_date"));
                document.addProperty("contract_end_date", str(item, "expiry_date"));
            }
            if (has(item, "insurance")) document.add("insurance", item.get("insurance"));
            if (has(item, "policy_number")) {
                for (String key : new String[]{"policy_number", "policy_producer", "policy_producer_phone_number", "policy_effective_date", "policy_expiry_date"}) {
                    document.addProperty(key, str(item, key));
                }
                document.addProperty("producer_contact_no", str(item, "policy_producer_phone_number"));
                String policy = rel(str(item, "policy_document"));
                document.addProperty("policy_document_path", policy);
                document.addProperty("policy_document", abs(policy));
            }
            document.addProperty("verification_status", 1);
        }
        return message(updates.size() + " document(s) saved");
    }

    private JsonObject groups(Req r) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, String> group : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("group_id", group.getKey());
            o.addProperty("group_name", group.getValue());
            o.addProperty("selected_status", false);
            list.add(o);
        }
        JsonObject res = message("Groups");
        res.add("groups", list);
        return res;
    }

    private Post post(JsonObject body) {
        Post p = posts.get(num(body, "post_id", 0));
        if (p == null) throw new Fail("Post not found");
        return p;
    }

    private JsonObject commentJson(Comment c, int postId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("post_id", postId);
        o.addProperty("user_comment", c.text);
        o.addProperty("created_on", dateTime(c.at));
        o.add("user", userJson(users.get(c.userId)));
        return o;
    }

    /** The post's counts and the user's flags, as the feed models and comment screens read them. */
    private JsonObject counts(Post p, User u) {
        boolean commented = false;
        for (Comment c : p.comments) commented |= c.userId == u.id;
        JsonObject o = new JsonObject();
        o.addProperty("post_id", p.id);
        o.addProperty("likes_count", p.likes.size());
        o.addProperty("shares_count", p.shares);
        o.addProperty("comments_count", p.comments.size());
        o.addProperty("current_user_like", p.likes.contains(u.id));
        o.addProperty("current_user_share", p.sharers.contains(u.id));
        o.addProperty("current_user_comment", commented);
        return o;
    }

    private JsonObject feedJson(Post p, User u, int maxComments) {
        JsonObject o = counts(p, u);
        o.addProperty("id", p.id);
        o.addProperty("group_id", p.groupId);
        o.addProperty("group_name", groups.get(p.groupId));
        JsonArray comments = new JsonArray();
        for (int i = Math.max(0, p.comments.size() - maxComments); i < p.comments.size(); i++) {
            comments.add(commentJson(p.comments.get(i), p.id));
        }
        o.add("comments", comments);
        JsonObject content = new JsonObject();
        if (p.rss) {
            o.addProperty("created_on", rfcDate(p.at));
            content.addProperty("feed_title", p.title);
            content.addProperty("feed_description", p.description);
            content.addProperty("feed_image", abs(p.image));
            content.addProperty("feed_link", p.link);
            o.add("rssfeed_content", content);
        } else {
            content.addProperty("description", p.description);
            content.addProperty("posted_on", dateTime(p.at));
            content.addProperty("attachment_type", p.attachmentType);
            content.addProperty("file_location", abs(p.fileLocation));
            content.addProperty("is_accolades_feed", p.accolades);
            content.addProperty("rating", p.rating);
            content.add("attachments", p.attachments.deepCopy());
            o.add("feed_content", content);
            o.add("user", userJson(users.get(p.userId)));
        }
        return o;
    }

    private JsonObject feeds(Req r, boolean rss) {
        JsonObject filter = has(r.body, "filter") ? r.body.getAsJsonObject("filter") : r.body;
        int groupId = num(filter, "group_id", 0);
        boolean showComments = has(filter, "show_comments") && filter.get("show_comments").getAsBoolean();
        int maxComments = showComments ? num(filter, "max_comments_to_show", Integer.MAX_VALUE) : 0;
        List<JsonObject> items = new ArrayList<>();
        List<Post> newestFirst = new ArrayList<>(posts.values());
        newestFirst.sort((a, b) -> b.id - a.id);
        for (Post p : newestFirst) {
            if (p.rss == rss && (groupId == 0 || p.groupId == groupId)) items.add(feedJson(p, r.user, maxComments));
        }
        JsonObject res = message(rss ? "RSS feeds" : "Network feeds");
        res.add("feeds", page(items, r.body, res));
        return res;
    }

    private JsonObject like(Req r) {
        Post p = post(r.body);
        boolean liked = !p.likes.remove(r.user.id);
        if (liked) p.likes.add(r.user.id);
        JsonObject res = counts(p, r.user);
        res.addProperty("message", liked ? "Post liked" : "Post unliked");
        return res;
    }

    private JsonObject repost(Req r) {
        Post original = post(r.body);
        int groupId = num(r.body, "group_id", 0);
        if (!groups.containsKey(groupId)) throw new Fail("Please select the group");
        original.shares++;
        original.sharers.add(r.user.id);
        Post copy = new Post();
        copy.id = nextId++;
        copy.rss = original.rss;
        copy.groupId = groupId;
        copy.userId = r.user.id;
        copy.description = original.description;
        copy.attachmentType = original.attachmentType;
        copy.fileLocation = original.fileLocation;
        copy.attachments = original.attachments.deepCopy();
        copy.title = original.title;
        copy.image = original.image;
        copy.link = original.link;
        posts.put(copy.id, copy);
        JsonObject res = counts(original, r.user);
        res.addProperty("repost_id", copy.id);
        res.addProperty("message", "Reposted to " + groups.get(groupId));
        return res;
    }

    private JsonObject createPost(Req r) {
        int groupId = num(r.body, "group_id", 0);
        if (!groups.containsKey(groupId)) throw new Fail("Please select the group");
        Post p = new Post();
        p.description = has(r.body, "description") ? str(r.body, "description") : str(r.body, "content");
        if (p.description.isEmpty()) throw new Fail("Please enter the content");
        p.id = nextId++;
        p.groupId = groupId;
        p.userId = r.user.id;
        if (has(r.body, "attachments")) p.attachments = r.body.getAsJsonObject("attachments");
        for (String type : new String[]{"image", "video"}) {
            JsonArray list = p.attachments.has(type) ? p.attachments.getAsJsonArray(type) : new JsonArray();
            for (JsonElement attachment : list) {
                String location = rel(str(attachment.getAsJsonObject(), "file_location"));
                if (!files.containsKey(location)) throw new Fail("Attachment " + location + " was not uploaded");
                if (p.fileLocation.isEmpty()) {
                    p.attachmentType = type;
                    p.fileLocation = location;
                }
            }
        }
        posts.put(p.id, p);
        JsonObject res = feedJson(p, r.user, 0);
        res.addProperty("message", "Post created successfully");
        return res;
    }

    private JsonObject deletePost(Req r) {
        Post p = post(r.body);
        if (p.userId != r.user.id && r.user.role != 3) throw new Fail("You can't delete this post");
        posts.remove(p.id);
        JsonObject res = message("Post deleted successfully");
        res.addProperty("post_id", p.id);
        return res;
    }

    private JsonObject comments(Req r) {
        Post p = post(r.body);
        JsonObject res = counts(p, r.user);
        res.add("comments", feedJson(p, r.user, Integer.MAX_VALUE).get("comments"));
        res.addProperty("message", "Comments");
        return res;
    }

    private JsonObject addComment(Req r) {
        Post p = post(r.body);
        Comment c = new Comment();
        c.text = has(r.body, "user_comment") ? str(r.body, "user_comment") : str(r.body, "comment");
        if (c.text.isEmpty()) throw new Fail("Please enter the comment");
        c.id = nextId++;
        c.userId = r.user.id;
        p.comments.add(c);
        JsonObject res = commentJson(c, p.id);
        res.addProperty("comments_count", p.comments.size());
        res.addProperty("message", "Comment posted");
        return res;
    }

    private JsonObject deleteComment(Req r) {
        int id = num(r.body, "comment_id", 0);
        for (Post p : posts.values()) {
            for (Comment c : p.comments) {
                if (c.id != id) continue;
                if (c.userId != r.user.id && r.user.role != 3) throw new Fail("You can't delete this comment");
                p.comments.remove(c);
                JsonObject res = message("Comment deleted");
                res.addProperty("comment_id", id);
                res.addProperty("post_id", p.id);
                res.addProperty("comments_count", p.comments.size());
                return res;
            }
        }
        throw new Fail("Comment not found");
    }

    private JsonObject accolades(Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (int i = accolades.size() - 1; i >= 0; i--) {
            if (accolades.get(i).get("user_id").getAsInt() == r.user.id) mine.add(accolades.get(i));
        }
        JsonObject res = message("Accolades");
        res.add("accolades", page(mine, r.body, res));
        return res;
    }

    // ---- seed data ----

    private static final String ENGLISH = """
            ASSIST_NETWORK_FEED=Network Feed
            ASSIST_RSS_FEED=RSS Feed
            ASSIST_NO_DATA_FOUND=No data found
            ASSIST_SEE_ALL_FEED=See all
            ASSIST_SELECT_GROUP=Select group
            ASSIST_PLEASE_SELECT_THE_GROUP=Please select the group
            ASSIST_GROUPS=Groups
            ASSIST_REPOST=Repost
            ASSIST_COMMENT=Comment
            ASSIST_WRITE_A_COMMENT=Write a comment
            ASSIST_PLEASE_ENTER_THE_COMMENT=Please enter the comment
            ASSIST_POST=Post
            ASSIST_POSTED_ON=Posted on
            ASSIST_READ_MORE=Read more
            ASSIST_NO_URL_FOUND=No URL found
            ASSIST_CREATE_POST=Create post
            ASSIST_WRITE_SOMETHING_HERE=Write something here
            ASSIST_WHAT_IS_ON_YOUR_MIND=What is on your mind?
            ASSIST_PLEASE_ENTER_THE_CONTENT=Please enter the content
            ASSIST_ADD_TO_YOUR_POST=Add to your post
            ASSIST_ADD_PHOTO=Add photo
            ASSIST_ADD_VIDEO=Add video
            ASSIST_TAKE_PHOTO=Take photo
            ASSIST_TAKE_VIDEO=Take video
            ASSIST_CHOOSE_FROM_LIBRARY=Choose from library
            ASSIST_SELECT_FILE=Select file
            ASSIST_SELECT_VIDEO=Select video
            ASSIST_FILE_SIZE_MUST_BE_LESS_THAN_10_MB=File size must be less than 10 MB
            ASSIST_INVALID_VIDEO_FORMAT=Invalid video format
            ASSIST_ACCOLADES=Accolades
            ASSIST_ARE_YOU_SURE_YOU_WANT_TO_DELETE_THIS_POST=Are you sure you want to delete this post?
            ASSIST_ARE_YOU_SURE_YOU_WANT_TO_DELETE_THIS_COMMENT=Are you sure you want to delete this comment?
            ASSIST_ARE_YOU_SURE_YOU_WANT_TO_LOGOUT=Are you sure you want to logout?
            ASSIST_YES=Yes
            ASSIST_NO=No
            ASSIST_OK=OK
            ASSIST_CANCEL=Cancel
            ASSIST_SAVE=Save
            ASSIST_UPDATE=Update
            ASSIST_SETTINGS=Settings
            ASSIST_PUSH_NOTIFICATIONS=Push notifications
            ASSIST_EMAIL_PREFERENCE=Email preference
            ASSIST_LANGUAGE_PREFERENCE=Language preference
            ASSIST_CHANGE_PASSWORD=Change password
            ASSIST_CURRENT_PASSWORD=Current password
            ASSIST_NEW_PASSWORD=New password
            ASSIST_CONFIRM_PASSWORD=Confirm password
            ASSIST_PUSH_TO_TALK=Push to talk
            ASSIST_IS_SPEAKING=is speaking
            ASSIST_ON_CALL=On call
            ASSIST_CONTRACT=Contract
            ASSIST_COMPLIANCE=Compliance
            ASSIST_GENERAL=General
            ASSIST_CONTRACT_DOCUMENTS=Contract documents
            ASSIST_DOCUMENT_NAME=Document name
            ASSIST_DOCUMENT_EXPIRY_DATE=Document expiry date
            ASSIST_PLEASE_UPLOAD_CONTRACT_DOCUMENT=Please upload the contract document
            ASSIST_FILE_UPLOAD=File upload
            ASSIST_CONTRACT_NAME=Contract name
            ASSIST_CONTRACT_TYPE=Contract type
            ASSIST_CONTRACTSTARTDATE=Contract start date
            ASSIST_CONTRACTENDDATE=Contract end date
            ASSIST_DOCUMENT_TYPE=Document type
            ASSIST_PLEASE_SELECT_DOCUMENT=Please select the document
            ASSIST_POLICY_NUMBER=Policy number
            ASSIST_POLICY_PRODUCER=Policy producer
            ASSIST_PRODUCER_PHONE_NUMBER=Producer phone number
            ASSIST_PLEASE_SELECT_START_DATE=Please select the start date
            ASSIST_PLEASE_SELECT_END_DATE=Please select the end date
            ASSIST_PLEASE_SELECT_THE_INSURANCE_EFFECTIVE_DATE=Please select the insurance effective date
            ASSIST_PLEASE_SELECT_EXPIRY_DATE_OF_THE_DOCUMENT=Please select the expiry date of the document
            ASSIST_PLEASE_FILL_ALL_THE_POLICY_DETAILS=Please fill all the policy details
            ASSIST_INVALID_FILE_FORMAT=Invalid file format
            ASSIST_DOWNLOADING=Downloading
            ASSIST_CHANGES_SAVED_SUCCESSFULLY=Changes saved successfully
            ASSIST_ENTER_MOBILE_NUMBER=Enter mobile number
            ASSIST_ENTER_VERIFICATION_CODE=Enter verification code
            ASSIST_GET_OTP=Get OTP
            ASSIST_VERIFY=Verify
            ASSIST_STATUS=Status
            ASSIST_REASON=Reason
            ASSIST_SOMETHING_WENT_WRONG=Something went wrong
            ASSIST_NO_INTERNET_CONNECTION=No internet connection
            ASSIST_PLEASE_CLICK_BACK_AGAIN_TO_EXIT=Please click back again to exit
            ASSIST_NETWORK_FEATURE_NOT_ENABLED=Network feed is not enabled
            ASSIST_RSS_FEATURE_NOT_ENABLED=RSS feed is not enabled
            ASSIST_WALKIE_TALKIE_IS_NOT_CONFIGURED_KINDLY_CONTACT_YOUR_ADMINISTRATOR_FOR_MORE_DETAILS=Walkie-talkie is not configured. Kindly contact your administrator.
            ASSIST_FIRST_NAME=First name
            ASSIST_LAST_NAME=Last name
            ASSIST_USER_ID=User ID
            ASSIST_COMPANY_NAME=Company name
            ASSIST_EMAIL_ID=Email ID
            ASSIST_ADDRESS=Address
            ASSIST_MOBILE_NUMBER=Mobile number
            ASSIST_MOBILE_NUMBER_VERIFICATION=Mobile number verification
            ASSIST_WE_HAVE_SENT_THE_VERIFICATION_CODE_TO_THIS_NUMBER=We have sent the verification code to this number
            ASSIST_PLEASE_ENTER_THE_VERIFICATIONCODE_INCLUDED_OUR_MSG=Please enter the verification code included in our message
            ASSIST_SAVE_AND_GET_OTP=Save and get OTP
            ASSIST_PLEASE_ENTER_EMAIL_AND_PASSWORD=Please enter email and password
            ASSIST_PLEASE_ENTER_THE_CURRENT_PASSWORD=Please enter the current password
            ASSIST_PLEASE_ENTER_THE_NEW_PASSWORD=Please enter the new password
            ASSIST_PASSWORD_LENGTH_SHOULD_BE_BETWEEN_6__TO_24_CHARACTERS=Password length should be between 6 and 24 characters
            ASSIST_NEW_PASSWORD_SHOULD_NOT_BE_SAME_AS_CURRENT_PASSWORD=The new password should not be the same as the current password
            ASSIST_PASSWORD_SHOULD_CONTAINS_ATLEAST_ONE_CAPITAL_LETTER_AND_DIGIT=The password should contain at least one capital letter and one digit
            ASSIST_PASSWORD_MISMATCHPLEASE_TRY_AGAIN=Password mismatch. Please try again
            ASSIST_TYPE=Type
            ASSIST_DATE=Date
            ASSIST_DATETIME=Date and time
            ASSIST_START_TIME=Start time
            ASSIST_END_TIME=End time
            ASSIST_PERMISSION_TIME=Permission time
            ASSIST_PLEASE_ENTER_THE_REASON=Please enter the reason
            ASSIST_PLEASE_SELECT_DATE_AND_TIME_FOR_APPLY_PERMISSION=Please select the date and time to apply for permission
            ASSIST_PLEASE_SELECT_PERMISSION_START_TIME=Please select the permission start time
            ASSIST_PLEASE_SELECT_PERMISSION_END_TIME=Please select the permission end time
            ASSIST_SELECT_TENTATIVE_TIME_TO_REACH_CUSTOMER_PLACE=Select a tentative time to reach the customer's place
            ASSIST_ACCEPTED=Accepted
            ASSIST_POLICY_INSURANCE=Policy insurance
            ASSIST_MAX_1MIN_OR_10MB=Max 1 min or 10 MB
            ASSIST_OFFLINE_SYNC_RESTARTED_SUCCESSFULLY=Offline sync restarted successfully
            ASSIST_THIS_ACTION_CANNOT_BE_PERFORMED_IN_OFFLINE=This action cannot be performed offline
            ASSIST_THIS_ACTION_CANNOT_BE_PERFORMED_IN_OFFLINE_TO_START_TASK_PLEASE_VISIT_TASK_DETAILS_PAGE=This action cannot be performed offline. To start the task, please visit the task details page
            ASSIST_ASSET_MAINTENANCE_SERVICES=Asset Maintenance Services
            ASSIST_FACILITY_MANAGEMENT_SOLUTION=Facility Management Solution
            ASSIST_VERSION=Version
            """;

    private static final String ARABIC = """
            ASSIST_NETWORK_FEED=موجز الشبكة
            ASSIST_RSS_FEED=موجز RSS
            ASSIST_NO_DATA_FOUND=لا توجد بيانات
            ASSIST_SEE_ALL_FEED=عرض الكل
            ASSIST_SELECT_GROUP=اختر المجموعة
            ASSIST_PLEASE_SELECT_THE_GROUP=يرجى اختيار المجموعة
            ASSIST_GROUPS=المجموعات
            ASSIST_REPOST=إعادة نشر
            ASSIST_COMMENT=تعليق
            ASSIST_WRITE_A_COMMENT=اكتب تعليقًا
            ASSIST_PLEASE_ENTER_THE_COMMENT=يرجى إدخال التعليق
            ASSIST_POST=نشر
            ASSIST_POSTED_ON=نُشر في
            ASSIST_READ_MORE=اقرأ المزيد
            ASSIST_NO_URL_FOUND=لم يتم العثور على رابط
            ASSIST_CREATE_POST=إنشاء منشور
            ASSIST_WRITE_SOMETHING_HERE=اكتب شيئًا هنا
            ASSIST_WHAT_IS_ON_YOUR_MIND=بماذا تفكر؟
            ASSIST_PLEASE_ENTER_THE_CONTENT=يرجى إدخال المحتوى
            ASSIST_ADD_TO_YOUR_POST=أضف إلى منشورك
            ASSIST_ADD_PHOTO=إضافة صورة
            ASSIST_ADD_VIDEO=إضافة فيديو
            ASSIST_TAKE_PHOTO=التقاط صورة
            ASSIST_TAKE_VIDEO=تسجيل فيديو
            ASSIST_CHOOSE_FROM_LIBRARY=اختر من المكتبة
            ASSIST_SELECT_FILE=اختر ملفًا
            ASSIST_SELECT_VIDEO=اختر فيديو
            ASSIST_FILE_SIZE_MUST_BE_LESS_THAN_10_MB=يجب أن يكون حجم الملف أقل من 10 ميغابايت
            ASSIST_INVALID_VIDEO_FORMAT=صيغة الفيديو غير صالحة
            ASSIST_ACCOLADES=الإشادات
            ASSIST_ARE_YOU_SURE_YOU_WANT_TO_DELETE_THIS_POST=هل أنت متأكد أنك تريد حذف هذا المنشور؟
            ASSIST_ARE_YOU_SURE_YOU_WANT_TO_DELETE_THIS_COMMENT=هل أنت متأكد أنك تريد حذف هذا التعليق؟
            ASSIST_ARE_YOU_SURE_YOU_WANT_TO_LOGOUT=هل أنت متأكد أنك تريد تسجيل الخروج؟
            ASSIST_YES=نعم
            ASSIST_NO=لا
            ASSIST_OK=موافق
            ASSIST_CANCEL=إلغاء
            ASSIST_SAVE=حفظ
            ASSIST_UPDATE=تحديث
            ASSIST_SETTINGS=الإعدادات
            ASSIST_PUSH_NOTIFICATIONS=الإشعارات الفورية
            ASSIST_EMAIL_PREFERENCE=تفضيلات البريد الإلكتروني
            ASSIST_LANGUAGE_PREFERENCE=اللغة
            ASSIST_CHANGE_PASSWORD=تغيير كلمة المرور
            ASSIST_CURRENT_PASSWORD=كلمة المرور الحالية
            ASSIST_NEW_PASSWORD=كلمة المرور الجديدة
            ASSIST_CONFIRM_PASSWORD=تأكيد كلمة المرور
            ASSIST_PUSH_TO_TALK=اضغط للتحدث
            ASSIST_IS_SPEAKING=يتحدث
            ASSIST_ON_CALL=في مكالمة
            ASSIST_CONTRACT=العقد
            ASSIST_COMPLIANCE=الامتثال
            ASSIST_GENERAL=عام
            ASSIST_CONTRACT_DOCUMENTS=مستندات العقد
            ASSIST_DOCUMENT_NAME=اسم المستند
            ASSIST_DOCUMENT_EXPIRY_DATE=تاريخ انتهاء المستند
            ASSIST_PLEASE_UPLOAD_CONTRACT_DOCUMENT=يرجى رفع مستند العقد
            ASSIST_FILE_UPLOAD=رفع الملف
            ASSIST_CONTRACT_NAME=اسم العقد
            ASSIST_CONTRACT_TYPE=نوع العقد
            ASSIST_CONTRACTSTARTDATE=تاريخ بدء العقد
            ASSIST_CONTRACTENDDATE=تاريخ انتهاء العقد
            ASSIST_DOCUMENT_TYPE=نوع المستند
            ASSIST_PLEASE_SELECT_DOCUMENT=يرجى اختيار المستند
            ASSIST_POLICY_NUMBER=رقم الوثيقة
            ASSIST_POLICY_PRODUCER=مصدر الوثيقة
            ASSIST_PRODUCER_PHONE_NUMBER=رقم هاتف المصدر
            ASSIST_PLEASE_SELECT_START_DATE=يرجى اختيار تاريخ البدء
            ASSIST_PLEASE_SELECT_END_DATE=يرجى اختيار تاريخ الانتهاء
            ASSIST_PLEASE_SELECT_THE_INSURANCE_EFFECTIVE_DATE=يرجى اختيار تاريخ سريان التأمين
            ASSIST_PLEASE_SELECT_EXPIRY_DATE_OF_THE_DOCUMENT=يرجى اختيار تاريخ انتهاء المستند
            ASSIST_PLEASE_FILL_ALL_THE_POLICY_DETAILS=يرجى تعبئة جميع تفاصيل الوثيقة
            ASSIST_INVALID_FILE_FORMAT=صيغة الملف غير صالحة
            ASSIST_DOWNLOADING=جارٍ التنزيل
            ASSIST_CHANGES_SAVED_SUCCESSFULLY=تم حفظ التغييرات بنجاح
            ASSIST_ENTER_MOBILE_NUMBER=أدخل رقم الجوال
            ASSIST_ENTER_VERIFICATION_CODE=أدخل رمز التحقق
            ASSIST_GET_OTP=الحصول على رمز التحقق
            ASSIST_VERIFY=تحقق
            ASSIST_STATUS=الحالة
            ASSIST_REASON=السبب
            ASSIST_SOMETHING_WENT_WRONG=حدث خطأ ما
            ASSIST_NO_INTERNET_CONNECTION=لا يوجد اتصال بالإنترنت
            ASSIST_PLEASE_CLICK_BACK_AGAIN_TO_EXIT=اضغط رجوع مرة أخرى للخروج
            ASSIST_NETWORK_FEATURE_NOT_ENABLED=موجز الشبكة غير مفعّل
            ASSIST_RSS_FEATURE_NOT_ENABLED=موجز RSS غير مفعّل
            ASSIST_WALKIE_TALKIE_IS_NOT_CONFIGURED_KINDLY_CONTACT_YOUR_ADMINISTRATOR_FOR_MORE_DETAILS=جهاز الاتصال اللاسلكي غير مهيأ. يرجى التواصل مع المسؤول.
            ASSIST_FIRST_NAME=الاسم الأول
            ASSIST_LAST_NAME=اسم العائلة
            ASSIST_USER_ID=معرّف المستخدم
            ASSIST_COMPANY_NAME=اسم الشركة
            ASSIST_EMAIL_ID=البريد الإلكتروني
            ASSIST_ADDRESS=العنوان
            ASSIST_MOBILE_NUMBER=رقم الجوال
            ASSIST_MOBILE_NUMBER_VERIFICATION=التحقق من رقم الجوال
            ASSIST_WE_HAVE_SENT_THE_VERIFICATION_CODE_TO_THIS_NUMBER=أرسلنا رمز التحقق إلى هذا الرقم
            ASSIST_PLEASE_ENTER_THE_VERIFICATIONCODE_INCLUDED_OUR_MSG=يرجى إدخال رمز التحقق الوارد في رسالتنا
            ASSIST_SAVE_AND_GET_OTP=حفظ والحصول على رمز التحقق
            ASSIST_PLEASE_ENTER_EMAIL_AND_PASSWORD=يرجى إدخال البريد الإلكتروني وكلمة المرور
            ASSIST_PLEASE_ENTER_THE_CURRENT_PASSWORD=يرجى إدخال كلمة المرور الحالية
            ASSIST_PLEASE_ENTER_THE_NEW_PASSWORD=يرجى إدخال كلمة المرور الجديدة
            ASSIST_PASSWORD_LENGTH_SHOULD_BE_BETWEEN_6__TO_24_CHARACTERS=يجب أن يكون طول كلمة المرور بين 6 و24 حرفًا
            ASSIST_NEW_PASSWORD_SHOULD_NOT_BE_SAME_AS_CURRENT_PASSWORD=يجب ألا تكون كلمة المرور الجديدة مثل كلمة المرور الحالية
            ASSIST_PASSWORD_SHOULD_CONTAINS_ATLEAST_ONE_CAPITAL_LETTER_AND_DIGIT=يجب أن تحتوي كلمة المرور على حرف كبير ورقم واحد على الأقل
            ASSIST_PASSWORD_MISMATCHPLEASE_TRY_AGAIN=كلمتا المرور غير متطابقتين. يرجى المحاولة مرة أخرى
            ASSIST_TYPE=النوع
            ASSIST_DATE=التاريخ
            ASSIST_DATETIME=التاريخ والوقت
            ASSIST_START_TIME=وقت البدء
            ASSIST_END_TIME=وقت الانتهاء
            ASSIST_PERMISSION_TIME=وقت الاستئذان
            ASSIST_PLEASE_ENTER_THE_REASON=يرجى إدخال السبب
            ASSIST_PLEASE_SELECT_DATE_AND_TIME_FOR_APPLY_PERMISSION=يرجى اختيار التاريخ والوقت لطلب الاستئذان
            ASSIST_PLEASE_SELECT_PERMISSION_START_TIME=يرجى اختيار وقت بدء الاستئذان
            ASSIST_PLEASE_SELECT_PERMISSION_END_TIME=يرجى اختيار وقت انتهاء الاستئذان
            ASSIST_SELECT_TENTATIVE_TIME_TO_REACH_CUSTOMER_PLACE=اختر الوقت المتوقع للوصول إلى موقع العميل
            ASSIST_ACCEPTED=مقبول
            ASSIST_POLICY_INSURANCE=وثيقة التأمين
            ASSIST_MAX_1MIN_OR_10MB=دقيقة واحدة أو 10 ميغابايت كحد أقصى
            ASSIST_OFFLINE_SYNC_RESTARTED_SUCCESSFULLY=تمت إعادة تشغيل المزامنة دون اتصال بنجاح
            ASSIST_THIS_ACTION_CANNOT_BE_PERFORMED_IN_OFFLINE=لا يمكن تنفيذ هذا الإجراء دون اتصال
            ASSIST_THIS_ACTION_CANNOT_BE_PERFORMED_IN_OFFLINE_TO_START_TASK_PLEASE_VISIT_TASK_DETAILS_PAGE=لا يمكن تنفيذ هذا الإجراء دون اتصال. لبدء المهمة، يرجى زيارة صفحة تفاصيل المهمة
            ASSIST_ASSET_MAINTENANCE_SERVICES=خدمات صيانة الأصول
            ASSIST_FACILITY_MANAGEMENT_SOLUTION=حلول إدارة المرافق
            ASSIST_VERSION=الإصدار
            """;

    private void language(String name, int isRtl, String updated, String lines) {
        Language language = new Language();
        language.isRtl = isRtl;
        language.updated = updated;
        for (String line : lines.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) language.strings.addProperty(line.substring(0, eq), line.substring(eq + 1));
        }
        languages.put(name, language);
    }

    private JsonArray lookUp(String... names) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < names.length; i += 2) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(names[i]));
            o.addProperty("name", names[i + 1]);
            list.add(o);
        }
        return list;
    }

    private User user(String email, String password, String first, String last, int role, String roleName, String extension) {
        User u = new User();
        u.id = nextId++;
        u.email = email;
        u.password = password;
        u.first = first;
        u.last = last;
        u.role = role;
        u.roleName = roleName;
        u.designation = roleName;
        u.extension = extension;
        users.put(u.id, u);
        return u;
    }

    private Post seedPost(boolean rss, int groupId, User author, String text, int hoursAgo) {
        Post p = new Post();
        p.id = nextId++;
        p.rss = rss;
        p.groupId = groupId;
        p.userId = author == null ? 0 : author.id;
        p.description = text;
        p.at = new Date(System.currentTimeMillis() - hoursAgo * 3_600_000L);
        posts.put(p.id, p);
        return p;
    }

    private void document(User u, int type, String name, String contractType, int reqExpiry, int policy, int status) {
        JsonObject d = new JsonObject();
        d.addProperty("id", nextId++);
        d.addProperty("cid", 1);
        d.addProperty("document_type", type);
        d.addProperty("contract_name", name);
        d.addProperty("contracttype", contractType);
        for (String key : new String[]{"contract_document", "contract_document_path", "policy_document", "policy_document_path",
                "contract_absolute_path", "policy_absolute_path", "expiry_date", "contract_end_date", "contract_start_date",
                "policy_number", "policy_producer", "producer_contact_no", "policy_producer_phone_number",
                "policy_effective_date", "policy_expiry_date"}) {
            d.addProperty(key, "");
        }
        d.addProperty("verification_status", status);
        d.addProperty("isReqExpiryDate", reqExpiry);
        d.addProperty("is_policy_include", policy);
        d.addProperty("insurance", policy);
        u.documents.add(d);
    }

    private void seed() {
        String[] flags = {"features_files_upload_from_library", "features_audio", "features_collaboration",
                "feature_walkie_talkie", "features_collaboration_network", "features_collaboration_rss"};
        for (String flag : flags) features.addProperty(flag, 1);
        for (String flag : new String[]{"features_attendance_management", "features_sms_preference", "features_sms_acknowledgement"}) {
            features.addProperty(flag, 0);
        }
        JsonObject subscribe = new JsonObject(), asset = new JsonObject(), compliance = new JsonObject();
        asset.addProperty("self_diagnosis", true);
        compliance.addProperty("general_documets_service_engineer", true);
        subscribe.add("asset", asset);
        subscribe.add("contract_compliance", compliance);
        features.add("subscribe", subscribe);

        language("English", 0, "2024-05-01 10:00:00", ENGLISH);
        // a key that a language has no text of its own for is served in English
        language("Arabic", 1, "2024-05-01 10:00:00", ENGLISH + ARABIC);
        lookUps.add("contract_status", lookUp("0", "Not submitted", "1", "Submitted", "2", "Verified", "3", "Rejected", "4", "Expired", "5", "Not required"));
        lookUps.add("contract_type_dropdown", lookUp("1", "Annual maintenance", "2", "Service level", "3", "Supply"));
        lookUps.add("languages", lookUp("1", "English", "2", "Arabic"));
        assetTypes.addAll(lookUp("1", "HVAC", "2", "Elevator", "3", "Fire safety"));
        files.put(LOGO_PATH, Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mOQ63hKEmIY1TCqYfhqAAA3dIsQT0KgagAAAABJRU5ErkJggg=="));

        User admin = user(ADMIN_EMAIL, ADMIN_PASSWORD, "Alice", "Admin", 3, "Admin", "1001");
        User engineer = user(ENGINEER_EMAIL, ENGINEER_PASSWORD, "Evan", "Engineer", 6, "Service Engineer", "1002");
        engineer.contactno = "5550123456";

        groups.put(1, "All staff");
        groups.put(2, "Maintenance");
        groups.put(3, "Safety");
        String[][] channels = {{"1", "Maintenance team", "9001"}, {"2", "Security", "9002"}, {"3", "Front desk", ""}};
        for (String[] channel : channels) {
            JsonObject o = new JsonObject();
            o.addProperty("group_id", Integer.parseInt(channel[0]));
            o.addProperty("group_name", channel[1]);
            o.addProperty("group_icon", "");
            o.addProperty("dialplan_number", channel[2]);
            walkieTalkieGroups.add(o);
        }

        Post welcome = seedPost(false, 1, admin, "Welcome to the Acme Facilities network!", 50);
        Post chiller = seedPost(false, 2, engineer, "Chiller 2 in block B serviced; filters replaced.", 26);
        Post award = seedPost(false, 1, admin, "Evan receives this month's safety award.", 5);
        award.accolades = true;
        award.rating = 5;
        seedPost(false, 3, admin, "Fire drill on Friday at 10:00, assemble at gate 2.", 2);
        welcome.likes.add(engineer.id);
        Comment comment = new Comment();
        comment.id = nextId++;
        comment.userId = engineer.id;
        comment.text = "Glad to be here.";
        welcome.comments.add(comment);
        chiller.likes.add(admin.id);

        String[][] rss = {{"1", "New energy standards for commercial buildings", "48"},
                {"1", "Five checks before the cooling season", "20"}, {"3", "Lift maintenance rules updated", "3"}};
        for (String[] item : rss) {
            Post p = seedPost(true, Integer.parseInt(item[0]), null, item[1] + ": what facility teams need to know.", Integer.parseInt(item[2]));
            p.title = item[1];
            p.image = LOGO_PATH;
            p.link = "https://news.example/articles/" + p.id;
        }

        String[] reasons = {"Quick response", "Clean work", "Safety first", "Team player", "Customer praise", "On time",
                "Extra mile", "Great handover", "Tidy site", "Good report", "Mentoring", "Problem solver"};
        for (int i = 0; i < reasons.length; i++) {
            JsonObject a = new JsonObject();
            User to = i == 0 ? engineer : admin;
            a.addProperty("id", nextId++);
            a.addProperty("user_id", to.id);
            a.addProperty("title", reasons[i]);
            a.addProperty("description", reasons[i] + " - thank you, " + to.first + ".");
            a.addProperty("rating", 3 + i % 3);
            a.addProperty("posted_on", dateTime(new Date(System.currentTimeMillis() - (reasons.length - i) * 86_400_000L)));
            a.add("user", userJson(to == admin ? engineer : admin));
            accolades.add(a);
        }

        document(engineer, 1, "Annual maintenance contract", "Annual maintenance", 0, 0, 0);
        document(engineer, 2, "Trade licence", "Service level", 1, 0, 0);
        document(engineer, 2, "Liability insurance", "Service level", 1, 1, 0);
        document(engineer, 3, "Site induction", "Supply", 0, 0, 5);
    }
}
