/*
 * Part of the backend stand-in (see BackendServer): stands in for AMap's web service
 * (restapi.amap.com), which the AMap search jar's PoiSearch asks; its certificate names that host
 * (pom.xml). Place search by keyword (POST /v3/place/text, form: keywords, city, citylimit, offset
 * = page size, page from 1) over the seed places of data/places.json, answered in AMap's own JSON
 * (status, info, infocode, count, pois), not the app's envelope. No key is made or checked.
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
