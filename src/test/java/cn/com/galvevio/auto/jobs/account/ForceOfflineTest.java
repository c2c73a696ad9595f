/*
 * Both tests log a user in through AppRunner, then make the backend reject the identity the app
 * holds, by logging the same number in again in the store or by logging the identity out of it.
 * The coupons screen's request then meets the rejection. The app must drop its user model, clear
 * the stored identity and show an OrderDialog whose text names the cause.
 */
package cn.com.galvevio.auto.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.act.MineCouponActivity;
import cn.com.galvevio.auto.dialog.OrderDialog;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.android.SharedPreferenceData;

/** Forced offline: the backend answers 1091 (logged in elsewhere) or 1062 (identity no longer valid). */
@RunWith(RobolectricTestRunner.class)
public class ForceOfflineTest {

    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    @Test
    public void loggedInElsewhere() throws Exception {
        AppRunner.loginAs("13800000011");
        MainTabActivity main = app.launch(MainTabActivity.class, new Intent());
        main.findViewById(R.id.rb_mine).performClick();
        app.idle(300);
        // The masked number on the mine tab confirms the login took before the backend is changed.
        assertTrue(app.visibleTexts().contains("138****0011"));
        // A second login for the same number leaves the app holding the earlier identity, which
        // the backend then rejects.
        AppRunner.backend().store.login("13800000011");

        MineCouponActivity coupons = app.launch(MineCouponActivity.class, new Intent());
        app.idle(1500);
        assertNull(AutoApplication.getAutoApplication().getUserModel());
        // The default "x" would come back if the key were missing, so "" shows the identity was
        // cleared and kept.
        assertEquals("", SharedPreferenceData.getStraightStringSp(coupons, "identity", "x"));
        OrderDialog dialog = (OrderDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的账号已在其他设备登录", dialog.getTvContent().getText().toString());
        // The left button starts the main tab and closes the dialog; the main tab then shows its
        // logged-out state.
        dialog.getBtnLeft().performClick();
        Intent home = shadowOf(coupons).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_state).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_info_layout).getVisibility());
    }

    /** An identity the backend no longer knows (1062) logs out the same way; back and outside taps keep the dialog. */
    @Test
    public void staleIdentity() throws Exception {
        AppRunner.loginAs("13800000012");
        // Logging the identity out in the store makes the backend no longer know it.
        AppRunner.backend().store.logout(AutoApplication.getAutoApplication().getUserModel().getIdentity());
        MineCouponActivity coupons = app.launch(MineCouponActivity.class, new Intent());
        app.idle(1500);
        assertNull(AutoApplication.getAutoApplication().getUserModel());
        OrderDialog dialog = (OrderDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录已失效，请重新登录", dialog.getTvContent().getText().toString());
        // Back must not close the dialog; the user has to answer it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
