/*
 * Part of the backend stand-in (see BackendServer): cities (data/cities.json). A city has the app's
 * id (the "city" parameter of every call), its AMap city code, its province (code "pro", initial
 * "fw") and whether it is hot; Beijing comes first and is the default city.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class CityApi extends Api {
    @Override
    protected void routes() {
        route("/V3/city/gaodeCityCode", r -> each(c -> obj("code", c.optString("code"), "name", c.optString("name"))));
        route("/V3/city/getAllCity", r -> each(c -> obj("code", c.optString("id"), "name", c.optString("name"))));
        route("/V3/city/transCode", r -> {
            JSONObject out = new JSONObject();
            for (JSONObject c : cities()) {
                out.put(c.optString("code"), c.optString("id"));
            }
            return out;
        });
        route("/V3/city/getAllPro", r -> provinces());
        route("/interface/car/getcity", r -> {
            JSONObject out = new JSONObject();
            for (JSONObject c : cities()) {
                out.put(c.optString("id"), obj("name", c.optString("name"),
                        "service", CatalogueApi.carsIn(store, c.optString("id")).isEmpty() ? "0" : "1"));
            }
            return out;
        });
        route("/interface/car/gaodesearch", r -> new JSONArray(list(store.array("dealers")).stream()
                .filter(d -> city(r).equals(d.optString("city")) && !r.p("search").trim().isEmpty()
                        && (d.optString("biz_name") + d.optString("biz_address")).contains(r.p("search").trim()))
                .map(d -> obj("name", d.optString("biz_name"), "type", d.optString("biz_type_name"), "location", d.optString("lnglat")))
                .collect(Collectors.toList())));
    }

    private List<JSONObject> cities() {
        return list(store.array("cities"));
    }

    private JSONArray each(java.util.function.Function<JSONObject, JSONObject> f) {
        return new JSONArray(cities().stream().map(f).collect(Collectors.toList()));
    }

    /** Hot cities, then the provinces A–Z with their cities; a municipality has no province id. */
    private JSONObject provinces() throws Exception {
        JSONArray hot = new JSONArray();
        Map<String, List<JSONObject>> byPro = new LinkedHashMap<>();
        for (JSONObject c : cities()) {
            String pro = c.optString("pro");
            if ("1".equals(c.optString("hot"))) {
                hot.put(obj("code", c.optString("id"), "name", c.optString("name"), "pro_code",
                        c.optString("province").equals(c.optString("name")) ? "" : pro));
            }
            byPro.computeIfAbsent(pro, k -> new ArrayList<>()).add(c);
        }
        JSONArray out = new JSONArray();
        byPro.values().stream().sorted(Comparator.comparing((List<JSONObject> l) -> l.get(0).optString("fw"))).forEach(l -> out.put(
                obj("code", l.get(0).optString("pro"), "fw", l.get(0).optString("fw"), "province", l.get(0).optString("province"),
                        "city", new JSONArray(l.stream().map(c -> obj("code", c.optString("id"), "name", c.optString("name")))
                                .collect(Collectors.toList())))));
        return obj("hot", hot, "list", out);
    }
}
