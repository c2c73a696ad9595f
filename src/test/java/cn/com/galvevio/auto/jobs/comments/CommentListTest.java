/*
 * Covers the comment lists of a car and of a dealer, which share one comment box popup, against
 * the stub store reached through SalesCommentListTest.store(). Each screen is opened with an "id"
 * extra and given time for its first page. send() then opens the box, fills it and submits it. The
 * store's first comment for a kind and a target is the newest one and is expected in the top row.
 * Tests that post call AppRunner.loginAs before they create the runner.
 */
package cn.com.galvevio.auto.jobs.comments;

import static cn.com.galvevio.auto.jobs.comments.SalesCommentListTest.popup;
import static cn.com.galvevio.auto.jobs.comments.SalesCommentListTest.row;
import static cn.com.galvevio.auto.jobs.comments.SalesCommentListTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.AutoCommentListActivity;
import cn.com.galvevio.auto.act.SellerCommentListActivity;
import cn.com.galvevio.auto.trial.R;

/** The comments of a car and of a dealer, and the rules of the comment box they share. */
@RunWith(RobolectricTestRunner.class)
public class CommentListTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /**
     * Idles 1.5 s after launch so that the first page of comments has come back before the list is
     * read.
     */
    private static <T extends Activity> T open(AppRunner app, Class<T> cls, String id) {
        T act = app.launch(cls, new Intent().putExtra("id", id));
        app.idle(1500);
        return act;
    }

    /**
     * Reads a view's text in the k-th data row, and row() offsets that index by the header count
     * and by the first visible position.
     */
    private static String text(ListView list, int k, int id) {
        return ((TextView) row(list, k).findViewById(id)).getText().toString();
    }

    /**
     * Tapping comment_text opens the box as the latest popup window, and popup() asserts that it
     * is showing before the text is set and sent.
     */
    private static void send(AppRunner app, Activity act, String content) {
        act.findViewById(R.id.comment_text).performClick();
        ((TextView) popup(R.id.content)).setText(content);
        popup(R.id.send).performClick();
        app.idle(1500);
    }

    @Test
    public void readCarComments() {
        AppRunner app = new AppRunner();
        ListView list = open(app, AutoCommentListActivity.class, "411").findViewById(R.id.comment_list);
        List<JSONObject> all = store().comments("1", "411");
        // A page holds at most 10 comments, so with 14 stored the list shows 10 data rows and with
        // 6 it shows all 6.
        assertEquals(Math.min(10, all.size()), list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(all.get(0).optString("content"), text(list, 0, R.id.content));
        // The like count is shown in parentheses, so a stored zan of 3 reads "(3)".
        assertEquals("(" + all.get(0).optString("zan") + ")", text(list, 0, R.id.zan));
    }

    @Test
    public void postCarComment() throws Exception {
        AppRunner.loginAs("13800000012");
        AppRunner app = new AppRunner();
        AutoCommentListActivity act = open(app, AutoCommentListActivity.class, "411");
        send(app, act, "续航表现比宣传的还好");
        JSONObject stored = store().comments("1", "411").get(0);
        assertEquals("续航表现比宣传的还好", stored.optString("content"));
        // The stored uid comes from the logged-in account, not from anything typed into the box.
        assertEquals("u12", stored.optString("im_uid"));
        assertEquals("续航表现比宣传的还好", text((ListView) act.findViewById(R.id.comment_list), 0, R.id.content));
    }

    @Test
    public void readDealerComments() {
        AppRunner app = new AppRunner();
        ListView list = open(app, SellerCommentListActivity.class, "1").findViewById(R.id.comment_list);
        List<JSONObject> all = store().comments("3", "1");
        assertEquals(Math.min(10, all.size()), list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(all.get(0).optString("content"), text(list, 0, R.id.content));
    }

    @Test
    public void postDealerComment() throws Exception {
        AppRunner.loginAs("13800000010");
        AppRunner app = new AppRunner();
        SellerCommentListActivity act = open(app, SellerCommentListActivity.class, "2");
        send(app, act, "李顾问耐心专业");
        JSONObject stored = store().comments("3", "2").get(0);
        assertEquals("李顾问耐心专业", stored.optString("content"));
        assertEquals("13800000010", stored.optString("mobile"));
        assertEquals("李顾问耐心专业", text((ListView) act.findViewById(R.id.comment_list), 0, R.id.content));
    }

    @Test
    public void commentMustBeThreeToFiveHundredChars() throws Exception {
        AppRunner.loginAs("13800000010");
        AppRunner app = new AppRunner();
        SellerCommentListActivity act = open(app, SellerCommentListActivity.class, "4");
        int before = store().comments("3", "4").size();
        StringBuilder tooLong = new StringBuilder();
        for (int k = 0; k < 501; k++) {
            tooLong.append('好');
        }
        // The empty text, the two-character text and the 501-character text are each refused and
        // store nothing, and the three-character text below is accepted as the newest comment.
        for (String bad : new String[] {"", "很好", tooLong.toString()}) {
            // Clearing the toasts first makes the latest toast belong to this attempt and not to
            // the one before it.
            ShadowToast.reset();
            send(app, act, bad);
            assertEquals("评论内容需为2至500个字", ShadowToast.getTextOfLatestToast());
            assertEquals(before, store().comments("3", "4").size());
        }
        send(app, act, "很专业");
        assertEquals("很专业", store().comments("3", "4").get(0).optString("content"));
    }

    @Test
    public void postWhileLoggedOutIsRefused() {
        AppRunner app = new AppRunner();
        SellerCommentListActivity act = open(app, SellerCommentListActivity.class, "3");
        int before = store().comments("3", "3").size();
        // Without a loginAs call the post is expected to fail: nothing is stored, the loading
        // dialog shows the failure text and the list still shows its first page.
        send(app, act, "没登录也想评论");
        assertEquals(before, store().comments("3", "3").size());
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.loading_text);
        assertEquals("提交失败", msg.getText().toString());
        ListView list = act.findViewById(R.id.comment_list);
        assertEquals(Math.min(10, before), list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void missingIdClosesTheScreen() {
        AppRunner app = new AppRunner();
        // Without an "id" extra, the screen finishes itself during launch.
        assertTrue(app.launch(SellerCommentListActivity.class, new Intent()).isFinishing());
    }
}
