/*
 * Tests the order list screen and its fragment against the backend store. Orders are added either
 * as store entries with a fixed status or as real unpaid orders made through the booking
 * controllers. The list is then launched and its rows read as text lists, newest first. Tapping
 * rows checks which screen each status opens and with which extras, and delivered results check
 * how a row changes. mine counts the user's orders in the store, so the paging test can state its
 * expected row count whatever orders already exist.
 */
package cn.com.galvevio.auto.jobs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.BookingActivity;
import cn.com.galvevio.auto.act.OrderDetailActivity;
import cn.com.galvevio.auto.act.OrderListActivity;
import cn.com.galvevio.auto.act.PayOrderActivity;
import cn.com.galvevio.auto.frag.OrderFragment;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.MinePointUtils;

/** OrderListActivity / OrderFragment: my test-drive orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** The user's orders, newest first, ten a page; opened from "mine", the order red dot is cleared on the server too. */
    @Test
    public void viewMyOrders() throws Exception {
        AppRunner.loginAs("13800000013");
        AppRunner app = new AppRunner();
        // Filling the store up to at least eleven orders, plus the two added next, makes sure
        // there is more than one ten-row page, however many orders were there before.
        while (mine("13800000013") < 11) {
            Ui.storedOrder("13800000013", "15");
        }
        // A real unpaid order for car 102 is added, then a queued one is stored last, so the
        // newest two rows are queued and then unpaid.
        Ui.order(app, "102");
        Ui.storedOrder("13800000013", "10");
        // The second character of the user's dot string is the order flag, and it is '1' before
        // the list opens.
        assertEquals('1', AppRunner.backend().store.users.get("13800000013").getString("dot").charAt(1));
        MinePointUtils.setOrderPoint(true);
        // Opening with fromMine, with the local order flag set true, is the path on which the list
        // clears the flag both locally and on the server.
        OrderListActivity list = app.launch(OrderListActivity.class, new Intent().putExtra("fromMine", true));
        app.idle(1000);
        List<String> rows = Ui.rows(list(list));
        assertEquals("[朗逸 2024款 1.5L 自动舒适版, 排队中, 2030-01-02 10:00, 望京SOHO]", rows.get(0));
        assertTrue(rows.get(1).startsWith("[朗逸 2024款 1.5L 自动豪华版, 待支付"));
        assertEquals(10, rows.size());
        assertFalse(MinePointUtils.isOrderPoint());
        // The same character on the server is now '0'.
        assertEquals('0', AppRunner.backend().store.users.get("13800000013").getString("dot").charAt(1));
        // the list's last row shown: the next page is added
        ((OrderFragment) list.getSupportFragmentManager().findFragmentById(R.id.com_basemain_main_layout)).onLastItemVisible();
        app.idle(1000);
        // For example, with 13 orders the second page brings the list to 13 rows; with 25 it stops
        // at 20.
        assertEquals(Math.min(20, mine("13800000013")), Ui.rows(list(list)).size());
    }

    private static int mine(String mobile) {
        int n = 0;
        for (JSONObject o : AppRunner.backend().store.orders.values()) {
            // Matches on the mobile field, so orders of every status are counted, cancelled ones
            // included.
            n += mobile.equals(o.optString("mobile")) ? 1 : 0;
        }
        return n;
    }

    /** An unpaid order opens payment, a finished one not yet rated the detail for a result, others the detail. */
    @Test
    public void openAnOrder() throws Exception {
        AppRunner.loginAs("13800000013");
        AppRunner app = new AppRunner();
        Ui.order(app, "221");
        Ui.storedOrder("13800000013", "13");
        String cancelled = Ui.storedOrder("13800000013", "15");
        OrderListActivity list = app.launch(OrderListActivity.class, new Intent());
        app.idle(1000);
        ShadowActivity shadow = shadowOf(list);
        Ui.tapRow(list(list), "待支付");
        // The unpaid row opens payment for a result, marked as coming from the list.
        ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
        assertEquals(PayOrderActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertTrue(pay.intent.getBooleanExtra("fromOrderList", false));
        Ui.tapRow(list(list), "已成交");
        // The finished, unrated row opens the detail for a result, so the rating can come back to
        // the list.
        assertEquals(OrderDetailActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        Ui.tapRow(list(list), "已取消");
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(cancelled, ((cn.com.galvevio.auto.data.OrderListItem) detail.getSerializableExtra("orderListItem")).getOrder_id());
        // The default passed here is true, so the check passes only if the list set fromConfirmPay
        // to false explicitly.
        assertFalse(detail.getBooleanExtra("fromConfirmPay", true));
    }

    /** Rated from its detail page, a finished order's row stops offering a rating. */
    @Test
    public void ratedOrderIsMarked() throws Exception {
        AppRunner.loginAs("13800000013");
        AppRunner app = new AppRunner();
        String finished = Ui.storedOrder("13800000013", "13");
        OrderListActivity list = app.launch(OrderListActivity.class, new Intent());
        app.idle(1000);
        // The finished order was stored last, so it is the first row, and it offers a rating.
        assertTrue(Ui.rows(list(list)).get(0).contains("去评价"));
        Ui.tapRow(list(list), "去评价");
        ShadowActivity.IntentForResult detail = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(detail.intent, Activity.RESULT_OK, new Intent().putExtra("order_id", finished));
        // No idle follows the result, so the row has changed as soon as the result is delivered.
        assertFalse(Ui.rows(list(list)).get(0).contains("去评价"));
    }

    /** With no orders, the empty view offers a quick test drive. */
    @Test
    public void emptyListLeadsToBooking() throws Exception {
        // This account has no orders in the store, so the empty view shows.
        AppRunner.loginAs("13800000012");
        AppRunner app = new AppRunner();
        OrderListActivity list = app.launch(OrderListActivity.class, new Intent());
        app.idle(1000);
        View quick = list.findViewById(R.id.order_fast_try);
        assertTrue(quick.isShown());
        quick.performClick();
        assertEquals(BookingActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    private static ListView list(OrderListActivity activity) {
        // The fragment's rows live in the standard android.R.id.list view.
        return (ListView) activity.findViewById(android.R.id.list);
    }
}
