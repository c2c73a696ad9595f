/*
 * Tests the offer detail screen against a shared in-process backend. Each test launches the screen
 * for one offer id through open() and then drives it by clicking views. Results are checked in
 * three places: the visible texts, the intents the screen starts, and the backend store's fields.
 * Tests that change the shared store (favourites, comments, network state) undo or bound their
 * change so later tests see the seeded data. Login is simulated by calling AppRunner.loginAs and
 * then feeding RESULT_OK back to the screen for the login request it started.
 */
package cn.com.galvevio.auto.jobs.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import com.umeng.socialize.ShareAction;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.SalesCommentListActivity;
import cn.com.galvevio.auto.act.SalesDetailActivity;
import cn.com.galvevio.auto.act.SalesOfferListActivity;
import cn.com.galvevio.auto.act.SalesStoreActivity;
import cn.com.galvevio.auto.trial.R;

/** SalesDetailActivity: one dealer offer, its dealer, guesses, comments and the ways to reach the dealer. */
@RunWith(RobolectricTestRunner.class)
public class SalesDetailTest {

    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        // Touching the backend once before any test makes sure it exists before the first activity
        // asks it for data.
        AppRunner.backend();
    }

    private SalesDetailActivity open(String id) {
        final SalesDetailActivity a = app.launch(SalesDetailActivity.class, new Intent().putExtra("id", id));
        // car_name getting text is the sign that the offer has loaded; the call fails the test if
        // that has not happened within the 10000 limit. The short idle after it lets work still
        // queued after the name run before the test reads other views.
        assertTrue(app.idleUntil(() -> ((TextView) a.findViewById(R.id.car_name)).length() > 0, 10000));
        app.idle(300);
        return a;
    }

    @Test
    public void viewOffer() {
        open("1001");
        String shown = String.join("|", app.visibleTexts());
        // The joined visible texts must contain these runs in this order, with "|" between
        // neighbouring views, so both content and layout order are checked.
        assertTrue(shown, shown.contains("朗逸 2024款 1.5L 自动舒适版|1.5L 113马力 L4 6挡手自一体|报价：¥10.59万"));
        assertTrue(shown, shown.contains("指导价：11.99万|报价时间：2024-05-20"));
        assertTrue(shown, shown.contains("张经理|满意度 4.8|服务热情|报价透明|北京华通大众4S店|北京市朝阳区北四环东路88号"));
        assertTrue(shown, shown.contains("朗逸 2024款 1.5L 自动豪华版|1.5L 113马力 L4 6挡手自一体|¥12.29万"));
        assertTrue(shown, shown.contains("李先生"));
    }

    @Test
    public void favoriteAfterLoginThenCancel() throws Exception {
        SalesDetailActivity a = open("1005");
        a.findViewById(R.id.collect).performClick();
        // Ui.forResult also moves the plain started-activity queue past the login intent, so later
        // Ui.started() calls see what comes after login. Request code 8 is what the favourite
        // button uses here; online chat uses 1.
        ShadowActivity.IntentForResult login = Ui.forResult(a);
        assertEquals(8, login.requestCode);
        AppRunner.loginAs("13800000013");
        // Handing RESULT_OK back for the login request is what makes the screen carry on with the
        // favourite it could not save before login.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        app.idle(1500);
        // Favourites are kept per mobile as a "type:id" key, here "2:1005" for offer 1005.
        assertTrue(Ui.favorite("13800000013", "2:1005"));
        assertEquals(Ui.string(R.string.collect_success), Ui.toast());

        // Cancelling goes through top_collect_img, not the collect view tapped first; the key must
        // then be gone and the cancel toast shown.
        a.findViewById(R.id.top_collect_img).performClick();
        app.idle(1000);
        assertFalse(Ui.favorite("13800000013", "2:1005"));
        assertEquals(Ui.string(R.string.collect_cancel_success), Ui.toast());
    }

    @Test
    public void shareToWeibo() {
        SalesDetailActivity a = open("1001");
        // Counting the shares made so far lets get(before) pick out the one this click makes, even
        // if earlier tests left entries in the shared list.
        int before = ShareAction.getShared().size();
        a.findViewById(R.id.share).performClick();
        // Clicks the item at position 2 (the third row) of the newest share dialog.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        ShareAction share = ShareAction.getShared().get(before);
        assertEquals("http://m.example/offer/1001", share.getTargetUrl());
        assertTrue(share.getText(), share.getText().startsWith("朗逸 2024款 1.5L 自动舒适版，北京华通大众4S店报价10.59万"));
        // Equal first and last "http" positions mean the URL appears in the text exactly once, at
        // the end after a space.
        assertTrue(share.getText(), share.getText().endsWith(" http://m.example/offer/1001") && share.getText().indexOf("http") == share.getText().lastIndexOf("http"));
    }

    @Test
    public void visitDealerStore() {
        SalesDetailActivity a = open("1001");
        a.findViewById(R.id.avatar_img).performClick();
        Intent store = Ui.started();
        assertEquals(SalesStoreActivity.class.getName(), store.getComponent().getClassName());
        // The avatar opens the dealer's store, keyed by seller_id "1", the dealer of offer 1001.
        assertEquals("1", store.getStringExtra("seller_id"));
    }

    @Test
    public void openRecommendedOffers() {
        SalesDetailActivity a = open("1001");
        a.findViewById(R.id.guess_layout_first).performClick();
        // For offer 1001 the two guesses are 1002 and 1003; the store page of the same dealer
        // lists 1001 and 1002 instead.
        assertEquals("1002", Ui.started().getStringExtra("id"));
        a.findViewById(R.id.guess_layout_second).performClick();
        assertEquals("1003", Ui.started().getStringExtra("id"));
    }

    @Test
    public void allOffersOfDealer() {
        SalesDetailActivity a = open("1001");
        a.findViewById(R.id.all_guess_layout).performClick();
        Intent all = Ui.started();
        assertEquals(SalesOfferListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("1", all.getStringExtra("seller_id"));
    }

    @Test
    public void writeComment() throws Exception {
        AppRunner.loginAs("13800000010");
        SalesDetailActivity a = open("1006");
        // The count taken before sending shows that the two rejected sends below store nothing.
        int before = Ui.comments("2", "1006").size();
        a.findViewById(R.id.comment_layout).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText content = popup.findViewById(R.id.content);
        // A one-character comment is refused with the length-limit toast before any sensitive-word
        // check.
        content.setText("好");
        popup.findViewById(R.id.send).performClick();
        assertEquals(Ui.string(R.string.auto_comment_limit), Ui.toast());
        content.setText("这家店在搞赌博抽奖");
        popup.findViewById(R.id.send).performClick();
        assertEquals(Ui.string(R.string.mine_sensitive_words_prompt), Ui.toast());
        assertEquals(before, Ui.comments("2", "1006").size());

        content.setText("报价透明，推荐");
        popup.findViewById(R.id.send).performClick();
        app.idle(1500);
        // Ui.comments lists the newest first, so index 0 is the comment just sent.
        assertEquals("报价透明，推荐", Ui.comments("2", "1006").get(0).optString("content"));
        assertTrue(Ui.texts(a.findViewById(R.id.comment_list)).contains("报价透明，推荐"));
    }

    @Test
    public void allCommentsWhenMoreThanFive() {
        // Six added comments, one more than five, make the comment footer visible. The finally
        // block removes them again once the page has loaded, and it does so even if open() fails,
        // so other tests see the seeded count.
        List<JSONObject> added = Ui.addComments("2", "1008", 6, "");
        SalesDetailActivity a;
        try {
            a = open("1008");
        } finally {
            AppRunner.backend().store.comments.removeAll(added);
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.comment_footer).getVisibility());
        a.findViewById(R.id.comment_footer).performClick();
        Intent all = Ui.started();
        assertEquals(SalesCommentListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("1008", all.getStringExtra("id"));
    }

    @Test
    public void phoneDealer() {
        SalesDetailActivity a = open("1001");
        a.findViewById(R.id.telephone_bargaine_layout).performClick();
        Intent dial = Ui.started();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // Dialling uses ACTION_CALL with the dealer's number, not the dial pad.
        assertEquals("tel:010-88886661", dial.getDataString());
    }

    @Test
    public void chatOnlineAfterLogin() throws Exception {
        SalesDetailActivity a = open("1001");
        a.findViewById(R.id.online_chat_layout).performClick();
        // The chat also needs login, and here it is request code 1. forResult keeps the plain
        // queue in step, so the next started() call returns the chat intent.
        ShadowActivity.IntentForResult login = Ui.forResult(a);
        assertEquals(1, login.requestCode);
        AppRunner.loginAs("13800000010");
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent chat = Ui.started();
        assertEquals("rong", chat.getData().getScheme());
        assertEquals("s1", chat.getData().getQueryParameter("targetId"));
        // The title parameter joins a fixed key and the greeting text with "&".
        assertEquals("Conversation_Sales_Title&您好，我想了解一下这款车的优惠", chat.getData().getQueryParameter("title"));
    }

    @Test
    public void smsDealer() {
        SalesDetailActivity a = open("1001");
        // getOrDefault treats a seller never messaged as 0 clicks.
        int clicks = AppRunner.backend().store.smsClicks.getOrDefault("1", 0);
        a.findViewById(R.id.send_message_layout).performClick();
        Intent sms = Ui.started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000001", sms.getDataString());
        assertEquals("您好，我想了解一下这款车的优惠", sms.getStringExtra("sms_body"));
        // The report of the click reaches the store after the SMS intent, so the test waits for
        // exactly one more click instead of checking at once.
        assertTrue(app.idleUntil(() -> AppRunner.backend().store.smsClicks.getOrDefault("1", 0) == clicks + 1, 8000));
    }

    @Test
    public void networkErrorThenReload() {
        // The variable is final because the lambda passed to idleUntil captures it.
        final SalesDetailActivity a;
        AppRunner.network(false);
        try {
            a = app.launch(SalesDetailActivity.class, new Intent().putExtra("id", "1002"));
            assertTrue(app.idleUntil(() -> a.findViewById(R.id.com_base_net_error_layout).isShown(), 10000));
        } finally {
            // Network comes back in finally so a failed wait does not leave it off for later
            // tests.
            AppRunner.network(true);
        }
        a.findViewById(R.id.com_base_net_error_reload_btn).performClick();
        assertTrue(app.idleUntil(() -> ((TextView) a.findViewById(R.id.car_name)).length() > 0, 10000));
        assertFalse(a.findViewById(R.id.com_base_net_error_layout).isShown());
        // The name shown after reload is that of offer 1002, proving the retry asked for the same
        // id.
        assertEquals("朗逸 2024款 1.5L 自动豪华版", ((TextView) a.findViewById(R.id.car_name)).getText().toString());
    }
}
