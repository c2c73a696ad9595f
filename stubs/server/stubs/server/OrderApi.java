/*
 * Part of the backend stand-in (see BackendServer): test-drive orders. A preview checks the car,
 * place, package and time (free slots and packages are CatalogueApi's, from data/booking.json) and
 * is remembered per user until create turns it into an order (Store.orders) or cancelPreview drops
 * it. Orders wait for payment for data/orders.json "pay_minutes", then close (status 17); seed
 * orders stand for earlier ones. Also the stand-in for WeChat pay's unifiedorder, which, as WeChat
 * does when it makes no prepay, answers FAIL: no order is ever paid here.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OrderApi extends Api {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** mobile → the booking previewed last, until create or cancelPreview */
    private final Map<String, JSONObject> mPending = new HashMap<>();
    private JSONObject mConf;

    @Override
    protected void routes() {
        mConf = store.object("orders");
        synchronized (store) {
            for (JSONObject o : list(mConf.optJSONArray("orders"))) {
                store.orders.put(o.optString("order_id"), seedOrder(o));
            }
        }
        routeLocked("/interface/order/preview", this::preview);
        routeLocked("/interface/order/cancelPreview", r -> {
            mPending.remove(store.needUser(r).optString("mobile"));
            return null;
        });
        routeLocked("/interface/order/create", this::create);
        routeLocked("/interface/order/waitPayInfo", r -> {
            JSONObject o = own(r);
            if (!"1".equals(o.optString("status"))) {
                throw new Fail(1, "该订单" + state(o, 0) + "，无需支付");
            }
            return obj("brand_name", o.optString("brand_name"), "car_name", o.optString("car_name"), "cartype_img", o.optString("car_img"),
                    "cost", o.optString("cost"), "price", o.optString("price"), "preferential_price", o.optString("preferential_price"),
                    "preferential_text", o.optString("preferential_text"), "pro_name", o.optString("pro_name"),
                    "leave_time", Math.max(0, (o.optLong("deadline") - System.currentTimeMillis()) / 1000));
        });
        routeLocked("/interface/order/orderList", r -> {
            String mobile = store.needUser(r).optString("mobile");
            expire();
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject o : store.orders.values()) {
                if (mobile.equals(o.optString("mobile"))) {
                    mine.add(row(o));
                }
            }
            Collections.reverse(mine);
            return page(mine, r, 10);
        });
        routeLocked("/interface/order/orderDetail", r -> {
            JSONObject o = own(r);
            JSONObject driver = mConf.optJSONArray("drivers").optJSONObject(o.optInt("driver"));
            JSONObject d = row(o).put("price", o.optString("price")).put("brand_name", o.optString("brand_name"))
                    .put("guide_url", mConf.optString("guide_url") + o.optString("car_id"))
                    .put("cancel_reason", mConf.optJSONObject("cancel_reason"))
                    .put("travelList", o.has("travelList") ? o.optJSONArray("travelList") : new JSONArray());
            for (String k : new String[]{"name", "profile_img", "order_rate", "d_mobile", "plate"}) {
                d.put(k, driver.optString(k));
            }
            return d;
        });
        routeLocked("/interface/order/cancel", r -> {
            JSONObject o = own(r);
            if (!"10".equals(o.optString("status")) && !"11".equals(o.optString("status"))) {
                throw new Fail(1, "该订单" + state(o, 0) + "，不能取消");
            }
            if (!mConf.optJSONObject("cancel_reason").has(r.p("cancel_reason"))) {
                throw new Fail(1, "请选择取消原因");
            }
            o.put("status", "15").put("cancel_key", r.p("cancel_reason"));
            UserApi.dot(store.users.get(o.optString("mobile")), 1, '1');
            return null;
        });
        routeLocked("/interface/order/travelTrack", r -> {
            JSONObject o = null;
            for (JSONObject x : store.orders.values()) {
                if (r.p("mobile").equals(x.optString("mobile")) && ("11".equals(x.optString("status")) || "12".equals(x.optString("status")))) {
                    o = x;
                }
            }
            if (o == null || r.p("lat").isEmpty() || r.p("lng").isEmpty()) {
                throw new Fail(1, "当前没有进行中的试驾");
            }
            if (!o.has("travelList")) {
                o.put("travelList", new JSONArray());
            }
            o.optJSONArray("travelList").put(obj("lat", r.p("lat"), "lng", r.p("lng")));
            return null;
        });
        routeLocked("/pay/unifiedorder", this::unifiedOrder);
    }

    /** A seed order as kept for the run; "in_days" puts its time that many days from today at "hour". */
    private JSONObject seedOrder(JSONObject o) {
        try {
            JSONObject order = new JSONObject(o.toString());
            if (o.has("in_days")) {
                order.put("order_time", LocalDate.now().plusDays(o.optInt("in_days")) + " " + o.optString("hour"));
            }
            JSONObject car = find(store.array("cars"), "id", o.optString("car_id"));
            return order.put("car_name", carName(car)).put("brand_name", CatalogueApi.brandOf(store, car).optString("name"))
                    .put("car_img", CatalogueApi.firstImg(car)).put("pro_name", carName(car));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String carName(JSONObject car) {
        return car == null ? "" : car.optString("name");
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private String state(JSONObject o, int k) {
        JSONArray s = mConf.optJSONObject("states").optJSONArray(o.optString("status"));
        return s == null ? "" : s.optString(k);
    }

    /** Orders left unpaid past their deadline close (17). */
    private void expire() throws Exception {
        for (JSONObject o : store.orders.values()) {
            if ("1".equals(o.optString("status")) && o.optLong("deadline") < System.currentTimeMillis()) {
                o.put("status", "17");
            }
        }
    }

    /** The request's order_id, which must be one of the user's orders. */
    private JSONObject own(Req r) throws Exception {
        String mobile = store.needUser(r).optString("mobile");
        expire();
        JSONObject o = store.orders.get(r.p("order_id"));
        if (o == null || !mobile.equals(o.optString("mobile"))) {
            throw new Fail(1002, "订单号有误");
        }
        return o;
    }

    /** An order as the list's OrderListItem reads it. */
    private JSONObject row(JSONObject o) {
        return obj("order_id", o.optString("order_id"), "status", o.optString("status"), "state", state(o, 0), "state_des", state(o, 1),
                "address", o.optString("address"), "car_name", o.optString("car_name"), "lng", o.optString("lng"), "lat", o.optString("lat"),
                "order_time", o.optString("order_time"), "haspingjia", o.optString("haspingjia", "0"));
    }

    /** The suite (package) of the car in the city that the request names, or null. */
    private JSONObject suite(String carId, String city, String suiteType) {
        return find(CatalogueApi.suites(store, carId, city), "suite_type", suiteType);
    }

    private boolean free(String carId, String city, String time) {
        return CatalogueApi.slots(store, carId, city).stream()
                .anyMatch(s -> time.equals(s.optString("date") + " " + s.optString("hour") + ":" + s.optString("minite")));
    }

    /** A coupon can lower a price above its own value. */
    private static boolean fits(JSONObject coupon, double price) {
        return "0".equals(ShopApi.couponStatus(coupon)) && CatalogueApi.num(coupon.optString("price"), 0) < price;
    }

    /** What is paid with the coupon: "0" takes its value off, others set the price to it. */
    private static double pay(JSONObject coupon, double price) {
        double v = CatalogueApi.num(coupon.optString("price"), 0);
        return "0".equals(coupon.optString("coupon_type")) ? price - v : v;
    }

    private Object preview(Req r) throws Exception {
        JSONObject u = store.needUser(r);
        String city = city(r);
        JSONObject car = find(store.array("cars"), "id", r.p("car_id"));
        if (car == null || CatalogueApi.suites(store, r.p("car_id"), city).length() == 0) {
            throw new Fail(1008, "该车型在当前城市暂无可试驾车辆");
        }
        if (!"1".equals(r.p("agree"))) {
            throw new Fail(1006, "请先同意服务协议");
        }
        String address = r.p("address").trim();
        if (address.isEmpty()) {
            throw new Fail(1004, "请选择上车地点");
        }
        if (address.length() > 50) {
            throw new Fail(1005, "上车地点描述过长");
        }
        String[] ll = r.p("lnglat").split(",");
        if (ll.length != 2 || Double.isNaN(CatalogueApi.num(ll[0], Double.NaN)) || Double.isNaN(CatalogueApi.num(ll[1], Double.NaN))) {
            throw new Fail(1003, "上车地点有误");
        }
        JSONObject suite = suite(car.optString("id"), city, r.p("suite_type"));
        if (suite == null) {
            throw new Fail(1027, "试驾套餐有误");
        }
        LocalDateTime time;
        try {
            time = LocalDateTime.parse(r.p("order_time"), TIME);
        } catch (RuntimeException e) {
            throw new Fail(1009, "预约时间有误");
        }
        if (!free(car.optString("id"), city, r.p("order_time"))) {
            boolean taken = store.orders.values().stream().anyMatch(o -> car.optString("id").equals(o.optString("car_id"))
                    && r.p("order_time").equals(o.optString("order_time")));
            // 1014: a time taken since it was shown, the preview failure whose message the app toasts
            throw taken ? new Fail(1014, "该时段已被预约，请选择其他时间") : new Fail(1007, "该时段不可预约");
        }
        double price = CatalogueApi.num(suite.optString("price"), 0);
        JSONArray usable = new JSONArray();
        JSONObject best = null;
        for (JSONObject c : list(ShopApi.coupons(store, u))) {
            if (fits(c, price)) {
                usable.put(new JSONObject(c.toString()));
                best = best == null || pay(c, price) < pay(best, price) ? c : best;
            }
        }
        JSONObject p = obj("mobile", u.optString("mobile"), "car_id", car.optString("id"), "lng", ll[0].trim(), "lat", ll[1].trim(),
                "order_time", r.p("order_time"),
                "order_section_time", time.format(DateTimeFormatter.ofPattern("MM-dd HH:mm")) + "-" + time.plusMinutes(30).format(DateTimeFormatter.ofPattern("HH:mm")),
                "city", city, "cost", suite.optString("cost"), "price", suite.optString("price"),
                "brand_name", CatalogueApi.brandOf(store, car).optString("name"), "car_name", carName(car), "address", address,
                "agree", "1", "suite_type", suite.optString("suite_type"), "car_img", CatalogueApi.firstImg(car),
                "preferential_text", "", "preferential_price", "", "coupon_count", usable.length(),
                "assign_coupon_id", best == null ? "" : best.optString("user_coupon_id"), "coupon_list", usable);
        mPending.put(u.optString("mobile"), new JSONObject(p.toString()).put("type_name", suite.optString("type_name")));
        return p;
    }

    private Object create(Req r) throws Exception {
        JSONObject u = store.needUser(r);
        JSONObject p = mPending.get(u.optString("mobile"));
        if (p == null) {
            throw new Fail(1, "预约信息已失效，请重新预约");
        }
        expire();
        if (!free(p.optString("car_id"), p.optString("city"), p.optString("order_time"))) {
            mPending.remove(u.optString("mobile"));
            throw new Fail(1023, "该时段已被预约，请选择其他时间");
        }
        double price = CatalogueApi.num(p.optString("price"), 0);
        double pay = price;
        JSONObject coupon = null;
        if (!r.p("user_coupon_id").isEmpty()) {
            coupon = find(ShopApi.coupons(store, u), "user_coupon_id", r.p("user_coupon_id"));
            if (coupon == null || !fits(coupon, price)) {
                throw new Fail(1, "该优惠券不可用");
            }
            pay = pay(coupon, price);
            coupon.put("status", "1");
        }
        String id = LocalDate.now().toString().replace("-", "") + store.newId();
        JSONObject car = find(store.array("cars"), "id", p.optString("car_id"));
        JSONObject o = obj("order_id", id, "mobile", u.optString("mobile"), "status", "1", "car_id", p.optString("car_id"),
                "city", p.optString("city"), "suite_type", p.optString("suite_type"), "order_time", p.optString("order_time"),
                "address", p.optString("address"), "lng", p.optString("lng"), "lat", p.optString("lat"), "cost", p.optString("cost"),
                "price", money(pay), "preferential_text", coupon == null ? "" : coupon.optString("alias_name"),
                "preferential_price", coupon == null ? "" : money(price - pay), "user_coupon_id", r.p("user_coupon_id"),
                "haspingjia", "0", "driver", store.orders.size() % mConf.optJSONArray("drivers").length(),
                "car_name", p.optString("car_name"), "brand_name", p.optString("brand_name"), "car_img", p.optString("car_img"),
                "pro_name", p.optString("brand_name") + " " + carName(car) + " " + p.optString("type_name"),
                "deadline", System.currentTimeMillis() + mConf.optLong("pay_minutes") * 60000);
        store.orders.put(id, o);
        mPending.remove(u.optString("mobile"));
        UserApi.dot(u, 1, '1');
        return obj("order_id", id, "tip", "");
    }

    /** WeChat's unified order: it never makes a prepay here, so the app's order stays unpaid. */
    private Object unifiedOrder(Req r) throws Exception {
        expire();
        // Only out_trade_no is read from the XML body here; appid, mch_id, total_fee and sign are
        // ignored, and the reply always has return_code FAIL and no prepay_id. WeChat Pay, unlike
        // this stub, checks the signature and answers a valid request with SUCCESS and a
        // prepay_id.
        Matcher m = Pattern.compile("<out_trade_no>(?:<!\\[CDATA\\[)?(.*?)(?:]]>)?</out_trade_no>")
                .matcher(new String(r.body, StandardCharsets.UTF_8));
        JSONObject o = m.find() ? store.orders.get(m.group(1).trim()) : null;
        String msg = o == null ? "订单号有误" : !"1".equals(o.optString("status")) ? "订单当前状态不能支付" : "微信支付暂不可用，订单未支付";
        return ("<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[" + msg + "]]></return_msg></xml>")
                .getBytes(StandardCharsets.UTF_8);
    }
}
