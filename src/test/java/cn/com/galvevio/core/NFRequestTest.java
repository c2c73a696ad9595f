/*
 * Runs real HTTP requests through the app's request stack against a local HttpServer and records
 * the handler and error-listener callbacks in order. The server answers by path: /ok echoes the
 * posted form inside a success envelope, /fail returns code 1062 with a message, and any other
 * path returns HTML. send posts a fixed form, queues the request with VolleyRequestManager, then
 * alternates sleeping with idling the main looper, since callbacks posted to the main thread only
 * run when it is idled. The tests expect pre, then success or failure, then complete on the main
 * thread, and a connection error to reach only the error listener.
 */
package cn.com.galvevio.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.com.galvevio.auto.parser.DataParser;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.core.volley.request.BaseParser;
import cn.com.galvevio.core.volley.request.NFErrorListener;
import cn.com.galvevio.core.volley.request.NFRequest;
import cn.com.galvevio.core.volley.request.NFRequestDispatcher;
import cn.com.galvevio.core.volley.request.ResquestHandler;
import cn.com.galvevio.core.volley.request.VolleyRequestManager;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The request path: form POST, parser, and the callbacks on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NFRequestTest {
    /**
     * Created before and stopped after each test.
     */
    private HttpServer mServer;
    private final List<String> mEvents = new ArrayList<String>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; url reads it back from the server address.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            // Placing the request body in data lets a test see exactly what was posted.
            String body = path.equals("/ok") ? "{\"code\":0,\"msg\":\"\",\"data\":\"" + form + "\"}"
                    : path.equals("/fail") ? "{\"code\":1062,\"msg\":\"请重新登录\"}" : "<html>busy</html>";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // Status is 200 for every path, so the /fail and HTML failures come from the parsed
            // body, not from the HTTP status.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        mServer.start();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
    }

    /** Sends the request and runs the main looper until it ends; returns the callbacks in order. */
    private List<String> send(String url, final BaseParser parser) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("city", "北京");
        ResquestHandler<BaseParser> handler = new ResquestHandler<BaseParser>() {
            public void onPreExcute() { mEvents.add("pre"); }
            // Records whether the handler received the very parser object passed in.
            public void onSuccessPostExecute(BaseParser response) { mEvents.add("success:" + (response == parser)); }
            public void onFailurePostExecute(String msg) { mEvents.add("failure:" + msg); }
            // Records whether complete runs on the main looper.
            public void onCompleteExcute() { mEvents.add("complete:" + (Looper.myLooper() == Looper.getMainLooper())); }
        };
        NFErrorListener errorListener = new NFErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) { mEvents.add("error"); }
        };
        NFRequest<BaseParser> request = NFRequestDispatcher.getInstance().requestByPost(url, params, errorListener, handler, parser);
        VolleyRequestManager.getInstance().addRequest(request, "test");
        // Polls up to 1000 times at 10ms, about 10 seconds, stopping once error or a complete
        // entry is recorded. String.valueOf is needed because complete entries carry a suffix, so
        // contains on the list itself would not match them.
        for (int i = 0; i < 1000 && !mEvents.contains("error") && !String.valueOf(mEvents).contains("complete"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return mEvents;
    }

    @Test
    public void successFillsTheSameParser() throws Exception {
        DataParser parser = new DataParser();
        assertEquals("[pre, success:true, complete:true]", send(url("/ok"), parser).toString());
        assertEquals(0, parser.getCode());
        // 北京 is posted as its UTF-8 percent-encoding.
        assertEquals("city=%E5%8C%97%E4%BA%AC&", parser.getData()); // Volley ends each pair with &
    }

    @Test
    public void failureCodeGivesItsMessage() throws Exception {
        DataParser parser = new DataParser();
        assertEquals("[pre, failure:请重新登录, complete:true]", send(url("/fail"), parser).toString());
        assertEquals(1062, parser.getCode());
    }

    @Test
    public void unparseableBodyIsMinusOne() throws Exception {
        DataParser parser = new DataParser();
        send(url("/html"), parser);
        assertEquals(-1, parser.getCode());
        assertEquals("<html>busy</html>", parser.getJson());
        // The failure message for an unparseable body is whatever the parser's msg holds, so the
        // test compares with it rather than with a fixed text; index 1 is the event after pre.
        assertEquals("failure:" + parser.getMsg(), mEvents.get(1));
    }

    @Test
    public void networkErrorGoesOnlyToErrorListener() throws Exception {
        int port;
        // Opening and closing a socket on port 0 yields a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        BaseParser parser = new BaseParser();
        // No success, failure or complete callback follows: only pre and then error.
        assertEquals("[pre, error]", send("http://127.0.0.1:" + port + "/ok", parser).toString());
        // The parser was never filled, so it reports -1.
        assertEquals(-1, parser.getCode());
    }
}
