/*
 * Part of the backend stand-in (see BackendServer): the user's favourites (Store.favorites: car
 * products and dealer offers), coupons (data/coupons.json, kept in the user as "coupons") and draw
 * prizes (data/prizes.json, kept in the user as "prizes").
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

final class ShopApi extends Api {

    @Override
    protected void routes() {
        routeLocked("/V3/favorite/add", r -> {
            favorites(store.needUser(r)).add(favoriteKey(r));
            return null;
        });
        routeLocked("/V3/favorite/cancel", r -> {
            favorites(store.needUser(r)).remove(favoriteKey(r));
            return null;
        });
        routeLocked("/V3/favorite/my", r -> {
            List<String> keys = new ArrayList<>(favorites(store.needUser(r)));
            Collections.reverse(keys);
            List<JSONObject> items = new ArrayList<>();
            for (String k : keys) {
                items.add(favoriteItem(k.substring(0, 1), k.substring(2)));
            }
            return obj("count", items.size(), "list", page(items, r, 10));
        });
        routeLocked("/interface/coupon/my", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : list(coupons(store, store.needUser(r)))) {
                out.add(new JSONObject(c.toString()).put("status", couponStatus(c)));
            }
            Collections.reverse(out);
            return page(out, r, 10);
        });
        routeLocked("/V3/draw/getPrize", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : list(prizes(store.needUser(r)))) {
                JSONObject item = new JSONObject(p.toString()).put("status", expired(p.optString("end")) ? "2" : "1");
                item.remove("end");
                out.add(item);
            }
            out.sort((a, b) -> b.optString("award_time").compareTo(a.optString("award_time")));
            return obj("list", page(out, r, 5));
        });
        routeLocked("/V3/draw/exchangePrize", r -> {
            JSONObject p = prize(r);
            if (!p.optString("prize_id").equals(r.p("prize_id")) || !p.optString("rank").equals(r.p("rank"))) {
                throw new Fail(1, "奖品信息有误");
            }
            if ("2".equals(p.optString("is_get_prize"))) {
                throw new Fail(1, "该奖品已领取");
            }
            if (!"2".equals(p.optString("prize_type")) && p.optString("get_address").isEmpty()) {
                throw new Fail(1, "请先填写收货地址");
            }
            String code = UUID.randomUUID().toString().replace("-", "").substring(0, 10).toUpperCase();
            p.put("is_get_prize", "2").put("prize_code", code);
            return obj("code", obj("prize_code", code));
        });
        routeLocked("/V3/draw/setAddress", r -> {
            JSONObject p = prize(r);
            if ("2".equals(p.optString("admin_look"))) {
                throw new Fail(1, "奖品已寄出，不能修改地址");
            }
            for (String k : new String[]{"get_name", "get_mobile", "get_province_id", "get_area", "get_address"}) {
                if (r.p(k).trim().isEmpty()) {
                    throw new Fail(1, "请填写完整的收货信息");
                }
                p.put(k, r.p(k).trim());
            }
            return null;
        });
        routeLocked("/V3/draw/getRuleAndMore", r -> obj("rule", store.object("prizes").optJSONArray("rule"),
                "more", store.object("prizes").optString("more")));
    }

    private Set<String> favorites(JSONObject user) {
        return store.favorites.computeIfAbsent(user.optString("mobile"), k -> new LinkedHashSet<>());
    }

    /** "type:id" of the request's car product (type 1) or offer (type 2), which must exist. */
    private String favoriteKey(Req r) throws Fail {
        String type = r.p("type");
        String id = "1".equals(type) ? r.p("car_id") : r.p("offer_id");
        if (!type.matches("[12]") || find(store.array("1".equals(type) ? "cars" : "offers"), "id", id) == null) {
            throw new Fail(1, "收藏的车型不存在");
        }
        return type + ":" + id;
    }

    private JSONObject favoriteItem(String type, String id) {
        JSONObject offer = "2".equals(type) ? find(store.array("offers"), "id", id) : null;
        JSONObject car = find(store.array("cars"), "id", offer == null ? id : offer.optString("car_id"));
        if (offer == null) {
            double low = list(store.array("offers")).stream().filter(o -> id.equals(o.optString("car_id")))
                    .mapToDouble(o -> CatalogueApi.num(o.optString("price"), 0)).min().orElse(CatalogueApi.num(car.optString("price"), 0));
            return obj("id", id, "type", type, "car_id", id, "thumb_img", CatalogueApi.firstImg(car), "car_title", car.optString("name"),
                    "summary", car.optString("engine") + " " + car.optString("derailleur"), "seller_price", String.format("%.2f", low),
                    "name", "", "avatar", "", "seller_id", "", "tel", "");
        }
        JSONObject d = CatalogueApi.dealer(store, offer.optString("seller_id"));
        return obj("id", id, "type", type, "car_id", car.optString("id"), "thumb_img", CatalogueApi.firstImg(car), "car_title", car.optString("name"),
                "summary", "指导价" + car.optString("price") + "万", "seller_price", offer.optString("price"), "name", d.optString("name"),
                "avatar", d.optString("avatar"), "seller_id", d.optString("seller_id"), "tel", d.optString("tel"));
    }

    /** The user's coupons in the order granted (the seed ones of data/coupons.json at first use). */
    static JSONArray coupons(Store s, JSONObject user) throws Exception {
        if (!user.has("coupons")) {
            JSONArray own = new JSONArray();
            for (JSONObject c : list(s.object("coupons").optJSONArray("list"))) {
                if (user.optString("mobile").equals(c.optString("mobile"))) {
                    JSONObject copy = new JSONObject(c.toString());
                    copy.remove("mobile");
                    own.put(copy);
                }
            }
            user.put("coupons", own);
        }
        return user.optJSONArray("coupons");
    }

    /** "0" usable, "1" used, "2" expired (past its expri_date). */
    static String couponStatus(JSONObject c) {
        return "0".equals(c.optString("status")) && expired(c.optString("expri_date")) ? "2" : c.optString("status");
    }

    static boolean expired(String date) {
        return date.compareTo(LocalDate.now().toString()) < 0;
    }

    private JSONArray prizes(JSONObject user) throws Exception {
        if (!user.has("prizes")) {
            JSONArray own = new JSONArray();
            for (JSONObject p : list(store.object("prizes").optJSONArray("list"))) {
                if (user.optString("mobile").equals(p.optString("mobile"))) {
                    JSONObject copy = new JSONObject(p.toString());
                    copy.remove("mobile");
                    own.put(copy);
                }
            }
            user.put("prizes", own);
        }
        return user.optJSONArray("prizes");
    }

    /** The user's prize record named by person_id, still within its validity. */
    private JSONObject prize(Req r) throws Exception {
        JSONObject p = find(prizes(store.needUser(r)), "person_id", r.p("person_id"));
        if (p == null) {
            throw new Fail(1, "奖品不存在");
        }
        if (expired(p.optString("end"))) {
            throw new Fail(1, "奖品已过期");
        }
        return p;
    }
}
