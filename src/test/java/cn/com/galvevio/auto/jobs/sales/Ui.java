package cn.com.galvevio.auto.jobs.sales;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.com.galvevio.auto.AppRunner;

/** View lookups for the sales and loan job tests. */
final class Ui {

    private Ui() {
    }

    /** The first shown TextView under root whose trimmed text is text, else null. */
    static TextView find(View root, String text) {
        return AppRunner.find(root, text);
    }

    /** All views under root with the id, in tree order. */
    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** The list (or grid) row that shows text. */
    static View row(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no row with \"" + text + "\"");
        }
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the list row that shows text. */
    static void tapRow(View root, String text) {
        View row = row(root, text);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The shown texts under root, in tree order. */
    static List<String> texts(View root) {
        return AppRunner.texts(root);
    }

    /** Pulls the view down by a long drag from its top, as a finger pulling to refresh. */
    static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        for (int y = 50; y <= 1500; y += 150) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1500, 0));
    }

    /** The showing dialog of the class, found among all shown (other screens may show theirs meanwhile). */
    static <T extends Dialog> T dialog(Class<T> cls) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (cls.isInstance(d) && d.isShowing()) {
                return cls.cast(d);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " showing");
    }

    /** The object's values at the keys, joined by spaces. */
    static String fields(JSONObject o, String... keys) {
        StringBuilder out = new StringBuilder();
        for (String key : keys) {
            out.append(out.length() == 0 ? "" : " ").append(o.optString(key));
        }
        return out.toString();
    }
}
