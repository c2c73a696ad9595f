/*
 * Robolectric tests of the user profile screen. Each test logs in, opens PersonInfoActivity for an
 * IM user id through open(), taps its buttons and then checks the title, the toast, the next
 * started activity and what the backend stored, read back through info(). followThenUnfollow also
 * keeps the chat tab open and compares its follow count before and after the follow. Server state
 * carries from step to step within a test, so follow has to come before unfollow, and the mute
 * check has to come before the notification switch is turned off.
 */
package cn.com.galvevio.auto.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.AvatarActivity;
import cn.com.galvevio.auto.act.ComplaintActivity;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.act.PersonInfoActivity;
import cn.com.galvevio.auto.act.SalesStoreActivity;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.android.SharedPreferenceData;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** PersonInfoActivity: a user's profile, follow/unfollow, message, mute. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {
    /**
     * JUnit makes a new instance for each test, so no runner state is shared between tests.
     */
    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /**
     * The 800 ms idle lets the user/info answer fill the screen before the caller makes its
     * checks.
     */
    private PersonInfoActivity open(String userId) {
        PersonInfoActivity person = app.launch(PersonInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class).putExtra("userId", userId));
        app.idle(800);
        return person;
    }

    /**
     * Reads one field of the user/info answer for imUid as the logged-in user sees it; optString
     * returns "" for a missing key, so a wrong key fails as a mismatch rather than throwing.
     */
    private static String info(String imUid, String key) throws Exception {
        return ((JSONObject) Ui.server("http://cars.example/V3/user/info", "im_uid", imUid)).optString(key);
    }

    /** The profile (user/info): name, number, intro, counts; a seller gets the badge and the store link. */
    @Test
    public void viewsSellerProfile() throws Exception {
        Ui.login("13800000010");
        PersonInfoActivity person = open("s1");
        String texts = app.visibleTexts().toString();
        assertEquals("张经理", person.getTopTitleView().getText().toString());
        assertTrue(texts, texts.contains("s1") && texts.contains("北京华通大众4S店销售顾问"));
        assertTrue(person.findViewById(R.id.tv_sales).isShown());
        person.findViewById(R.id.tv_sales_store).performClick();
        Intent next = Ui.next();
        assertEquals(SalesStoreActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Follow (user/follow) is stored, opens the chat and counts on the chat tab's friends page; the popup unfollows (user/cancelFollow). */
    @Test
    public void followThenUnfollow() throws Exception {
        Ui.login("13800000012");
        MainTabActivity main = app.launch(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("tab", 3));
        // The follow count is only on the 好友 page, so that page is opened before the count is
        // read.
        Ui.tap(main, "好友");
        app.idle(1000);
        // The count is read from the server rather than written into the test, so the check below
        // does not depend on the seed.
        String following = ((JSONObject) Ui.server("http://cars.example/V3/user/friendNum")).optString("follower_num");
        // The screen's texts are joined as a list's toString, so a follower_num of "3" must appear
        // as the adjacent items "关注, 3".
        assertTrue(Ui.texts(main), Ui.texts(main).contains("关注, " + following));
        PersonInfoActivity person = open("u13");
        assertTrue(app.visibleTexts().contains("加关注"));
        person.findViewById(R.id.btn_follow).performClick();
        app.idle(1000);
        assertEquals("1", info("u13", "isFollow"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        Intent chat = Ui.next();
        assertEquals("u13", chat.getData().getQueryParameter("targetId"));
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("已关注"));
        // The same tab, still open, must now show the server count plus one, for example "关注, 4"
        // after "关注, 3", without being launched again.
        assertTrue(Ui.texts(main), Ui.texts(main).contains("关注, " + (Integer.parseInt(following) + 1)));

        // On a user who is already followed, the follow button opens the popup instead of sending
        // a request.
        person.findViewById(R.id.btn_follow).performClick();
        // The popup can only be reached by reflection: first the activity's mFollowPopupWindow
        // field, then that object's mWindow; clicking its content view sends user/cancelFollow.
        PopupWindow popup = (PopupWindow) Ui.field(Ui.field(person, "mFollowPopupWindow"), "mWindow");
        popup.getContentView().performClick();
        app.idle(1000);
        assertEquals("0", info("u13", "isFollow"));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertTrue(app.visibleTexts().contains("加关注"));
    }

    /** The avatar opens large, 举报 opens the report; 发消息 closes the profile and opens the chat; one's own profile has none of these, an unknown user's do nothing. */
    @Test
    public void sendMessageButOwnProfileHasNone() throws Exception {
        Ui.login("13800000010");
        PersonInfoActivity person = open("u12");
        person.findViewById(R.id.iv_img).performClick();
        app.idle(500); // the avatar loads off the UI thread
        Intent avatar = Ui.next();
        assertEquals(AvatarActivity.class.getName(), avatar.getComponent().getClassName());
        assertEquals("http://img.example/avatar/u12.png", avatar.getStringExtra("origin_avatar"));
        person.findViewById(R.id.complaint_layout).performClick();
        Intent report = Ui.next();
        assertEquals(ComplaintActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("u12", report.getStringExtra("account"));
        person.findViewById(R.id.btn_send_msg).performClick();
        // The profile is already finishing right after the click, before the chat intent is read.
        assertTrue(person.isFinishing());
        assertEquals("u12", Ui.next().getData().getQueryParameter("targetId"));
        // Logged in as 13800000010, u10 is treated here as one's own profile, where all three
        // buttons must be hidden.
        PersonInfoActivity own = open("u10");
        assertFalse(own.findViewById(R.id.btn_send_msg).isShown());
        assertFalse(own.findViewById(R.id.btn_follow).isShown());
        assertFalse(own.findViewById(R.id.complaint_layout).isShown());
        // an unknown user's profile stays empty: the avatar and 举报 open nothing
        PersonInfoActivity unknown = open("nobody");
        // Even for an unknown user the report row is shown; only its tap does nothing.
        assertTrue(unknown.findViewById(R.id.complaint_layout).isShown());
        unknown.findViewById(R.id.iv_img).performClick();
        unknown.findViewById(R.id.complaint_layout).performClick();
        app.idle(300);
        // Both taps together must queue no activity; the idle before this covers work that runs
        // off the UI thread.
        assertNull(Ui.next());
    }

    /** The receive switch mutes the chat and tells the server (user/setShield type 2); with notifications off in the app it is hidden. */
    @Test
    public void muteUser() throws Exception {
        Ui.login("13800000010");
        PersonInfoActivity person = open("s3");
        // The user profile uses the key is_shield, while the group answer in the group tests uses
        // isShield.
        assertEquals("0", info("s3", "is_shield"));
        person.findViewById(R.id.sw_person_shield).performClick();
        assertTrue(Ui.await(app, () -> "1".equals(info("s3", "is_shield"))));
        // A one-element array lets the anonymous callback hand back its result. The check below
        // reads it right after the call, so the callback must already have run by then; onError
        // leaves it null, and then the check fails.
        final Conversation.ConversationNotificationStatus[] status = new Conversation.ConversationNotificationStatus[1];
        RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, "s3",
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus s) {
                        status[0] = s;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, status[0]);
        // Writing "0" under notification_switch turns notifications off in the app; only a newly
        // opened profile is checked, and it must hide the whole receive-switch row.
        SharedPreferenceData.writeStraightStringSp(person, "notification_switch", "0");
        assertFalse(open("s3").findViewById(R.id.person_shield_layout).isShown());
    }
}
