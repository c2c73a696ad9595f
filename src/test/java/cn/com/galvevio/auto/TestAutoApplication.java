package cn.com.galvevio.auto;

import com.android.volley.RequestQueue;

import java.lang.reflect.Field;

import cn.com.galvevio.core.volley.request.VolleyRequestManager;

/**
 * The app as the tests run it: Robolectric takes a class named "Test" + the manifest's application
 * class, in its package, in that class's place. When a test ends, Robolectric ends the application
 * with onTerminate; the requests the app still has out are then cancelled, as they end with a
 * process on a device. Left out, their answers would reach their callbacks in the next test's
 * set-up, before that test's application exists, and a callback that opens a dialog there fails it.
 */
public class TestAutoApplication extends AutoApplication {

    @Override
    public void onTerminate() {
        try {
            Field queue = VolleyRequestManager.class.getDeclaredField("mRequestQueue");
            queue.setAccessible(true);
            ((RequestQueue) queue.get(VolleyRequestManager.getInstance())).cancelAll(request -> true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onTerminate();
    }
}
