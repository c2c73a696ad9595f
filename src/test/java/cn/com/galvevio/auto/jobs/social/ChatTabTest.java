package cn.com.galvevio.auto.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.List;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.ConversationActivity;
import cn.com.galvevio.auto.act.FansListActivity;
import cn.com.galvevio.auto.act.FriendListActivity;
import cn.com.galvevio.auto.act.FriendSearchActivity;
import cn.com.galvevio.auto.act.GroupInfoActivity;
import cn.com.galvevio.auto.act.GroupSearchActivity;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.frag.ChatFragment;
import cn.com.galvevio.auto.eventbus.event.LoginEvent;
import cn.com.galvevio.auto.eventbus.event.LogoutEvent;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.RongIMUtils;
import cn.com.galvevio.auto.view.SearchView;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** The 聊天 tab: ChatFragment, MainChatFragment with its messages/groups/friends pages, GroupAllListFragment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class ChatTabTest {
    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    private MainTabActivity chatTab() {
        MainTabActivity main = app.launch(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("tab", 3));
        app.idle(1500);
        return main;
    }

    private static void assertOpens(Class<?> screen, Intent next) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /** Logged out, the tab lays all groups (imgroup/all) over the chat; a group opens its profile. */
    @Test
    public void loggedOutBrowsesAllGroups() {
        MainTabActivity main = chatTab();
        assertEquals("全部群组", main.getTopTitleView().getText().toString());
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("全部群组", "北京自驾车友会", "上海车友会", "新能源车主俱乐部", "朗逸车主之家")));
        Ui.tap(main, "上海车友会");
        Intent next = Ui.next();
        assertOpens(GroupInfoActivity.class, next);
        assertEquals(2L, next.getLongExtra("groupId", 0));
    }

    /**
     * Logging in removes the all-groups overlay and shows the messages page; logging out lays it over
     * again. The login and logout screens post these events; they are handed to this tab's fragment
     * only, as tabs left by other tests still listen on the bus.
     */
    @Test
    public void loginAndLogoutSwitchTheOverlay() throws Exception {
        MainTabActivity main = chatTab();
        ChatFragment chat = (ChatFragment) main.getSupportFragmentManager().findFragmentByTag("chat");
        Ui.login("13800000011");
        chat.onEventMainThread(new LoginEvent());
        app.idle(500);
        assertFalse(Ui.texts(main), Ui.texts(main).contains("全部群组"));
        assertEquals("消息", main.getTopTitleView().getText().toString());
        chat.onEventMainThread(new LogoutEvent());
        app.idle(500);
        assertTrue(Ui.texts(main), Ui.texts(main).contains("全部群组"));

        // left on the 群组 page, logged out, then logged in from 我的: the title stays 我的's own
        chat.onEventMainThread(new LoginEvent());
        Ui.tap(main, "群组");
        chat.onEventMainThread(new LogoutEvent());
        Ui.tap(main, "我的");
        app.idle(500);
        String mine = main.getTopTitleView().getText().toString();
        chat.onEventMainThread(new LoginEvent());
        app.idle(500);
        assertEquals(mine, main.getTopTitleView().getText().toString());

        // a sales chat left while the covered main screen's window is hidden, as on a device: 消息 shows
        Ui.tap(main, "聊天");
        app.idle(500);
        Ui.tap(main, "好友");
        RongIM.getInstance().startPrivateChat(main, "s3", "Conversation_Sales_Title&");
        ConversationActivity sales = app.launch(ConversationActivity.class, Ui.next());
        main.getWindow().getDecorView().setVisibility(View.INVISIBLE);
        sales.finish();
        main.getWindow().getDecorView().setVisibility(View.VISIBLE);
        app.idle(500);
        assertEquals("消息", main.getTopTitleView().getText().toString());
        assertEquals("", main.getRightTxtBtn().getText().toString());
    }

    /** Groups page: my groups and the others (imgroup/list); a joined one opens its chat; filtered by name, another opens its profile; 加入群组 searches. */
    @Test
    public void groupsPage() throws Exception {
        Ui.login("13800000013");
        MainTabActivity main = chatTab();
        Ui.tap(main, "群组");
        app.idle(300);
        assertEquals("群组", main.getTopTitleView().getText().toString());
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("我的部落(2)", "推荐部落(2)", "新能源车主俱乐部", "北京自驾车友会")));
        Ui.tap(main, "新能源车主俱乐部");
        Intent chat = Ui.next();
        assertEquals("rong", chat.getData().getScheme());
        assertEquals("/conversation/group", chat.getData().getPath());
        assertEquals("3", chat.getData().getQueryParameter("targetId"));
        ((SearchView) main.findViewById(R.id.group_search)).getEdit().setText("上海");
        app.idle(200);
        assertFalse(Ui.texts(main), Ui.texts(main).contains("北京自驾车友会"));
        Ui.tap(main, "上海车友会");
        assertEquals(2L, Ui.next().getLongExtra("groupId", 0));
        assertEquals("加入群组", main.getRightTxtBtn().getText().toString());
        main.getRightTxtBtn().performClick();
        assertOpens(GroupSearchActivity.class, Ui.next());
    }

    /** The pages can be switched back and forth: each page shows again, under its title. */
    @Test
    public void pagesSwitchBackAndForth() throws Exception {
        Ui.login("13800000010");
        MainTabActivity main = chatTab();
        for (String page : List.of("群组", "好友", "消息", "群组", "好友")) {
            Ui.tap(main, page);
            app.idle(300);
            assertEquals(page, main.getTopTitleView().getText().toString());
        }
    }

    /** Friends page: counts from user/friendNum; each entry opens its list; 添加好友 searches. */
    @Test
    public void friendsPage() throws Exception {
        Ui.login("13800000012");
        MainTabActivity main = chatTab();
        Ui.tap(main, "好友");
        app.idle(800);
        assertEquals("好友", main.getTopTitleView().getText().toString());
        String texts = app.visibleTexts().toString();
        JSONObject num = (JSONObject) Ui.server("http://cars.example/V3/user/friendNum");
        assertTrue(texts, texts.contains("好友, " + num.optString("friend_num") + ", 关注, " + num.optString("follower_num")
                + ", 粉丝, " + num.optString("fans_num")));
        main.getRightTxtBtn().performClick();
        assertOpens(FriendSearchActivity.class, Ui.next());
        Ui.tap(main, "关注");
        Intent list = Ui.next();
        assertOpens(FriendListActivity.class, list);
        assertEquals("follower", list.getStringExtra("type"));
        Ui.tap(main, "粉丝");
        assertOpens(FansListActivity.class, Ui.next());
    }

    /** Messages page: a message from another user shows with its unread count and the tab badge; reading it clears both. */
    @Test
    public void messagesAndUnreadCount() throws Exception {
        Ui.login("13800000010");
        MainTabActivity main = chatTab();
        RongIMClient.connect("u11@peer", null);
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "u10", TextMessage.obtain("周末一起自驾吗"), null, null, null);
        RongIMClient.connect("u10@test", null);
        app.idle(300);
        String texts = app.visibleTexts().toString();
        assertTrue(texts, texts.contains("聊天, 1, 我的"));
        assertTrue(texts, texts.contains("车友小王, 1, 周末一起自驾吗"));
        Ui.tap(main, "车友小王");
        Intent next = Ui.next();
        assertEquals("u11", next.getData().getQueryParameter("targetId"));
        app.launch(ConversationActivity.class, next);
        app.idle(300);
        assertEquals(0, RongIMUtils.getInstance().getUnreadCount());
        assertFalse(Ui.texts(main), Ui.texts(main).contains("聊天, 1"));
        assertFalse(Ui.texts(main), Ui.texts(main).contains("车友小王, 1"));
    }
}
