/*
 * Part of the backend stand-in (see BackendServer): car-club activities (data/activities.json, each
 * of a group of GroupApi's). An activity is on ("status" 1) until its "end" day; its
 * "applicants" (IM ids) change for the run as users apply or cancel, and applying joins the group.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class ActivityApi extends Api {

    @Override
    protected void routes() {
        routeLocked("/V3/activity/my", r -> {
            JSONObject u = store.needUser(r);
            return acts(r, a -> CatalogueApi.has(a.optJSONArray("applicants"), u.optString("im_uid")), u);
        });
        routeLocked("/V3/activity/list", r -> acts(r, a -> r.p("group_id").equals(a.optString("group_id")), store.user(r)));
        routeLocked("/V3/imgroup/activityInfo", r -> {
            JSONObject a = act(r);
            JSONObject u = store.user(r);
            JSONObject out = actItem(store, a, u);
            out.remove("isjoin");
            JSONArray members = new JSONArray();
            JSONArray ids = a.optJSONArray("applicants");
            for (int k = 0; k < ids.length(); k++) {
                JSONObject m = store.userByImUid(ids.optString(k));
                if (members.length() == 6) {
                    members.put(obj("id", "-1", "avatar", "", "nickname", ""));
                    break;
                }
                if (m != null) {
                    members.put(obj("id", m.optString("im_uid"), "avatar", m.optString("avatar"), "nickname", m.optString("nickname")));
                }
            }
            return out.put("isJoinGroup", u != null && GroupApi.members(store, a.optString("group_id")).contains(u.optString("im_uid"))
                    ? "1" : "0").put("members", members);
        });
        routeLocked("/V3/activity/apply", r -> join(store.needUser(r), act(r), true));
        routeLocked("/interface/activity/joinActivity", r -> {
            if (!r.p("status").matches("[12]")) {
                throw new Fail(1, "参数错误");
            }
            return join(store.needUser(r), act(r), "1".equals(r.p("status")));
        });
    }

    private JSONObject act(Req r) throws Fail {
        JSONObject a = find(store.array("activities"), "id", r.p("activity_id"));
        if (a == null) {
            throw new Fail(1, "活动不存在");
        }
        return a;
    }

    /** The activities passing the filter and of the request's type (1 on, 2 ended), latest first, paged. */
    private JSONArray acts(Req r, java.util.function.Predicate<JSONObject> filter, JSONObject user) throws Fail {
        if (!r.p("type").matches("[12]")) {
            throw new Fail(1, "参数错误");
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : list(store.array("activities"))) {
            if (filter.test(a) && status(a).equals("1".equals(r.p("type")) ? "1" : "0")) {
                out.add(actItem(store, a, user));
            }
        }
        out.sort((x, y) -> y.optString("activityTime").compareTo(x.optString("activityTime")));
        return page(out, r, 10);
    }

    static String status(JSONObject a) {
        return ShopApi.expired(a.optString("end")) ? "0" : "1";
    }

    /** An activity as the app's ActItem reads it, with the user's registration. */
    static JSONObject actItem(Store s, JSONObject a, JSONObject user) {
        boolean joined = user != null && CatalogueApi.has(a.optJSONArray("applicants"), user.optString("im_uid"));
        String name = a.optString("name");
        String time = a.optString("activityTime");
        String desc = name + "，" + time + "，" + a.optString("address");
        return obj("id", a.optString("id"), "group_id", a.optString("group_id"), "name", name, "img", a.optString("img"),
                "activityTime", time, "address", a.optString("address"), "introduce", a.optString("introduce"),
                "number", a.optJSONArray("applicants").length(), "isJoin", joined ? "1" : "0", "status", status(a),
                "shareUrl", "http://app.example/activity/" + a.optString("id"), "shareDesc", a.optString("shareDesc"),
                "share", obj("title", name, "img", a.optString("img"), "wx_desc", desc, "wb_desc", desc + " http://app.example/activity/"
                        + a.optString("id"), "auto_desc", desc, "circle_desc", desc, "timeText", "活动时间：" + time,
                        "addressText", "活动地点：" + a.optString("address")));
    }

    /** Registers (joining the group) or cancels the user's registration for an activity that is still on. */
    private Object join(JSONObject u, JSONObject a, boolean on) throws Fail {
        if ("0".equals(status(a))) {
            throw new Fail(1, "活动已结束");
        }
        JSONArray ids = a.optJSONArray("applicants");
        String me = u.optString("im_uid");
        int at = CatalogueApi.strs(ids).indexOf(me);
        if (on == (at >= 0)) {
            throw new Fail(1, on ? "您已报名该活动" : "您尚未报名该活动");
        }
        if (on) {
            GroupApi.join(store, a.optString("group_id"), me);
            ids.put(me);
            UserApi.dot(u, 2, '1');
        } else {
            ids.remove(at);
        }
        return null;
    }
}
