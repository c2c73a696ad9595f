package cn.com.galvevio.auto.jobs.home;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.LoadingActivity;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.locallog.manager.LogManager;

/** What the home area's tests share: starting the app as the launcher does, tapping, asking the backend. */
final class Home {

    private Home() {
    }

    /** Starts the app from its launcher activity and runs it until the home tab shows its data. */
    static MainTabActivity start(AppRunner app) {
        app.launch(LoadingActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        final MainTabActivity main = app.runUntil(MainTabActivity.class, 20000);
        app.idleUntil(() -> main.findViewById(R.id.statistics_layout).isShown(), 30000);
        // no location could be had and no city was saved: the city window opened by itself; close it
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.exit_btn).performClick();
        return main;
    }

    /** Pulls the list down from its top and lets go, as a finger does to refresh it. */
    static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 10; y <= 1000; y += 90) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
    }

    /** How many times the app's statistics (LogManager's local log) counted the event so far. */
    static int events(String name) throws Exception {
        Field helper = LogManager.class.getDeclaredField("mDbHelper");
        helper.setAccessible(true);
        SQLiteOpenHelper db = (SQLiteOpenHelper) helper.get(LogManager.getInstance());
        try (Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM log WHERE type = 'event' AND name = ?", new String[] {name})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** The next activity that the app started (or null), as the system would be asked to open it. */
    static Intent next() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Forgets the activities started so far, so that next() sees only what a tap starts. */
    static void clearStarted() {
        while (next() != null) {
        }
    }

    /** Taps what shows the text under root: the row of a list or grid it is in, else the view itself or a clickable parent. */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
            if (child.isClickable()) {
                child.performClick();
                return;
            }
        }
        v.performClick();
    }

    /** The first shown TextView under root whose text is text. */
    static TextView find(View root, String text) {
        return AppRunner.find(root, text);
    }

    /** The data of the backend's answer to a POST of the params (key, value, …). */
    static Object ask(String url, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).opt("data");
        }
    }
}
