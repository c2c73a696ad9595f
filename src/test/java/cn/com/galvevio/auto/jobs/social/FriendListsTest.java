package cn.com.galvevio.auto.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.FansListActivity;
import cn.com.galvevio.auto.act.FriendListActivity;
import cn.com.galvevio.auto.act.FriendSearchActivity;
import cn.com.galvevio.auto.act.NewFriendListActivity;
import cn.com.galvevio.auto.act.PersonInfoActivity;
import cn.com.galvevio.auto.act.SysMsgListActivity;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.SearchView;
import cn.com.galvevio.view.widgets.SwitchGroup;

/** The people lists of the chat: friends, follows, fans, new fans, add friend, system messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class FriendListsTest {
    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    private Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** How many people the server lists for the logged-in user under type. */
    private static String total(String type) throws Exception {
        return ((JSONObject) Ui.server("http://cars.example/V3/user/friendList", "type", type)).optString("totalNum");
    }

    private static void assertChatWith(String imUid, Intent next) {
        assertEquals("/conversation/private", next.getData().getPath());
        assertEquals(imUid, next.getData().getQueryParameter("targetId"));
    }

    /** Friends (mutual follows, user/friendList): counted in the title, filtered by name, a row opens the chat; a letter after a search for no one moves nothing. */
    @Test
    public void friendList() throws Exception {
        Ui.login("13800000011");
        FriendListActivity list = app.launch(FriendListActivity.class, intent(FriendListActivity.class).putExtra("type", "friend"));
        app.idle(800);
        assertEquals("好友(" + total("friend") + ")", list.getTopTitleView().getText().toString());
        String texts = app.visibleTexts().toString();
        assertTrue(texts, texts.contains("李先生") && texts.contains("张经理") && texts.contains("买车小助手"));
        ((SearchView) list.findViewById(R.id.friend_search)).getEdit().setText("李");
        app.idle(200);
        texts = app.visibleTexts().toString();
        assertTrue(texts, texts.contains("李先生") && !texts.contains("张经理"));
        Ui.tap(list, "李先生");
        assertChatWith("u12", Ui.next());
        // a search that matches no one leaves no sections: a letter then moves nothing
        ((SearchView) list.findViewById(R.id.friend_search)).getEdit().setText("无此人");
        app.idle(200);
        SwitchGroup letters = (SwitchGroup) list.findViewById(R.id.friend_group);
        View a = letters.getChildAt(1);
        AppRunner.tap(letters, a.getLeft() + a.getWidth() / 2f, a.getTop() + a.getHeight() / 2f);
        assertFalse(list.isFinishing());
    }

    /** Fans (user/friendList type=fan, paged): counted in the title, filtered by name; a fan opens the chat. */
    @Test
    public void fansList() throws Exception {
        Ui.login("13800000011");
        FansListActivity list = app.launch(FansListActivity.class, intent(FansListActivity.class));
        app.idle(800);
        assertEquals("粉丝(" + total("fan") + ")", list.getTopTitleView().getText().toString());
        String texts = app.visibleTexts().toString();
        assertTrue(texts, texts.contains("周女士") && texts.contains("小明爱车") && texts.contains("李先生"));
        ((SearchView) list.findViewById(R.id.fans_search)).getEdit().setText("周");
        app.idle(200);
        texts = app.visibleTexts().toString();
        assertTrue(texts, texts.contains("周女士") && !texts.contains("小明爱车"));
        Ui.tap(list, "周女士");
        assertChatWith("u13", Ui.next());
    }

    /** Add friend: a keyword finds users (user/search); a result opens the profile; no match shows the empty text. */
    @Test
    public void searchUsers() throws Exception {
        Ui.login("13800000010");
        FriendSearchActivity search = app.launch(FriendSearchActivity.class, intent(FriendSearchActivity.class));
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("账号：u10"));
        ((SearchView) search.findViewById(R.id.search_bar)).getEdit().setText("王");
        search.findViewById(R.id.search_layout).performClick();
        app.idle(800);
        String texts = app.visibleTexts().toString();
        assertTrue(texts, texts.contains("车友小王") && texts.contains("王店长"));
        Ui.tap(search, "王店长");
        Intent next = Ui.next();
        assertEquals(PersonInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s3", next.getStringExtra("userId"));
        ((SearchView) search.findViewById(R.id.search_bar)).getEdit().setText("无此人");
        search.findViewById(R.id.search_layout).performClick();
        app.idle(800);
        assertTrue(search.findViewById(R.id.empty_layout).isShown());
    }

    /** New fans (user/newFans): following one back is stored on the server and the row shows 已关注. */
    @Test
    public void newFansFollowBack() throws Exception {
        Ui.login("13800000013");
        NewFriendListActivity list = app.launch(NewFriendListActivity.class, intent(NewFriendListActivity.class));
        app.idle(800);
        String texts = app.visibleTexts().toString();
        assertTrue(texts, texts.contains("小明爱车") && texts.contains("加关注"));
        Ui.tap(list, "加关注");
        app.idle(800);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("已关注"));
        assertTrue(Ui.server("http://cars.example/V3/user/friendList", "type", "follower").toString().contains("\"u10\""));
        Ui.tap(list, "小明爱车");
        assertChatWith("u10", Ui.next());
    }

    /** System messages (user/sysMsg): a message with a link opens it, one without does nothing. */
    @Test
    public void systemMessages() throws Exception {
        Ui.login("13800000010");
        SysMsgListActivity list = app.launch(SysMsgListActivity.class, intent(SysMsgListActivity.class));
        app.idle(800);
        String texts = app.visibleTexts().toString();
        assertTrue(texts, texts.contains("五月购车节") && texts.contains("欢迎来到车友圈"));
        Ui.tap(list, "欢迎来到车友圈");
        assertNull(Ui.next());
        Ui.tap(list, "五月购车节");
        assertEquals("http://m.example/special/may", Ui.next().getStringExtra("url"));
    }
}
