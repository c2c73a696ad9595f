/*
 * Drives AutoBuyDetailActivity under Robolectric against the AppRunner backend. It checks that an
 * offer's header, seller rows and comments render, and that each tap leads to the expected screen,
 * dialer, toast or backend change. Every test goes through open, which launches the activity with
 * an "id" extra and holds until the car name has text, so assertions run against loaded data. The
 * comment tests change the shared backend store: one posts a comment, and the other removes the
 * comments it adds. The favorite test removes its favorite again before it ends.
 */
package cn.com.galvevio.auto.jobs.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.umeng.socialize.ShareAction;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.AutoBuyDetailActivity;
import cn.com.galvevio.auto.act.AutoCommentListActivity;
import cn.com.galvevio.auto.act.SalesDetailActivity;
import cn.com.galvevio.auto.trial.R;

/** AutoBuyDetailActivity, the older single-scroll car-offer detail (nothing opens it in the app). */
@RunWith(RobolectricTestRunner.class)
public class AutoBuyDetailTest {

    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        // Runs AppRunner.backend() once, before any test in the class and ahead of the first
        // launch.
        AppRunner.backend();
    }

    private AutoBuyDetailActivity open(String id) {
        final AutoBuyDetailActivity a = app.launch(AutoBuyDetailActivity.class, new Intent().putExtra("id", id));
        // A non-empty car name is the test's sign that the detail arrived. If idleUntil reports
        // false, the test fails here rather than on a later, less telling assertion.
        assertTrue(app.idleUntil(() -> ((TextView) a.findViewById(R.id.car_name)).length() > 0, 10000));
        app.idle(300);
        return a;
    }

    @Test
    public void viewOfferSellersAndComments() {
        open("101");
        // Joining the visible texts with "|" lets one contains check demand several texts in a
        // row, in screen order.
        String shown = String.join("|", app.visibleTexts());
        assertTrue(shown, shown.contains("朗逸 2024款 1.5L 自动舒适版|1.5L 113马力 L4 6挡手自一体|报价：¥10.59万"));
        // Expected sequence: the first seller's name, store, store type, price and call button
        // text, then the second seller's name.
        assertTrue(shown, shown.contains("张经理|北京华通大众4S店|4S店|¥10.59万|电话砍价|王店长"));
        assertTrue(shown, shown.contains("开了半年，市区油耗6个多，很满意。"));
    }

    @Test
    public void sellerRowsOpenOfferStoreAndDialer() {
        AutoBuyDetailActivity a = open("101");
        View row = Ui.row((ViewGroup) a.findViewById(R.id.seller_list), "张经理");
        // Clicking the row body must open offer 1001 in SalesDetailActivity. The avatar and call
        // button inside the same row lead elsewhere.
        row.performClick();
        Intent offer = Ui.started();
        assertEquals(SalesDetailActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("1001", offer.getStringExtra("id"));
        row.findViewById(R.id.seller_avatar).performClick();
        assertEquals("1", Ui.started().getStringExtra("seller_id"));
        row.findViewById(R.id.telephone_bargain).performClick();
        // The call button carries the seller's number as a tel: URI.
        assertEquals("tel:010-88886661", Ui.started().getDataString());
    }

    @Test
    public void configurationTab() {
        AutoBuyDetailActivity a = open("211");
        // The specs list stays hidden until the configuration entry is tapped, and showing it must
        // hide the sellers section.
        assertEquals(View.GONE, a.findViewById(R.id.configure_list).getVisibility());
        a.findViewById(R.id.configure_layout).performClick();
        app.idle(300);
        String specs = Ui.texts(a.findViewById(R.id.configure_list)).toString();
        assertTrue(specs, specs.contains("基本参数") && specs.contains("厂商指导价") && specs.contains("12.98"));
        assertEquals(View.GONE, a.findViewById(R.id.sales_list_layout).getVisibility());
    }

    @Test
    public void writeComment() throws Exception {
        AppRunner.loginAs("13800000010");
        AutoBuyDetailActivity a = open("421");
        // The count is taken before posting, so the assertion below expects exactly one more
        // comment for this car.
        int before = Ui.comments("1", "421").size();
        a.findViewById(R.id.comment_layout).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText content = popup.findViewById(R.id.content);
        // Text with a blocked word must be refused with the sensitive-words toast. The same popup
        // then takes the accepted text.
        content.setText("赌博");
        popup.findViewById(R.id.send).performClick();
        assertEquals(Ui.string(R.string.mine_sensitive_words_prompt), Ui.toast());
        content.setText("油耗很低，动力也够");
        popup.findViewById(R.id.send).performClick();
        app.idle(1500);
        assertEquals(before + 1, Ui.comments("1", "421").size());
        // The new comment is expected first in the backend list and also in the screen's comment
        // list.
        assertEquals("油耗很低，动力也够", Ui.comments("1", "421").get(0).optString("content"));
        assertTrue(Ui.texts(a.findViewById(R.id.comment_list)).contains("油耗很低，动力也够"));
    }

    @Test
    public void allCommentsWhenMoreThanFive() {
        // Six comments are added before launch so that the car has more than five, which is what
        // brings up the footer link.
        List<JSONObject> added = Ui.addComments("1", "511", 6, "");
        AutoBuyDetailActivity a;
        // open sits inside try, so the added comments are removed even if loading fails. They only
        // need to exist while the activity loads them.
        try {
            a = open("511");
        } finally {
            AppRunner.backend().store.comments.removeAll(added);
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.comment_footer).getVisibility());
        a.findViewById(R.id.comment_footer).performClick();
        Intent all = Ui.started();
        assertEquals(AutoCommentListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("511", all.getStringExtra("id"));
    }

    @Test
    public void favoriteThenCancel() throws Exception {
        AppRunner.loginAs("13800000013");
        AutoBuyDetailActivity a = open("102");
        a.findViewById(R.id.collect).performClick();
        app.idle(1000);
        // The first tap favorites the car and toasts success, and the second tap on the same
        // button removes it.
        assertTrue(Ui.favorite("13800000013", "1:102"));
        assertEquals(Ui.string(R.string.collect_success), Ui.toast());
        a.findViewById(R.id.collect).performClick();
        app.idle(1000);
        assertFalse(Ui.favorite("13800000013", "1:102"));
    }

    @Test
    public void shareToCircle() {
        AutoBuyDetailActivity a = open("101");
        // Records the share list's length so that get(before) reads the entry this click appends.
        int before = ShareAction.getShared().size();
        a.findViewById(R.id.share).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        ShareAction share = ShareAction.getShared().get(before);
        // The expected title joins the model name, the seller count (2) and the lowest price
        // (10.59万) of the sellers shown above.
        assertEquals("朗逸 2024款 1.5L 自动舒适版，2家经销商报价，最低10.59万", share.getTitle());
    }
}
