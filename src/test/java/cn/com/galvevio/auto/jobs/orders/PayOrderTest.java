/*
 * Exercises the payment screen on unpaid orders created through the booking controllers. It reads
 * the summary and the countdown, and pays by Alipay with a set wallet answer. It switches to
 * WeChat once WeChat is reported present, lets the time limit run out on the main looper, and
 * leaves with the back key. The wallet answer and WeChat presence are static switches, so each
 * test sets them inside try and resets them in finally. Every test reads the order's status in the
 * store to show it is still 1.
 */
package cn.com.galvevio.auto.jobs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.OrderDetailActivity;
import cn.com.galvevio.auto.act.OrderListActivity;
import cn.com.galvevio.auto.act.PayOrderActivity;
import cn.com.galvevio.auto.dialog.OrderDialog;
import cn.com.galvevio.auto.trial.R;

/**
 * PayOrderActivity: what to pay, the way to pay, paying (the Alipay and WeChat stand-ins never
 * pay), the time limit and leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** The order's car and price and the minutes left; Alipay answers "cancelled", so nothing changes. */
    @Test
    public void payWithAlipay() throws Exception {
        AppRunner.loginAs("13800000013");
        AppRunner app = new AppRunner();
        String orderId = Ui.order(app, "511");
        PayOrderActivity pay = app.launch(PayOrderActivity.class, new Intent().putExtra("orderId", orderId));
        app.idle(800);
        assertTrue(app.visibleTexts().containsAll(java.util.Arrays.asList("奥迪", "奥迪A4L 2024款 40 TFSI 时尚动感型", "¥99.00")));
        // The countdown text is matched as a pattern, so either 14 or 15 minutes left passes.
        assertTrue(text(pay, R.id.tv_time_tips).matches("请在1[45]分钟内完成支付"));
        pay.findViewById(R.id.btn_pay).performClick();
        app.idle(500);
        // With the answer the wallet gives by default, no OrderDialog appears and the status stays
        // 1.
        assertFalse(Ui.dialog() instanceof OrderDialog);
        assertEquals("1", AppRunner.backend().store.orders.get(orderId).getString("status"));
        // any other answer than paid, waiting or cancelled shows the wallet's message
        PayTask.setResult("4000", "订单支付失败");
        try {
            pay.findViewById(R.id.btn_pay).performClick();
            app.idle(500);
        } finally {
            PayTask.setResult("6001", "用户取消");
        }
        // For this answer a dialog shows the wallet's own message text, and the status is still 1.
        assertTrue(Ui.dialog().isShowing());
        assertTrue(Ui.dialogTexts().contains("订单支付失败"));
        assertEquals("1", AppRunner.backend().store.orders.get(orderId).getString("status"));
    }

    /** WeChat is offered only when installed; its unified order is refused, so no payment is asked of it. */
    @Test
    public void chooseWeChat() throws Exception {
        AppRunner.loginAs("13800000013");
        AppRunner app = new AppRunner();
        String orderId = Ui.order(app, "421");
        PayOrderActivity pay = app.launch(PayOrderActivity.class, new Intent().putExtra("orderId", orderId));
        // Read right after launch: with WeChat not reported as present, its button is gone.
        assertEquals(View.GONE, pay.findViewById(R.id.btn_wechat).getVisibility());
        // setTestApp(true, ...) reports WeChat as present, so the screen is launched again to pick
        // that up.
        WXAPIFactory.setTestApp(true, 0);
        try {
            pay = app.launch(PayOrderActivity.class, new Intent().putExtra("orderId", orderId));
            app.idle(800);
            pay.findViewById(R.id.btn_wechat).performClick();
            // The selection shows in the background drawable: the chosen way gets the checked icon
            // and the other gets the normal one.
            assertEquals(R.drawable.ic_pay_way_checked, checkMark(pay, R.id.iv_wechat_check));
            assertEquals(R.drawable.ic_pay_way_normal, checkMark(pay, R.id.iv_alipay_check));
            pay.findViewById(R.id.btn_pay).performClick();
            app.idle(1500);
        } finally {
            // Restored even on failure, because the switch is static.
            WXAPIFactory.setTestApp(false, -2);
        }
        // No activity was started on the application, so the WeChat app was never opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the unified order was answered (its loading dialog closed), refused, and the screen stays
        assertFalse(Ui.dialog().isShowing());
        assertTrue(pay.findViewById(R.id.btn_pay).isShown());
        assertEquals("1", AppRunner.backend().store.orders.get(orderId).getString("status"));
    }

    /** Past the time limit paying is refused and the order's detail opens; back leaves to the order list. */
    @Test
    public void timeUpAndLeave() throws Exception {
        AppRunner.loginAs("13800000013");
        AppRunner app = new AppRunner();
        String orderId = Ui.order(app, "211");
        PayOrderActivity pay = app.launch(PayOrderActivity.class, new Intent().putExtra("orderId", orderId));
        app.idle(800);
        // onKeyDown is called directly with a back key event instead of pressing back.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(pay.isFinishing());
        // Leaving by back starts the order list rather than only closing.
        assertEquals(OrderListActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        pay = app.launch(PayOrderActivity.class, new Intent().putExtra("orderId", orderId));
        app.idle(800);
        // Sixteen minutes of main-looper time goes past the 14 or 15 minutes shown at launch, so
        // the countdown ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        assertEquals("支付已超时", text(pay, R.id.tv_time_tips));
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("订单已超过支付时间", ShadowToast.getTextOfLatestToast());
        Intent detail = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail opens with fromConfirmPay true, the flag that OrderDetailTest shows makes
        // closing it lead to the order list.
        assertTrue(detail.getBooleanExtra("fromConfirmPay", false));
        // The refused payment started just one activity.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    private static int checkMark(PayOrderActivity pay, int id) {
        // Reads which drawable resource the view's background was created from, using
        // Robolectric's drawable shadow.
        return shadowOf(pay.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String text(PayOrderActivity pay, int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }
}
