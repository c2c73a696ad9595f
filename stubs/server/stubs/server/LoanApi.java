/*
 * Part of the backend stand-in (see BackendServer): car loans. Cities are the seed cities (the
 * new-car loan takes their app city id, the mortgage their loan city code "loan", which is what
 * /V3/loan/getAllPro lists), cars the catalogue's; quotes are computed from data/loans.json
 * (yearly rates per term in months, fees, purchase tax, used-car depreciation and loan share).
 * Applications are kept for the run (Store.loanApplications) and counted, on top of the seed
 * counts, by getApplyLoan.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class LoanApi extends Api {
    private JSONObject mConf;

    @Override
    protected void routes() {
        mConf = store.object("loans");
        routeLocked("/V3/loan/getAllPro", r -> provinces());
        routeLocked("/V3/loan/getThreeLinkage", r -> {
            if (!r.p("type").matches("[12]")) {
                throw new Fail(1, "参数错误");
            }
            switch (r.p("level")) {
                case "1": return pairs(list(store.array("brands")));
                case "3": return pairs(CatalogueApi.series(store, r.p("id").isEmpty() ? "-1" : r.p("id")));
                case "4": return pairs(list(store.array("cars")).stream().filter(c -> r.p("id").equals(c.optString("series_id")))
                        .collect(java.util.stream.Collectors.toList()));
                default: throw new Fail(1, "参数错误");
            }
        });
        routeLocked("/V3/loan/newcar", this::newCar);
        routeLocked("/V3/loan/oldCar", this::oldCar);
        routeLocked("/V3/loan/addNew", r -> apply(r, "new", "id", "car_id", "city", "first_pay", "term", "price", "name"));
        routeLocked("/V3/loan/addOld", r -> apply(r, "mortgage", "loan", "big_brand_id", "sub_brand_id", "car_id", "city", "mile", "year", "month", "name"));
        routeLocked("/V3/loan/getApplyLoan", r -> obj("new", count("new"), "mortgage", count("mortgage")));
    }

    private static JSONArray pairs(List<JSONObject> items) {
        JSONArray out = new JSONArray();
        for (JSONObject o : items) {
            out.put(obj("id", o.optString("id"), "name", o.optString("name")));
        }
        return out;
    }

    /** The seed cities by province, and the hot ones; a city's code is its loan city code. */
    private JSONObject provinces() throws Exception {
        Map<String, JSONObject> pros = new LinkedHashMap<>();
        JSONArray hot = new JSONArray();
        for (JSONObject c : list(store.array("cities"))) {
            pros.computeIfAbsent(c.optString("pro"), k -> obj("code", k, "province", c.optString("province"), "fw", c.optString("fw"),
                    "city", new JSONArray())).optJSONArray("city").put(obj("code", c.optString("loan"), "name", c.optString("name")));
            if ("1".equals(c.optString("hot"))) {
                hot.put(obj("code", c.optString("loan"), "name", c.optString("name"), "pro_code", c.optString("pro")));
            }
        }
        List<JSONObject> list = new ArrayList<>(pros.values());
        list.sort((a, b) -> a.optString("fw").compareTo(b.optString("fw")));
        return obj("hot", hot, "list", new JSONArray(list));
    }

    /** The request's car; its city must be a seed city by cityKey ("id" or "loan"). */
    private JSONObject car(Req r, String cityKey) throws Fail {
        JSONObject car = find(store.array("cars"), "id", r.p("car_id"));
        if (car == null) {
            throw new Fail(1, "请选择车型");
        }
        if (find(store.array("cities"), cityKey, r.p("city")) == null) {
            throw new Fail(1, "请选择城市");
        }
        return car;
    }

    private static String yuan(double v) {
        return String.valueOf(Math.round(v));
    }

    private static String pct(double part, double whole) {
        return String.format(Locale.ROOT, "%.1f", whole <= 0 ? 0 : part * 100 / whole);
    }

    private double conf(String key) {
        return CatalogueApi.num(mConf.optString(key), 0);
    }

    /** New-car loan: the city's lowest price, the down payment share, fees, tax and the monthly payment. */
    private Object newCar(Req r) throws Fail {
        JSONObject car = car(r, "id");
        int ratio = r.i("first_pay", -1);
        double rate = CatalogueApi.num(mConf.optJSONObject("rates").optString(r.p("term")), -1);
        if (ratio < 0 || ratio > 100 || rate < 0) {
            throw new Fail(1, "请选择首付比例和还款期数");
        }
        String low = CatalogueApi.price(store, car, r.p("city"));
        double price = CatalogueApi.num(low, 0) * 10000;
        double first = Math.round(price * ratio / 100);
        double loan = price - first;
        double tax = car.optString("energy").contains("电") ? 0 : Math.round(price / 1.13 * conf("tax_rate"));
        double cost = Math.round(price * conf("cost_rate") + conf("cost_fixed"));
        double total = price + tax + cost;
        double i = rate / 100 / 12;
        int n = r.i("term", 12);
        double month = loan <= 0 ? 0 : loan * i / (1 - Math.pow(1 + i, -n));
        return obj("first_pay_price", yuan(first), "max_loan", yuan(loan), "cost", yuan(cost), "tax_pay", yuan(tax),
                "first_pay_price_ratio", pct(first, total), "max_loan_ratio", pct(loan, total), "cost_ratio", pct(cost, total),
                "tax_pay_ratio", pct(tax, total), "min_price", low + "万元", "month_pay", yuan(month) + "元",
                "total_price", yuan(total) + "元", "price", yuan(price));
    }

    /** Used-car loan: the guide price depreciated by age and mileage, of which a share is lent. */
    private Object oldCar(Req r) throws Fail {
        JSONObject car = car(r, "loan");
        double mile = CatalogueApi.num(r.p("mile"), -1);
        if (mile <= 0 || mile > 60) {
            throw new Fail(1, "行驶里程需在0-60万公里之间");
        }
        YearMonth first;
        try {
            first = YearMonth.of(Integer.parseInt(r.p("year")), Integer.parseInt(r.p("month")));
        } catch (RuntimeException e) {
            throw new Fail(1, "请选择上牌时间");
        }
        if (first.isAfter(YearMonth.now()) || first.getYear() < 1990) {
            throw new Fail(1, "上牌时间有误");
        }
        double years = (YearMonth.now().getYear() * 12 + YearMonth.now().getMonthValue() - first.getYear() * 12 - first.getMonthValue()) / 12.0;
        double price = CatalogueApi.num(car.optString("price"), 0) * 10000;
        double estimate = Math.max(price * 0.1, price * Math.pow(1 - conf("depreciation_year"), years) * (1 - conf("depreciation_mile") * mile));
        double share = conf("mortgage_ratio");
        return obj("estimate_price", yuan(estimate), "price", yuan(price), "loan_price", yuan(estimate * share),
                "price_ratio", pct(1 - share, 1), "loan_price_ratio", pct(share, 1));
    }

    private Object apply(Req r, String kind, String cityKey, String... required) throws Exception {
        JSONObject u = store.needUser(r);
        for (String k : required) {
            if (r.p(k).trim().isEmpty()) {
                throw new Fail(1, "请完整填写贷款信息");
            }
        }
        car(r, cityKey);
        JSONObject a = new JSONObject(r.params).put("kind", kind).put("mobile", u.optString("mobile")).put("time", Store.now());
        a.remove("identity");
        store.loanApplications.add(a);
        return null;
    }

    private String count(String kind) {
        return String.valueOf(mConf.optJSONObject("applied").optInt(kind)
                + store.loanApplications.stream().filter(a -> kind.equals(a.optString("kind"))).count());
    }
}
