/*
 * Part of the backend stand-in (see BackendServer): stands in for AMap's web service
 * (restapi.amap.com), which the AMap search jar's PoiSearch asks; its certificate names that host
 * (pom.xml). Place search by keyword (POST /v3/place/text, form: keywords, city, citylimit, offset
 * = page size, page from 1) over the seed places of data/places.json, answered in AMap's own JSON
 * (status, info, infocode, count, pois), not the app's envelope. Reverse geocoding (POST
 * /v3/geocode/regeo, form: location = "lng,lat", radius in metres): the address of the nearest seed
 * place within the radius, as AMap's regeocode (formatted_address, addressComponent), [] for none.
 * No key is made or checked.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class AMapApi extends Api {
    @Override
    protected void routes() {
        route("/v3/place/text", this::placeText);
        route("/v3/geocode/regeo", this::regeo);
    }

    /** The nearest seed place within the radius named as province, city, district, address and name; none: []. */
    private byte[] regeo(Req r) throws Exception {
        JSONObject p = list(store.array("places")).stream()
                .filter(o -> metres(r.p("location"), o.optString("location")) <= r.i("radius", 1000))
                .min(Comparator.comparingDouble(o -> metres(r.p("location"), o.optString("location"))))
                .orElse(new JSONObject());
        JSONObject in = p.has("citycode") ? find(store.array("cities"), "code", p.optString("citycode")) : new JSONObject();
        String province = in.optString("province");
        String city = in.optString("name");
        String where = province + (city.equals(province) ? "" : city) + p.optString("adname") + p.optString("address") + p.optString("name");
        java.util.function.Function<String, Object> v = s -> s.isEmpty() ? new JSONArray() : s;
        JSONObject parts = obj("country", v.apply(p.has("citycode") ? "中国" : ""), "province", v.apply(province), "city",
                v.apply(city), "citycode", v.apply(p.optString("citycode")), "district", v.apply(p.optString("adname")),
                "adcode", v.apply(p.optString("adcode")));
        return obj("status", "1", "info", "OK", "infocode", "10000", "regeocode", obj("formatted_address", v.apply(where),
                "addressComponent", parts, "pois", new JSONArray(), "roads", new JSONArray(), "roadinters", new JSONArray(),
                "aois", new JSONArray())).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Metres between two "lng,lat" points (equirectangular: plenty for a few kilometres). */
    private static double metres(String a, String b) {
        String[] x = a.split(",");
        String[] y = b.split(",");
        double lng = Math.toRadians(Double.parseDouble(y[0]) - Double.parseDouble(x[0]));
        double lat = Math.toRadians(Double.parseDouble(y[1]) - Double.parseDouble(x[1]));
        return 6371000 * Math.hypot(lng * Math.cos(Math.toRadians(Double.parseDouble(x[1]))), lat);
    }

    /** The places whose name or address holds one of the keywords ("|" between them), the request's city first or only. */
    private byte[] placeText(Req r) throws Exception {
        JSONObject city = null;
        for (JSONObject c : list(store.array("cities"))) {
            if (r.p("city").equals(c.optString("code")) || r.p("city").equals(c.optString("id"))
                    || r.p("city").replace("市", "").equals(c.optString("name"))) {
                city = c;
            }
        }
        String code = city == null ? "" : city.optString("code");
        List<JSONObject> found = list(store.array("places")).stream()
                .filter(p -> !"true".equals(r.p("citylimit")) || code.equals(p.optString("citycode")))
                .filter(p -> java.util.Arrays.stream(r.p("keywords").split("\\|")).anyMatch(k -> !k.trim().isEmpty()
                        && (p.optString("name") + p.optString("address")).contains(k.trim())))
                .sorted(Comparator.comparing(p -> !code.equals(p.optString("citycode"))))
                .collect(Collectors.toList());
        int size = Math.max(1, r.i("offset", 20));
        int from = (Math.max(1, r.i("page", 1)) - 1) * size;
        JSONArray pois = new JSONArray();
        for (JSONObject p : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
            JSONObject in = find(store.array("cities"), "code", p.optString("citycode"));
            pois.put(new JSONObject(p.toString()).put("tel", new JSONArray()).put("pname", in.optString("province"))
                    .put("cityname", in.optString("name")));
        }
        return obj("status", "1", "info", "OK", "infocode", "10000", "count", found.size(),
                "suggestion", obj("keywords", new JSONArray(), "cities", new JSONArray()), "pois", pois)
                .toString().getBytes(StandardCharsets.UTF_8);
    }
}
