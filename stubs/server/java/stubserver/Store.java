// Stand-in for the app's backend, which cannot be reached here: the state and the answers of every
// `?api/<Name>` request. State lives in memory, starts from stubs/server/seed/seed.json, and every
// answer is computed from the request and that state. Purchases stay unpaid; only test code can
// mark a user subscribed (subscribe).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Answers the app's api requests from an in-memory JSON state loaded from the seed file. api
 * dispatches each name to a handler that reads trimmed form parameters, looks up rows in the
 * state's arrays and returns an object whose status is "1" or "0", with a message. Handlers that
 * record something (registrations, profile edits, views, withdrawals, coupons, contacts) change
 * that shared state; subscriptions, OTPs and uploaded pictures are kept beside it, and reset
 * throws all of it away. Every public or package method is synchronized, so server threads see one
 * consistent state.
 */
public class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String VIDEO_URL = "http://app-host.example/app/uploads/videos/";

    private final Path seedFile;
    private JsonObject state;
    private final Set<String> subscriptions = new HashSet<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, byte[]> userImages = new HashMap<>();
    private final Random random = new Random();

    Store(Path seedFile) {
        this.seedFile = seedFile;
        reset();
    }

    /** Back to the seed state: seed rows only, nobody subscribed, no OTPs, no uploaded pictures. */
    public synchronized void reset() {
        try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            state = GSON.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("stub seed not readable: " + seedFile.toAbsolutePath(), e);
        }
        subscriptions.clear();
        otps.clear();
        userImages.clear();
    }

    /** Test code only: marks the user subscribed to the course (no request can). */
    public synchronized void subscribe(int userId, int courseId) {
        if (subscriptions.add(userId + "/" + courseId)) {
            JsonObject u = first("users", "id", "" + userId);
            if (u != null) u.addProperty("package", count(u));
        }
    }

    public synchronized boolean isSubscribed(int userId, int courseId) {
        return subscriptions.contains(userId + "/" + courseId);
    }

    /** Test code only: how many views of the video the user has on record. */
    public synchronized int views(int userId, String videoId) {
        int n = 0;
        for (JsonElement e : select("recently_viewed", "user_id", "" + userId)) if (s(e.getAsJsonObject(), "videoid").equals(videoId)) n++;
        return n;
    }

    synchronized byte[] userImage(String name) {
        return userImages.get(name);
    }

    /** The reply to `?api/<name>/<args…>` with these parameters, or null for an unknown name. */
    synchronized JsonElement api(String name, List<String> args, Map<String, String> p, Map<String, Part> files) {
        switch (name) {
            case "Login": return login(p);
            case "register": return register(p);
            case "myprofile": return profile(p);
            case "edit_profile": return editProfile(p, files);
            case "state": return states();
            case "cls_lst": return arr("classes").deepCopy();
            case "city": return cities(p);
            case "forget_password": return forgetPassword(p);
            case "reset_password": return resetPassword(p);
            case "logout": case "Logout": return logout(p);
            case "CourseList": return withData(ok("Courses"), courses());
            case "Demovideos": return withData(ok("Demo videos"), arr("demo_videos").deepCopy());
            case "recently_viewed": return recentlyViewed(p);
            case "recently_viewedList": return recentList(p);
            case "topics": return topics(arg(args, 0, p, "UserId"), arg(args, 1, p, "course_id"));
            case "AllTopic": return allTopic(p);
            case "videos": return gated(arg(args, 0, p, "topicid"), arg(args, 1, p, "UserId"), "videos");
            case "TopicTest": return gated(p.get("topicid"), userId(p), "TopicTest");
            case "TESTTopicPdf": return gated(p.get("topicid"), userId(p), "TESTTopicPdf");
            case "Package": return packages(p);
            case "buy_package": case "Subscribe": case "AddMoney": return unpaid(name, p);
            case "generateChecksum": case "verifyChecksum": return checksum(name, p);
            case "payment_history": return walletHistory(p);
            case "SendRequest": return sendRequest(p);
            case "CouponList": return couponList(p);
            case "GetCoupon": return getCoupon(p);
            case "referal_history": return referrals(p);
            case "contact": return contact(p);
            case "NotificationList": return notifications(p);
            case "cbse_lst": return cbse(p);
            case "upgrade_class": return upgradeClass(p);
            default: return null;
        }
    }

    // ---- users ----

    private JsonObject login(Map<String, String> p) {
        String mobile = v(p, "Mobile"), password = v(p, "password");
        if (mobile.isEmpty() || password.isEmpty()) return fail("Please enter mobile number and password");
        JsonObject u = first("users", "mobile", mobile);
        if (u == null || !s(u, "password").equals(password)) return fail("Invalid mobile number or password");
        return withData(ok("Login successful"), userJson(u));
    }

    private JsonObject register(Map<String, String> p) {
        for (String k : new String[]{"fullName", "phone", "email", "password", "city", "state", "class_id"}) {
            if (v(p, k).isEmpty()) return fail("Please fill " + k);
        }
        if (first("users", "mobile", v(p, "phone")) != null) return fail("Mobile number already registered");
        if (firstIgnoreCase("users", "email", v(p, "email")) != null) return fail("Email already registered");
        JsonObject cls = first("classes", "class_id", v(p, "class_id"));
        if (cls == null) return fail("Please select a valid class");
        String referal = v(p, "referal");
        if (!referal.isEmpty() && firstIgnoreCase("users", "my_referal", referal) == null) return fail("Invalid referral code");
        int id = 0;
        for (JsonElement e : arr("users")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        id++;
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("fullName", v(p, "fullName"));
        u.addProperty("mobile", v(p, "phone"));
        u.addProperty("password", v(p, "password"));
        u.addProperty("email", v(p, "email"));
        u.addProperty("gender", "");
        u.addProperty("dob", "");
        u.addProperty("city", v(p, "city"));
        u.addProperty("state", v(p, "state"));
        u.addProperty("class_id", s(cls, "class_id"));
        u.addProperty("class_name", s(cls, "name"));
        u.addProperty("image", "");
        u.addProperty("wallet", "0");
        u.addProperty("rewards", "");
        u.addProperty("referral", referal);
        String letters = v(p, "fullName").replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT);
        u.addProperty("my_referal", (letters + "USER").substring(0, 4) + String.format(Locale.ROOT, "%02d", id));
        arr("users").add(u);
        return withData(ok("Registered successfully"), userJson(u));
    }

    private JsonObject profile(Map<String, String> p) {
        JsonObject u = user(p);
        return u == null ? fail("User not found") : withData(ok("Profile"), userJson(u));
    }

    private JsonObject editProfile(Map<String, String> p, Map<String, Part> files) {
        JsonObject u = user(p);
        if (u == null) return fail("User not found");
        if (p.containsKey("fullName") && v(p, "fullName").isEmpty()) return fail("Name is required");
        String email = v(p, "email"), mobile = v(p, "mobile");
        JsonObject other = email.isEmpty() ? null : firstIgnoreCase("users", "email", email);
        if (other != null && other != u) return fail("Email already registered");
        other = mobile.isEmpty() ? null : first("users", "mobile", mobile);
        if (other != null && other != u) return fail("Mobile number already registered");
        for (String k : new String[]{"fullName", "email", "mobile", "gender", "dob", "city", "state"}) {
            if (!v(p, k).isEmpty()) u.addProperty(k, v(p, k));
        }
        for (Part f : files.values()) {
            String ext = f.filename.contains(".") ? f.filename.substring(f.filename.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
            String name = "user" + s(u, "id") + "_" + System.currentTimeMillis() + ext.replaceAll("[^.a-z0-9]", "");
            userImages.put(name, f.data);
            u.addProperty("image", name);
        }
        return withData(ok("Profile updated successfully"), userJson(u));
    }

    private JsonObject forgetPassword(Map<String, String> p) {
        String email = v(p, "txt_email");
        JsonObject r = new JsonObject();
        JsonObject u = email.isEmpty() ? null : firstIgnoreCase("users", "email", email);
        if (u == null) {
            r.addProperty("status", "0");
            r.addProperty("msg", "This email is not registered");
            return r;
        }
        String otp = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        otps.put(s(u, "email").toLowerCase(Locale.ROOT), otp);
        r.addProperty("status", "1");
        r.addProperty("msg", "An OTP has been sent to " + s(u, "email"));
        r.addProperty("email", s(u, "email"));
        // The OTP is returned in the reply itself; this stub sends nothing to the email address.
        r.addProperty("otp", otp);
        return r;
    }

    private JsonObject resetPassword(Map<String, String> p) {
        String email = v(p, "txt_email").toLowerCase(Locale.ROOT), otp = v(p, "otp"), password = v(p, "txt_password");
        JsonObject r = new JsonObject();
        JsonObject u = firstIgnoreCase("users", "email", email);
        String msg;
        if (u == null) msg = "This email is not registered";
        else if (otp.isEmpty() || !otp.equals(otps.get(email))) msg = "Invalid OTP";
        else if (password.isEmpty()) msg = "Please enter a new password";
        else {
            u.addProperty("password", password);
            otps.remove(email);
            r.addProperty("status", "1");
            r.addProperty("msg", "Password changed successfully");
            return r;
        }
        r.addProperty("status", "0");
        r.addProperty("msg", msg);
        return r;
    }

    private JsonObject logout(Map<String, String> p) {
        JsonObject r = user(p) == null ? fail("User not found") : ok("Logged out successfully");
        r.add("msg", r.get("message"));
        return r;
    }

    private JsonObject upgradeClass(Map<String, String> p) {
        JsonObject u = user(p), cls = findClass(v(p, "class_id"));
        if (u == null) return fail("User not found");
        if (cls == null) return fail("Please select a valid class");
        u.addProperty("class_id", s(cls, "class_id"));
        u.addProperty("class_name", s(cls, "name"));
        return ok("Class changed to " + s(cls, "name"));
    }

    // ---- places and classes ----

    private JsonArray states() {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("states")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("cities");
            out.add(o);
        }
        return out;
    }

    private JsonObject cities(Map<String, String> p) {
        JsonObject st = firstIgnoreCase("states", "Name", v(p, "state"));
        JsonArray c = st == null ? null : st.getAsJsonArray("cities");
        if (c == null || c.size() == 0) {
            JsonObject r = fail("No city found");
            r.add("msg", r.get("message"));
            return r;
        }
        JsonObject r = ok("Cities");
        r.add("Data", c.deepCopy());
        return r;
    }

    private JsonObject cbse(Map<String, String> p) {
        JsonArray list = select("cbse", "class_id", v(p, "class_id"));
        JsonObject r = list.size() == 0 ? fail("No CBSE papers for your class yet") : ok("CBSE papers");
        r.add("msg", r.get("message"));
        if (list.size() > 0) r.add("data", list);
        return r;
    }

    // ---- courses, topics, videos, tests ----

    private JsonArray courses() {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("courses")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            JsonArray topics = select("topics", "course_id", s(c, "subject_id"));
            int videos = 0;
            for (JsonElement t : topics) videos += select("videos", "topic_id", s(t.getAsJsonObject(), "topic_id")).size();
            c.addProperty("nu_chap", "" + topics.size());
            c.addProperty("nu_vid", "" + videos);
            out.add(c);
        }
        return out;
    }

    private JsonObject topics(String userId, String courseId) {
        JsonArray topics = select("topics", "course_id", courseId);
        JsonObject r = new JsonObject();
        if (topics.size() == 0) {
            r.addProperty("status", "2");
            r.addProperty("message", "No topics available");
        } else if (first("users", "id", userId) == null || !subscriptions.contains(userId + "/" + courseId)) {
            r.addProperty("status", "0");
            r.addProperty("message", "Subscribe to this course to open its topics");
        } else {
            r.addProperty("status", "1");
            r.addProperty("message", "Topics");
            r.add("data", topics);
        }
        return r;
    }

    private JsonObject allTopic(Map<String, String> p) {
        JsonArray topics = select("topics", "course_id", v(p, "course_id"));
        for (JsonElement t : topics) {
            JsonArray videos = new JsonArray();
            for (JsonElement e : select("videos", "topic_id", s(t.getAsJsonObject(), "topic_id"))) {
                JsonObject vid = new JsonObject();
                vid.addProperty("video", VIDEO_URL + s(e.getAsJsonObject(), "file"));
                vid.addProperty("videoid", s(e.getAsJsonObject(), "video_id"));
                videos.add(vid);
            }
            t.getAsJsonObject().add("videos", videos);
        }
        return withData(ok(topics.size() == 0 ? "No topics available" : "Topics"), topics);
    }

    /** videos, TopicTest, TESTTopicPdf: the topic must exist; a user named in the request must be subscribed. */
    private JsonObject gated(String topicId, String userId, String what) {
        JsonObject topic = first("topics", "topic_id", topicId == null ? "" : topicId);
        if (topic == null) return fail("Topic not found");
        if (userId != null && !userId.isEmpty() && !subscriptions.contains(userId + "/" + s(topic, "course_id"))) {
            return fail("Subscribe to this course to open its topics");
        }
        if (what.equals("videos")) return withData(ok("Videos"), select("videos", "topic_id", topicId));
        if (what.equals("TESTTopicPdf")) return withData(ok("Test papers"), select("test_papers", "topic_id", topicId));
        JsonObject data = new JsonObject();
        data.add("objective", select("objective", "topic_id", topicId));
        data.add("subjective", select("subjective", "topic_id", topicId));
        return withData(ok("Tests"), data);
    }

    private JsonObject recentlyViewed(Map<String, String> p) {
        JsonObject u = user(p);
        String videoId = v(p, "videoid");
        if (u == null) return fail("User not found");
        if (first("videos", "video_id", videoId) == null) return fail("Video not found");
        JsonObject row = new JsonObject();
        row.addProperty("user_id", s(u, "id"));
        row.addProperty("videoid", videoId);
        row.addProperty("timestamp", now());
        arr("recently_viewed").add(row);
        return ok("Recently viewed saved");
    }

    /** The user's views, newest first, grouped by topic; each video once. */
    private JsonObject recentList(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("User not found");
        Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        Set<String> seen = new HashSet<>();
        for (JsonObject view : newestFirst(select("recently_viewed", "user_id", s(u, "id")))) {
            JsonObject video = first("videos", "video_id", s(view, "videoid"));
            if (video == null || !seen.add(s(video, "video_id"))) continue;
            JsonObject topic = first("topics", "topic_id", s(video, "topic_id"));
            JsonObject g = groups.computeIfAbsent(s(video, "topic_id"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("topic", topic == null ? "" : s(topic, "name"));
                o.add("videos", new JsonArray());
                return o;
            });
            JsonObject item = new JsonObject();
            item.addProperty("video", VIDEO_URL + s(video, "file"));
            item.addProperty("videoid", s(video, "video_id"));
            item.addProperty("title", s(video, "title"));
            g.getAsJsonArray("videos").add(item);
        }
        JsonObject r = ok(groups.isEmpty() ? "Nothing played yet" : "Recently played");
        JsonArray out = new JsonArray();
        for (JsonObject g : groups.values()) out.add(g);
        r.add("response", out);
        return r;
    }

    // ---- packages and payments (all unpaid) ----

    private JsonObject packages(Map<String, String> p) {
        JsonArray list = select("packages", "course_id", v(p, "course_id"));
        return list.size() == 0 ? fail("No package found for this course") : withData(ok("Packages"), list);
    }

    private JsonObject unpaid(String name, Map<String, String> p) {
        if (user(p) == null) return fail("User not found");
        if (name.equals("buy_package") && first("packages", "package_id", v(p, "package_id")) == null) return fail("Package not found");
        // No payment is ever made here: after the user and package checks, buy_package, Subscribe
        // and AddMoney all answer status 0 and change nothing.
        JsonObject r = fail("Payment not completed: online payment is not available, nothing was charged or changed");
        r.addProperty("payment_status", "not paid");
        return r;
    }

    private JsonObject checksum(String name, Map<String, String> p) {
        // Checksums are never issued or verified in this stub: both calls answer status 0 with an
        // empty CHECKSUMHASH and echo the ORDER_ID.
        JsonObject r = fail(name.equals("generateChecksum")
                ? "Payment gateway not available: no checksum issued" : "Checksum not verified: payment not completed");
        r.addProperty("CHECKSUMHASH", "");
        r.addProperty("ORDER_ID", v(p, "ORDER_ID"));
        r.addProperty("payt_STATUS", "0");
        return r;
    }

    // ---- wallet, coupons, referrals ----

    private JsonObject walletHistory(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("User not found");
        // in the order recorded, oldest first: WalletAdapter reverses it to show the newest first
        JsonArray out = select("wallet_history", "user_id", s(u, "id"));
        return withData(ok(out.size() == 0 ? "No transactions yet" : "Wallet history"), out);
    }

    private JsonObject sendRequest(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("User not found");
        int amount = number(v(p, "amount")), wallet = number(s(u, "wallet"));
        if (amount <= 0) return fail("Please enter a valid amount");
        if (amount > wallet) return fail("You have not enough Balance to withdraw");
        u.addProperty("wallet", "" + (wallet - amount));
        JsonObject row = new JsonObject();
        row.addProperty("user_id", s(u, "id"));
        row.addProperty("type", "withdraw");
        row.addProperty("amount", "" + amount);
        row.addProperty("timestamp", now());
        arr("wallet_history").add(row);
        return ok("Withdraw request of " + amount + " sent to " + s(u, "mobile"));
    }

    private JsonObject couponList(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("User not found");
        JsonArray list = select("coupons", "user_id", s(u, "id"));
        JsonObject r = ok(list.size() == 0 ? "No coupons" : "Coupons");
        r.add("response", list);
        return r;
    }

    private JsonObject getCoupon(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("User not found");
        JsonObject c = first("coupons", "id", v(p, "Cid"));
        if (c == null || !s(c, "user_id").equals(s(u, "id"))) return fail("Coupon not found");
        if (c.get("status").getAsInt() != 0) return fail("Coupon already claimed");
        // The prize is whatever amount the request names, floored at 0; this stub draws nothing
        // itself.
        int amount = Math.max(0, number(v(p, "amount")));
        c.addProperty("status", 1);
        c.addProperty("amount", amount > 0 ? "" + amount : "");
        u.addProperty("rewards", "" + (number(s(u, "rewards")) + amount));
        return ok(amount > 0 ? "You won " + amount : "Better luck next time");
    }

    private JsonObject referrals(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("User not found");
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("users")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "referral").equalsIgnoreCase(s(u, "my_referal"))) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"id", "fullName", "email", "mobile"}) row.add(k, o.get(k));
                out.add(row);
            }
        }
        return withData(ok(out.size() == 0 ? "No referrals yet" : "Referrals"), out);
    }

    // ---- contact, notifications ----

    private JsonObject contact(Map<String, String> p) {
        for (String k : new String[]{"firstname", "email", "mobile", "message"}) {
            if (v(p, k).isEmpty()) return fail("Please fill " + k);
        }
        JsonObject row = new JsonObject();
        for (String k : new String[]{"firstname", "lastname", "email", "mobile", "class", "message"}) row.addProperty(k, v(p, k));
        row.addProperty("timestamp", now());
        arr("contacts").add(row);
        return ok("Thank you " + v(p, "firstname") + ", we will get back to you soon");
    }

    private JsonObject notifications(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) return fail("User not found");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr("notifications")) {
            String to = s(e.getAsJsonObject(), "user_id");
            if (to.isEmpty() || to.equals(s(u, "id"))) list.add(e.getAsJsonObject().deepCopy());
        }
        list.sort((a, b) -> s(b, "create_timestamp").compareTo(s(a, "create_timestamp")));
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(o);
        return withData(ok(out.size() == 0 ? "No notification found" : "Notifications"), out);
    }

    // ---- helpers ----

    private JsonObject userJson(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.addProperty("file", s(u, "image"));
        o.addProperty("package", count(u));
        return o;
    }

    private int count(JsonObject u) {
        int n = 0;
        for (String sub : subscriptions) if (sub.startsWith(s(u, "id") + "/")) n++;
        return n;
    }

    private JsonObject user(Map<String, String> p) {
        String id = userId(p);
        return id == null ? null : first("users", "id", id);
    }

    private static String userId(Map<String, String> p) {
        for (String k : new String[]{"UserId", "user_id", "userId", "id"}) if (!v(p, k).isEmpty()) return v(p, k);
        return null;
    }

    private JsonObject findClass(String idOrName) {
        JsonObject c = first("classes", "class_id", idOrName);
        return c != null ? c : firstIgnoreCase("classes", "name", idOrName);
    }

    private static String arg(List<String> args, int i, Map<String, String> p, String key) {
        return args.size() > i ? args.get(i) : p.get(key);
    }

    private JsonArray arr(String k) {
        JsonArray a = state.getAsJsonArray(k);
        if (a == null) state.add(k, a = new JsonArray());
        return a;
    }

    private JsonObject first(String k, String field, String value) {
        for (JsonElement e : arr(k)) if (s(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject firstIgnoreCase(String k, String field, String value) {
        for (JsonElement e : arr(k)) if (s(e.getAsJsonObject(), field).equalsIgnoreCase(value.trim())) return e.getAsJsonObject();
        return null;
    }

    /** Copies of the rows whose field equals value. */
    private JsonArray select(String k, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(k)) if (s(e.getAsJsonObject(), field).equals(value)) out.add(e.deepCopy());
        return out;
    }

    private static List<JsonObject> newestFirst(JsonArray rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows) list.add(e.getAsJsonObject());
        Collections.reverse(list);
        list.sort((a, b) -> s(b, "timestamp").compareTo(s(a, "timestamp")));
        return list;
    }

    static String s(JsonObject o, String f) {
        JsonElement e = o.get(f);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String v(Map<String, String> p, String k) {
        String s = p.get(k);
        return s == null ? "" : s.trim();
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static JsonObject ok(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", "1");
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", "0");
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject withData(JsonObject r, JsonElement data) {
        r.add("data", data);
        return r;
    }

    /** One file part of a multipart body. */
    static final class Part {
        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }
}
