/*
 * Part of the backend stand-in (see BackendServer): the sales side. Sellers are the dealers of
 * data/dealers.json (each also a user by mobile), their offers data/offers.json; sales leads are
 * seeded from data/salescases.json ("type" 1 called back, 2 intent, 3 contact me, 4 public pool;
 * a pool lead with a seller_id was grabbed by that seller, type 5 lists them) and messages left
 * through sendSms become "contact me" leads. Offer and seller comments are Store.comments of
 * type 2 and 3. Every handler runs under the store's lock.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

final class SalesApi extends Api {

    @Override
    protected void routes() {
        routeLocked("/V3/salescase/getCase", this::cases);
        routeLocked("/V3/salescase/grabCase", r -> {
            JSONObject c = lead(r, "4", false);
            if (!c.optString("seller_id").isEmpty()) {
                throw new Fail(1069, "该线索已被抢");
            }
            c.put("seller_id", r.p("seller_id")).put("status", "2");
            return null;
        });
        routeLocked("/V3/salescase/setIntentionStatus", r -> {
            JSONObject c = lead(r, "2", true);
            if ("1".equals(c.optString("status"))) {
                c.put("status", "2");
            }
            return null;
        });
        routeLocked("/V3/salescase/setSign", r -> {
            JSONObject c = lead(r, "", false);
            c.put("sign", "2".equals(r.p("sign")) ? "1" : "2");
            return null;
        });
        routeLocked("/V3/sales/carInfo", this::carInfo);
        routeLocked("/V3/sales/store", this::shop);
        routeLocked("/V3/sales/getSmsTemp", r -> {
            JSONObject d = seller(r.p("seller_id"));
            if (r.p("id").isEmpty()) {
                return obj("sms_content", d.optString("sms"), "img", d.optString("avatar"), "name", d.optString("name"),
                        "company", d.optString("biz_name"));
            }
            JSONObject o = offer(r.p("id"));
            JSONObject car = car(o);
            return obj("sms_content", "您好，我想了解" + CatalogueApi.seriesOf(store, car).optString("name") + "的优惠",
                    "img", CatalogueApi.firstImg(car), "title", car.optString("name"), "summary", summary(car), "price", o.optString("price") + "万");
        });
        routeLocked("/V3/sales/sendSms", r -> {
            JSONObject d = seller(r.p("seller_id"));
            if (!r.p("mobile").matches("1\\d{10}")) {
                throw new Fail(1, "请输入正确的手机号");
            }
            if (r.p("content").trim().isEmpty()) {
                throw new Fail(1, "请输入留言内容");
            }
            JSONObject buyer = store.users.get(r.p("mobile"));
            JSONObject city = find(store.array("cities"), "id", d.optString("city"));
            store.array("salescases").put(obj("id", store.newId(), "type", "3", "seller_id", d.optString("seller_id"), "status", "1",
                    "sign", "1", "name", buyer == null ? "" : buyer.optString("nickname"), "avatar", buyer == null ? "" : buyer.optString("avatar"),
                    "mobile", r.p("mobile"), "area", city == null ? "" : city.optString("name"),
                    "carname", r.p("id").isEmpty() ? "" : car(offer(r.p("id"))).optString("name"),
                    "asktime", Store.now().substring(0, 16), "content", r.p("content").trim(), "start_date", "", "timelong", ""));
            return null;
        });
        routeLocked("/V3/sales/clickSms", r -> {
            store.smsClicks.merge(seller(r.p("seller_id")).optString("seller_id"), 1, Integer::sum);
            return null;
        });
        routeLocked("/V3/comment/offer", r -> comments("2", offer(r.p("offer_id")).optString("id"), r));
        routeLocked("/V3/comment/seller", r -> comments("3", seller(r.p("seller_id")).optString("seller_id"), r));
        routeLocked("/V3/comment/postOffer", r -> post(r, "2", offer(r.p("offer_id")).optString("id")));
        routeLocked("/V3/comment/postSeller", r -> post(r, "3", seller(r.p("seller_id")).optString("seller_id")));
    }

    private JSONObject seller(String id) throws Fail {
        JSONObject d = CatalogueApi.dealer(store, id);
        if (d == null) {
            throw new Fail(1, "该销售顾问不存在");
        }
        return d;
    }

    private JSONObject offer(String id) throws Fail {
        JSONObject o = find(store.array("offers"), "id", id);
        if (o == null) {
            throw new Fail(1, "该报价不存在");
        }
        return o;
    }

    private JSONObject car(JSONObject offer) {
        return find(store.array("cars"), "id", offer.optString("car_id"));
    }

    private static String summary(JSONObject car) {
        return car.optString("engine") + " " + car.optString("derailleur");
    }

    /** The lead of the request's id that the seller may act on (in `type`, "" any); `own`: only the seller's. */
    private JSONObject lead(Req r, String type, boolean own) throws Fail {
        seller(r.p("seller_id"));
        JSONObject c = find(store.array("salescases"), "id", r.p("id"));
        boolean pool = c != null && "4".equals(c.optString("type"));
        if (c == null || !type.isEmpty() && !type.equals(c.optString("type"))
                || !r.p("seller_id").equals(c.optString("seller_id")) && (own || !pool)) {
            throw new Fail(1, "该线索不存在");
        }
        return c;
    }

    private static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    private Object cases(Req r) throws Exception {
        String type = r.p("type");
        String seller = seller(r.p("seller_id")).optString("seller_id");
        List<JSONObject> out = list(store.array("salescases")).stream().filter(c -> "4".equals(type) ? "4".equals(c.optString("type"))
                : "5".equals(type) ? "4".equals(c.optString("type")) && seller.equals(c.optString("seller_id"))
                : type.equals(c.optString("type")) && seller.equals(c.optString("seller_id")))
                .sorted((a, b) -> b.optString("asktime").compareTo(a.optString("asktime")))
                .map(c -> {
                    String mobile = c.optString("mobile");
                    boolean hidden = "4".equals(type) || "2".equals(type);
                    return obj("id", c.optString("id"), "avatar", c.optString("avatar"), "name", c.optString("name"),
                            "mobile", hidden ? mask(mobile) : mobile, "area", c.optString("area"), "carname", c.optString("carname"),
                            "asktime", c.optString("asktime"), "status", c.optString("status"), "content", c.optString("content"),
                            "sign", c.optString("sign"), "call", "4".equals(type) || "3".equals(c.optString("status")) && "2".equals(type) ? "" : mobile,
                            "start_date", c.optString("start_date"), "timelong", c.optString("timelong"));
                }).collect(Collectors.toList());
        return obj("list", page(out, r, 10));
    }

    /** The seller's profile as salesInfo. */
    private JSONObject salesInfo(JSONObject d) {
        return obj("seller_id", d.optString("seller_id"), "name", d.optString("name"), "mobile", d.optString("mobile"),
                "biz_id", d.optString("biz_id"), "avatar", d.optString("avatar"), "biz_name", d.optString("biz_name"),
                "biz_address", d.optString("biz_address"), "biz_type", d.optString("biz_type"), "biz_type_name", d.optString("biz_type_name"),
                "tel", d.optString("tel"), "im_uid", d.optString("im_uid"), "sms", d.optString("sms"), "score", d.optString("score"),
                "star", d.optString("star"), "tags", d.optJSONArray("tags"));
    }

    /** The seller's offers other than `except`, newest first, as GuessItems. */
    private JSONArray guesses(String sellerId, String except) {
        return new JSONArray(list(store.array("offers")).stream().filter(o -> sellerId.equals(o.optString("seller_id"))
                && !except.equals(o.optString("id"))).sorted((a, b) -> b.optString("time").compareTo(a.optString("time")))
                .map(o -> {
                    JSONObject car = car(o);
                    return obj("id", o.optString("id"), "car_id", car.optString("id"), "car_title", car.optString("name"),
                            "thumb_img", CatalogueApi.firstImg(car), "merchant_price", car.optString("price"),
                            "seller_price", o.optString("price"), "summary", summary(car));
                }).collect(Collectors.toList()));
    }

    /** The latest five comments as previews. */
    private static JSONArray preview(List<JSONObject> comments) {
        return new JSONArray(comments.stream().limit(5).map(Store::commentItem).collect(Collectors.toList()));
    }

    private Object carInfo(Req r) throws Exception {
        JSONObject o = offer(r.p("id"));
        String id = o.optString("id");
        JSONObject car = car(o);
        JSONObject d = seller(o.optString("seller_id"));
        JSONObject user = store.user(r);
        List<JSONObject> others = CatalogueApi.offers(store, car.optString("id"), d.optString("city"));
        JSONArray colors = new JSONArray();
        for (int k = 0; k < car.optJSONArray("colors").length(); k++) {
            JSONArray c = car.optJSONArray("colors").optJSONArray(k);
            colors.put(obj("colorid", c.optString(0), "colorname", c.optString(1), "colorcode", c.optString(2)));
        }
        JSONArray relation = new JSONArray();
        for (JSONObject x : others) {
            JSONObject s = CatalogueApi.dealer(store, x.optString("seller_id"));
            if (!id.equals(x.optString("id"))) {
                relation.put(obj("id", x.optString("id"), "seller_id", s.optString("seller_id"), "seller_name", s.optString("name"),
                        "seller_avatar", s.optString("avatar"), "biz_name", s.optString("biz_name"), "biz_type", s.optString("biz_type"),
                        "biz_type_name", s.optString("biz_type_name"), "tel", s.optString("tel"), "price", x.optString("price")));
            }
        }
        boolean favorite = user != null && store.favorites.getOrDefault(user.optString("mobile"), Collections.emptySet()).contains("2:" + id);
        List<JSONObject> comments = store.comments("2", id);
        Object configure = answer("/V3/car/configure", "car_id", car.optString("id"));
        String title = car.optString("name");
        String text = d.optString("biz_name") + "报价" + o.optString("price") + "万，指导价" + car.optString("price") + "万";
        String url = "http://m.example/offer/" + id;
        return obj("info", obj("id", id, "car_id", car.optString("id"), "car_title", title, "summary", summary(car),
                        "seller_price", o.optString("price"), "merchant_price", car.optString("price"), "offer_num", others.size(),
                        "desc", car.optString("desc"), "focus", new JSONArray(Arrays.asList(car.optString("img").split(","))),
                        "color", colors, "seller_id", d.optString("seller_id"), "flush_time", o.optString("time"),
                        "u_time", o.optString("time"), "offer_time", o.optString("time")),
                "salesInfo", salesInfo(d), "isAddFavorite", favorite ? "1" : "0", "commentShowMore", comments.size() > 5 ? "1" : "0",
                "relation", relation, "configure", configure instanceof JSONArray ? configure : new JSONArray(),
                "relationCars", guesses(d.optString("seller_id"), id), "comment", preview(comments),
                "share", obj("title", title, "img", CatalogueApi.firstImg(car), "url", url, "description", car.optString("desc"),
                        "priceText", "报价" + o.optString("price") + "万", "offerText", text, "wx_desc", title + "，" + text,
                        "wb_desc", title + "，" + text + " " + url, "auto_desc", title + "，" + text, "circle_desc", title + "，" + text));
    }

    private Object shop(Req r) throws Exception {
        JSONObject d = seller(r.p("seller_id"));
        List<JSONObject> comments = store.comments("3", d.optString("seller_id"));
        List<JSONObject> brands = CatalogueApi.strs(d.optJSONArray("brands")).stream().map(b -> find(store.array("brands"), "id", b))
                .filter(b -> b != null).map(b -> obj("big_brand_id", b.optString("id"), "big_brand_name", b.optString("name"),
                        "logo", b.optString("logo"))).collect(Collectors.toList());
        return obj("salesInfo", salesInfo(d), "relationCars", guesses(d.optString("seller_id"), ""),
                "brands", brands.isEmpty() ? new JSONObject() : brands.get(0), "saleBrands", new JSONArray(brands),
                "commentShowMore", comments.size() > 5 ? "1" : "0", "comment", preview(comments));
    }

    private JSONObject comments(String type, String target, Req r) {
        List<JSONObject> all = store.comments(type, target);
        return obj("count", all.size(), "comment", page(all.stream().map(Store::commentItem).collect(Collectors.toList()), r, 10));
    }

    private JSONObject post(Req r, String type, String target) throws Fail {
        JSONObject u = store.needUser(r);
        if (r.p("content").trim().isEmpty()) {
            throw new Fail(1, "请输入评论内容");
        }
        return Store.commentItem(store.comment(u, type, target, r.p("content").trim(), ""));
    }
}
