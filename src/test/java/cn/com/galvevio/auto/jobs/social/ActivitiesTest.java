/*
 * Robolectric tests of the car-club activity screens: each test launches ActListActivity or
 * ActDetailActivity through the shared AppRunner, idles so loaded data reaches the views, then
 * checks the shown texts, toasts, clipboard, recorded shares and the intents that taps start.
 * Tests acting as a user call login with a phone number first. The logged-out test checks the
 * login redirect before it logs in. Expected counts are read from the server where they change, so
 * the assertions follow the data.
 */
package cn.com.galvevio.auto.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.ActDetailActivity;
import cn.com.galvevio.auto.act.ActListActivity;
import cn.com.galvevio.auto.act.ConversationActivity;
import cn.com.galvevio.auto.act.GroupShareAllListActivity;
import cn.com.galvevio.auto.act.MineLoginActivity;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.act.browser.InnerBrowserActivity;
import io.rong.imkit.RongIM;

/** Car-club activities: my activities, a group's activities (apply through the page), the activity detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ActivitiesTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own runner.
     */
    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /**
     * An explicit intent with the Robolectric application as context; callers add extras such as
     * tribe_id, activity_id and group_id.
     */
    private Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** My activities (activity/my): the ongoing tab, then the ended one. */
    @Test
    public void myActivities() throws Exception {
        Ui.login("13800000010");
        // With no tribe_id extra the list opens as 我的活动; the group tests pass tribe_id and expect
        // 群活动 instead.
        ActListActivity list = app.launch(ActListActivity.class, intent(ActListActivity.class));
        app.idle(800);
        assertEquals("我的活动", list.getTopTitleView().getText().toString());
        String texts = app.visibleTexts().toString();
        assertTrue(texts, texts.contains("京郊自驾游：古北水镇两日行") && texts.contains("已报名"));
        assertFalse(texts, texts.contains("新能源车主交流会") || texts.contains("上海车展观展团"));
        // act_end switches to the ended tab. The next checks prove that each tab shows only its
        // own activities: an ongoing one appears on the first tab only, an ended one on the second
        // only.
        list.findViewById(R.id.act_end).performClick();
        app.idle(800);
        texts = app.visibleTexts().toString();
        assertTrue(texts, texts.contains("上海车展观展团"));
        assertFalse(texts, texts.contains("京郊自驾游：古北水镇两日行"));
    }

    /** Rebuilt (as on a turn), my activities keep one list a tab: the ended tab shows no ongoing activity. */
    @Test
    public void myActivitiesAfterRecreate() throws Exception {
        Ui.login("13800000010");
        // Built with a controller instead of app.launch, so the test can recreate the activity and
        // tear it down itself; the finally block destroys it even when an assertion fails.
        ActivityController<ActListActivity> controller = Robolectric.buildActivity(ActListActivity.class, intent(ActListActivity.class)).setup();
        try {
            app.idle(800);
            // recreate returns the new instance; the views must be looked up on it, because the
            // first instance has been destroyed.
            ActListActivity list = controller.recreate().get();
            app.idle(800);
            list.findViewById(R.id.act_end).performClick();
            app.idle(800);
            // Reads texts from the rebuilt activity's own decor view, since this activity was not
            // started through app.
            String texts = AppRunner.texts(list.getWindow().getDecorView()).toString();
            assertTrue(texts, texts.contains("上海车展观展团"));
            assertFalse(texts, texts.contains("京郊自驾游：古北水镇两日行"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** A group's activities (activity/list); applying happens on the activity's page, and on return the row shows it. */
    @Test
    public void groupActivitiesApplyThroughPage() throws Exception {
        Ui.login("13800000013");
        ActListActivity list = app.launch(ActListActivity.class, intent(ActListActivity.class).putExtra("tribe_id", "1"));
        app.idle(800);
        assertEquals("群活动", list.getTopTitleView().getText().toString());
        String texts = app.visibleTexts().toString();
        assertTrue(texts, texts.contains("京郊自驾游：古北水镇两日行, 时间：2030-06-15 08:00"));
        // The applied count is read before applying, so the expectations are relative: if number
        // is 5, the row first shows 已有5人报名 and then 已有6人报名 after the apply.
        int applied = ((JSONObject) Ui.server("http://carbuy.example/V3/imgroup/activityInfo", "activity_id", "1", "group_id", "1"))
                .getInt("number");
        assertTrue(texts, texts.contains("已有" + applied + "人报名, 我要报名") && texts.contains("已报名"));
        Ui.tap(list, "我要报名");
        Intent page = Ui.next();
        assertEquals(InnerBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.example/activity/1", page.getStringExtra("url"));
        // The test makes the apply call itself, because the browser page is never launched. A
        // canceled result is then delivered, so the row must reload from the server on any return,
        // not only on success.
        Ui.server("http://carshop.example/V3/activity/apply", "activity_id", "1", "group_id", "1");
        shadowOf(list).receiveResult(page, Activity.RESULT_CANCELED, null);
        app.idle(800);
        texts = app.visibleTexts().toString();
        assertTrue(texts, texts.contains("已有" + (applied + 1) + "人报名, 已报名") && !texts.contains("我要报名"));
    }

    /** A row's share: long-press copies its link; a platform gets the share; 群组 forwards a card into a group chat. */
    @Test
    public void shareActivity() throws Exception {
        Ui.login("13800000013");
        ActListActivity list = app.launch(ActListActivity.class, intent(ActListActivity.class).putExtra("tribe_id", "1"));
        app.idle(800);
        // The share icon in the row for activity 2, which the link checks below confirm.
        View share = Ui.row(list, "活动：新能源车主交流会").findViewById(R.id.iv_share);
        share.performLongClick();
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://app.example/activity/2", clipboard.getText().toString());
        share.performClick();
        // Item 0 of the share chooser is the WEIXIN platform, as the next asserts show; item 3
        // below opens the group picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The last recorded share is the one just made by the tap.
        ShareAction shared = ShareAction.getShared().get(ShareAction.getShared().size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals("新能源车主交流会", shared.getTitle());
        assertEquals("http://app.example/activity/2", shared.getTargetUrl());
        share.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        GroupShareAllListActivity groups = app.launch(GroupShareAllListActivity.class, Ui.next());
        app.idle(800);
        assertFalse(app.visibleTexts().toString(), app.visibleTexts().contains("上海车友会"));
        Ui.tap(groups, "新能源车主俱乐部");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Opens group 3's chat so that the forwarded card's title and time can be checked there.
        RongIM.getInstance().startGroupChat(list, "3", "新能源车主俱乐部");
        app.launch(ConversationActivity.class, Ui.next());
        app.idle(500);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(List.of("新能源车主交流会", "活动时间：2030-07-06 14:00")));
    }

    /** The detail (imgroup/activityInfo); applying (activity/apply) is stored, joins the group and shows 已报名. */
    @Test
    public void detailApply() throws Exception {
        Ui.login("13900000002");
        ActDetailActivity detail = app.launch(ActDetailActivity.class,
                intent(ActDetailActivity.class).putExtra("activity_id", "4").putExtra("group_id", "2"));
        app.idle(800);
        String texts = app.visibleTexts().toString();
        // The join button reads 加群并报名 here; the isJoin check below confirms that applying also
        // joined group 2.
        assertTrue(texts, texts.contains("秋季赛道体验日") && texts.contains("地点：上海天马赛车场") && texts.contains("加群并报名"));
        detail.findViewById(R.id.act_join).performClick();
        app.idle(1000);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("已报名"));
        JSONObject group = (JSONObject) Ui.server("http://carbuy.example/V3/imgroup/info", "group_id", "2");
        assertEquals("1", group.optString("isJoin"));
    }

    /** Logged out, applying asks for the login; an ended activity offers nothing. */
    @Test
    public void detailApplyRules() throws Exception {
        // No login has happened yet in this test, so tapping join must open MineLoginActivity
        // rather than apply.
        ActDetailActivity detail = app.launch(ActDetailActivity.class,
                intent(ActDetailActivity.class).putExtra("activity_id", "2").putExtra("group_id", "1"));
        app.idle(800);
        detail.findViewById(R.id.act_join).performClick();
        assertEquals(MineLoginActivity.class.getName(), Ui.next().getComponent().getClassName());
        Ui.login("13800000010");
        ActDetailActivity ended = app.launch(ActDetailActivity.class,
                intent(ActDetailActivity.class).putExtra("activity_id", "3").putExtra("group_id", "2"));
        app.idle(800);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("已结束"));
        ended.findViewById(R.id.act_join).performClick();
        app.idle(500);
        // A null latest toast shows that tapping join on the ended activity produced no feedback;
        // this relies on no toast having been shown earlier in the test.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
