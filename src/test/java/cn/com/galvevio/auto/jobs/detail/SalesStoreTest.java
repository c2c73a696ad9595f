/*
 * Tests a dealer's store page, opened by seller_id, against the shared backend. It checks the shop
 * header, the brands, the offers and the comments in their shown order. It also checks where the
 * guess, all-offers and all-comments views lead, and the phone, SMS and chat ways to reach the
 * dealer. Login is simulated as on the detail page: the screen starts a login request,
 * AppRunner.loginAs sets the user, and RESULT_OK is handed back. Comments added for a test are
 * removed in finally blocks so the shared store stays seeded.
 */
package cn.com.galvevio.auto.jobs.detail;

import static org.junit.Assert.assertEquals;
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

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.SalesOfferListActivity;
import cn.com.galvevio.auto.act.SalesStoreActivity;
import cn.com.galvevio.auto.act.SellerCommentListActivity;
import cn.com.galvevio.auto.trial.R;

/** SalesStoreActivity: a dealer's shop page and the ways to reach the dealer from it. */
@RunWith(RobolectricTestRunner.class)
public class SalesStoreTest {

    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    private SalesStoreActivity open(String sellerId) {
        final SalesStoreActivity a = app.launch(SalesStoreActivity.class, new Intent().putExtra("seller_id", sellerId));
        // seller_name getting text marks the page as loaded; the extra idle lets later queued work
        // finish before the test reads other views.
        assertTrue(app.idleUntil(() -> ((TextView) a.findViewById(R.id.seller_name)).length() > 0, 10000));
        app.idle(300);
        return a;
    }

    @Test
    public void viewShop() {
        open("1");
        String shown = String.join("|", app.visibleTexts());
        assertTrue(shown, shown.contains("张经理|满意度 4.8|北京华通大众4S店|4S店|北京市朝阳区北四环东路88号|服务热情|报价透明"));
        assertTrue(shown, shown.contains("主营品牌|大众|奥迪"));
        assertTrue(shown, shown.contains("朗逸 2024款 1.5L 自动舒适版|1.5L 113马力 L4 6挡手自一体|¥10.59万"));
        // The comment run shows a user name, a count in parentheses, and the comment body, in that
        // order.
        assertTrue(shown, shown.contains("车友小王|(3)|张经理很专业，全程没有套路。"));
    }

    @Test
    public void openRecommendedOffers() {
        SalesStoreActivity a = open("1");
        a.findViewById(R.id.guess_layout_first).performClick();
        // For seller 1 the guesses start with 1001, which the detail page of offer 1001 leaves
        // out.
        assertEquals("1001", Ui.started().getStringExtra("id"));
        a.findViewById(R.id.guess_layout_second).performClick();
        assertEquals("1002", Ui.started().getStringExtra("id"));
    }

    @Test
    public void allOffersOfDealer() {
        SalesStoreActivity a = open("3");
        a.findViewById(R.id.all_guess_layout).performClick();
        Intent all = Ui.started();
        assertEquals(SalesOfferListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("3", all.getStringExtra("seller_id"));
    }

    @Test
    public void allCommentsWhenMoreThanFive() {
        // Six stored comments of type "3" on seller "2" are one past five, which brings up the
        // footer.
        List<JSONObject> added = Ui.addComments("3", "2", 6, "");
        SalesStoreActivity a;
        try {
            a = open("2");
        } finally {
            AppRunner.backend().store.comments.removeAll(added);
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.comment_footer).getVisibility());
        a.findViewById(R.id.comment_footer).performClick();
        Intent all = Ui.started();
        assertEquals(SellerCommentListActivity.class.getName(), all.getComponent().getClassName());
        // The all-comments screen gets the seller under the key "id", while the offer list gets it
        // under "seller_id".
        assertEquals("2", all.getStringExtra("id"));
    }

    @Test
    public void writeShopComment() throws Exception {
        AppRunner.loginAs("13800000013");
        SalesStoreActivity a = open("4");
        a.findViewById(R.id.comment_layout).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText content = popup.findViewById(R.id.content);
        content.setText("x");
        popup.findViewById(R.id.send).performClick();
        // A one-character comment is refused with the length-limit toast and nothing is sent.
        assertEquals(Ui.string(R.string.auto_comment_limit), Ui.toast());
        content.setText("陈经理耐心细致");
        popup.findViewById(R.id.send).performClick();
        app.idle(1500);
        // Comments come newest first, so index 0 is the one just posted.
        assertEquals("陈经理耐心细致", Ui.comments("3", "4").get(0).optString("content"));
        assertTrue(Ui.texts(a.findViewById(R.id.comment_list)).contains("陈经理耐心细致"));
    }

    @Test
    public void phoneDealer() {
        SalesStoreActivity a = open("2");
        a.findViewById(R.id.telephone_bargaine_layout).performClick();
        Intent dial = Ui.started();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // Only the tel: scheme is checked here, not the number.
        assertTrue(dial.getDataString(), dial.getDataString().startsWith("tel:"));
    }

    @Test
    public void smsDealer() {
        SalesStoreActivity a = open("2");
        int clicks = AppRunner.backend().store.smsClicks.getOrDefault("2", 0);
        a.findViewById(R.id.send_message_layout).performClick();
        Intent sms = Ui.started();
        assertEquals("smsto:13900000002", sms.getDataString());
        // The click report arrives after the SMS intent, so the test waits for exactly one more
        // count for seller "2".
        assertTrue(app.idleUntil(() -> AppRunner.backend().store.smsClicks.getOrDefault("2", 0) == clicks + 1, 8000));
    }

    @Test
    public void chatOnlineAfterLogin() throws Exception {
        SalesStoreActivity a = open("3");
        a.findViewById(R.id.online_chat_layout).performClick();
        ShadowActivity.IntentForResult login = Ui.forResult(a);
        // Chat asks for login with request code 1, the same as on the detail page.
        assertEquals(1, login.requestCode);
        AppRunner.loginAs("13800000011");
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent chat = Ui.started();
        assertEquals("s3", chat.getData().getQueryParameter("targetId"));
        assertTrue(chat.getData().getQueryParameter("title").startsWith("Conversation_Sales_Title&"));
    }
}
