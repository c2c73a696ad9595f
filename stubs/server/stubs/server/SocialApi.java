/*
 * Part of the backend stand-in (see BackendServer): people and IM (/V3/user/* of the social side,
 * /interface/im/*). People are the users of Store, known by their IM id, plus the customer-service
 * accounts of data/social.json; follows (seeded there), mutes, system messages and reports are kept
 * for the run (the server is one per JVM). Every handler runs under the store's lock.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

final class SocialApi extends Api {
    /** follow edges {from, to, sequence}, in the order made */
    private static final List<String[]> sFollows = new ArrayList<>();
    private static long sSeq;
    /** IM id → the last follow sequence that its new-fans list has shown */
    private static final Map<String, Long> sFansSeen = new HashMap<>();
    /** "IM id|type|target" → mute status ("1" on, "2" off); type 1 group, 2 person */
    private static final Map<String, String> sShields = new HashMap<>();
    /** IM id → system messages for that user only, oldest first */
    private static final Map<String, List<JSONObject>> sMessages = new HashMap<>();
    /** mobile → IM token ("<im_uid>@…", the form the IM stand-in connects) for users whose login gave none */
    private static final Map<String, String> sTokens = new HashMap<>();

    @Override
    protected void routes() {
        synchronized (store) {
            JSONArray seed = store.object("social").optJSONArray("follows");
            for (int k = 0; k < seed.length(); k++) {
                follow(seed.optJSONArray(k).optString(0), seed.optJSONArray(k).optString(1));
            }
        }
        routeLocked("/V3/user/info", this::info);
        routeLocked("/V3/user/simpleInfo", r -> {
            JSONObject p = need(r.p("im_uid"));
            return obj("im_uid", p.optString("im_uid"), "nickname", p.optString("nickname"), "avatar", p.optString("avatar"));
        });
        routeLocked("/V3/user/search", r -> {
            String me = GroupApi.uid(store.user(r));
            String key = r.p("keyword").trim();
            return new JSONArray(store.users.values().stream().filter(u -> !key.isEmpty() && !me.equals(u.optString("im_uid"))
                    && !u.optString("im_uid").isEmpty() && (u.optString("nickname").contains(key) || u.optString("im_uid").equals(key)))
                    .map(u -> obj("im_uid", u.optString("im_uid"), "nickname", u.optString("nickname"), "avatar", u.optString("avatar"),
                            "profile", u.optString("profile"))).collect(Collectors.toList()));
        });
        routeLocked("/V3/user/follow", r -> {
            String me = GroupApi.uid(store.needUser(r));
            String to = need(r.p("im_uid")).optString("im_uid");
            if (me.equals(to)) {
                throw new Fail(1, "不能关注自己");
            }
            if (!follows(me, to)) {
                follow(me, to);
            }
            return null;
        });
        routeLocked("/V3/user/cancelFollow", r -> {
            String me = GroupApi.uid(store.needUser(r));
            sFollows.removeIf(e -> e[0].equals(me) && e[1].equals(r.p("im_uid")));
            return null;
        });
        routeLocked("/V3/user/friendList", this::friendList);
        routeLocked("/V3/user/friendNum", r -> {
            String me = GroupApi.uid(store.needUser(r));
            return obj("friend_num", friends(me).size(), "follower_num", following(me).size(), "fans_num", fans(me).size());
        });
        routeLocked("/V3/user/newFans", this::newFans);
        routeLocked("/V3/user/sysMsg", r -> {
            List<JSONObject> all = new ArrayList<>(list(store.object("social").optJSONArray("sysMsg")));
            all.addAll(sMessages.getOrDefault(GroupApi.uid(store.user(r)), Collections.emptyList()));
            all.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
            return page(all, r, 10);
        });
        routeLocked("/V3/user/imComplaint", this::complaint);
        routeLocked("/V3/user/getToken", r -> {
            JSONObject u = store.needUser(r);
            String uid = GroupApi.uid(u);
            if (uid.isEmpty()) {
                throw new Fail(1, "该账号未开通聊天");
            }
            String token = u.optString("token").startsWith(uid + "@") ? u.optString("token") : sTokens.computeIfAbsent(
                    u.optString("mobile"), m -> uid + "@" + UUID.randomUUID().toString().replace("-", ""));
            return obj("im_uid", uid, "token", token);
        });
        routeLocked("/V3/user/setShield", r -> shield(r, r.p("type"), "1".equals(r.p("type")) ? r.p("group_id") : r.p("im_uid")));
        routeLocked("/interface/im/setShield", r -> shield(r, "2", r.p("im_uid")));
        routeLocked("/interface/im/setGroupShield", r -> shield(r, "1", r.p("group_id").isEmpty() ? r.p("tribe_id") : r.p("group_id")));
        routeLocked("/interface/im/getImInfo", r -> {
            String me = GroupApi.uid(store.needUser(r));
            return obj("im_uid", me, "tribe", new JSONArray(GroupApi.mine(store, me).stream().map(g -> g.optString("id"))
                    .collect(Collectors.toList())));
        });
        routeLocked("/interface/im/quitTribeSucc", r -> {
            String me = GroupApi.uid(store.needUser(r));
            if (GroupApi.members(store, GroupApi.group(store, r.p("tribe_id")).optString("id")).contains(me)) {
                GroupApi.quit(store, r.p("tribe_id"), me);
            }
            return null;
        });
        routeLocked("/interface/im/joinTribeSucc", r -> {
            GroupApi.join(store, r.p("tribe_id"), GroupApi.uid(store.needUser(r)));
            return null;
        });
    }

    /** The person with the IM id (a user or a customer-service account), or null. */
    static JSONObject person(Store s, String imUid) {
        JSONObject u = imUid.isEmpty() ? null : s.userByImUid(imUid);
        return u != null ? u : find(s.object("social").optJSONArray("kf"), "im_uid", imUid);
    }

    private JSONObject need(String imUid) throws Fail {
        JSONObject p = person(store, imUid);
        if (p == null) {
            throw new Fail(1, "该用户不存在");
        }
        return p;
    }

    /** Whether the user has muted the target (type 1 group, 2 person). */
    static boolean shielded(String me, String type, String target) {
        return "1".equals(sShields.get(me + "|" + type + "|" + target));
    }

    /** Leaves a system message for one user. */
    static void message(String imUid, String title, String content) {
        sMessages.computeIfAbsent(imUid, k -> new ArrayList<>()).add(obj("img", "", "title", title, "content", content,
                "time", Store.now(), "url", ""));
    }

    private static void follow(String from, String to) {
        sFollows.add(new String[]{from, to, String.valueOf(++sSeq)});
    }

    private static boolean follows(String from, String to) {
        return sFollows.stream().anyMatch(e -> e[0].equals(from) && e[1].equals(to));
    }

    /** IM ids the user follows, newest first. */
    private static List<String> following(String me) {
        List<String> out = sFollows.stream().filter(e -> e[0].equals(me)).map(e -> e[1]).collect(Collectors.toList());
        Collections.reverse(out);
        return out;
    }

    /** Follow edges to the user, newest first. */
    private static List<String[]> fanEdges(String me) {
        List<String[]> out = sFollows.stream().filter(e -> e[1].equals(me)).collect(Collectors.toList());
        Collections.reverse(out);
        return out;
    }

    private static List<String> fans(String me) {
        return fanEdges(me).stream().map(e -> e[0]).collect(Collectors.toList());
    }

    private static List<String> friends(String me) {
        return following(me).stream().filter(o -> follows(o, me)).collect(Collectors.toList());
    }

    private JSONObject friendItem(JSONObject p) {
        return obj("im_uid", p.optString("im_uid"), "nickname", p.optString("nickname"), "avatar", p.optString("avatar"),
                "sex", p.optString("sex"), "profile", p.optString("profile"));
    }

    private Object friendList(Req r) throws Exception {
        String me = GroupApi.uid(store.needUser(r));
        String type = r.p("type");
        List<String> ids = "friend".equals(type) ? friends(me) : "follower".equals(type) ? following(me)
                : "fan".equals(type) ? fans(me) : null;
        if (ids == null) {
            throw new Fail(1, "参数错误");
        }
        List<JSONObject> people = ids.stream().map(id -> person(store, id)).filter(p -> p != null)
                .map(this::friendItem).collect(Collectors.toList());
        String page = r.p("page").isEmpty() ? "1" : r.p("page");
        JSONArray kf = new JSONArray();
        if (!"fan".equals(type)) {
            list(store.object("social").optJSONArray("kf")).forEach(p -> kf.put(friendItem(p)));
        }
        return obj("page", page, "totalNum", people.size(), "kf", kf,
                "list", r.p("page").isEmpty() ? new JSONArray(people) : page(people, r, 50));
    }

    private Object newFans(Req r) throws Exception {
        String me = GroupApi.uid(store.needUser(r));
        List<String[]> edges = fanEdges(me);
        long seen = sFansSeen.getOrDefault(me, 0L);
        long fresh = edges.stream().filter(e -> Long.parseLong(e[2]) > seen).count();
        if (r.i("page", 1) == 1) {
            sFansSeen.put(me, sSeq);
        }
        List<JSONObject> items = new ArrayList<>();
        for (String[] e : edges) {
            JSONObject p = person(store, e[0]);
            if (p != null) {
                items.add(friendItem(p).put("isFriend", follows(me, e[0]) ? "1" : "0"));
            }
        }
        return obj("newFansNum", fresh, "list", page(items, r, 10));
    }

    private Object info(Req r) throws Exception {
        JSONObject p = need(r.p("im_uid"));
        String target = p.optString("im_uid");
        String me = GroupApi.uid(store.user(r));
        JSONObject seller = find(store.array("dealers"), "mobile", p.optString("mobile"));
        JSONObject g = find(store.array("groups"), "id", r.p("group_id"));
        boolean member = g != null && GroupApi.members(store, g.optString("id")).contains(target);
        return obj("id", target, "im_uid", target, "sinaNo", target, "mobile", me.equals(target) ? p.optString("mobile") : "",
                "avatar", p.optString("avatar"), "origin_avatar", p.optString("avatar"), "sex", p.optString("sex"),
                "nickname", p.optString("nickname"), "profile", p.optString("profile"), "is_shield", shielded(me, "2", target) ? "1" : "0",
                "isManager", member && !"normal".equals(GroupApi.role(g, target)) ? "1" : "0",
                "isExpel", g != null && GroupApi.expelled(g.optString("id"), target) ? "1" : "0",
                "isFollow", follows(me, target) ? "1" : "0", "isFriend", follows(me, target) && follows(target, me) ? "1" : "0",
                "follower_num", following(target).size(), "fans_num", fans(target).size(),
                "isCanExpel", g != null && GroupApi.canExpel(store, g, me, target) ? "1" : "0",
                "seller_id", seller == null ? "" : seller.optString("seller_id"),
                "complaint", store.object("social").optJSONObject("complaint").optJSONArray("1"));
    }

    private Object complaint(Req r) throws Exception {
        JSONObject u = store.needUser(r);
        String type = r.p("type");
        if ("1".equals(type)) {
            need(r.p("to_account"));
        } else if ("2".equals(type)) {
            GroupApi.group(store, r.p("to_account"));
        } else {
            throw new Fail(1, "参数错误");
        }
        if (find(store.object("social").optJSONObject("complaint").optJSONArray(type), "id", r.p("reason")) == null) {
            throw new Fail(1, "请选择举报原因");
        }
        store.complaints.add(obj("from", GroupApi.uid(u), "type", type, "to_account", r.p("to_account"), "reason", r.p("reason"),
                "time", Store.now()));
        return null;
    }

    private Object shield(Req r, String type, String target) throws Exception {
        String me = GroupApi.uid(store.needUser(r));
        if ("1".equals(type)) {
            GroupApi.group(store, target);
        } else if (!"2".equals(type) || person(store, target) == null) {
            throw new Fail(1, "参数错误");
        }
        if (!"1".equals(r.p("status")) && !"2".equals(r.p("status"))) {
            throw new Fail(1, "参数错误");
        }
        sShields.put(me + "|" + type + "|" + target, r.p("status"));
        return null;
    }
}
