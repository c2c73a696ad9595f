/*
 * Holds the tests of one dealer offer's comment list, plus store(), row() and popup(), which the
 * other comment tests import. The offer is seeded with 11 comments before the class runs, a page
 * of 10 plus one, so paging has a second page to fetch. Screens are opened directly with open() or
 * through the offer page with fromOfferPage(), and both wait for the first page. Results are
 * checked against the stub store, whose first comment for a kind and a target is the newest one
 * and the top row.
 */
package cn.com.galvevio.auto.jobs.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.MineLoginActivity;
import cn.com.galvevio.auto.act.PersonInfoActivity;
import cn.com.galvevio.auto.act.SalesCommentListActivity;
import cn.com.galvevio.auto.act.SalesDetailActivity;
import cn.com.galvevio.auto.trial.R;
import stubs.server.Store;

/** The comments of one dealer offer: read, page, post, like, report, open a commenter. */
@RunWith(RobolectricTestRunner.class)
public class SalesCommentListTest {
    /** An offer that gets a page and a bit of comments of its own. */
    static final String OFFER = "1009";

    @BeforeClass
    public static void backend() {
        // Seeds under the store's lock and only when the offer has no comments yet, so a store
        // that already holds them gets no duplicates. The seeded score is left empty.
        Store store = AppRunner.backend().store;
        synchronized (store) {
            if (store.comments("2", OFFER).isEmpty()) {
                for (int k = 1; k <= 11; k++) {
                    store.comment(store.users.get("13800000011"), "2", OFFER, "报价评论" + k, "");
                }
            }
        }
    }

    /**
     * Returns the store from AppRunner.backend(), which every comment test reads to check what the
     * screens sent.
     */
    static Store store() {
        return AppRunner.backend().store;
    }

    /** The list row of the k-th comment (headers not counted). */
    static View row(ListView list, int k) {
        // getChildAt counts only the views on screen, so the index subtracts the first visible
        // position. A row that is scrolled out of view gives null.
        return list.getChildAt(list.getHeaderViewsCount() + k - list.getFirstVisiblePosition());
    }

    /**
     * Returns a view from the most recent popup window, and fails the test when that popup is not
     * showing, for example when the tap meant to open it did nothing.
     */
    static View popup(int id) {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView().findViewById(id);
    }

    static SalesCommentListActivity open(AppRunner app, String id) {
        SalesCommentListActivity act = app.launch(SalesCommentListActivity.class, new Intent().putExtra("id", id));
        app.idle(1500);
        return act;
    }

    /** Opens the offer page, then the list from its "more comments" footer; returns the offer page. */
    static SalesDetailActivity fromOfferPage(AppRunner app) {
        SalesDetailActivity detail = app.launch(SalesDetailActivity.class, new Intent().putExtra("id", OFFER));
        app.idle(1500);
        detail.findViewById(R.id.comment_footer).performClick();
        // Runs until the footer tap has started the list screen, for up to 5 s, then idles so its
        // first page can load.
        app.runUntil(SalesCommentListActivity.class, 5000);
        app.idle(1500);
        return detail;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void readCommentsFromTheOfferPage() {
        AppRunner app = new AppRunner();
        fromOfferPage(app);
        ListView list = app.current().findViewById(R.id.comment_list);
        List<JSONObject> all = store().comments("2", OFFER);
        assertEquals(10, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(all.get(0).optString("content"), text(row(list, 0), R.id.content));
        assertEquals(all.get(0).optString("nickname"), text(row(list, 0), R.id.nick_name));
        assertEquals("(" + all.get(0).optString("zan") + ")", text(row(list, 0), R.id.zan));
    }

    @Test
    public void loadMoreBringsTheNextPageAndThenStops() {
        AppRunner app = new AppRunner();
        ListView list = open(app, OFFER).findViewById(R.id.comment_list);
        // One footer, the load-more row, is present while more comments remain.
        assertEquals(1, list.getFooterViewsCount());
        // getView at the last position builds the footer row. Clicking it requests the second
        // page, after which all 11 comments show and the footer is removed.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        app.idle(1500);
        int rows = list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        assertEquals(store().comments("2", OFFER).size(), rows);
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void postCommentShowsInTheListAndOnTheOfferPage() throws Exception {
        AppRunner.loginAs("13800000010");
        AppRunner app = new AppRunner();
        SalesDetailActivity detail = fromOfferPage(app);
        Activity act = app.current();
        act.findViewById(R.id.comment_text).performClick();
        ((TextView) popup(R.id.content)).setText("销售回复及时，价格透明");
        popup(R.id.send).performClick();
        app.idle(1500);
        JSONObject stored = store().comments("2", OFFER).get(0);
        assertEquals("销售回复及时，价格透明", stored.optString("content"));
        assertEquals("13800000010", stored.optString("mobile"));
        assertEquals("销售回复及时，价格透明", text(row((ListView) act.findViewById(R.id.comment_list), 0), R.id.content));
        // On the offer page, comment_list is a single view, so text() reads the new comment from
        // it directly.
        assertEquals("销售回复及时，价格透明", text(detail.findViewById(R.id.comment_list), R.id.content));
    }

    @Test
    public void likeCommentOnce() {
        AppRunner app = new AppRunner();
        ListView list = open(app, OFFER).findViewById(R.id.comment_list);
        // findComment returns the store's own object, so its zan can be read again after the taps.
        JSONObject c = store().findComment(store().comments("2", OFFER).get(0).optString("id"));
        int zan = c.optInt("zan");
        row(list, 0).findViewById(R.id.praise).performClick();
        app.idle(1500);
        assertEquals(zan + 1, c.optInt("zan"));
        assertEquals("(" + (zan + 1) + ")", ((TextView) row(list, 0).findViewById(R.id.zan)).getText().toString());
        // A second tap leaves the stored count at zan + 1, so a comment is liked at most once.
        row(list, 0).findViewById(R.id.praise).performClick();
        app.idle(1000);
        assertEquals(zan + 1, c.optInt("zan"));
    }

    @Test
    public void reportComment() {
        AppRunner app = new AppRunner();
        ListView list = open(app, OFFER).findViewById(R.id.comment_list);
        String id = store().comments("2", OFFER).get(1).optString("id");
        int before = store().reports.size();
        // Reports the second comment, at index 1. The report item sits in a popup that the row's
        // report button opens.
        row(list, 1).findViewById(R.id.report).performClick();
        popup(R.id.report).performClick();
        app.idle(1500);
        assertEquals(before + 1, store().reports.size());
        assertEquals(id, store().reports.get(before).get("id"));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openCommenterProfileLoggedInOrAfterLogin() throws Exception {
        AppRunner app = new AppRunner();
        SalesCommentListActivity act = open(app, OFFER);
        ListView list = act.findViewById(R.id.comment_list);
        String uid = store().comments("2", OFFER).get(0).optString("im_uid");
        row(list, 0).findViewById(R.id.avatar).performClick();
        // With no one logged in, tapping the avatar starts the login screen for a result instead
        // of opening the profile.
        Intent login = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(MineLoginActivity.class.getName(), login.getComponent().getClassName());
        AppRunner.loginAs("13800000010");
        // Delivering RESULT_OK after loginAs makes the screen go on to the commenter's profile,
        // with their uid.
        shadowOf(act).receiveResult(login, Activity.RESULT_OK, null);
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(uid, profile.getStringExtra("userId"));

        // Now that the user is logged in, tapping the nickname opens the profile directly.
        row(list, 0).findViewById(R.id.nick_name).performClick();
        profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(uid, profile.getStringExtra("userId"));
    }
}
