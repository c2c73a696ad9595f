/*
 * Checks the order detail screen against orders written straight into the backend's store with a
 * chosen status, so each test sees a single state. The orders are picked up, queued and being
 * cancelled, finished and unrated, in progress, or reached after paying. open builds a list item
 * carrying only the order id, launches the screen with the fromConfirmPay flag and waits a second
 * for the detail to load. The assertions then read the screen's texts in layout order, the intents
 * it started, and the store.
 */
package cn.com.galvevio.auto.jobs.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.BookingActivity;
import cn.com.galvevio.auto.act.CommentActivity;
import cn.com.galvevio.auto.act.OrderDetailActivity;
import cn.com.galvevio.auto.act.OrderListActivity;
import cn.com.galvevio.auto.data.OrderListItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.act.browser.InnerBrowserActivity;

/** OrderDetailActivity: one order's detail, cancelling, rating, calling the driver, the guide. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** The server's detail: state, time, place, price, the driver with a masked plate, the car. */
    @Test
    public void viewOrderDetail() throws Exception {
        AppRunner.loginAs("13800000013");
        AppRunner app = new AppRunner();
        OrderDetailActivity detail = open(app, Ui.storedOrder("13800000013", "11"), false);
        // The content's texts come in layout order, so this one string checks state, time, place,
        // car, price, driver rating and the masked plate together.
        assertEquals("[已取车, 试驾专员已取车，正在赶来, 取消订单, 试驾时间, 2030-01-02 10:00, 试驾地点, 望京SOHO, 大众, 朗逸 2024款 1.5L 自动舒适版, "
                + "订单金额：¥99, 刘师傅, 好评率 98%, 京A12**5]", Ui.texts(detail.findViewById(android.R.id.content)).toString());
        // The driving-guide row stays hidden for this status, unlike the finished order in
        // rateFinishedOrder.
        assertEquals(View.GONE, detail.findViewById(R.id.order_guide_layout).getVisibility());
    }

    /** Cancelling asks for a reason; the server cancels with it, and the result offers to book again. */
    @Test
    public void cancelOrder() throws Exception {
        AppRunner.loginAs("13800000013");
        AppRunner app = new AppRunner();
        String orderId = Ui.storedOrder("13800000013", "10");
        OrderDetailActivity detail = open(app, orderId, false);
        detail.findViewById(R.id.order_action).performClick();
        // The cancel action opens a dialog first rather than cancelling at once.
        assertEquals("取消试驾", Ui.dialogTexts().get(0));
        // Confirming with no reason chosen only shows a toast; the dialog stays, so the same
        // dialog() is used again below.
        Ui.dialog().findViewById(R.id.btn_left).performClick();
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        Ui.dialog().findViewById(R.id.drop_down_layout).performClick();
        // The reasons sit in a drop-down popup, and clickText picks one by its text.
        clickText(Ui.popup().getContentView(), "预约时间不合适");
        Ui.dialog().findViewById(R.id.btn_left).performClick();
        // One second of simulated time covers the cancel request and the dialog that follows it.
        app.idle(1000);
        JSONObject order = AppRunner.backend().store.orders.get(orderId);
        // The store now holds status 15 and cancel_key 2, recorded for the reason chosen above.
        assertEquals("15 2", order.getString("status") + " " + order.getString("cancel_key"));
        assertEquals("[试驾已取消, 我的订单, 重新预约]", Ui.dialogTexts().toString());
        // The header's first text updates without relaunching the screen.
        assertEquals("已取消", Ui.texts(detail.findViewById(android.R.id.content)).get(0));
        Ui.dialog().findViewById(R.id.btn_right).performClick();
        // The dialog's right button is the rebook choice and starts the booking screen.
        assertEquals(BookingActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** A finished order not yet rated: rate it (for a result), and read the driving guide. */
    @Test
    public void rateFinishedOrder() throws Exception {
        AppRunner.loginAs("13800000013");
        AppRunner app = new AppRunner();
        String orderId = Ui.storedOrder("13800000013", "13");
        OrderDetailActivity detail = open(app, orderId, false);
        // For a finished order the call-driver button is hidden, in contrast to callTheDriver.
        assertEquals(View.GONE, detail.findViewById(R.id.order_phone).getVisibility());
        detail.findViewById(R.id.order_guide).performClick();
        Intent guide = shadowOf(detail).getNextStartedActivity();
        assertEquals(InnerBrowserActivity.class.getName(), guide.getComponent().getClassName());
        // The guide opens in the in-app browser at the guide URL for car 101, the car every stored
        // order uses.
        assertEquals("http://m.example/guide/101", guide.getStringExtra("url"));
        detail.findViewById(R.id.order_action).performClick();
        // Rating is started for a result so the detail learns when it is done.
        ShadowActivity.IntentForResult rate = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(CommentActivity.class.getName(), rate.intent.getComponent().getClassName());
        assertEquals(orderId, rate.intent.getStringExtra("order_id"));
        // The store is marked rated before the result comes back, so anything the detail reads
        // after the result finds haspingjia 1.
        AppRunner.backend().store.orders.get(orderId).put("haspingjia", "1");
        shadowOf(detail).receiveResult(rate.intent, Activity.RESULT_OK, new Intent().putExtra("order_id", orderId));
        app.idle(800);
        // The detail passes the order id on in its own result, which is how the list marks the row
        // in ratedOrderIsMarked.
        assertEquals(orderId, shadowOf(detail).getResultIntent().getStringExtra("order_id"));
        assertEquals("已评价", ((android.widget.TextView) detail.findViewById(R.id.order_action)).getText().toString());
    }

    /** While the test drive is on, the driver can be called. */
    @Test
    public void callTheDriver() throws Exception {
        AppRunner.loginAs("13800000013");
        AppRunner app = new AppRunner();
        OrderDetailActivity detail = open(app, Ui.storedOrder("13800000013", "12"), false);
        detail.findViewById(R.id.order_phone).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        // Action and data are joined into one string so a single assertion checks both the call
        // intent and the driver's number.
        assertEquals(Intent.ACTION_CALL + " tel:13700000001", call.getAction() + " " + call.getData());
    }

    /** Opened after paying, closing it leads to the order list. */
    @Test
    public void closeAfterPaying() throws Exception {
        AppRunner.loginAs("13800000013");
        AppRunner app = new AppRunner();
        OrderDetailActivity detail = open(app, Ui.storedOrder("13800000013", "3"), true);
        // finish() itself starts the order list when the screen came from paying.
        detail.finish();
        assertEquals(OrderListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** As the list, the pay screen or a push opens it: an item with at least the order id. */
    private static OrderDetailActivity open(AppRunner app, String orderId, boolean fromConfirmPay) {
        // Only the order id is set, so the screen must fetch everything else; that is why open
        // idles after launching.
        OrderListItem item = new OrderListItem();
        item.setOrder_id(orderId);
        OrderDetailActivity detail = app.launch(OrderDetailActivity.class,
                new Intent().putExtra("orderListItem", item).putExtra("fromConfirmPay", fromConfirmPay));
        app.idle(1000);
        return detail;
    }

    private static void clickText(View root, String text) {
        // getTouchables returns the views that take touch, and each one is matched by all texts
        // beneath it, so a row is found through any text it holds.
        for (View v : root.getTouchables()) {
            if (Ui.texts(v).contains(text)) {
                v.performClick();
                return;
            }
        }
        // On failure, every text under root is listed to show what was offered.
        throw new AssertionError(text + " not in " + Ui.texts(root));
    }
}
