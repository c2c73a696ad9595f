package cn.com.galvevio.auto.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.AMAPLocationActivity;
import cn.com.galvevio.auto.act.ConversationActivity;
import cn.com.galvevio.auto.act.GroupInfoActivity;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.act.NewFriendListActivity;
import cn.com.galvevio.auto.act.PersonInfoActivity;
import cn.com.galvevio.auto.act.SysMsgListActivity;
import cn.com.galvevio.auto.im.rong.RongCloudEvent;
import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

/** ConversationActivity: private and group chats over the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** Opens the chat the way the app's screens do (RongIM.start…Chat) and shows it. */
    private ConversationActivity open(Conversation.ConversationType type, String targetId, String title) {
        RongIM.getInstance().startConversation(RuntimeEnvironment.getApplication(), type, targetId, title);
        ConversationActivity chat = app.launch(ConversationActivity.class, Ui.next());
        app.idle(600);
        return chat;
    }

    /** The peer's side of a private chat with u10: its conversation and messages (the peer connects, then u10 again). */
    private static Conversation peerSide(String peer) {
        RongIMClient.connect(peer + "@peer", null);
        Conversation found = null;
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            if (c.getTargetId().equals("u10")) {
                found = c;
            }
        }
        RongIMClient.connect("u10@test", null);
        return found;
    }

    /** Private chat: the title is the user's nickname (user/simpleInfo); a sent message shows and reaches the peer unread. */
    @Test
    public void privateChatSendsMessage() throws Exception {
        Ui.login("13800000010");
        app.idle(500);
        ConversationActivity chat = open(Conversation.ConversationType.PRIVATE, "s2", "s2");
        assertEquals("李顾问", chat.getTopTitleView().getText().toString());
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("这款车还有现车吗");
        chat.findViewById(R.id.rc_send_toggle).performClick();
        app.idle(200);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("这款车还有现车吗"));
        Conversation peer = peerSide("s2");
        assertEquals(1, peer.getUnreadMessageCount());
        assertEquals("这款车还有现车吗", ((TextMessage) peer.getLatestMessage().getContent()).getContent());
        chat.getRightButton().performClick();
        Intent next = Ui.next();
        assertEquals(PersonInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s2", next.getStringExtra("userId"));
    }

    /** Group chat: the group's name as title, its notice (imgroup/notice) in the marquee; the title button opens the group profile. */
    @Test
    public void groupChatShowsNotice() throws Exception {
        Ui.login("13800000010");
        app.idle(500);
        ConversationActivity chat = open(Conversation.ConversationType.GROUP, "1", "北京自驾车友会");
        List<String> texts = app.visibleTexts();
        assertEquals("北京自驾车友会", chat.getTopTitleView().getText().toString());
        assertTrue(texts.toString(), texts.contains("本月自驾活动已开放报名，请在活动页报名，出发前一天群内通知集合地点。"));
        chat.getRightButton().performClick();
        Intent next = Ui.next();
        assertEquals(GroupInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("groupId", 0));
    }

    /** The system ids open the system messages and the new fans lists instead of a chat. */
    @Test
    public void systemConversationsRouteToTheirLists() throws Exception {
        Ui.login("13800000010");
        ConversationActivity sys = open(Conversation.ConversationType.SYSTEM, "100000", "系统消息");
        assertEquals(SysMsgListActivity.class.getName(), Ui.next().getComponent().getClassName());
        assertTrue(sys.isFinishing());
        open(Conversation.ConversationType.SYSTEM, "100001", "新粉丝");
        assertEquals(NewFriendListActivity.class.getName(), Ui.next().getComponent().getClassName());
    }

    /** A sales title carries a greeting that is sent at once; leaving goes to the chat tab. */
    @Test
    public void salesGreetingIsSentOnOpen() throws Exception {
        Ui.login("13800000010");
        app.idle(500);
        ConversationActivity chat = open(Conversation.ConversationType.PRIVATE, "s1", "Conversation_Sales_Title&您好，我想了解朗逸的优惠");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("您好，我想了解朗逸的优惠"));
        assertEquals("您好，我想了解朗逸的优惠", ((TextMessage) peerSide("s1").getLatestMessage().getContent()).getContent());
        chat.finish();
        Intent next = Ui.next();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("tab", 0));
    }

    /**
     * A member's group message (sent as s1 while u10 is away) reaches u10 on connect: the app's receive
     * listener gets it, the chat tab counts it and the messages page lists the group with it.
     */
    @Test
    @Config(qualifiers = "w400dp-h1200dp")
    public void groupMessageReachesMembers() throws Exception {
        Ui.login("13800000010");
        List<Message> received = new ArrayList<>();
        RongIM.setOnReceiveMessageListener((message, left) -> {
            received.add(message);
            return RongCloudEvent.getInstance().onReceived(message, left);
        });
        app.launch(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("tab", 3));
        app.idle(1500);
        RongIMClient.connect("s1@peer", null);
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, "1", TextMessage.obtain("今晚七点集合"), null, null, null);
        RongIMClient.connect("u10@test", null);
        app.idle(300);
        assertEquals(1, received.size());
        assertEquals("1", received.get(0).getTargetId());
        String texts = app.visibleTexts().toString();
        assertTrue(texts, texts.contains("聊天, 1, 我的"));
        assertTrue(texts, texts.contains("北京自驾车友会, 1, ") && texts.contains("：今晚七点集合"));
        RongIM.setOnReceiveMessageListener(RongCloudEvent.getInstance());
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.GROUP, "1");
    }

    /**
     * 位置 in a private chat opens the map; a tap near a seed place and 确定 send it, named by its address
     * (AMap's reverse geocoding), to the peer; tapping the row shows that point on the map, with no 确定.
     */
    @Test
    public void sharesAPlace() throws Exception {
        Ui.login("13800000010");
        app.idle(500);
        ConversationActivity chat = open(Conversation.ConversationType.PRIVATE, "s2", "s2");
        chat.findViewById(android.R.id.icon1).performClick();
        AlertDialog extensions = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("位置", shadowOf(extensions).getItems()[0]);
        shadowOf(extensions).clickOnItem(0);
        AMAPLocationActivity map = app.launch(AMAPLocationActivity.class, Ui.next());
        MapView mapView = AppRunner.first(map.getWindow().getDecorView(), MapView.class);
        Point point = mapView.getMap().getProjection().toScreenLocation(new LatLng(39.9962, 116.4811));
        AppRunner.tap(mapView, point.x, point.y);
        app.idle(1500);
        map.findViewById(cn.com.galvevio.auto.trial.R.id.com_base_toptitle_right_txt).performClick();
        assertTrue(map.isFinishing());
        app.idle(300);
        assertTrue(Ui.texts(chat), Ui.texts(chat).contains("望京SOHO"));
        LocationMessage sent = (LocationMessage) peerSide("s2").getLatestMessage().getContent();
        assertTrue(sent.getPoi(), sent.getPoi().contains("望京SOHO"));
        Ui.tap(chat, sent.getPoi());
        Intent show = Ui.next();
        assertEquals(new LatLng(sent.getLat(), sent.getLng()), show.getParcelableExtra("location"));
        map = app.launch(AMAPLocationActivity.class, show);
        assertEquals(View.GONE, map.findViewById(cn.com.galvevio.auto.trial.R.id.com_base_toptitle_right_txt).getVisibility());
    }
}
