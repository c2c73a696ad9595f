package cn.com.galvevio.auto.jobs.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.model.UserModel;
import cn.com.galvevio.auto.utils.RongIMUtils;

/** Small helpers for the social job tests: login with IM, taps by visible text, the next screen, the server's answers. */
final class Ui {

    private Ui() {
    }

    /** Logs the seeded user in and connects the IM as a successful login does. */
    static void login(String mobile) throws Exception {
        AppRunner.loginAs(mobile);
        RongIMUtils.getInstance().login();
    }

    /** The first shown TextView under root whose text is exactly text, else null. */
    static TextView find(View root, String text) {
        return AppRunner.find(root, text);
    }

    /** The list row (a child of a list) that shows text. */
    static View row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the view showing text: a list row through its list, else the nearest clickable view. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        while (true) {
            ViewParent parent = view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            if (view.isClickable() || !(parent instanceof View)) {
                view.performClick();
                return;
            }
            view = (View) parent;
        }
    }

    /** The texts shown on an activity's screen, in tree order, joined as a list's toString. */
    static String texts(Activity activity) {
        return AppRunner.texts(activity.getWindow().getDecorView()).toString();
    }

    /**
     * What the backend answers now to a POST of the logged-in user (mobile, identity) plus the
     * given params (key, value, …): the "data" of its envelope, to see what the server stored.
     */
    static Object server(String url, String... kv) throws Exception {
        UserModel user = AutoApplication.getAutoApplication().getUserModel();
        StringBuilder body = new StringBuilder("mobile=" + user.getMobile() + "&identity=" + user.getIdentity());
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).opt("data");
        }
    }

    /** Taps the button showing text on the dialog shown last. */
    static void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView button = find(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no \"" + text + "\" on the dialog");
        }
        button.performClick();
    }

    /** Runs the app until the condition holds (at most 5 s), for answers that take a while (TLS). */
    static boolean await(AppRunner app, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            app.idle(100);
        }
        return condition.call();
    }

    /** A field of the object (declared on its class or a superclass), for views a popup holds. */
    static Object field(Object object, String name) throws Exception {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The next activity the app asked to start, or null. */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
