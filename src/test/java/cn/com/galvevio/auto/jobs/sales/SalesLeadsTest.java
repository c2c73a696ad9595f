/*
 * Checks the seller home's lead lists against the stub backend's salescases. manage() logs a
 * seller in, runs the seller check and opens the seller home, and page() picks one list by index.
 * Tests tap rows or their buttons, then read the changed lead back through lead(), which returns
 * the store's own JSONObject, and check what the row shows afterwards.
 */
package cn.com.galvevio.auto.jobs.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.SalesMainActivity;
import cn.com.galvevio.auto.dialog.SalesListDialog;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.SalesUtils;
import cn.com.galvevio.core.util.android.SharedPreferenceData;
import stubs.server.BackendServer;

/** The seller's five lead lists (SalesMainFragment's pages) and what a seller does on their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SalesLeadsTest {

    private final AppRunner app = new AppRunner();
    /**
     * Set by manage(). Every page() lookup and intent check goes through this activity, so
     * manage() must run before them.
     */
    private SalesMainActivity mHome;

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** Seller 张经理 (seller 1) on the manage tab. */
    private void manage() throws Exception {
        manage("13900000001");
    }

    private void manage(String seller) throws Exception {
        AppRunner.loginAs(seller);
        // The seller check runs before the home is launched, so the home starts with the seller
        // already known. The idles give the check and the first list load time to finish.
        SalesUtils.judge();
        app.idle(800);
        mHome = app.launch(SalesMainActivity.class, new Intent());
        app.idle(1500);
    }

    /** The page's list: 0 intent, 1 contact me, 2 public pool, 3 grabbed, 4 called back. */
    private View page(int index) {
        // All sales_list views in the home's window are collected in order, one per page.
        return Ui.all(mHome.getWindow().getDecorView(), R.id.sales_list).get(index);
    }

    private static JSONObject lead(String id) {
        BackendServer server = AppRunner.backend();
        // Scans salescases by id on each call, and a missing id throws, so a wrong id fails the
        // test instead of giving null. Changes made to the returned object change the backend's
        // stored lead.
        for (int k = 0; k < server.store.array("salescases").length(); k++) {
            JSONObject c = server.store.array("salescases").optJSONObject(k);
            if (id.equals(c.optString("id"))) {
                return c;
            }
        }
        throw new AssertionError("no lead " + id);
    }

    private void shows(View view, String... texts) {
        List<String> shown = Ui.texts(view);
        for (String text : texts) {
            // The failure message lists every text found, so a mismatch shows what the view held.
            assertTrue(text + " not in " + shown, shown.contains(text));
        }
    }

    @Test
    public void eachListShowsItsLeads() throws Exception {
        manage();
        shows(Ui.row(page(0), "孙先生"), "13700000004", "已查看");
        // An expired lead is found by its masked number and shows no name.
        shows(Ui.row(page(0), "137****0005"), "匿名用户", "已失效");
        shows(Ui.row(page(1), "车友小王"), "您好，我想了解一下这款车的优惠，周末能去店里看车吗？");
        shows(Ui.row(page(2), "郑先生"), "137****0008", "北京 昌平区", "卡罗拉 2024款 1.2T 精英版");
        shows(Ui.row(page(4), "刘先生"), "已接通", "3分12秒", "13700000001");
        shows(page(4), "未接通");
        assertTrue(!Ui.texts(page(0)).contains("吴先生"));
    }

    /** A pull to refresh that meets a network error ends its spinner and keeps the leads. */
    @Test
    public void failedRefreshEndsItsSpinner() throws Exception {
        manage();
        // The network is switched back on in finally, so a failure during the pull cannot leave
        // later steps offline.
        AppRunner.network(false);
        try {
            Ui.pull(page(0));
            app.idle(1500);
        } finally {
            AppRunner.network(true);
        }
        assertEquals(View.GONE, page(0).findViewById(R.id.expand_header_refresh_layout_progressBar).getVisibility());
        shows(Ui.row(page(0), "孙先生"), "13700000004");
    }

    /** Tapping an unviewed intent lead marks it viewed on the server and shows the full number. */
    @Test
    public void intentLeadIsMarkedViewed() throws Exception {
        manage();
        // The "how it works" hint shows while sales_dialog is "1", as the seller check leaves it.
        SharedPreferenceData.writeStringSp(mHome, R.string.sales_dialog, "1");
        shows(Ui.row(page(0), "赵女士"), "137****0003", "未查看");
        Ui.tapRow(page(0), "赵女士");
        app.idle(1000);
        // Viewing sets the lead's status to 2 on the server, and the row then shows the unmasked
        // number.
        assertEquals("2", lead("3003").optString("status"));
        shows(Ui.row(page(0), "赵女士"), "13700000003", "已查看");
        Ui.dialog(SalesListDialog.class).findViewById(R.id.none_remind).performClick();
        // Tapping the hint's none_remind control writes 0, which turns the hint off.
        assertEquals("0", SharedPreferenceData.getStringSp(mHome, R.string.sales_dialog));
    }

    /** 王店长 grabs pool leads; pulling his empty grabbed list, later the list itself, brings them in. */
    @Test
    public void grabsPoolLeads() throws Exception {
        manage("13900000003");
        // With nothing grabbed, an empty-state view stands in for the list, so the list's parent
        // is searched and pulled instead.
        assertTrue(Ui.texts((View) page(3).getParent()).contains("暂无数据"));
        Ui.row(page(2), "郑先生").findViewById(R.id.actoin_out).performClick();
        app.idle(1000);
        // The pool lead now carries the grabbing seller's id, 3, and its pool row is marked as
        // taken.
        assertEquals("3", lead("3008").optString("seller_id"));
        assertTrue(Ui.texts(Ui.row(page(2), "郑先生")).contains("已抢"));
        Ui.pull((View) page(3).getParent());
        app.idle(1000);
        assertTrue(Ui.texts(page(3)).toString(), Ui.texts(page(3)).contains("郑先生"));
        Ui.row(page(2), "冯女士").findViewById(R.id.actoin_out).performClick();
        app.idle(1000);
        Ui.pull(page(3));
        app.idle(1000);
        assertTrue(Ui.texts(page(3)).toString(), Ui.texts(page(3)).contains("冯女士"));
    }

    /** A lead another seller took meanwhile: the server's 1069 message is shown and the row marked taken. */
    @Test
    public void grabbingATakenLeadTellsWhy() throws Exception {
        manage();
        // The stored lead is changed before the tap, so the app still shows it as open while the
        // server already has it assigned to seller 2.
        lead("3009").put("seller_id", "2").put("status", "2");
        Ui.row(page(2), "137****0009").findViewById(R.id.actoin_out).performClick();
        app.idle(1000);
        assertEquals("该线索已被抢", ShadowToast.getTextOfLatestToast());
        // The refused grab leaves the other seller's id in place.
        assertEquals("2", lead("3009").optString("seller_id"));
        assertTrue(Ui.texts(Ui.row(page(2), "137****0009")).contains("已抢"));
    }

    @Test
    public void starsAndCallsALead() throws Exception {
        manage();
        String before = lead("3004").optString("sign");
        ImageView star = (ImageView) Ui.row(page(0), "孙先生").findViewById(R.id.favorite);
        star.performClick();
        app.idle(1000);
        String after = lead("3004").optString("sign");
        // Each tap flips the stored sign value. The row is looked up again after the update, and
        // its star must show the selected icon exactly when sign is 2.
        assertTrue(!before.equals(after));
        star = (ImageView) Ui.row(page(0), "孙先生").findViewById(R.id.favorite);
        assertEquals("2".equals(after) ? R.drawable.ic_favorite_selected : R.drawable.ic_favorite,
                shadowOf(star.getDrawable()).getCreatedFromResId());

        Ui.row(page(4), "刘先生").findViewById(R.id.actoin_out).performClick();
        // The call button on a called-back row starts an ACTION_CALL intent for the lead's full
        // number.
        Intent call = shadowOf(mHome).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000001", call.getDataString());
    }
}
