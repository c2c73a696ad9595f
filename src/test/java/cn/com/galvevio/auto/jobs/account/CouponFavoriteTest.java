/*
 * Checks the coupon and favourites screens against the backend store. Tests seed a user record or
 * the per-user favourites set, launch screens directly or through AppRunner, idle for the answers,
 * then read visible texts, list rows and the intents the screens started. List rows are found by
 * their text with GiftTest.row, which searches only attached children. Changes to favourites reach
 * an open list when an AutoFavoriteCancelEvent is posted on the default EventBus, after which the
 * list must match the store.
 */
package cn.com.galvevio.auto.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.AutoFavoriteListActivity;
import cn.com.galvevio.auto.act.BuyDetailNewActivity;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.act.MineCouponActivity;
import cn.com.galvevio.auto.act.SalesDetailActivity;
import cn.com.galvevio.auto.eventbus.event.AutoFavoriteCancelEvent;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.MinePointUtils;
import de.greenrobot.event.EventBus;
import stubs.server.BackendServer;

/** My coupons (MineCouponActivity) and my favourites (AutoFavoriteListActivity). */
@RunWith(RobolectricTestRunner.class)
public class CouponFavoriteTest {

    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** The user's coupons, newest first, used and expired ones stamped; seeing them clears the coupon dot. */
    @Test
    public void viewCouponsClearsDot() throws Exception {
        BackendServer server = AppRunner.backend();
        AppRunner.loginAs("13800000010");
        // With the dot string "100" in the user record, getAllDot followed by 1000 ms of idling
        // makes isCouponPoint true.
        server.store.users.get("13800000010").put("dot", "100");
        MinePointUtils.getAllDot();
        app.idle(1000);
        assertTrue(MinePointUtils.isCouponPoint());
        MineCouponActivity coupons = app.launch(MineCouponActivity.class, new Intent());
        app.idle(1500);
        List<String> texts = app.visibleTexts();
        // Both dates come from the coupons the backend holds for this user.
        assertTrue(texts.toString(), texts.contains("2024-04-30") && texts.contains("2030-12-31"));
        ListView list = (ListView) coupons.findViewById(R.id.coupon_list);
        assertEquals(View.VISIBLE, GiftTest.row(list, "2024-04-30").findViewById(R.id.coupon_status).getVisibility());
        // Opening the list clears the flag in the app and sets the user's dot string in the
        // backend to "000".
        assertFalse(MinePointUtils.isCouponPoint());
        assertEquals("000", server.store.users.get("13800000010").optString("dot"));
    }

    /** Opened from a push with no other screen, closing the coupons starts the app; opened inside the app it does not. */
    @Test
    public void couponsFromPushStartTheApp() throws Exception {
        AppRunner.loginAs("13800000013");
        // Built straight with Robolectric and with no MainTabActivity launched before it, as when
        // opened from a push.
        ActivityController<MineCouponActivity> pushed = Robolectric.buildActivity(MineCouponActivity.class, new Intent()).setup();
        app.idle(1000);
        // Destroying the screen is what must start MainTabActivity; pause and stop come first so
        // the lifecycle runs in order.
        pushed.pause().stop().destroy();
        Intent next = shadowOf(pushed.get()).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());

        // The only difference from the first half is that a MainTabActivity was launched first, so
        // destroying the coupons screen must start nothing.
        app.launch(MainTabActivity.class, new Intent());
        ActivityController<MineCouponActivity> inApp = Robolectric.buildActivity(MineCouponActivity.class, new Intent()).setup();
        app.idle(1000);
        inApp.pause().stop().destroy();
        assertEquals(null, shadowOf(inApp.get()).getNextStartedActivity());
    }

    @Test
    public void listAndOpenFavorites() throws Exception {
        BackendServer server = AppRunner.backend();
        AppRunner.loginAs("13800000012");
        // Favourites are a per-user set of strings; LinkedHashSet keeps the entries in the order
        // they are added.
        Set<String> mine = server.store.favorites.computeIfAbsent("13800000012", k -> new LinkedHashSet<String>());
        mine.add("1:101");
        mine.add("2:1001");
        AutoFavoriteListActivity favorites = app.launch(AutoFavoriteListActivity.class, new Intent());
        app.idle(1500);
        ListView list = (ListView) favorites.findViewById(R.id.favorite_list);
        // The row with this name belongs to the entry "2:1001": removing that entry later removes
        // the name from the list, and clicking the row opens sales detail with id 1001.
        View offer = GiftTest.row(list, "张经理");
        assertTrue(AccountUi.texts(offer).contains("¥10.59起"));
        list.performItemClick(offer, list.getPositionForView(offer), 0);
        Intent open = shadowOf(favorites).getNextStartedActivity();
        assertEquals(SalesDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("id"));
        offer.findViewById(R.id.tel_layout).performClick();
        assertEquals("tel:010-88886661", shadowOf(favorites).getNextStartedActivity().getDataString());
        // The other entry shows as a car row and opens BuyDetailNewActivity instead.
        View car = GiftTest.row(list, "1.5L 113马力 L4 6挡手自一体");
        list.performItemClick(car, list.getPositionForView(car), 0);
        assertEquals(BuyDetailNewActivity.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());

        mine.remove("2:1001");
        // The store alone changing does nothing on screen; the event makes the open list fetch
        // again.
        EventBus.getDefault().post(new AutoFavoriteCancelEvent());
        app.idle(1500);
        assertFalse(app.visibleTexts().contains("张经理"));
        mine.clear();
        EventBus.getDefault().post(new AutoFavoriteCancelEvent());
        app.idle(1500);
        // With the set emptied, the list shows its empty layout.
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.empty_layout).getVisibility());
    }
}
