package cn.com.galvevio.auto.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.AutoInnerBrowserActivity;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.data.BrandEntryItem;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.data.OrderListItem;
import cn.com.galvevio.auto.dialog.OrderDialog;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.MinePointUtils;
import cn.com.galvevio.auto.utils.SinaPushServiceUtils;

/** The push path: SinaPushMessageReceiver → PushNotificationFactory → a notification or a silent message. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** Delivers a push message as the push service does: a broadcast to the app's receive action. */
    static void push(AppRunner app, String awake, String data, String... extra) throws Exception {
        JSONObject ex = new JSONObject().put("app_awake", awake).put("data", data);
        for (int i = 0; i < extra.length; i += 2) {
            ex.put(extra[i], extra[i + 1]);
        }
        JSONObject msg = new JSONObject().put("title", "购车提醒").put("content", "有新消息").put("extra", ex);
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(SinaPushServiceUtils.ACTION_MSG_RECV).setPackage(context.getPackageName())
                .putExtra("msg", msg.toString()));
        app.idle(200);
    }

    /** The notification that the last push added. */
    static Notification newest(List<Notification> before) {
        for (Notification n : notifications()) {
            if (!before.contains(n)) {
                return n;
            }
        }
        throw new AssertionError("no new notification");
    }

    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** What a tap on the notification opens. */
    static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** Each kind of push (extra.app_awake) becomes a notification whose tap opens its screen with the pushed data, also after a later push of its kind. */
    @Test
    public void eachKindOpensItsScreen() throws Exception {
        AppRunner app = new AppRunner();
        String[][] kinds = {
            {"1", "", "MainTabActivity", "tab", "2"}, {"2", "101", "AutoDetailActivity", "car_id", "101"},
            {"3", "7", "ActListActivity", "tribe_id", "7"}, {"4", "http://m.example/news/1", "AutoInnerBrowserActivity", "url", "http://m.example/news/1"},
            {"5", "1", "SpecialActivity", "brandEntryItem", "1"}, {"6", "9001", "OrderDetailActivity", "orderListItem", "9001"},
            {"8", "", "MineCouponActivity", null, null}, {"9", "", "MainTabActivity", "type", "9"},
            {"10", "", "MainTabActivity", "tab", "1"}, {"11", "2001", "BuyDetailNewActivity", "id", "2001"},
            {"12", "12", "AutoSubBrandBuyListActivity", "brand", "12"}, {"13", "3", "GroupInfoActivity", "groupId", "3"},
            {"14", "S01", "SalesStoreActivity", "seller_id", "S01"},
        };
        List<Notification> firsts = new ArrayList<Notification>();
        for (String[] kind : kinds) {
            List<Notification> before = notifications();
            push(app, kind[0], kind[1]);
            Notification last = newest(before);
            firsts.add(last);
            assertEquals("购车提醒", shadowOf(last).getContentTitle().toString());
            assertEquals("有新消息", shadowOf(last).getContentText().toString());
            Intent open = tap(last);
            assertEquals(kind[0], kind[2], open.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            if (kind[3] != null) {
                assertEquals(kind[0], kind[4], shown(open, kind[3]));
            }
        }
        assertEquals(kinds.length, notifications().size());
        // a page that is no web address, or a car without its id, is shown without anything to open
        List<Notification> before = notifications();
        push(app, "4", "market://details");
        assertNull(newest(before).contentIntent);
        before = notifications();
        push(app, "2", "");
        assertNull(newest(before).contentIntent);
        // a later push of a kind with other data leaves the earlier notification opening its own
        for (String[] kind : kinds) {
            if (!kind[1].isEmpty()) {
                push(app, kind[0], kind[1] + "0");
            }
        }
        for (int i = 0; i < kinds.length; i++) {
            if (kinds[i][3] != null) {
                assertEquals(kinds[i][0], kinds[i][4], shown(tap(firsts.get(i)), kinds[i][3]));
            }
        }
    }

    /** The pushed data that the opened screen gets under the key. */
    private static String shown(Intent open, String key) {
        Object value = open.getExtras().get(key);
        return value instanceof BrandEntryItem ? ((BrandEntryItem) value).getData()
                : value instanceof OrderListItem ? ((OrderListItem) value).getOrder_id()
                : value instanceof DataItem ? ((DataItem) value).getId()
                : String.valueOf(value);
    }

    /** A pushed web page opens in the app's browser and is counted; closing it, not rotating it, brings up the app's main screen. */
    @Test
    public void webPagePushOpensThePage() throws Exception {
        AppRunner app = new AppRunner();
        AutoApplication.getAutoApplication().onStartApp(); // the app ran before (its statistics log is open)
        int clicks = Home.events("auto_bc_push_click_link");
        push(app, "4", "http://m.example/news/1");
        Intent open = tap(notifications().get(0));
        ActivityController<AutoInnerBrowserActivity> screen = Robolectric.buildActivity(AutoInnerBrowserActivity.class, open).setup();
        AutoInnerBrowserActivity page = screen.get();
        assertEquals(page.getString(R.string.web_page), page.getTopTitleView().getText().toString());
        WebView web = (WebView) ((ViewGroup) page.findViewById(cn.com.galvevio.base.R.id.com_basemain_main_layout)).getChildAt(0);
        assertEquals("http://m.example/news/1", shadowOf(web).getLastLoadedUrl());
        assertEquals(clicks + 1, Home.events("auto_bc_push_click_link"));
        Home.clearStarted();
        page = screen.recreate().get(); // a rotation keeps the page and brings up nothing
        assertNull(Home.next());
        page.getLeftButton().performClick();
        assertTrue(page.isFinishing());
        screen.pause().stop().destroy();
        Intent main = Home.next();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("tab", -1));
    }

    /** Silent messages post no notification: a coupon one marks the coupons, an activity one lights the mine tab's dot. */
    @Test
    public void silentMessagesMarkNews() throws Exception {
        AppRunner app = new AppRunner();
        MinePointUtils.setCouponPoint(false);
        MinePointUtils.setActivityPoint(false);
        MainTabActivity main = app.launch(MainTabActivity.class, new Intent());
        ViewGroup mine = (ViewGroup) main.findViewById(R.id.rb_mine).getParent();
        push(app, "0", "", "push_dot", "1");
        assertTrue(MinePointUtils.isCouponPoint());
        assertEquals(View.GONE, mine.getChildAt(1).getVisibility());
        push(app, "0", "", "push_dot", "3");
        assertTrue(MinePointUtils.isActivityPoint());
        assertEquals(View.VISIBLE, mine.getChildAt(1).getVisibility());
        assertTrue(notifications().isEmpty());
    }

    /** A forced-offline push logs the user out and says why; without a login it does nothing. */
    @Test
    public void forcedOfflinePushLogsOut() throws Exception {
        AppRunner app = new AppRunner();
        app.launch(MainTabActivity.class, new Intent());
        push(app, "7", "", "content", "您的账号已在其他设备登录");
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof OrderDialog));
        AppRunner.loginAs("13800000010");
        push(app, "7", "", "content", "您的账号已在其他设备登录");
        assertNull(AutoApplication.getAutoApplication().getUserModel());
        OrderDialog dialog = (OrderDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的账号已在其他设备登录", dialog.getTvContent().getText().toString());
        assertTrue(notifications().isEmpty());
    }
}
