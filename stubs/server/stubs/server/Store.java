/*
 * Part of the backend stand-in (see BackendServer): its seed data, read from the JSON files in
 * stubs/server/data (one file per kind of thing), and the state that all groups share for the run:
 * users, their login identities and the SMS codes issued to them.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public final class Store {
    /** 1062: the identity is not known; 1091: a newer login for the same mobile replaced it. */
    public static final int INVALID_IDENTITY = 1062;
    public static final int LOGGED_IN_ELSEWHERE = 1091;
    public static final int NEED_LOGIN = 1;

    private final Map<String, Object> mSeed = new HashMap<>();
    /** mobile → user object (keys as the app's parsers read them) */
    public final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, String> mIdentities = new HashMap<>();
    private final Map<String, String> mStale = new HashMap<>();
    /** mobile → the last SMS code issued */
    public final Map<String, String> smsCodes = new HashMap<>();
    /**
     * Comments of every kind, oldest first (seed data/comments.json, then those posted): "type" 0 order
     * (legacy), 1 car, 2 offer, 3 seller, 4 koubei review; "target" is the id commented on.
     */
    public final List<JSONObject> comments = new ArrayList<>();
    /** mobile → the user's favourites as "type:id" (type 1 car product, 2 offer), in the order added */
    public final Map<String, Set<String>> favorites = new HashMap<>();
    /** order_id → order (keys as the order parsers read them, plus "mobile"), in the order created */
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** feedback the users sent, oldest first (UserApi keeps it) */
    public final List<JSONObject> feedback = new ArrayList<>();
    /** seller id → taps on "SMS the dealer" of the seller's shop and offer pages (SalesApi counts them) */
    public final Map<String, Integer> smsClicks = new HashMap<>();
    /** group id → IM ids of its members (GroupApi keeps it; applying to a group's activity joins it) */
    public final Map<String, Set<String>> groupMembers = new HashMap<>();
    /** Reported comments (the report's params: id, type, car_id, mobile), in the order reported */
    public final List<Map<String, String>> reports = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Launch, error and daily-active reports (their params plus "path"), in the order sent (StartupApi keeps them) */
    public final List<Map<String, String>> startupReports = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** IM complaints (from, type, to_account, reason, time), in the order made */
    public final List<JSONObject> complaints = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Loan applications (their params less identity, plus kind "new"/"mortgage", mobile, time), oldest first */
    public final List<JSONObject> loanApplications = new ArrayList<>();
    private int mNextId = 10000;

    Store() {
        JSONArray seedComments = array("comments");
        for (int k = 0; k < seedComments.length(); k++) {
            comments.add(seedComments.optJSONObject(k));
        }
        JSONArray seedUsers = array("users");
        for (int k = 0; k < seedUsers.length(); k++) {
            JSONObject u = seedUsers.optJSONObject(k);
            users.put(u.optString("mobile"), u);
        }
    }

    /** The seed file data/NAME.json (an object or an array), read once. */
    public synchronized Object seed(String name) {
        return mSeed.computeIfAbsent(name, n -> {
            String dir = System.getProperty("backend.data.dir", "stubs/server/data");
            try {
                String text = new String(Files.readAllBytes(Paths.get(dir, n + ".json")), StandardCharsets.UTF_8).trim();
                return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
            } catch (IOException | org.json.JSONException e) {
                throw new IllegalStateException("seed data " + n, e);
            }
        });
    }

    public JSONArray array(String name) {
        return (JSONArray) seed(name);
    }

    public JSONObject object(String name) {
        return (JSONObject) seed(name);
    }

    /** A new identity for the mobile (kept in its user, if any); the one it had before becomes stale (1091). */
    public synchronized String login(String mobile) throws org.json.JSONException {
        String old = users.containsKey(mobile) ? users.get(mobile).optString("identity") : "";
        if (!old.isEmpty()) {
            mIdentities.remove(old);
            mStale.put(old, mobile);
        }
        String identity = UUID.randomUUID().toString().replace("-", "");
        mIdentities.put(identity, mobile);
        if (users.containsKey(mobile)) {
            users.get(mobile).put("identity", identity);
        }
        return identity;
    }

    public synchronized void logout(String identity) {
        mIdentities.remove(identity);
    }

    /**
     * The logged-in user of the request, or null when it sends no identity. A wrong identity fails
     * with 1062, one replaced by a newer login with 1091.
     */
    public synchronized JSONObject user(Api.Req r) throws Api.Fail {
        String identity = r.p("identity");
        if (identity.isEmpty()) {
            return null;
        }
        String mobile = mIdentities.get(identity);
        if (mobile == null) {
            if (mStale.containsKey(identity)) {
                throw new Api.Fail(LOGGED_IN_ELSEWHERE, "您的账号已在其他设备登录");
            }
            throw new Api.Fail(INVALID_IDENTITY, "登录已失效，请重新登录");
        }
        return users.get(mobile);
    }

    /** As user(r), but a request without a login fails with an ordinary code. */
    public JSONObject needUser(Api.Req r) throws Api.Fail {
        JSONObject u = user(r);
        if (u == null) {
            throw new Api.Fail(NEED_LOGIN, "请先登录");
        }
        return u;
    }

    /** A new id, unique for the run. */
    public synchronized String newId() {
        return String.valueOf(mNextId++);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Comments of the type on the target, newest first. */
    public synchronized List<JSONObject> comments(String type, String target) {
        List<JSONObject> out = comments.stream().filter(c -> type.equals(c.optString("type"))
                && target.equals(c.optString("target"))).collect(Collectors.toList());
        java.util.Collections.reverse(out);
        return out;
    }

    /** A comment with the keys the app's CommentItem reads. */
    public static JSONObject commentItem(JSONObject c) {
        return Api.obj("id", c.optString("id"), "type", c.optString("type"), "im_uid", c.optString("im_uid"),
                "nickname", c.optString("nickname"), "avatar", c.optString("avatar"), "content", c.optString("content"),
                "zan", c.optString("zan", "0"), "score", c.optString("score"), "isZan", "0");
    }

    /** Keeps a new comment of the user on the target for the run and returns it (stored form). */
    public synchronized JSONObject comment(JSONObject user, String type, String target, String content, String score) {
        String mobile = user.optString("mobile");
        String name = user.optString("nickname");
        if (name.isEmpty() && mobile.length() >= 7) {
            name = mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        JSONObject c = Api.obj("id", newId(), "type", type, "target", target, "mobile", mobile,
                "im_uid", user.optString("im_uid"), "nickname", name, "avatar", user.optString("avatar"),
                "content", content, "zan", "0", "score", score, "time", now());
        comments.add(c);
        return c;
    }

    /** The user with the IM id, or null. */
    public synchronized JSONObject userByImUid(String imUid) {
        return users.values().stream().filter(u -> imUid.equals(u.optString("im_uid"))).findFirst().orElse(null);
    }

    /** The comment with the id, or null. */
    public synchronized JSONObject findComment(String id) {
        return comments.stream().filter(c -> id.equals(c.optString("id"))).findFirst().orElse(null);
    }
}
