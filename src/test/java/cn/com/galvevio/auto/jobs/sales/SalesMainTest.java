/*
 * Covers the seller home and the switch between buyer and seller modes. seller() logs in a known
 * seller and runs the seller check, which sets the application's seller item. The tests then open
 * screens and read back the sales_state and seller_id preferences, the application's user and
 * seller state, and the backend's records. In sales_state, 1 makes a freshly started main screen
 * forward to the seller home, and 0 keeps the buyer screen.
 */
package cn.com.galvevio.auto.jobs.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.act.SalesMainActivity;
import cn.com.galvevio.auto.dialog.OrderDialog;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.SalesUtils;
import cn.com.galvevio.core.util.android.SharedPreferenceData;
import stubs.server.BackendServer;

/** The seller's home (SalesMainActivity): its two tabs, the seller mode switch and the seller's "mine" tab. */
@RunWith(RobolectricTestRunner.class)
public class SalesMainTest {

    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** Seller 张经理 (13900000001) logged in, known as a seller as after login. */
    private void seller() throws Exception {
        AppRunner.loginAs("13900000001");
        SalesUtils.judge();
        app.idle(800);
        // Every test relies on the check having recognised the seller, and this assertion stops a
        // test early if it did not.
        assertNotNull(AutoApplication.getAutoApplication().getSellerItem());
    }

    private String pref(int key) {
        // Preferences are read through the application context, keyed by string resource.
        return SharedPreferenceData.getStringSp(AutoApplication.getAutoApplication(), key);
    }

    @Test
    public void switchesBetweenManageAndMine() throws Exception {
        seller();
        // The tab extra 1 opens the home on its mine tab, which shows the seller's name, while the
        // manage tab shows leads instead.
        SalesMainActivity home = app.launch(SalesMainActivity.class, new Intent().putExtra("tab", 1));
        app.idle(500);
        assertTrue(app.visibleTexts().contains("张经理"));
        home.findViewById(R.id.rb_manage).performClick();
        app.idle(1500);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("赵女士"));
        assertTrue(!app.visibleTexts().contains("张经理"));
        home.findViewById(R.id.rb_mine).performClick();
        app.idle(300);
        assertTrue(app.visibleTexts().contains("张经理"));
    }

    /** 我的 → 销售 opens the seller home on its mine tab; the mode is kept until 用户 switches back. */
    @Test
    public void sellerModeFromMineAndBack() throws Exception {
        seller();
        MainTabActivity main = app.launch(MainTabActivity.class, new Intent());
        main.findViewById(R.id.rb_mine).performClick();
        app.idle(300);
        // The left half of the segment switches to seller mode and starts the seller home, which
        // runUntil then waits for.
        main.findViewById(R.id.sales_segment).findViewById(R.id.left_view).performClick();
        SalesMainActivity home = app.runUntil(SalesMainActivity.class, 3000);
        app.idle(500);
        assertEquals("1", pref(R.string.sales_state));
        assertTrue(app.visibleTexts().contains("张经理"));

        // A main screen built from scratch now forwards straight to the seller home, which shows
        // that the mode was kept.
        MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertEquals(SalesMainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.sales_segment).findViewById(R.id.right_view).performClick();
        MainTabActivity back = app.runUntil(MainTabActivity.class, 3000);
        assertEquals("0", pref(R.string.sales_state));
        // Switching back writes 0 and lands on the mine tab. The main screen then starts nothing
        // further, so it does not bounce back to the seller home.
        assertTrue(((RadioButton) back.findViewById(R.id.rb_mine)).isChecked());
        assertEquals(null, shadowOf(back).getNextStartedActivity());
    }

    @Test
    public void logsOutFromMine() throws Exception {
        BackendServer server = AppRunner.backend();
        seller();
        SalesMainActivity home = app.launch(SalesMainActivity.class, new Intent().putExtra("tab", 1));
        app.idle(300);
        home.findViewById(R.id.logout_layout).performClick();
        ((OrderDialog) ShadowDialog.getLatestDialog()).getBtnRight().performClick();
        app.idle(800);
        // the result stays on the submit dialog for 3 s before the screen acts on it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // Logging out clears the account's identity on the server, the app's user and seller state
        // and the seller_id preference, and it closes the home.
        assertEquals("", server.store.users.get("13900000001").optString("identity"));
        assertNull(AutoApplication.getAutoApplication().getUserModel());
        assertNull(AutoApplication.getAutoApplication().getSellerItem());
        assertEquals("", pref(R.string.seller_id));
        assertTrue(home.isFinishing());
    }

    @Test
    public void notificationSwitchIsKept() throws Exception {
        seller();
        SalesMainActivity home = app.launch(SalesMainActivity.class, new Intent().putExtra("tab", 1));
        View toggle = home.findViewById(R.id.notification_switch);
        toggle.performClick();
        // The switch starts on, so the first tap stores 0 and the second 1. They are stored under
        // a plain key, read with getStraightStringSp rather than by resource id.
        assertEquals("0", SharedPreferenceData.getStraightStringSp(home, "notification_switch"));
        toggle.performClick();
        assertEquals("1", SharedPreferenceData.getStraightStringSp(home, "notification_switch"));
    }

    @Test
    public void reloadsAfterNetworkError() throws Exception {
        seller();
        SalesMainActivity home;
        AppRunner.network(false);
        try {
            // The home is launched and idled while offline, and the network is restored in finally
            // before reload is tapped.
            home = app.launch(SalesMainActivity.class, new Intent());
            app.idle(1500);
        } finally {
            AppRunner.network(true);
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.net_error_layout).getVisibility());
        // The error layout shows and no leads appear until a reload succeeds.
        assertTrue(!app.visibleTexts().contains("赵女士"));
        home.findViewById(R.id.com_base_net_error_reload_btn).performClick();
        app.idle(1500);
        assertEquals(View.GONE, home.findViewById(R.id.net_error_layout).getVisibility());
        assertTrue(app.visibleTexts().contains("赵女士"));
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        seller();
        SalesMainActivity home = app.launch(SalesMainActivity.class, new Intent());
        // No time passes between the two presses, so the second falls inside the two-second window
        // and finishes the activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    /** A seller the server no longer knows is sent offline on the next check; OK closes the seller home. */
    @Test
    public void revokedSellerIsSentOffline() throws Exception {
        seller();
        // sales_state 1 makes the main screen forward to the seller home, where the seller check
        // runs again.
        SharedPreferenceData.writeStringSp(AutoApplication.getAutoApplication(), R.string.sales_state, "1");
        JSONObject dealer = AppRunner.backend().store.array("dealers").optJSONObject(0);
        // Blanking the dealer's mobile means the server no longer matches the logged-in number to
        // a seller.
        dealer.put("mobile", "");
        try {
            app.launch(MainTabActivity.class, new Intent());
            SalesMainActivity home = app.runUntil(SalesMainActivity.class, 3000);
            app.idle(1000);
            OrderDialog dialog = Ui.dialog(OrderDialog.class);
            assertEquals("您的销售身份已失效，请重新登录", dialog.getTvContent().getText().toString());
            // The check clears the seller item and resets sales_state to 0 before the dialog is
            // answered.
            assertNull(AutoApplication.getAutoApplication().getSellerItem());
            assertEquals("0", pref(R.string.sales_state));
            dialog.getBtnLeft().performClick();
            assertTrue(home.isFinishing());
        } finally {
            // The dealer's mobile is restored in finally, even when an assertion fails, so the
            // store is left as it was found.
            dealer.put("mobile", "13900000001");
        }
    }
}
