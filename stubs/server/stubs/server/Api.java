/*
 * Part of the backend stand-in (see BackendServer): the base of its endpoint groups. A group
 * registers handlers by path; a handler reads the request's parameters (query string, form body and
 * multipart parts merged) and returns the `data` of the envelope {"code":0,"msg":"…","data":…} (or
 * bytes: an answer of its own, sent as they are), or throws Fail for a business failure (still HTTP
 * 200, as the app expects). Any path that ends like an image is answered with one plain placeholder PNG.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public abstract class Api {

    /** The endpoint groups, each a class of its own. */
    static List<Api> groups() {
        return Arrays.asList(new CatalogueApi(), new ContentApi(), new CityApi(), new StartupApi(),
                new UserApi(), new OrderApi(), new ShopApi(), new LoanApi(), new ActivityApi(),
                new SocialApi(), new GroupApi(), new SalesApi(), new AMapApi());
    }

    public interface Handler {
        /** @return the envelope's data (a JSONObject, JSONArray, String or null) */
        Object handle(Req r) throws Exception;
    }

    /** A business failure: answered as {"code":code,"msg":msg}. */
    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its path, merged parameters and uploaded files. */
    public static class Req {
        public final String path;
        public final String host;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final byte[] body;

        Req(String path, String host, byte[] body) {
            this.path = path;
            this.host = host;
            this.body = body;
        }

        /** The parameter, "" when absent. */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int i(String name, int def) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    protected Store store;

    protected abstract void routes();

    void register(BackendServer server) {
        mServer = server;
        store = server.store;
        routes();
    }

    private BackendServer mServer;

    protected void route(String path, Handler h) {
        mServer.mRoutes.put(path, h);
    }

    /** What another route answers for these parameters (key, value, …), or null when no group serves it. */
    protected Object answer(String path, String... kv) throws Exception {
        Handler h = mServer.mRoutes.get(path);
        Req r = new Req(path, "", new byte[0]);
        for (int k = 0; k + 1 < kv.length; k += 2) {
            r.params.put(kv[k], kv[k + 1]);
        }
        return h == null ? null : h.handle(r);
    }

    /** As route, with the handler run under the store's lock (for handlers that change shared state). */
    protected void routeLocked(String path, Handler h) {
        route(path, r -> {
            synchronized (store) {
                return h.handle(r);
            }
        });
    }

    /** Items [(page-1)*pageSize, page*pageSize) of the list; page is 1-based. */
    public static JSONArray page(JSONArray all, Req r, int defSize) {
        int size = Math.max(1, r.i("pageSize", defSize));
        int from = (Math.max(1, r.i("page", 1)) - 1) * size;
        JSONArray out = new JSONArray();
        for (int k = from; k < Math.min(all.length(), from + size); k++) {
            out.put(all.opt(k));
        }
        return out;
    }

    /** An object of key/value pairs; numbers become strings, as the app's parsers compare strings. */
    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int k = 0; k + 1 < kv.length; k += 2) {
                o.put((String) kv[k], kv[k + 1] instanceof Number ? String.valueOf(kv[k + 1]) : kv[k + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /** The objects of the array. */
    public static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int k = 0; a != null && k < a.length(); k++) {
            out.add(a.optJSONObject(k));
        }
        return out;
    }

    /** The first object of the array whose key has the value, or null. */
    public static JSONObject find(JSONArray a, String key, String value) {
        for (JSONObject o : list(a)) {
            if (o.optString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The app city id of the request: its "city" when the seed knows it, else the first seed city (Beijing). */
    protected String city(Req r) {
        JSONArray cities = store.array("cities");
        return find(cities, "id", r.p("city")) != null ? r.p("city") : cities.optJSONObject(0).optString("id");
    }

    public static JSONArray page(List<?> all, Req r, int defSize) {
        return page(new JSONArray(all), r, defSize);
    }

    static void dispatch(BackendServer server, HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.matches("(?i).*\\.(png|jpe?g|gif|webp)$")) {
                send(ex, 200, "image/png", placeholderPng());
                return;
            }
            Handler h = server.mRoutes.get(path);
            if (h == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(path, ex.getRequestHeaders().getFirst("Host"), body);
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), r);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
            }
            JSONObject env = new JSONObject();
            try {
                Object data = h.handle(r);
                if (data instanceof byte[]) {
                    // an answer of its own, not the envelope: WeChat pay's XML, AMap's JSON or a file
                    byte[] own = (byte[]) data;
                    send(ex, 200, own.length > 0 && own[0] == '<' ? "text/xml; charset=utf-8" : own.length > 0 && own[0] == '{'
                            ? "application/json; charset=utf-8" : "application/octet-stream", own);
                    return;
                }
                env.put("code", 0).put("msg", "成功");
                if (data != null) {
                    env.put("data", data);
                }
            } catch (Fail f) {
                env.put("code", f.code).put("msg", f.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts become params, parts with a filename become files. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                r.files.put(name.group(1), bytes);
            } else {
                r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] sPng;

    /** One plain placeholder image: a 16x16 grey PNG. */
    static synchronized byte[] placeholderPng() throws IOException {
        if (sPng == null) {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 16; y++) {
                raw.write(0);
                for (int x = 0; x < 16 * 3; x++) {
                    raw.write(0xB0);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            byte[] buf = new byte[1024];
            int n = d.deflate(buf);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", Arrays.copyOf(buf, n));
            chunk(png, "IEND", new byte[0]);
            sPng = png.toByteArray();
        }
        return sPng;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
