/*
 * Covers rating a finished trial-drive order and the list of a car model's trial ratings, all
 * backed by the stub store. Orders are put straight into the store with their status and rated
 * flag, so a test can start from either a rated or an unrated order. Ratings are read from the
 * store under kind "0" for a car. A star score is set by sending raw touch events at a fraction of
 * the star bar's width. The list tests rely on a page size of 10 and on the 11 ratings seeded for
 * car 221.
 */
package cn.com.galvevio.auto.jobs.comments;

import static cn.com.galvevio.auto.jobs.comments.SalesCommentListTest.row;
import static cn.com.galvevio.auto.jobs.comments.SalesCommentListTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.AutoDetailActivity;
import cn.com.galvevio.auto.act.CommentActivity;
import cn.com.galvevio.auto.act.CommentListActivity;
import cn.com.galvevio.auto.trial.R;
import stubs.server.Api;
import stubs.server.Store;

/** Rating a finished trial drive, and the list of those ratings for a car model. */
@RunWith(RobolectricTestRunner.class)
public class OrderCommentTest {

    @BeforeClass
    public static void backend() {
        // Locks the shared store while it checks and seeds, and seeds only when car 221 has no
        // ratings, so a store that already holds them gets no second set. The 11 ratings make one
        // page of 10 plus one more for the load-more test.
        Store store = AppRunner.backend().store;
        synchronized (store) {
            if (store.comments("0", "221").isEmpty()) {
                for (int k = 1; k <= 11; k++) {
                    store.comment(store.users.get("13800000011"), "0", "221", "试驾评价" + k, "4");
                }
            }
        }
    }

    /** A finished (status 13) trial order of user 10 for car 421, not yet rated. */
    private static String finishedOrder(String haspingjia) {
        Store store = store();
        synchronized (store) {
            // "C" plus a fresh store id keeps each test's order apart from the orders of other
            // tests.
            String id = "C" + store.newId();
            // Status "13" marks the order finished. haspingjia "0" leaves the order unrated, and
            // "1" is the value a successful rating sets.
            store.orders.put(id, Api.obj("order_id", id, "mobile", "13800000010", "status", "13", "car_id", "421",
                    "haspingjia", haspingjia));
            return id;
        }
    }

    private static CommentActivity open(AppRunner app, String orderId) {
        return app.launch(CommentActivity.class, new Intent().putExtra("order_id", orderId));
    }

    private static void touch(View v, float x) {
        long t = SystemClock.uptimeMillis();
        // A down event and an up event at the same point act as a tap at x, halfway down the view.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
    }

    @Test
    public void rateAndCommentAFinishedTrial() {
        String orderId = finishedOrder("0");
        AppRunner app = new AppRunner();
        CommentActivity act = open(app, orderId);
        View stars = act.findViewById(R.id.comment_score);
        // A tap at 70% of the bar's width is expected to store the score as "4.0".
        touch(stars, stars.getWidth() * 0.7f);
        ((TextView) act.findViewById(R.id.comment_text)).setText("试驾专员很准时");
        act.findViewById(R.id.comment_submit).performClick();
        app.idle(1500);
        JSONObject stored = store().comments("0", "421").get(0);
        assertEquals("试驾专员很准时", stored.optString("content"));
        assertEquals("4.0", stored.optString("score"));
        assertEquals("1", store().orders.get(orderId).optString("haspingjia"));
        // The screen closes on a delay after success. Idling for 4 s lets it finish and hand back
        // RESULT_OK with the order id to its caller.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(orderId, shadowOf(act).getResultIntent().getStringExtra("order_id"));
    }

    @Test
    public void emptyTextOrRatedOrderIsRefused() {
        String orderId = finishedOrder("1");
        AppRunner app = new AppRunner();
        CommentActivity act = open(app, orderId);
        int before = store().comments("0", "421").size();
        act.findViewById(R.id.comment_submit).performClick();
        app.idle(500);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((TextView) act.findViewById(R.id.comment_text)).setText("再评一次");
        act.findViewById(R.id.comment_submit).performClick();
        app.idle(1500);
        // For an order that is already rated, submitting text ends in the failure dialog, the
        // screen is still open after 4 s and no rating is added.
        assertEquals("提交失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loading_text)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(act.isFinishing());
        assertEquals(before, store().comments("0", "421").size());
    }

    @Test
    public void readTrialRatingsFromTheCarPage() {
        AppRunner app = new AppRunner();
        app.launch(AutoDetailActivity.class, new Intent().putExtra("car_id", "101"));
        app.idle(1500);
        app.current().findViewById(R.id.comment_title_layout).performClick();
        CommentListActivity act = app.runUntil(CommentListActivity.class, 5000);
        app.idle(1500);
        List<JSONObject> all = store().comments("0", "101");
        // The shown score is the mean of all stored scores, to one decimal, so scores of 4 and 5
        // show as "4.5".
        double avg = all.stream().mapToDouble(c -> Double.parseDouble(c.optString("score"))).average().getAsDouble();
        assertEquals("全部评论(" + all.size() + ")", ((TextView) act.findViewById(R.id.com_base_toptitle_title)).getText().toString());
        assertEquals(String.format("%.1f", avg), ((TextView) act.findViewById(R.id.comment_score)).getText().toString());
        ListView list = act.findViewById(R.id.comment_listview);
        View first = row(list, 0);
        assertEquals(all.get(0).optString("content"), ((TextView) first.findViewById(R.id.comment_content)).getText().toString());
        String mobile = all.get(0).optString("mobile");
        // The mobile is shown as its first 3 characters, four stars, then everything from index 7,
        // so the 11-character "abcdefghijk" shows as "abc****hijk".
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7),
                ((TextView) first.findViewById(R.id.comment_mobile)).getText().toString());
    }

    @Test
    public void loadMoreTrialRatings() {
        AppRunner app = new AppRunner();
        CommentListActivity act = app.launch(CommentListActivity.class, new Intent().putExtra("car_id", "221"));
        app.idle(1500);
        ListView list = act.findViewById(R.id.comment_listview);
        assertEquals(10, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // getView at the last position builds the footer row from the list's adapter. Clicking it
        // fetches the next page, after which all 11 rows show and the footer is removed.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        app.idle(1500);
        assertEquals(store().comments("0", "221").size(), list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void carWithoutRatingsShowsTheEmptyView() {
        AppRunner app = new AppRunner();
        CommentListActivity act = app.launch(CommentListActivity.class, new Intent().putExtra("car_id", "511"));
        app.idle(1500);
        // Car 511 has no ratings, so the empty view replaces the main layout and the title shows a
        // count of 0.
        assertEquals(View.VISIBLE, act.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.main_layout).getVisibility());
        assertEquals("全部评论(0)", ((TextView) act.findViewById(R.id.com_base_toptitle_title)).getText().toString());
    }
}
