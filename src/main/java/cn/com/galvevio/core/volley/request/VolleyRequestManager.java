/*
 * Owns one Volley RequestQueue for the whole app. Requests are tagged as they are added, so that
 * one tag can later cancel a whole batch.
 */
package cn.com.galvevio.core.volley.request;

import android.os.Handler;
import android.os.Looper;

import cn.com.galvevio.core.volley.Request;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.util.concurrent.Executor;

/**
 * 请求队列：网络线程发送，结果在主线程回调；可按tag取消
 */
public class VolleyRequestManager {

    private static VolleyRequestManager mInstance;
    private RequestQueue mRequestQueue;

    private VolleyRequestManager() {
        // Uses no disk cache, the HttpURLConnection stack, and 4 network dispatcher threads.
        mRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 4,
                new ExecutorDelivery(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Every response and error delivery is posted to the main looper, which is
                        // why handler callbacks can touch views.
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                }));
        // The dispatcher threads start once, when the singleton is created.
        mRequestQueue.start();
    }

    public static synchronized VolleyRequestManager getInstance() {
        if (mInstance == null) {
            mInstance = new VolleyRequestManager();
        }
        return mInstance;
    }

    public void addRequest(Request<?> request, String tag) {
        request.setTag(tag);
        mRequestQueue.add(request);
    }

    public void cancelRequestByTag(String tag) {
        // Volley skips delivery for requests cancelled before their response is delivered.
        mRequestQueue.cancelAll(tag);
    }
}
