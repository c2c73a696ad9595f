package cn.com.galvevio.auto.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.ConversationActivity;
import cn.com.galvevio.auto.act.FriendListActivity;
import cn.com.galvevio.auto.act.LoadingActivity;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.entity.UserEntity;
import cn.com.galvevio.auto.utils.AutoDbUtils;
import cn.com.galvevio.auto.utils.RongIMUtils;
import io.rong.imkit.RongIM;

/** The IM glue: RongIMUtils' login (token, names of follows and groups), the customer-service chat. */
@RunWith(RobolectricTestRunner.class)
public class ImGlueTest {
    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** Without a stored token the login asks for one (user/getToken), keeps it and connects; names of follows and groups are cached. */
    @Test
    public void loginFetchesTokenAndConnects() throws Exception {
        AppRunner.loginAs("13800000012");
        UserEntity user = AutoApplication.getAutoApplication().getUserEntity();
        user.setToken("");
        AutoDbUtils.save(user);
        RongIMUtils.getInstance().login();
        app.idle(1000);
        assertTrue(user.getToken(), user.getToken().startsWith("u12@"));
        assertEquals(user.getToken(), AutoDbUtils.getUserEntity().getToken());
        assertEquals("u12", RongIMUtils.getInstance().getUserId());
        assertEquals("车友小王", RongIM.getInstance().getUserInfo("u11").getName());
        assertEquals("北京自驾车友会", RongIMUtils.getInstance().getGroupNameById("1"));
    }

    /** The ★ row of the friends list opens the customer-service chat named by the launch report, titled with its name. */
    @Test
    public void customerServiceChat() throws Exception {
        Ui.login("13800000011");
        app.launch(LoadingActivity.class, new Intent(Intent.ACTION_MAIN));
        app.runUntil(MainTabActivity.class, 20000);
        FriendListActivity list = app.launch(FriendListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendListActivity.class).putExtra("type", "follower"));
        app.idle(800);
        Ui.tap(list, "买车小助手");
        Intent next = Ui.next();
        assertEquals("/conversation/customer_service", next.getData().getPath());
        ConversationActivity chat = app.launch(ConversationActivity.class, next);
        app.idle(800);
        assertEquals("买车小助手", chat.getTopTitleView().getText().toString());
    }
}
