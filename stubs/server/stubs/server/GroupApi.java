/*
 * Part of the backend stand-in (see BackendServer): tribes (车友会 groups, /V3/imgroup/*). Groups are
 * seeded from data/groups.json (creator and managers by IM id); who belongs to a group is
 * Store.groupMembers, seeded from the file's "members" and changed by join, quit and expel; the IM
 * stand-in (RongIMClient) delivers a group's messages to these members.
 * Every handler runs under the store's lock.
 */
package stubs.server;

import io.rong.imlib.RongIMClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class GroupApi extends Api {
    /** group id → IM ids expelled from it during the run (one server per JVM) */
    private static final Map<String, Set<String>> sExpelled = new HashMap<>();

    @Override
    protected void routes() {
        synchronized (store) {
            for (JSONObject g : list(store.array("groups"))) {
                members(store, g.optString("id")).addAll(CatalogueApi.strs(g.optJSONArray("members")));
            }
        }
        RongIMClient.setGroupMembers(id -> {
            synchronized (store) {
                return new ArrayList<>(members(store, id));
            }
        });
        routeLocked("/V3/imgroup/all", r -> page(list(store.array("groups")).stream().map(GroupApi::item)
                .collect(Collectors.toList()), r, 10));
        routeLocked("/V3/imgroup/myList", r -> new JSONArray(mine(store, uid(store.needUser(r))).stream()
                .map(GroupApi::item).collect(Collectors.toList())));
        routeLocked("/V3/imgroup/list", this::partitions);
        routeLocked("/V3/imgroup/info", this::info);
        routeLocked("/V3/imgroup/simpleInfo", r -> {
            JSONObject g = group(store, r.p("group_id"));
            return obj("group_id", g.optString("id"), "name", g.optString("group_name"), "avatar", g.optString("group_img"));
        });
        routeLocked("/V3/imgroup/search", r -> new JSONArray(list(store.array("groups")).stream()
                .filter(g -> !r.p("keyword").trim().isEmpty() && (g.optString("group_name").contains(r.p("keyword").trim())
                        || g.optString("id").equals(r.p("keyword").trim())))
                .map(GroupApi::item).collect(Collectors.toList())));
        routeLocked("/V3/imgroup/join", r -> {
            join(store, r.p("group_id"), uid(store.needUser(r)));
            return null;
        });
        routeLocked("/V3/imgroup/quit", r -> {
            quit(store, r.p("group_id"), uid(store.needUser(r)));
            return null;
        });
        routeLocked("/V3/imgroup/expel", this::expel);
        routeLocked("/V3/imgroup/notice", r -> obj("content", group(store, r.p("group_id")).optString("notice")));
        routeLocked("/V3/imgroup/userList", this::userList);
    }

    /** The group with the id, or a failure. */
    static JSONObject group(Store s, String id) throws Fail {
        JSONObject g = find(s.array("groups"), "id", id);
        if (g == null) {
            throw new Fail(1, "该部落不存在");
        }
        return g;
    }

    /** The IM ids of the group's members (live), in the order they joined. */
    static Set<String> members(Store s, String groupId) {
        synchronized (s) {
            return s.groupMembers.computeIfAbsent(groupId, k -> new LinkedHashSet<>());
        }
    }

    /** The groups the IM id belongs to. */
    static List<JSONObject> mine(Store s, String imUid) {
        return list(s.array("groups")).stream().filter(g -> members(s, g.optString("id")).contains(imUid)).collect(Collectors.toList());
    }

    /** "host" (the creator), "manager" or "normal". */
    static String role(JSONObject g, String imUid) {
        return g.optString("creator").equals(imUid) ? "host"
                : CatalogueApi.has(g.optJSONArray("managers"), imUid) ? "manager" : "normal";
    }

    /** Whether the caller may expel the target from the group: the host anyone, a manager ordinary members. */
    static boolean canExpel(Store s, JSONObject g, String me, String target) {
        Set<String> m = members(s, g.optString("id"));
        String mine = role(g, me);
        return !me.equals(target) && m.contains(me) && m.contains(target) && !"host".equals(role(g, target))
                && ("host".equals(mine) || "manager".equals(mine) && "normal".equals(role(g, target)));
    }

    static void join(Store s, String groupId, String imUid) throws Fail {
        group(s, groupId);
        members(s, groupId).add(imUid);
    }

    static void quit(Store s, String groupId, String imUid) throws Fail {
        JSONObject g = group(s, groupId);
        if ("host".equals(role(g, imUid))) {
            throw new Fail(1, "部落创建者不能退出部落");
        }
        if (!members(s, groupId).remove(imUid)) {
            throw new Fail(1, "您不是该部落成员");
        }
    }

    /** The user's IM id. */
    static String uid(JSONObject user) {
        return user == null ? "" : user.optString("im_uid");
    }

    /** A group as the list parsers read it. */
    static JSONObject item(JSONObject g) {
        return obj("id", g.optString("id"), "group_name", g.optString("group_name"), "group_img", g.optString("group_img"),
                "group_introduce", g.optString("group_introduce"), "typeid", g.optString("typeid"));
    }

    private Object partitions(Req r) throws Exception {
        String me = uid(store.user(r));
        List<JSONObject> joined = mine(store, me);
        List<JSONObject> others = new ArrayList<>(list(store.array("groups")));
        others.removeAll(joined);
        JSONArray out = new JSONArray();
        for (Object[] part : new Object[][]{{"我的部落", joined, "1"}, {"推荐部落", others, "0"}}) {
            @SuppressWarnings("unchecked") List<JSONObject> groups = (List<JSONObject>) part[1];
            if (!groups.isEmpty()) {
                JSONArray items = new JSONArray();
                for (JSONObject g : groups) {
                    items.put(item(g).put("isJoin", part[2]));
                }
                out.put(obj("name", part[0], "count", groups.size(), "list", items));
            }
        }
        return out;
    }

    private Object info(Req r) throws Exception {
        JSONObject g = group(store, r.p("group_id"));
        String id = g.optString("id");
        JSONObject user = store.user(r);
        String me = uid(user);
        JSONArray members = new JSONArray();
        for (String m : members(store, id)) {
            JSONObject p = SocialApi.person(store, m);
            members.put(obj("im_uid", m, "avatar", p == null ? "" : p.optString("avatar")));
        }
        JSONObject creator = SocialApi.person(store, g.optString("creator"));
        JSONObject out = item(g).put("province", g.optString("province")).put("city", g.optString("city"))
                .put("creator", creator == null ? "" : creator.optString("nickname")).put("origin_avatar", g.optString("group_img"))
                .put("isShield", SocialApi.shielded(me, "1", id) ? "1" : "0")
                .put("isJoin", members(store, id).contains(me) ? "1" : "0").put("isCreator", "host".equals(role(g, me)) ? "1" : "0")
                .put("members", members).put("complaint", store.object("social").optJSONObject("complaint").optJSONArray("2"));
        JSONObject act = activity(g, user);
        return act == null ? out : out.put("activity", act);
    }

    /** The group's current activity (the first one still open, else its last), as ActivityApi details it. */
    private JSONObject activity(JSONObject g, JSONObject user) throws Exception {
        JSONObject last = null;
        for (JSONObject a : list(store.array("activities"))) {
            if (!g.optString("id").equals(a.optString("group_id"))) {
                continue;
            }
            Object d = answer("/V3/imgroup/activityInfo", "activity_id", a.optString("id"), "group_id", g.optString("id"),
                    "mobile", user == null ? "" : user.optString("mobile"), "identity", user == null ? "" : user.optString("identity"));
            if (!(d instanceof JSONObject)) {
                continue;
            }
            last = ((JSONObject) d).put("id", a.optString("id")).put("province", g.optString("province")).put("city", g.optString("city"));
            last.put("apply_url", last.optString("shareUrl"));
            if (!last.has("share")) {
                last.put("share", new JSONObject());
            }
            if ("1".equals(last.optString("status"))) {
                break;
            }
        }
        return last;
    }

    private Object expel(Req r) throws Exception {
        JSONObject g = group(store, r.p("group_id"));
        String me = uid(store.needUser(r));
        String target = r.p("im_uid");
        if (!canExpel(store, g, me, target)) {
            throw new Fail(1, "您没有权限移出该成员");
        }
        members(store, g.optString("id")).remove(target);
        sExpelled.computeIfAbsent(g.optString("id"), k -> new HashSet<>()).add(target);
        SocialApi.message(target, "您已被移出部落", "您已被管理员移出部落“" + g.optString("group_name") + "”。");
        return null;
    }

    /** Whether the IM id was expelled from the group during the run (called under the store's lock). */
    static boolean expelled(String groupId, String imUid) {
        return sExpelled.getOrDefault(groupId, Collections.emptySet()).contains(imUid);
    }

    private Object userList(Req r) throws Exception {
        JSONObject g = group(store, r.p("group_id"));
        Map<String, JSONArray> roles = new HashMap<>();
        int female = 0;
        Set<String> members = members(store, g.optString("id"));
        for (String m : members) {
            JSONObject p = SocialApi.person(store, m);
            JSONObject u = obj("im_uid", m, "nickname", p == null ? "" : p.optString("nickname"), "avatar", p == null ? "" : p.optString("avatar"),
                    "sex", p == null ? "" : p.optString("sex"), "profile", p == null ? "" : p.optString("profile"));
            female += "2".equals(u.optString("sex")) ? 1 : 0;
            roles.computeIfAbsent(role(g, m), k -> new JSONArray()).put(u);
        }
        return obj("member_num", members.size(), "female_num", female, "host", roles.getOrDefault("host", new JSONArray()),
                "manager", roles.getOrDefault("manager", new JSONArray()), "normal", roles.getOrDefault("normal", new JSONArray()));
    }
}
