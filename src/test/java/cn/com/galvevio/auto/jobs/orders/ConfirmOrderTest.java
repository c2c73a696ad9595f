/*
 * Tests the order confirmation screen. Each test builds a PreviewItem for a car id, launches
 * ConfirmOrderActivity with it under "orderInfo", and drives its buttons. Results are checked in
 * the backend's store, finding the order by the "orderId" extra that PayOrderActivity is started
 * with. submitOrder checks that the stored price matches the shown one. chooseCoupon checks how
 * each kind of coupon changes the price and that the last choice is what gets stored.
 * cancelBooking checks the back dialog's two buttons, and that the same preview is refused once
 * the booking is cancelled.
 */
package cn.com.galvevio.auto.jobs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.ConfirmOrderActivity;
import cn.com.galvevio.auto.act.PayOrderActivity;
import cn.com.galvevio.auto.data.PreviewItem;
import cn.com.galvevio.auto.trial.R;

/** ConfirmOrderActivity: review the previewed booking, pick a coupon, submit it or cancel it. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** Submit: the server creates the order at the price shown, and the pay screen opens for it. */
    @Test
    public void submitOrder() throws Exception {
        AppRunner.loginAs("13800000011");
        AppRunner app = new AppRunner();
        PreviewItem preview = Ui.preview(app, "121", "2");
        // The preview is handed over as the "orderInfo" extra, which is how the booking form opens
        // this screen.
        ConfirmOrderActivity confirm = app.launch(ConfirmOrderActivity.class, new Intent().putExtra("orderInfo", preview));
        assertEquals("途观L 2023款 330TSI 两驱智享版", text(confirm, R.id.tv_auto_detail));
        // The shown price is kept before submitting so the stored order can be compared with it.
        String shown = text(confirm, R.id.tv_order_price);
        confirm.findViewById(R.id.btn_pay).performClick();
        // Submitting asks the server first, so the test waits up to 5000 ms for the pay screen to
        // start.
        PayOrderActivity pay = app.runUntil(PayOrderActivity.class, 5000);
        JSONObject order = AppRunner.backend().store.orders.get(pay.getIntent().getStringExtra("orderId"));
        assertEquals("13800000011", order.getString("mobile"));
        assertEquals("1", order.getString("status"));
        // The shown text starts with one currency sign; for "¥99", substring(1) gives "99", parsed
        // as 99.0 and compared with the stored price within 0.001.
        assertEquals(Double.parseDouble(shown.substring(1)), order.getDouble("price"), 0.001);
    }

    /** The coupon popup: a discount coupon takes its value off, another kind is the price; none is the full price. */
    @Test
    public void chooseCoupon() throws Exception {
        AppRunner.loginAs("13800000010");
        AppRunner app = new AppRunner();
        PreviewItem preview = Ui.preview(app, "311", "2");
        ConfirmOrderActivity confirm = app.launch(ConfirmOrderActivity.class, new Intent().putExtra("orderInfo", preview));
        confirm.findViewById(R.id.rlty_order_coupon).performClick();
        View pop = Ui.popup().getContentView();
        ListView coupons = (ListView) pop.findViewById(R.id.coupon_list);
        Ui.tapRow(coupons, "¥50");
        pop.findViewById(R.id.coupon_confirm).performClick();
        // The ¥50 discount coupon is taken off the ¥99 price: 99 − 50 = 49, shown as "¥49.00" next
        // to "-¥50".
        assertEquals("-¥50 ¥49.00", text(confirm, R.id.tv_coupon_price) + " " + text(confirm, R.id.tv_order_price));
        // The popup's view fetched before is clicked again, so the screen must reuse one coupon
        // popup.
        confirm.findViewById(R.id.rlty_order_coupon).performClick();
        Ui.tapRow(coupons, "9.9元试驾券");
        pop.findViewById(R.id.coupon_confirm).performClick();
        // The trial coupon sets the price to 9.9 instead of taking a value off, so the discount
        // shown is 99 − 9.9 = 89.10.
        assertEquals("-¥89.10 ¥9.9", text(confirm, R.id.tv_coupon_price) + " " + text(confirm, R.id.tv_order_price));
        confirm.findViewById(R.id.rlty_order_coupon).performClick();
        // This button chooses no coupon, which brings back the full ¥99.
        pop.findViewById(R.id.coupon_select).performClick();
        pop.findViewById(R.id.coupon_confirm).performClick();
        assertEquals("不使用优惠券 ¥99", text(confirm, R.id.tv_coupon_price) + " " + text(confirm, R.id.tv_order_price));

        confirm.findViewById(R.id.btn_pay).performClick();
        PayOrderActivity pay = app.runUntil(PayOrderActivity.class, 5000);
        JSONObject order = AppRunner.backend().store.orders.get(pay.getIntent().getStringExtra("orderId"));
        // The stored order follows the last choice: full price and an empty coupon id.
        assertEquals("99.00", order.getString("price"));
        assertEquals("", order.getString("user_coupon_id"));
    }

    /** Back asks first; "continue" stays, "cancel" drops the booking on the server, so submitting it later is refused. */
    @Test
    public void cancelBooking() throws Exception {
        AppRunner.loginAs("13800000012");
        AppRunner app = new AppRunner();
        PreviewItem preview = Ui.preview(app, "421", "2");
        ConfirmOrderActivity confirm = app.launch(ConfirmOrderActivity.class, new Intent().putExtra("orderInfo", preview));
        // Back is sent straight to onKeyDown, which must ask first instead of finishing.
        confirm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The dialog's texts come in this order: the question, then the left button ("cancel
        // order"), then the right button ("continue").
        assertEquals("[确定要取消本次预约吗？, 取消订单, 继续预约]", Ui.dialogTexts().toString());
        // The right button keeps the screen open.
        Ui.dialog().findViewById(R.id.btn_right).performClick();
        assertFalse(confirm.isFinishing());
        confirm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Ui.dialog().findViewById(R.id.btn_left).performClick();
        // The left button cancels on the server, so the screen is checked only after 800 ms.
        app.idle(800);
        assertTrue(confirm.isFinishing());

        // The same preview is launched again after the cancel, so the server must refuse it.
        confirm = app.launch(ConfirmOrderActivity.class, new Intent().putExtra("orderInfo", preview));
        confirm.findViewById(R.id.btn_pay).performClick();
        app.idle(800);
        assertTrue(Ui.dialogTexts().contains("预约信息已失效，请重新预约"));
        // After the refusal message the screen closes only after a delay, so the main looper's
        // clock is moved two seconds ahead before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(confirm.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
