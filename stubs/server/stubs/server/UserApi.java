/*
 * Part of the backend stand-in (see BackendServer): login by SMS code, the user's profile, red dots,
 * feedback, the seller check and push registration. sendMsg prints the code it issues to the
 * server's standard output ("[backend] SMS code for <mobile>: <code>"), the only way to read it.
 * A user first logging in is created with an IM id and the new-user coupons of data/coupons.json.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

final class UserApi extends Api {
    private static final long CODE_MILLIS = 10 * 60 * 1000;
    private final SecureRandom mRandom = new SecureRandom();
    /** mobile → when its SMS code expires */
    private final Map<String, Long> mCodeExpiry = new HashMap<>();
    /** push id → the device's registration */
    private final Map<String, JSONObject> mDevices = new HashMap<>();

    @Override
    protected void routes() {
        routeLocked("/interface/login/sendMsg", this::sendMsg);
        routeLocked("/interface/login/login", this::login);
        routeLocked("/interface/login/logout", r -> {
            store.needUser(r).remove("identity");
            store.logout(r.p("identity"));
            return null;
        });
        routeLocked("/interface/user/my", r -> {
            JSONObject u = store.users.get(r.p("mobile"));
            if (u == null) {
                throw new Fail(1, "用户不存在");
            }
            return obj("mobile", u.optString("mobile"), "nickname", u.optString("nickname"), "avatar", u.optString("avatar"),
                    "sex", u.optString("sex"), "profile", u.optString("profile"));
        });
        routeLocked("/interface/user/saveUserinfo", this::saveUserInfo);
        routeLocked("/interface/user/avatarUpload", r -> {
            JSONObject u = store.needUser(r);
            byte[] file = r.files.get("avatar");
            if (file == null || file.length == 0) {
                throw new Fail(1, "请选择头像图片");
            }
            String url = "http://img.example/avatar/" + u.optString("im_uid") + "-" + store.newId() + ".jpg";
            u.put("avatar", url);
            return url;
        });
        routeLocked("/interface/user/getAllDot", r -> obj("dot", dots(store.needUser(r))));
        routeLocked("/interface/user/setDot", r -> {
            JSONObject u = store.needUser(r);
            int k = r.i("push_dot", 0);
            if (k < 1 || k > 3) {
                throw new Fail(1, "参数错误");
            }
            dot(u, k - 1, '0');
            return obj("dot", dots(u));
        });
        routeLocked("/interface/user/feedback", r -> {
            JSONObject u = store.user(r);
            if (r.p("content").trim().isEmpty()) {
                throw new Fail(1, "请填写反馈内容");
            }
            store.feedback.add(obj("mobile", u == null ? "" : u.optString("mobile"), "content", r.p("content"), "device_id", r.p("device_id"),
                    "app_version", r.p("app_version"), "sys_version", r.p("sys_version"), "network", r.p("network"), "time", Store.now()));
            return null;
        });
        routeLocked("/V3/user/judgeSellerByMobile", r -> {
            JSONObject d = r.p("mobile").isEmpty() ? null : find(store.array("dealers"), "mobile", r.p("mobile"));
            if (d == null) {
                // a failure, so that an app still holding a seller learns it is one no longer
                throw new Fail(1, "该账号不是销售顾问");
            }
            return obj("id", d.optString("seller_id"), "name", d.optString("name"), "avatar", d.optString("avatar"));
        });
        routeLocked("/interface/pushservice/setDeviceAndpushid", r -> {
            device(r).put("user_type", r.p("user_type")).put("is_xiaomi", r.p("is_xiaomi"));
            return null;
        });
        routeLocked("/interface/pushservice/setPush", r -> {
            device(r).put("user_type", r.p("user_type")).put("allow", r.p("allow"));
            return null;
        });
    }

    private Object sendMsg(Req r) throws Fail {
        String mobile = r.p("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail(1, "手机号码格式不正确");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        store.smsCodes.put(mobile, code);
        mCodeExpiry.put(mobile, System.currentTimeMillis() + CODE_MILLIS);
        System.out.println("[backend] SMS code for " + mobile + ": " + code + " (valid 10 minutes)");
        return null;
    }

    private Object login(Req r) throws Exception {
        String mobile = r.p("mobile");
        String code = store.smsCodes.get(mobile);
        if (code == null || !code.equals(r.p("code"))) {
            throw new Fail(1, "验证码错误");
        }
        store.smsCodes.remove(mobile);
        if (mCodeExpiry.remove(mobile) < System.currentTimeMillis()) {
            throw new Fail(1, "验证码已过期，请重新获取");
        }
        JSONObject u = store.users.get(mobile);
        if (u == null) {
            u = obj("mobile", mobile, "nickname", "车友" + mobile.substring(7), "avatar", "", "sex", "", "profile", "",
                    "im_uid", "u" + store.newId(), "uinfoIsFinished", "0", "dot", "000");
            JSONArray coupons = new JSONArray();
            for (JSONObject t : list(store.object("coupons").optJSONArray("new_user"))) {
                JSONObject c = new JSONObject(t.toString()).put("user_coupon_id", store.newId()).put("status", "0")
                        .put("expri_date", LocalDate.now().plusDays(t.optInt("days")).toString());
                c.remove("days");
                coupons.put(c);
            }
            u.put("coupons", coupons);
            if (coupons.length() > 0) {
                dot(u, 0, '1');
            }
            store.users.put(mobile, u);
        }
        String identity = store.login(mobile);
        u.put("token", u.optString("im_uid") + "@" + Long.toHexString(mRandom.nextLong()));
        return obj("mobile", mobile, "identity", identity, "nickname", u.optString("nickname"), "avatar", u.optString("avatar"),
                "sex", u.optString("sex"), "profile", u.optString("profile"), "im_uid", u.optString("im_uid"),
                "token", u.optString("token"), "uinfoIsFinished", u.optString("uinfoIsFinished"));
    }

    private Object saveUserInfo(Req r) throws Exception {
        JSONObject u = store.needUser(r);
        String nickname = r.p("nickname").trim();
        if (nickname.isEmpty() || nickname.length() > 10) {
            throw new Fail(1, "昵称需为1-10个字");
        }
        if (!r.p("sex").matches("[12]")) {
            throw new Fail(1, "请选择性别");
        }
        if (r.p("profile").length() > 30) {
            throw new Fail(1, "个人简介不能超过30个字");
        }
        u.put("nickname", nickname).put("sex", r.p("sex")).put("profile", r.p("profile")).put("uinfoIsFinished", "1");
        return null;
    }

    private JSONObject device(Req r) throws Exception {
        if (r.p("pushid").isEmpty()) {
            throw new Fail(1, "pushid为空");
        }
        return mDevices.computeIfAbsent(r.p("pushid"), k -> obj("pushid", k, "allow", "1", "time", Store.now()));
    }

    /** The user's red dots: [0] coupons, [1] orders, [2] activities, "1" = something new. */
    static String dots(JSONObject user) {
        String d = user.optString("dot");
        return d.length() >= 3 ? d : (d + "000").substring(0, 3);
    }

    static void dot(JSONObject user, int k, char on) {
        StringBuilder d = new StringBuilder(dots(user));
        d.setCharAt(k, on);
        try {
            user.put("dot", d.toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
