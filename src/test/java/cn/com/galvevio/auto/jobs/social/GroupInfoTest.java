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
import org.robolectric.shadows.ShadowToast;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.ActListActivity;
import cn.com.galvevio.auto.act.ComplaintActivity;
import cn.com.galvevio.auto.act.GroupInfoActivity;
import cn.com.galvevio.auto.act.GroupMemeberActivity;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.act.MineLoginActivity;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.RongIMUtils;
import cn.com.galvevio.base.act.browser.InnerBrowserActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** GroupInfoActivity: a group's profile, join, quit, mute, members, its activities. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GroupInfoTest {
    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    private GroupInfoActivity open(long groupId) {
        GroupInfoActivity group = app.launch(GroupInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class).putExtra("groupId", groupId));
        app.idle(800);
        return group;
    }

    private static JSONObject info(String groupId) throws Exception {
        return (JSONObject) Ui.server("http://carbuy.example/V3/imgroup/info", "group_id", groupId);
    }

    /** The profile (imgroup/info) of a group one is not in: name, id, intro, creator, its open activity, and only 加入. */
    @Test
    public void viewsGroupProfile() throws Exception {
        Ui.login("13800000012");
        GroupInfoActivity group = open(2);
        String texts = app.visibleTexts().toString();
        assertTrue(texts, texts.contains("上海车友会") && texts.contains("上海车友交流用车心得，组团看车展、跑赛道。") && texts.contains("陈经理"));
        String applied = "已有" + info("2").optJSONObject("activity").optString("number") + "人报名";
        assertTrue(texts, texts.contains("秋季赛道体验日") && texts.contains(applied));
        assertTrue(group.findViewById(R.id.join_layout).isShown());
        assertFalse(group.findViewById(R.id.logout_layout).isShown());
        assertFalse(group.findViewById(R.id.complaint_layout).isShown());
    }

    /** Joining (imgroup/join) is stored, opens the group chat muted (told to the server) and moves the group to my groups on the chat tab. */
    @Test
    public void joinGroup() throws Exception {
        Ui.login("13800000012");
        MainTabActivity main = app.launch(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("tab", 3));
        app.idle(1000);
        GroupInfoActivity group = open(4);
        group.findViewById(R.id.join_layout).performClick();
        app.idle(800);
        assertEquals("1", info("4").optString("isJoin"));
        assertEquals("已加入群组", ShadowToast.getTextOfLatestToast());
        Intent chat = Ui.next();
        assertEquals("/conversation/group", chat.getData().getPath());
        assertEquals("4", chat.getData().getQueryParameter("targetId"));
        assertTrue(group.findViewById(R.id.logout_layout).isShown());
        assertTrue(Ui.await(app, () -> "1".equals(info("4").optString("isShield"))));
        String groups = Ui.texts(main);
        assertTrue(groups, groups.indexOf("朗逸车主之家") < groups.indexOf("推荐部落"));
    }

    /** Logged out, 加入 and the member list ask for the login first. */
    @Test
    public void joinNeedsLogin() {
        GroupInfoActivity group = open(1);
        group.findViewById(R.id.join_layout).performClick();
        assertEquals(MineLoginActivity.class.getName(), Ui.next().getComponent().getClassName());
        group.findViewById(R.id.group_memeber_layout).performClick();
        assertEquals(MineLoginActivity.class.getName(), Ui.next().getComponent().getClassName());
    }

    /** Quitting after the confirm (imgroup/quit) is stored, drops the chat and goes to the chat tab; the creator has no quit. */
    @Test
    public void quitGroup() throws Exception {
        Ui.login("13800000011");
        RongIMClient.getInstance().openConversation(Conversation.ConversationType.GROUP, "2");
        GroupInfoActivity group = open(2);
        group.findViewById(R.id.logout_layout).performClick();
        Ui.tapDialog("退出登录");
        app.idle(800);
        assertEquals("0", info("2").optString("isJoin"));
        assertEquals("已退出群组", ShadowToast.getTextOfLatestToast());
        Intent next = Ui.next();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("tab", 0));
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            assertFalse(c.getTargetId().equals("2") && c.getConversationType() == Conversation.ConversationType.GROUP);
        }
        Ui.login("13900000004");
        GroupInfoActivity own = open(2);
        assertFalse(own.findViewById(R.id.logout_layout).isShown());
    }

    /** A member mutes the group (imgroup notification off, user/setShield type 1) with the receive switch; not connected to the IM, the switch goes back. */
    @Test
    public void muteGroup() throws Exception {
        Ui.login("13800000013");
        GroupInfoActivity group = open(3);
        assertEquals("0", info("3").optString("isShield"));
        View shield = group.findViewById(R.id.sw_group_shield);
        // with the IM not connected the status cannot change: the switch goes back, the server is not told
        RongIMClient.getInstance().logout();
        shield.performClick();
        app.idle(300);
        assertEquals(Boolean.TRUE, Ui.field(shield, "mOpened"));
        assertEquals("0", info("3").optString("isShield"));
        RongIMUtils.getInstance().login();
        app.idle(500);
        shield.performClick();
        assertTrue(Ui.await(app, () -> "1".equals(info("3").optString("isShield"))));
    }

    /** A member opens the member list, the report, all activities (for result) and the current activity's page. */
    @Test
    public void membersAndActivities() throws Exception {
        Ui.login("13800000013");
        GroupInfoActivity group = open(1);
        group.findViewById(R.id.group_memeber_layout).performClick();
        Intent members = Ui.next();
        assertEquals(GroupMemeberActivity.class.getName(), members.getComponent().getClassName());
        assertEquals(1L, members.getLongExtra("groupId", 0));
        group.findViewById(R.id.complaint_layout).performClick();
        Intent report = Ui.next();
        assertEquals(ComplaintActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("2", report.getStringExtra("type"));
        group.findViewById(R.id.rlty_more_active).performClick();
        Intent acts = Ui.next();
        assertEquals(ActListActivity.class.getName(), acts.getComponent().getClassName());
        assertEquals("1", acts.getStringExtra("tribe_id"));
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("已报名") || app.visibleTexts().contains("我要报名"));
        group.findViewById(R.id.btn_act_join).performClick();
        Intent page = Ui.next();
        assertEquals(InnerBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.example/activity/1", page.getStringExtra("url"));
    }
}
