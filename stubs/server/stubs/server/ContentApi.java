/*
 * Part of the backend stand-in (see BackendServer): reviews and news, home and editorial pages.
 * Comments live in Store.comments (type 0 order, 1 car, 4 koubei review with a score); articles in
 * data/articles.json (each names the cars it is about; "tj" marks editor's picks); home slots in
 * data/home.json, whose blocks are filled with the city's cars and the latest articles; special
 * topics in data/specials.json.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class ContentApi extends Api {
    @Override
    protected void routes() {
        route("/V3/comment/car", r -> comments(r, "1"));
        route("/V3/koubei/list", r -> comments(r, "4"));
        route("/V3/comment/post", this::post);
        route("/V3/comment/support", r -> support(r.p("id")));
        route("/V3/comment/supportKoubei", r -> support(r.p("id")));
        route("/V3/comment/report", r -> {
            comment(r.p("id"));
            store.reports.add(new java.util.HashMap<>(r.params));
            return null;
        });
        route("/V3/koubei/info", r -> {
            List<JSONObject> all = store.comments("4", r.p("car_id"));
            double avg = all.stream().mapToDouble(c -> CatalogueApi.num(c.optString("score"), 0)).average().orElse(0);
            return obj("cnt", all.size(), "avg_score", all.isEmpty() ? "0" : String.format("%.1f", avg));
        });
        route("/V3/zixun/guide", r -> {
            List<JSONObject> all = articles(r.p("car_id"));
            return all.stream().filter(a -> "导购".equals(a.optString("type"))).findFirst()
                    .map(a -> (Object) info(a, "type")).orElse(all.isEmpty() ? null : info(all.get(0), "type"));
        });
        route("/V3/zixun/list", r -> page(articles(r.p("car_id")).stream().map(a -> info(a, "new_type"))
                .collect(Collectors.toList()), r, 10));
        route("/interface/comment/list", r -> {
            List<JSONObject> all = store.comments("0", r.p("car_id"));
            double avg = all.stream().mapToDouble(c -> CatalogueApi.num(c.optString("score"), 0)).average().orElse(0);
            return obj("comment_info", obj("_cnt", all.size(), "avg_score", all.isEmpty() ? "" : String.format("%.1f", avg)),
                    "rows", page(all.stream().map(ContentApi::legacyComment).collect(Collectors.toList()), r, 10));
        });
        route("/interface/car/insertcomment", this::insertComment);
        route("/V3/home/info", this::home);
        route("/V3/editor/tjList", r -> {
            List<JSONObject> picks = articles("").stream().filter(a -> "1".equals(a.optString("tj"))).collect(Collectors.toList());
            return obj("count", picks.size(), "list", page(picks.stream().map(a -> obj("title", a.optString("title"),
                    "short_summary", a.optString("summary"), "pub_time", a.optString("time"), "thumb", a.optString("img"),
                    "url", a.optString("url"))).collect(Collectors.toList()), r, 10));
        });
        route("/interface/special/info", this::special);
        route("/interface/car/getadvs", r -> focus(city(r)));
        route("/interface/supplier/info", this::brandPage);
        route("/interface/supplier/getSubBrands", r -> new JSONArray(CatalogueApi.series(store, r.p("id")).stream()
                .map(s -> obj("id", s.optString("id"), "text", s.optString("name"))).collect(Collectors.toList())));
        route("/interface/supplier/getCarlistsBySubId", r -> new JSONArray(CatalogueApi.carsIn(store, city(r)).stream()
                .filter(c -> r.p("sub_brand_id").equals(c.optString("series_id")))
                .map(c -> obj("id", c.optString("id"), "text", c.optString("name"))).collect(Collectors.toList())));
    }

    /** A legacy (order) comment as the app's data.CommentItem reads it; the phone is masked. */
    static JSONObject legacyComment(JSONObject c) {
        String m = c.optString("mobile");
        return obj("mobile", m.length() >= 7 ? m.substring(0, 3) + "****" + m.substring(7) : m, "score", c.optString("score"),
                "c_time", c.optString("time"), "comment", c.optString("content"));
    }

    private JSONObject comment(String id) throws Fail {
        JSONObject c = store.findComment(id);
        if (c == null) {
            throw new Fail(1, "该评论不存在");
        }
        return c;
    }

    private Object comments(Req r, String type) {
        List<JSONObject> all = store.comments(type, r.p("car_id"));
        return obj("count", all.size(), "comment", page(all.stream().map(Store::commentItem).collect(Collectors.toList()), r, 10));
    }

    /** A comment on a car, or with a score a koubei review. */
    private Object post(Req r) throws Fail {
        JSONObject user = store.needUser(r);
        if (find(store.array("cars"), "id", r.p("car_id")) == null) {
            throw new Fail(1, "该车型不存在");
        }
        if (r.p("content").trim().isEmpty()) {
            throw new Fail(1, "请输入评论内容");
        }
        boolean koubei = !r.p("score").isEmpty();
        return Store.commentItem(store.comment(user, koubei ? "4" : "1", r.p("car_id"), r.p("content").trim(), r.p("score")));
    }

    private Object support(String id) throws Exception {
        synchronized (store) {
            JSONObject c = comment(id);
            c.put("zan", String.valueOf(c.optInt("zan") + 1));
        }
        return null;
    }

    private Object insertComment(Req r) throws Exception {
        synchronized (store) {
            JSONObject order = store.orders.get(r.p("order_id"));
            if (order == null) {
                throw new Fail(1, "订单不存在");
            }
            if (!"13".equals(order.optString("status"))) {
                throw new Fail(1, "试驾完成后才能评价");
            }
            if ("1".equals(order.optString("haspingjia"))) {
                throw new Fail(1, "该订单已评价");
            }
            JSONObject user = store.users.getOrDefault(order.optString("mobile"), obj("mobile", order.optString("mobile")));
            store.comment(user, "0", order.optString("car_id"), r.p("comment"), r.p("score"));
            order.put("haspingjia", "1");
        }
        return null;
    }

    /** Articles about the car ("" for all), newest first. */
    private List<JSONObject> articles(String carId) {
        return list(store.array("articles")).stream().filter(a -> carId.isEmpty() || CatalogueApi.has(a.optJSONArray("cars"), carId))
                .sorted(Comparator.comparing((JSONObject a) -> a.optString("time")).reversed()).collect(Collectors.toList());
    }

    private static JSONObject info(JSONObject a, String typeKey) {
        return obj("img", a.optString("img"), "wap_url", a.optString("url"), "short_title", a.optString("title"),
                "short_summary", a.optString("summary"), "c_time", a.optString("time"), typeKey, a.optString("type"));
    }

    /** The home banners shown in the city (an entry without "cities" shows everywhere). */
    private JSONArray focus(String city) {
        return new JSONArray(list(store.object("home").optJSONArray("focus")).stream()
                .filter(f -> !f.has("cities") || CatalogueApi.has(f.optJSONArray("cities"), city)).collect(Collectors.toList()));
    }

    private Object home(Req r) throws Exception {
        String city = city(r);
        JSONObject home = store.object("home");
        List<JSONObject> cars = CatalogueApi.carsIn(store, city);
        cars.sort(Comparator.comparingInt((JSONObject c) -> CatalogueApi.driveTimes(store, c)).reversed());
        long dealers = list(store.array("dealers")).stream().filter(d -> city.equals(d.optString("city"))).count();
        JSONObject notice = home.optJSONObject("notice");
        JSONArray blocks = new JSONArray();
        for (JSONObject b : list(home.optJSONArray("block"))) {
            List<JSONObject> rows = new ArrayList<>();
            if ("cars".equals(b.optString("source"))) {
                for (JSONObject c : cars.subList(0, Math.min(3, cars.size()))) {
                    rows.add(obj("name", CatalogueApi.seriesOf(store, c).optString("name") + " " + c.optString("year"),
                            "pic", CatalogueApi.firstImg(c), "is_hot", rows.isEmpty() ? "1" : "0",
                            "text1", CatalogueApi.price(store, c, city) + "万起", "text2", c.optString("struct"),
                            "text3", CatalogueApi.offers(store, c.optString("id"), city).size() + "家报价", "jump_type", "2",
                            "postid", c.optString("id")));
                }
            } else {
                for (JSONObject a : articles("").subList(0, Math.min(3, store.array("articles").length()))) {
                    rows.add(obj("name", a.optString("title"), "pic", a.optString("img"), "is_hot", "0", "text1", a.optString("summary"),
                            "text2", a.optString("time"), "text3", a.optString("type"), "jump_type", "1", "postid", a.optString("url")));
                }
            }
            JSONObject block = new JSONObject(b.toString());
            block.remove("source");
            blocks.put(block.put("rows", new JSONArray(rows)));
        }
        return obj("focus", focus(city),
                "notice", obj("title", String.format(notice.optString("title"), cars.size(), dealers), "url", notice.optString("url")),
                "maiche", home.optJSONObject("maiche"), "product", home.optJSONArray("product"), "block", blocks,
                "agreement_url", home.optString("agreement_url"), "coupon_url", home.optString("coupon_url"));
    }

    private Object special(Req r) throws Fail {
        JSONObject sp = find(store.array("specials"), "id", r.p("id"));
        if (sp == null) {
            throw new Fail(1, "该专题不存在");
        }
        String city = city(r);
        List<JSONObject> cars = CatalogueApi.carsIn(store, city).stream()
                .filter(c -> CatalogueApi.has(sp.optJSONArray("cars"), c.optString("id"))).collect(Collectors.toList());
        return obj("base", obj("id", sp.optString("id"), "title", sp.optString("title"), "ad_pic_path", sp.optString("ad_pic_path")),
                "car", obj("page", r.i("page", 1), "pageSize", r.i("pageSize", 10), "carList",
                        page(cars.stream().map(c -> CatalogueApi.detailItem(store, c, city)).collect(Collectors.toList()), r, 10)));
    }

    /** The brand's shop page: its story, pictures, sub-brands and the cars on sale in the city. */
    private Object brandPage(Req r) throws Fail {
        JSONObject brand = find(store.array("brands"), "id", r.p("id"));
        if (brand == null) {
            throw new Fail(1, "该品牌不存在");
        }
        String city = city(r);
        List<JSONObject> cars = CatalogueApi.carsIn(store, city).stream()
                .filter(c -> brand.optString("id").equals(CatalogueApi.brandOf(store, c).optString("id"))).collect(Collectors.toList());
        JSONArray ads = new JSONArray(cars.stream().map(c -> obj("pic_path", CatalogueApi.firstImg(c))).collect(Collectors.toList()));
        JSONArray subs = new JSONArray(CatalogueApi.series(store, brand.optString("id")).stream()
                .filter(s -> cars.stream().anyMatch(c -> s.optString("id").equals(c.optString("series_id"))))
                .map(s -> obj("id", s.optString("id"), "text", s.optString("name"))).collect(Collectors.toList()));
        return obj("base", obj("info", obj("id", brand.optString("id"), "brand_name", brand.optString("name"),
                                "introduce", brand.optString("intro"), "logo", brand.optString("logo")),
                        "video", obj("source", brand.optString("video"), "cover", brand.optString("video").isEmpty() ? "" : brand.optString("logo")),
                        "adList", ads, "sub_brands", subs),
                "car", obj("page", r.i("page", 1), "pageSize", r.i("pageSize", 100), "carList",
                        page(cars.stream().map(c -> CatalogueApi.detailItem(store, c, city)).collect(Collectors.toList()), r, 100)));
    }
}
