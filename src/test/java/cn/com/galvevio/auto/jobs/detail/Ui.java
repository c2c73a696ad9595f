package cn.com.galvevio.auto.jobs.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.com.galvevio.auto.AppRunner;


/** Small view and backend look-ups shared by the detail-area job tests. */
final class Ui {

    private Ui() {
    }

    /** Texts of the shown TextViews under the view, in tree order. */
    static List<String> texts(View view) {
        return AppRunner.texts(view);
    }

    /** The first shown TextView under the view whose text equals the given one. */
    static TextView withText(View view, String text) {
        return AppRunner.find(view, text);
    }

    /** The child of the list (or any view group) that shows the text. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + ": " + texts(list));
    }

    /** Taps the list row whose view shows the text, as a person would. */
    static void tapRow(AbsListView list, String text) {
        View row = row(list, text);
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Taps the list's data row at the index (after its header rows). */
    static void tapItem(ListView list, int index) {
        int position = list.getHeaderViewsCount() + index;
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
    }

    /** Pulls the list down from its top and lets go, as a person pulls to refresh. */
    static void pull(View list) {
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    /**
     * The next activity the activity started for a result; the plain list of started activities
     * is kept in step, so started() goes on with what comes after it.
     */
    static ShadowActivity.IntentForResult forResult(Activity activity) {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        Intent plain;
        do {
            plain = started();
        } while (plain != null && next != null && plain != next.intent);
        return next;
    }

    /** The next activity started by anyone, or null. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The stored comments of the type on the target, newest first. */
    static List<JSONObject> comments(String type, String target) {
        return AppRunner.backend().store.comments(type, target);
    }

    /** Has a seeded user post n comments of the type on the target (with the score); returns them as stored. */
    static List<JSONObject> addComments(String type, String target, int n, String score) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < n; i++) {
            out.add(AppRunner.backend().store.comment(AppRunner.backend().store.users.get("13800000011"), type, target, "评论" + i, score));
        }
        return out;
    }

    /** Whether the server keeps the favourite "type:id" for the mobile. */
    static boolean favorite(String mobile, String key) {
        synchronized (AppRunner.backend().store) {
            return AppRunner.backend().store.favorites.getOrDefault(mobile, new java.util.HashSet<String>()).contains(key);
        }
    }
}
