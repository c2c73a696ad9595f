/*
 * Part of the backend stand-in (see BackendServer): what the app asks at start-up and reports
 * (data/startup.json): launch and error reports, the online version, sensitive words, the legacy
 * filter constants, the recommended entries, help text and the daily-active ping; and the online
 * version's package at its download URL (a small seed file).
 */
package stubs.server;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

final class StartupApi extends Api {
    @Override
    protected void routes() {
        route("/interface/user/launchReport", r -> obj("kf", report(r, startup().optJSONObject("kf"))));
        route("/interface/base/errorReport", r -> report(r, null));
        route("/util/client_dau.json", r -> report(r, null));
        route("/interface/base/onlineVersion", r -> startup().optJSONObject("version"));
        // the online version's package: the seed file named like the last part of its download URL
        String url = startup().optJSONObject("version").optString("url");
        route(java.net.URI.create(url).getPath(), r -> java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                System.getProperty("backend.data.dir", "stubs/server/data"), url.substring(url.lastIndexOf('/') + 1))));
        route("/interface/base/help", r -> startup().optString("help"));
        route("/interface/sensitivewords/getWords", r -> {
            JSONObject words = startup().optJSONObject("words");
            // Nothing changed since the version the app already has: an empty list.
            return obj("time", words.optString("time"), "words", words.optString("time").equals(r.p("time"))
                    ? new org.json.JSONArray() : words.optJSONArray("list"));
        });
        route("/interface/base/business", r -> business());
        route("/interface/base/recommendsetting", r -> store.object("home").optJSONObject("maiche"));
    }

    private JSONObject startup() {
        return store.object("startup");
    }

    private <T> T report(Req r, T answer) {
        Map<String, String> entry = new HashMap<>(r.params);
        entry.put("path", r.path);
        store.startupReports.add(entry);
        return answer;
    }

    /** Constants of the legacy "find" filters: levels and price brackets from data/filters.json, "-1" = any. */
    private JSONObject business() throws Exception {
        JSONObject filters = store.object("filters");
        JSONObject types = obj("-1", "不限");
        org.json.JSONArray levels = filters.optJSONObject("level").optJSONArray("data");
        for (int k = 0; k < levels.length(); k++) {
            types.put(String.valueOf(k + 1), levels.optString(k));
        }
        JSONObject prices = obj("-1", "不限");
        JSONObject ranges = filters.optJSONObject("price_ranges");
        for (java.util.Iterator<String> it = ranges.keys(); it.hasNext();) {
            String id = it.next();
            String[] p = ranges.optString(id).split(",", -1);
            prices.put(id, "0".equals(p[0]) ? p[1] + "万以下" : p[1].isEmpty() ? p[0] + "万以上" : p[0] + "-" + p[1] + "万");
        }
        return obj("state", startup().optJSONObject("state"), "auto_type", types, "filter_price", prices,
                "state_des", startup().optJSONObject("state_des"), "equipment_type", startup().optString("equipment_type"));
    }
}
