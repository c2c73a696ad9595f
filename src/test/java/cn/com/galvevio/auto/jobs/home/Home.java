package cn.com.galvevio.auto.jobs.home;

import android.content.Intent;

import org.json.JSONObject;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.LoadingActivity;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.trial.R;

/** What the home area's tests share: starting the app as the launcher does, asking the backend. */
final class Home {

    private Home() {
    }

    /** Starts the app from its launcher activity and runs it until the home tab shows its data. */
    static MainTabActivity start(AppRunner app) {
        app.launch(LoadingActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        final MainTabActivity main = app.runUntil(MainTabActivity.class, 20000);
        app.idleUntil(() -> main.findViewById(R.id.statistics_layout).isShown(), 30000);
        // no location could be had and no city was saved: the city window opened by itself; close it
        android.widget.PopupWindow city = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        city.getContentView().findViewById(R.id.exit_btn).performClick();
        return main;
    }

    /** Pulls the list down from its top and lets go, as a finger does to refresh it. */
    static void pull(android.view.View list) {
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 10; y <= 1000; y += 90) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 1000, 0));
    }

    /** How many times the app's statistics (LogManager's local log) counted the event so far. */
    static int events(String name) throws Exception {
        java.lang.reflect.Field helper = cn.com.galvevio.locallog.manager.LogManager.class.getDeclaredField("mDbHelper");
        helper.setAccessible(true);
        android.database.sqlite.SQLiteOpenHelper db = (android.database.sqlite.SQLiteOpenHelper) helper.get(
                cn.com.galvevio.locallog.manager.LogManager.getInstance());
        try (android.database.Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM log WHERE type = 'event' AND name = ?", new String[] {name})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** The next activity that the app started (or null), as the system would be asked to open it. */
    static Intent next() {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Forgets the activities started so far, so that next() sees only what a tap starts. */
    static void clearStarted() {
        while (next() != null) {
        }
    }

    /** Taps what shows the text under root: the row of a list or grid it is in, else the view itself or a clickable parent. */
    static void tap(android.view.View root, String text) {
        android.view.View v = find(root, text);
        if (v == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        for (android.view.View child = v; child.getParent() instanceof android.view.View; child = (android.view.View) child.getParent()) {
            android.view.View parent = (android.view.View) child.getParent();
            if (parent instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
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
    static android.widget.TextView find(android.view.View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString().trim())) {
            return (android.widget.TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The data of the backend's answer to a POST of the params (key, value, …). */
    static Object ask(String url, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        try (java.io.InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).opt("data");
        }
    }
}
