/*
 * Part of the backend stand-in (see BackendServer): the car catalogue. Big brands (data/brands.json)
 * hold sub-brands (series.json) that hold cars (cars.json; a car's id is both the V3 product id and
 * the legacy car_id); dealers (dealers.json, one city each) make offers (offers.json). A car is on
 * sale in the cities it lists. Filter ids are those of data/filters.json (the app's R.array.filter_*:
 * levels, countries… by position from 1, seats by count; body-type chips send level ids); prices are
 * in 万元, a price filter is "min,max" ("100+" open), "min-max" or an id of filters.json
 * "price_ranges"; "-1" means any.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * routes() binds each path to a lambda or handler that reads parameters through r.p and city(r),
 * filters the Store's JSON arrays and returns JSON; a missing car, dealer or name raises Fail with
 * code 1. List paths run matching, then sorted, then map each car to a row and hand the rows to
 * page with 10. matching keeps the city's cars that pass the brand, series, keyword and price
 * range checks and every DIMS dimension. The keyword is checked case-insensitively against brand,
 * series and car name joined. fits needs one shared id, or every wanted id for "choose". Free
 * slots run from tomorrow over booking.json's days, hours and minutes. They skip the order_time of
 * the car's orders whose status is not 2, 14, 15, 16 or 17, read while holding the Store's lock.
 * wish keeps a copy of the request's parameters in mLeads.
 */
final class CatalogueApi extends Api {
    private static final String[] DIMS = {"level", "country", "property", "gearbox", "structure", "capacity", "oil",
            "drive", "seat", "choose"};
    /** "我想要" leads sent from the brand page. */
    private final List<Map<String, String>> mLeads = new CopyOnWriteArrayList<>();

    @Override
    protected void routes() {
        route("/V3/car/brands", r -> brandList(city(r), true));
        route("/V3/car/brandsList", r -> obj("selling", brandList(city(r), true), "recommend", brandList(city(r), false)));
        route("/V3/car/subBrands", r -> new JSONArray(series(store, r.p("big_brand_id")).stream()
                .map(s -> subBrand(s, city(r))).filter(s -> s.optInt("num") > 0).collect(Collectors.toList())));
        route("/V3/car/list", r -> page(sorted(r, matching(r, r.p("big_brand_id"), r.p("brand_id"), r.p("keyword"), r.p("price")))
                .stream().map(c -> listItem(c, city(r))).collect(Collectors.toList()), r, 10));
        route("/V3/car/getSuitableNum", r -> obj("num", matching(r, "", "", "", r.p("price")).size()));
        route("/V3/car/detail", this::detail);
        route("/V3/car/configure", r -> configure(need(r.p("car_id"))));
        route("/V3/car/getNameById", this::nameById);
        route("/V3/setting/carFilter", r -> carFilter());
        route("/V3/sales/offers", this::offersOfSeller);
        route("/interface/car/getbrandsall", r -> pairs(brandsIn(city(r)), "text"));
        route("/interface/car/getBrands", r -> {
            JSONArray out = new JSONArray().put(obj("id", "-1", "name", "不限"));
            brandsIn(city(r)).forEach(b -> out.put(obj("id", b.optString("id"), "name", b.optString("name"))));
            return out;
        });
        route("/interface/car/getsubbrandsall", r -> pairs(series(store, r.p("bid")).stream()
                .filter(s -> !carsOf(s, city(r)).isEmpty()).collect(Collectors.toList()), "text"));
        route("/interface/car/getcarsall", r -> pairs(carsOf(find(store.array("series"), "id", r.p("sid")), city(r)), "text"));
        route("/interface/car/carList", r -> page(sorted(r, matching(r, r.p("brand_id"), "", r.p("keywords"), r.p("filter_price")))
                .stream().map(c -> detailItem(store, c, city(r))).collect(Collectors.toList()), r, 10));
        route("/interface/car/advList", r -> top(r, "drive_times", 3));
        route("/interface/car/recommendList", r -> top(r, "recommend", 4));
        route("/interface/car/detail", this::legacyDetail);
        route("/interface/car/gettongji", r -> obj("user", store.users.size(), "cars", carsIn(store, city(r)).size()));
        route("/interface/car/getBrandsPrice", r -> suites(store, r.p("car_id"), city(r)));
        route("/interface/car/showTimes", r -> new JSONArray(slots(store, r.p("car_id"), city(r))));
        route("/interface/car/yuanwang", this::wish);
    }

    // ---- look-ups shared with the other groups ----

    static boolean has(JSONArray a, String v) {
        for (int k = 0; a != null && k < a.length(); k++) {
            if (a.optString(k).equals(v)) {
                return true;
            }
        }
        return false;
    }

    static List<String> strs(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int k = 0; a != null && k < a.length(); k++) {
            out.add(a.optString(k));
        }
        return out;
    }

    static boolean any(String v) {
        return v.isEmpty() || "-1".equals(v);
    }

    static List<JSONObject> carsIn(Store s, String city) {
        return list(s.array("cars")).stream().filter(c -> has(c.optJSONArray("cities"), city)).collect(Collectors.toList());
    }

    static List<JSONObject> series(Store s, String brandId) {
        return list(s.array("series")).stream().filter(x -> any(brandId) || brandId.equals(x.optString("brand_id")))
                .collect(Collectors.toList());
    }

    static JSONObject seriesOf(Store s, JSONObject car) {
        return find(s.array("series"), "id", car.optString("series_id"));
    }

    static JSONObject brandOf(Store s, JSONObject car) {
        return find(s.array("brands"), "id", seriesOf(s, car).optString("brand_id"));
    }

    /** Offers for the car by the city's dealers, cheapest first. */
    static List<JSONObject> offers(Store s, String carId, String city) {
        return list(s.array("offers")).stream().filter(o -> carId.equals(o.optString("car_id"))
                && city.equals(dealer(s, o.optString("seller_id")).optString("city")))
                .sorted(Comparator.comparingDouble(o -> num(o.optString("price"), 0))).collect(Collectors.toList());
    }

    static JSONObject dealer(Store s, String sellerId) {
        return find(s.array("dealers"), "seller_id", sellerId);
    }

    /** The lowest dealer price in the city, else the guide price (万元). */
    static String price(Store s, JSONObject car, String city) {
        List<JSONObject> o = offers(s, car.optString("id"), city);
        return o.isEmpty() ? car.optString("price") : o.get(0).optString("price");
    }

    static String firstImg(JSONObject car) {
        return car.optString("img").split(",")[0];
    }

    static double num(String v, double def) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Test drives booked for the car: the seed count plus the orders of the run. */
    static int driveTimes(Store s, JSONObject car) {
        synchronized (s) {
            return car.optInt("drive_times") + (int) s.orders.values().stream()
                    .filter(o -> car.optString("id").equals(o.optString("car_id"))).count();
        }
    }

    /**
     * A car as the app's AutoDetailItem reads it (legacy lists, brand and special pages);
     * able_order_num is "1" while a test-drive time is free, else "0".
     */
    static JSONObject detailItem(Store s, JSONObject car, String city) {
        JSONArray suites = suites(s, car.optString("id"), city);
        JSONObject suite = suites.length() > 0 ? suites.optJSONObject(suites.length() - 1) : new JSONObject();
        return obj("car_id", car.optString("id"), "car_name", car.optString("name"),
                "engine", car.optString("engine"), "derailleur", car.optString("derailleur"), "struct", car.optString("struct"),
                "car_name_year", car.optString("year"), "able_order_num", slots(s, car.optString("id"), city).isEmpty() ? "0" : "1",
                "price", suite.optString("price", price(s, car, city)), "img", car.optString("img"), "energy", car.optString("energy"),
                "suite_type", suite.optString("suite_type"), "suite_name", suite.optString("type_name"),
                "driveTimes", driveTimes(s, car), "carNum", car.optString("stock"));
    }

    /** The test-drive packages of data/booking.json for a car on sale in the city. */
    static JSONArray suites(Store s, String carId, String city) {
        JSONObject car = find(s.array("cars"), "id", carId);
        JSONArray out = new JSONArray();
        if (car != null && has(car.optJSONArray("cities"), city)) {
            for (JSONObject su : list(s.object("booking").optJSONArray("suites"))) {
                out.put(obj("car_id", carId, "city", city, "suite_type", su.optString("suite_type"), "cost", su.optString("cost"),
                        "price", su.optString("price"), "type_name", su.optString("type_name")));
            }
        }
        return out;
    }

    /** Free test-drive times of the car in the city: the next days' slots that no live order holds. */
    static List<JSONObject> slots(Store s, String carId, String city) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject car = find(s.array("cars"), "id", carId);
        if (car == null || !has(car.optJSONArray("cities"), city)) {
            return out;
        }
        JSONObject b = s.object("booking");
        List<String> taken;
        synchronized (s) {
            taken = s.orders.values().stream().filter(o -> carId.equals(o.optString("car_id"))
                    && !Arrays.asList("2", "14", "15", "16", "17").contains(o.optString("status")))
                    .map(o -> o.optString("order_time")).collect(Collectors.toList());
        }
        Calendar day = Calendar.getInstance();
        for (int d = 0; d < b.optInt("days"); d++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            for (int h = 0; h < b.optJSONArray("hours").length(); h++) {
                for (int m = 0; m < b.optJSONArray("minutes").length(); m++) {
                    String hour = b.optJSONArray("hours").optString(h);
                    String minite = b.optJSONArray("minutes").optString(m);
                    if (!taken.contains(date + " " + hour + ":" + minite)) {
                        out.add(obj("date", date, "hour", hour, "minite", minite));
                    }
                }
            }
        }
        return out;
    }

    // ---- handlers ----

    private JSONObject need(String carId) throws Fail {
        JSONObject car = find(store.array("cars"), "id", carId);
        if (car == null) {
            throw new Fail(1, "该车型不存在");
        }
        return car;
    }

    private List<JSONObject> brandsIn(String city) {
        List<JSONObject> cars = carsIn(store, city);
        return list(store.array("brands")).stream().filter(b -> cars.stream()
                .anyMatch(c -> b.optString("id").equals(brandOf(store, c).optString("id"))))
                .sorted(Comparator.comparing(b -> b.optString("fw"))).collect(Collectors.toList());
    }

    /** Brands with cars in the city, A–Z (with the "all brands" row first), or the hot ones. */
    private JSONArray brandList(String city, boolean all) {
        JSONArray out = new JSONArray();
        if (all) {
            out.put(obj("big_brand_id", "-1", "name", "全部品牌", "logo", "", "fw", ""));
        }
        for (JSONObject b : brandsIn(city)) {
            if (all || "1".equals(b.optString("hot"))) {
                out.put(obj("big_brand_id", b.optString("id"), "name", b.optString("name"), "logo", b.optString("logo"),
                        "fw", b.optString("fw")));
            }
        }
        return out;
    }

    /** id and name, the name under the key the parser reads. */
    private static JSONArray pairs(List<JSONObject> items, String as) {
        return new JSONArray(items.stream().map(o -> obj("id", o.optString("id"), as, o.optString("name")))
                .collect(Collectors.toList()));
    }

    private List<JSONObject> carsOf(JSONObject series, String city) {
        return series == null ? new ArrayList<>() : carsIn(store, city).stream()
                .filter(c -> series.optString("id").equals(c.optString("series_id"))).collect(Collectors.toList());
    }

    private JSONObject subBrand(JSONObject s, String city) {
        List<Double> prices = carsOf(s, city).stream().map(c -> num(price(store, c, city), 0)).sorted().collect(Collectors.toList());
        String range = prices.isEmpty() ? "" : prices.get(0).equals(prices.get(prices.size() - 1))
                ? String.format("%.2f万", prices.get(0)) : String.format("%.2f-%.2f万", prices.get(0), prices.get(prices.size() - 1));
        return obj("brand_id", s.optString("id"), "brand_name", s.optString("name"), "thumb", s.optString("thumb"),
                "num", prices.size(), "price", range);
    }

    private double[] range(String v) {
        if (any(v)) {
            return null;
        }
        String[] p = store.object("filters").optJSONObject("price_ranges").optString(v, v).replace("万", "").split("[,-]", -1);
        return p.length != 2 ? null : new double[]{num(p[0], 0),
                p[1].isEmpty() || p[1].endsWith("+") ? Double.MAX_VALUE : num(p[1], Double.MAX_VALUE)};
    }

    /** Cars of the request's city that pass every filter it sends. */
    private List<JSONObject> matching(Req r, String bigBrand, String subBrand, String keyword, String price) {
        String city = city(r);
        double[] range = range(price);
        String kw = keyword.trim();
        return carsIn(store, city).stream().filter(c -> (any(bigBrand) || bigBrand.equals(brandOf(store, c).optString("id")))
                && (any(subBrand) || subBrand.equals(c.optString("series_id")))
                && (kw.isEmpty() || (brandOf(store, c).optString("name") + seriesOf(store, c).optString("name")
                        + c.optString("name")).toLowerCase().contains(kw.toLowerCase()))
                && (range == null || (num(price(store, c, city), 0) >= range[0] && num(price(store, c, city), 0) <= range[1]))
                && dims(r, c.optJSONObject("f"))).collect(Collectors.toList());
    }

    /** The filter dimensions; the body-type chips ("cheshen") name levels too. */
    private static boolean dims(Req r, JSONObject f) {
        for (String d : DIMS) {
            if (!fits("level".equals(d) && r.p(d).isEmpty() ? r.p("auto_type") : r.p(d), f.optString(d), "choose".equals(d))) {
                return false;
            }
        }
        return fits(r.p("cheshen"), f.optString("level"), false);
    }

    /** Any wanted id matches (for options: all of them). */
    private static boolean fits(String wanted, String has, boolean all) {
        if (any(wanted)) {
            return true;
        }
        List<String> want = Arrays.asList(wanted.split(","));
        List<String> got = Arrays.asList(has.split(","));
        return all ? got.containsAll(want) : !Collections.disjoint(want, got);
    }

    /** sort: 1 price up, 2 price down, 3 most offers; otherwise the catalogue order. */
    private List<JSONObject> sorted(Req r, List<JSONObject> cars) {
        String city = city(r);
        Comparator<JSONObject> byPrice = Comparator.comparingDouble(c -> num(price(store, c, city), 0));
        switch (r.p("sort")) {
            case "1": cars.sort(byPrice); break;
            case "2": cars.sort(byPrice.reversed()); break;
            case "3": cars.sort(Comparator.comparingInt((JSONObject c) -> offers(store, c.optString("id"), city).size()).reversed()); break;
            default: break;
        }
        return cars;
    }

    /** A product row; num is how many people have booked the car (the row's "人已购买"). */
    private JSONObject listItem(JSONObject car, String city) {
        return obj("id", car.optString("id"), "img", firstImg(car), "car_name", car.optString("name"),
                "summary", car.optString("engine") + " " + car.optString("derailleur"), "price", price(store, car, city),
                "num", driveTimes(store, car));
    }

    private JSONArray top(Req r, String key, int n) {
        return new JSONArray(carsIn(store, city(r)).stream().sorted(Comparator.comparingDouble((JSONObject c) -> num(c.optString(key), 0)).reversed())
                .limit(n).map(c -> detailItem(store, c, city(r))).collect(Collectors.toList()));
    }

    private Object detail(Req r) throws Exception {
        JSONObject car = need(r.p("id"));
        String id = car.optString("id");
        String city = city(r);
        JSONObject user = store.user(r);
        List<JSONObject> offers = offers(store, id, city);
        List<JSONObject> comments = store.comments("1", id);
        JSONArray colors = new JSONArray();
        for (int k = 0; k < car.optJSONArray("colors").length(); k++) {
            JSONArray c = car.optJSONArray("colors").optJSONArray(k);
            colors.put(obj("colorid", c.optString(0), "colorname", c.optString(1), "colorcode", c.optString(2)));
        }
        JSONArray relation = new JSONArray();
        for (JSONObject o : offers) {
            JSONObject d = dealer(store, o.optString("seller_id"));
            relation.put(obj("id", o.optString("id"), "seller_id", d.optString("seller_id"), "seller_name", d.optString("name"),
                    "seller_avatar", d.optString("avatar"), "biz_name", d.optString("biz_name"), "biz_type", d.optString("biz_type"),
                    "biz_type_name", d.optString("biz_type_name"), "tel", d.optString("tel"), "price", o.optString("price")));
        }
        boolean favorite;
        synchronized (store) {
            favorite = user != null && store.favorites.getOrDefault(user.optString("mobile"), Collections.emptySet()).contains("1:" + id);
        }
        String title = car.optString("name");
        String offerText = offers.size() + "家经销商报价，最低" + price(store, car, city) + "万";
        return obj("info", obj("id", id, "car_id", id, "car_title", title, "summary", car.optString("engine") + " " + car.optString("derailleur"),
                        "seller_price", offers.isEmpty() ? "" : offers.get(0).optString("price"), "merchant_price", car.optString("price"),
                        "offer_num", offers.size(), "desc", car.optString("desc"), "focus", new JSONArray(Arrays.asList(car.optString("img").split(","))),
                        "color", colors),
                "isAddFavorite", favorite ? "1" : "0", "commentShowMore", comments.size() > 5 ? "1" : "0", "relation", relation,
                "configure", configure(car),
                "comment", new JSONArray(comments.stream().limit(5).map(Store::commentItem).collect(Collectors.toList())),
                "share", obj("title", title, "img", firstImg(car), "url", "http://m.example/car/" + id, "description", car.optString("desc"),
                        "priceText", "指导价" + car.optString("price") + "万", "offerText", offerText,
                        "wx_desc", title + "，" + offerText, "wb_desc", title + "，" + offerText + " http://m.example/car/" + id,
                        "auto_desc", title + "，" + offerText, "circle_desc", title + "，" + offerText));
    }

    private String label(String dim, String ids) {
        JSONObject d = store.object("filters").optJSONObject(dim);
        List<String> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            int k = d.has("ids") ? strs(d.optJSONArray("ids")).indexOf(id) : (int) num(id, 0) - 1;
            if (k >= 0 && k < d.optJSONArray("data").length()) {
                out.add(d.optJSONArray("data").optString(k));
            }
        }
        return out.isEmpty() ? "-" : String.join("、", out);
    }

    private static JSONObject row(String name, String unit, String value) {
        return obj("name", name, "unit", unit, "value", value);
    }

    /** The spec sheet, made from the car's data. */
    private JSONArray configure(JSONObject car) {
        JSONObject f = car.optJSONObject("f");
        JSONArray comfort = new JSONArray();
        for (String id : f.optString("choose").split(",")) {
            if (!id.isEmpty()) {
                comfort.put(row(label("choose", id), "", "标配"));
            }
        }
        return new JSONArray().put(obj("name", "基本参数", "list", new JSONArray().put(row("厂商指导价", "万元", car.optString("price")))
                        .put(row("级别", "", label("level", f.optString("level")))).put(row("车身结构", "", car.optString("struct")))
                        .put(row("座位数", "个", f.optString("seat"))).put(row("能源类型", "", car.optString("energy")))))
                .put(obj("name", "发动机", "list", new JSONArray().put(row("发动机", "", car.optString("engine")))
                        .put(row("进气形式", "", label("structure", f.optString("structure")))).put(row("排量", "", label("capacity", f.optString("capacity"))))
                        .put(row("排放标准", "", label("discharge", f.optString("discharge"))))))
                .put(obj("name", "变速箱", "list", new JSONArray().put(row("变速箱", "", car.optString("derailleur")))
                        .put(row("变速箱类型", "", label("gearbox", f.optString("gearbox"))))))
                .put(obj("name", "底盘转向", "list", new JSONArray().put(row("驱动方式", "", label("drive", f.optString("drive"))))))
                .put(obj("name", "舒适配置", "list", comfort));
    }

    private Object nameById(Req r) throws Fail {
        String id = r.p("id");
        if ("1".equals(r.p("type")) && "-1".equals(id)) {
            return obj("id", id, "name", "全部品牌");
        }
        JSONObject o = "1".equals(r.p("type")) ? find(store.array("brands"), "id", id)
                : "4".equals(r.p("type")) ? find(store.array("cars"), "id", id) : find(store.array("series"), "id", id);
        if (o == null) {
            throw new Fail(1, "未找到该名称");
        }
        return obj("id", id, "name", o.optString("name"));
    }

    private JSONObject carFilter() throws Exception {
        JSONObject filters = store.object("filters");
        JSONObject out = obj("price", filters.optJSONObject("sort"));
        for (String d : strs(filters.names())) {
            JSONObject dim = filters.optJSONObject(d);
            if (!dim.has("data")) {
                continue;
            }
            JSONArray data = new JSONArray();
            for (int k = 0; k < dim.optJSONArray("data").length(); k++) {
                String id = dim.has("ids") ? dim.optJSONArray("ids").optString(k) : String.valueOf(k + 1);
                data.put(obj("id", id, "title", dim.optJSONArray("data").optString(k), "logo", ""));
            }
            out.put(d, obj("title", dim.optString("title"), "data", data));
        }
        return out;
    }

    private Object offersOfSeller(Req r) throws Fail {
        if (dealer(store, r.p("seller_id")) == null) {
            throw new Fail(1, "该经销商不存在");
        }
        List<JSONObject> offers = list(store.array("offers")).stream().filter(o -> r.p("seller_id").equals(o.optString("seller_id")))
                .sorted(Comparator.comparing((JSONObject o) -> o.optString("time")).reversed()).collect(Collectors.toList());
        return page(offers.stream().map(o -> {
            JSONObject car = find(store.array("cars"), "id", o.optString("car_id"));
            return obj("id", o.optString("id"), "img", firstImg(car), "car_name", car.optString("name"),
                    "summary", "指导价" + car.optString("price") + "万", "price", o.optString("price"), "num", "");
        }).collect(Collectors.toList()), r, 10);
    }

    private Object legacyDetail(Req r) throws Exception {
        JSONObject car = need(r.p("car_id"));
        String id = car.optString("id");
        String city = city(r);
        JSONObject info = detailItem(store, car, city);
        JSONObject prices = new JSONObject();
        for (JSONObject su : list(suites(store, id, city))) {
            prices.put(su.optString("suite_type"), obj("car_id", id, "province", "", "city", city, "suite_type", su.optString("suite_type"),
                    "cost", su.optString("cost"), "price", su.optString("price"), "app_price", su.optString("price"),
                    "app_stage_price", "", "type_name", su.optString("type_name"), "seconds", "", "stage_price", new JSONArray()));
        }
        JSONArray score = car.optJSONArray("score");
        info.put("brand_name", brandOf(store, car).optString("name")).put("start_price", price(store, car, city))
                .put("p_cnt", String.valueOf(driveTimes(store, car))).put("c_cnt", car.optString("stock"))
                .put("cost_price", car.optString("price")).put("recommend_score", car.optString("recommend"))
                .put("recommendStr", String.join(" ", strs(car.optJSONArray("tags")))).put("total_score", score.optString(0))
                .put("guide_price", car.optString("price")).put("safe_score", score.optString(1))
                .put("performance_score", score.optString(2)).put("oil_score", score.optString(3)).put("space_score", score.optString(4))
                .put("introduce", car.optString("desc")).put("than_car_url", "http://m.example/compare/" + id)
                .put("agreement_url", "http://m.example/agreement").put("price", prices);
        List<JSONObject> comments = store.comments("0", id);
        JSONArray rows = new JSONArray(comments.stream().limit(3).map(ContentApi::legacyComment).collect(Collectors.toList()));
        JSONArray koubei = new JSONArray();
        for (int k = 0; k < car.optJSONArray("tags").length(); k++) {
            String tag = car.optJSONArray("tags").optString(k);
            long votes = comments.stream().filter(c -> c.optString("content").contains(tag)).count() + 1;
            koubei.put(obj("id", k + 1, "keyword", tag, "percent", votes * 100 / (comments.size() + 1), "votes", votes));
        }
        JSONArray guess = new JSONArray(carsIn(store, city).stream().filter(c -> !c.optString("id").equals(id)
                && c.optJSONObject("f").optString("level").equals(car.optJSONObject("f").optString("level"))).limit(2)
                .map(c -> obj("car_id", c.optString("id"), "car_name", seriesOf(store, c).optString("name"), "price", price(store, c, city),
                        "img", firstImg(c), "type", "1")).collect(Collectors.toList()));
        return obj("car_info", info, "comment", obj("cnt", comments.size(), "list", rows, "koubei", koubei), "guess", guess);
    }

    private Object wish(Req r) throws Fail {
        if (r.p("name").trim().isEmpty() || !r.p("mobile").matches("1\\d{10}")) {
            throw new Fail(1, "请填写姓名和正确的手机号");
        }
        mLeads.add(new java.util.HashMap<>(r.params));
        return null;
    }
}
