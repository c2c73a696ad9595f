/*
 * Opens the main tab screen, switches to the 我的 tab and checks its entries: profile and logout,
 * entries that need a login, help, About and phone service, red-dot badges, the notification
 * switch and the switch to the sales side. Navigation is read through the next helper, which turns
 * each started intent into a class name or an action plus data. Login state and user data come
 * from the stub backend and the AutoApplication singleton. Confirmations go through OrderDialog,
 * fetched as the latest dialog.
 */
package cn.com.galvevio.auto.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.ActListActivity;
import cn.com.galvevio.auto.act.AutoFavoriteListActivity;
import cn.com.galvevio.auto.act.GiftListActivity;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.act.MineAboutActivity;
import cn.com.galvevio.auto.act.MineCouponActivity;
import cn.com.galvevio.auto.act.MineEditActivity;
import cn.com.galvevio.auto.act.MineFeedbackActivity;
import cn.com.galvevio.auto.act.MineHelpNavActivity;
import cn.com.galvevio.auto.act.MineLoginActivity;
import cn.com.galvevio.auto.act.OrderListActivity;
import cn.com.galvevio.auto.act.SalesMainActivity;
import cn.com.galvevio.auto.dialog.OrderDialog;
import cn.com.galvevio.auto.frag.MineFragment;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.MinePointUtils;
import cn.com.galvevio.core.util.android.SharedPreferenceData;
import cn.com.galvevio.view.widgets.BadgeView;
import stubs.server.BackendServer;

/** The 我的 tab (MineFragment) inside MainTabActivity. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /**
     * Each call launches a new MainTabActivity and taps the mine tab, idling briefly so the tab's
     * content is in place.
     */
    private MainTabActivity mineTab() {
        MainTabActivity main = app.launch(MainTabActivity.class, new Intent());
        main.findViewById(R.id.rb_mine).performClick();
        app.idle(300);
        return main;
    }

    private String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Explicit intents give their class name, and implicit ones such as a phone call give
        // "action data". Null means nothing was started; in every case the intent is removed from
        // the queue.
        return i == null ? null : i.getComponent() == null ? i.getAction() + " " + i.getData() : i.getComponent().getClassName();
    }

    @Test
    public void showsProfileAndLogsOut() throws Exception {
        BackendServer server = AppRunner.backend();
        AppRunner.loginAs("13800000012");
        MainTabActivity main = mineTab();
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains("138****0012") && texts.contains("李先生"));
        main.findViewById(R.id.user_layout).performClick();
        assertEquals(MineEditActivity.class.getName(), next(main));

        // Logout asks for confirmation, and the dialog's right button confirms it.
        main.findViewById(R.id.logout_layout).performClick();
        ((OrderDialog) ShadowDialog.getLatestDialog()).getBtnRight().performClick();
        app.idle(1500);
        assertNull(AutoApplication.getAutoApplication().getUserModel());
        // optString returns "" for a missing or empty identity, so this shows the server no longer
        // holds one for this number.
        assertEquals("", server.store.users.get("13800000012").optString("identity"));
        texts = app.visibleTexts();
        assertFalse(texts.toString(), texts.contains("138****0012"));
        // Once logged out, the tab shows the login entry, which opens the login screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_state).getVisibility());
        main.findViewById(R.id.login_state).performClick();
        assertEquals(MineLoginActivity.class.getName(), next(main));
    }

    /** Logged out, each entry asks for login first and opens its page once the login reports OK. */
    @Test
    public void entriesBehindLoginResumeAfterLogin() {
        // No login happens in this test, so every entry first sends the user to login.
        MainTabActivity main = mineTab();
        // ids and pages are parallel: the entry at index k must open the page at index k.
        int[] ids = {R.id.order_layout, R.id.activity_layout, R.id.coupon_layout, R.id.favorite_layout, R.id.gift_layout,
                R.id.feedback_layout};
        Class<?>[] pages = {OrderListActivity.class, ActListActivity.class, MineCouponActivity.class,
                AutoFavoriteListActivity.class, GiftListActivity.class, MineFeedbackActivity.class};
        for (int k = 0; k < ids.length; k++) {
            main.findViewById(ids[k]).performClick();
            Intent login = shadowOf(main).getNextStartedActivity();
            assertEquals(MineLoginActivity.class.getName(), login.getComponent().getClassName());
            // A cancelled login opens nothing; the same request then answered OK opens the entry's
            // page, so the tab keeps track of which entry asked.
            shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
            assertNull(next(main));
            shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
            assertEquals(pages[k].getName(), next(main));
        }
    }

    @Test
    public void helpAboutAndCustomerService() {
        MainTabActivity main = mineTab();
        main.findViewById(R.id.help_layout).performClick();
        assertEquals(MineHelpNavActivity.class.getName(), next(main));
        main.findViewById(R.id.about_layout).performClick();
        assertEquals(MineAboutActivity.class.getName(), next(main));
        main.findViewById(R.id.cutomer_layout).performClick();
        // The phone entry starts an implicit call intent, so next returns its action and number.
        assertEquals(Intent.ACTION_CALL + " tel:4000 180 180", next(main));
    }

    /** Red dots from the server ("101": coupon and activity) show on their entries and clear on logout. */
    @Test
    public void redDotsFollowServer() throws Exception {
        AppRunner.loginAs("13800000011");
        // The dot value is written to the user's record on the server before the tab fetches it.
        AppRunner.backend().store.users.get("13800000011").put("dot", "101");
        // MinePointUtils.logout() runs before the tab opens and getAllDot() after, so the fetched
        // dots are applied to a tab already on screen.
        MinePointUtils.logout();
        MainTabActivity main = mineTab();
        MinePointUtils.getAllDot();
        app.idle(1500);
        assertTrue(badgeShown(main.findViewById(R.id.coupon)));
        assertTrue(badgeShown(main.findViewById(R.id.activity)));
        // The order entry stays without a badge because the server's value flags only coupon and
        // activity.
        assertFalse(badgeShown(main.findViewById(R.id.order)));
        main.findViewById(R.id.logout_layout).performClick();
        ((OrderDialog) ShadowDialog.getLatestDialog()).getBtnRight().performClick();
        app.idle(1500);
        // Logging out removes the coupon badge.
        assertFalse(badgeShown(main.findViewById(R.id.coupon)));
    }

    @Test
    public void notificationSwitch() {
        MainTabActivity main = mineTab();
        // Each tap flips the stored flag, the first writing "0" and the second "1"; the "" default
        // keeps a missing value apart from either.
        main.findViewById(R.id.notification_switch).performClick();
        assertEquals("0", SharedPreferenceData.getStraightStringSp(main, MineFragment.NOTIFICATION_SWITCH, ""));
        main.findViewById(R.id.notification_switch).performClick();
        assertEquals("1", SharedPreferenceData.getStraightStringSp(main, MineFragment.NOTIFICATION_SWITCH, ""));
    }

    /** Only a seller may switch to the sales side: others get a hint, a seller confirms and goes there. */
    @Test
    public void switchToSales() throws Exception {
        AppRunner.loginAs("13800000012");
        MainTabActivity main = mineTab();
        // This number is not a seller, so the segment shows the hint dialog and starts nothing.
        main.findViewById(R.id.sales_segment).findViewById(R.id.left_view).performClick();
        assertEquals(main.getString(R.string.sales_hint), ((OrderDialog) ShadowDialog.getLatestDialog()).getTvContent().getText().toString());
        assertNull(next(main));

        // A seller logs in and a new tab is opened; the idle lets the seller info arrive, which
        // the next assertion confirms.
        AppRunner.loginAs("13900000001");
        main = mineTab();
        app.idle(1500);
        assertTrue(AutoApplication.getAutoApplication().getSellerItem() != null);
        SharedPreferenceData.writeStringSp(main, R.string.mine_sales_dialog, "1");
        main.findViewById(R.id.sales_segment).findViewById(R.id.left_view).performClick();
        OrderDialog confirm = (OrderDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.sales_switch_hint), confirm.getTvContent().getText().toString());
        // Confirming starts the sales main screen and stores sales_state as "1".
        confirm.getBtnRight().performClick();
        app.idle(1000);
        assertEquals(SalesMainActivity.class.getName(), next(main));
        assertEquals("1", SharedPreferenceData.getStringSp(main, R.string.sales_state));
    }

    /**
     * A badge is found as a visible BadgeView among the target's siblings in its parent, not on
     * the target itself.
     */
    private static boolean badgeShown(View target) {
        android.view.ViewGroup box = (android.view.ViewGroup) target.getParent();
        for (int k = 0; k < box.getChildCount(); k++) {
            if (box.getChildAt(k) instanceof BadgeView && box.getChildAt(k).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
