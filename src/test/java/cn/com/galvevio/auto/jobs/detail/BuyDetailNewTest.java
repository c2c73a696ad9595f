/*
 * Covers BuyDetailNewActivity under Robolectric: header figures, the bargain, reviews, news and
 * configuration tabs, favorites, sharing, the loan link, and the back key in sticky-tab mode. open
 * launches the activity with an "id" extra and waits until the car name shows. It then switches
 * the TabView to the requested page and idles so that page can fill. As the tests use them, pages
 * are 0 bargain, 1 reviews, 2 news and 3 configuration. Tests needing special data change the
 * shared backend store (added comments, an article's car list) and undo it in finally. Login-gated
 * actions are driven by handing RESULT_OK back to the login request.
 */
package cn.com.galvevio.auto.jobs.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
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
import cn.com.galvevio.auto.act.AutoLoanActivity;
import cn.com.galvevio.auto.act.BuyDetailNewActivity;
import cn.com.galvevio.auto.act.MineLoginActivity;
import cn.com.galvevio.auto.act.PersonInfoActivity;
import cn.com.galvevio.auto.act.SalesDetailActivity;
import cn.com.galvevio.auto.act.SalesStoreActivity;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.TabView;
import cn.com.galvevio.base.act.browser.InnerBrowserActivity;

/** BuyDetailNewActivity, the live car-offer detail: header, its four tabs and its actions. */
@RunWith(RobolectricTestRunner.class)
public class BuyDetailNewTest {

    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        // Runs AppRunner.backend() before any test in the class opens an activity.
        AppRunner.backend();
    }

    private BuyDetailNewActivity open(String id, int tab) {
        final BuyDetailNewActivity a = app.launch(BuyDetailNewActivity.class, new Intent().putExtra("id", id));
        assertTrue(app.idleUntil(() -> ((TextView) a.findViewById(R.id.car_name)).length() > 0, 10000));
        ((TabView) a.findViewById(R.id.tab_view)).setCurrentItem(tab);
        app.idle(600);
        return a;
    }

    @Test
    public void viewOffer() {
        BuyDetailNewActivity a = open("101", 0);
        String shown = String.join("|", app.visibleTexts());
        assertTrue(shown, shown.contains("朗逸 2024款 1.5L 自动舒适版|1.5L 113马力 L4 6挡手自一体"));
        assertTrue(shown, shown.contains("指导价：11.99万|共2家报价"));
        assertTrue(shown, shown.contains("张经理|北京华通大众4S店|4S店|¥10.59万"));
        // The loan entry must be visible on the bargain tab for this car.
        assertEquals(View.VISIBLE, a.findViewById(R.id.loan).getVisibility());
    }

    @Test
    public void bargainTabOpensOfferStoreAndDialer() {
        BuyDetailNewActivity a = open("101", 0);
        ListView sellers = a.findViewById(R.id.seller_list);
        // Tapping the row body opens offer 1001. Tapping the seller's name text inside the row
        // instead opens the seller's store (seller_id 1).
        Ui.tapRow(sellers, "张经理");
        Intent offer = Ui.started();
        assertEquals(SalesDetailActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("1001", offer.getStringExtra("id"));
        Ui.withText(sellers, "张经理").performClick();
        assertEquals("1", Ui.started().getStringExtra("seller_id"));
        // getChildAt counts header views too. Skipping getHeaderViewsCount children reaches the
        // first seller row, provided the list is not scrolled.
        Ui.withText(sellers.getChildAt(sellers.getHeaderViewsCount()), "电话砍价").performClick();
        Intent dial = Ui.started();
        // The bargain button must place the call (ACTION_CALL) to the seller's number.
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:010-88886661", dial.getDataString());
    }

    @Test
    public void reviewsTabScoresListsAndPages() {
        // Eleven comments scored 4.0 for car 311 make one row more than the ten the first page
        // shows.
        List<JSONObject> added = Ui.addComments("4", "311", 11, "4.0");
        try {
            BuyDetailNewActivity a = open("311", 1);
            ListView list = a.findViewById(R.id.praise_list);
            List<String> shown = Ui.texts(list);
            // The summary must show the 4.0 score and 11 reviewers.
            assertTrue(shown.toString(), shown.contains("4.0分") && shown.contains("11人评价") && shown.contains("评论10"));
            // Data rows exclude headers and footers, so the first page gives 10.
            int rows = list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
            assertEquals(10, rows);
            // In a ListView with headers or footers, getAdapter() wraps them in, so position
            // count-1 is the footer. Clicking that view asks for the next page.
            list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
            app.idle(1500);
            assertEquals(11, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
            // Once the 11th row arrives there is nothing more to load, and the footer must be
            // gone.
            assertEquals(0, list.getFooterViewsCount());
        } finally {
            AppRunner.backend().store.comments.removeAll(added);
        }
    }

    @Test
    public void newsTabWithoutArticlesShowsTheEmptyView() throws Exception {
        // Article 0's car list is swapped for one without 102, so car 102 has no news and the
        // empty view must show.
        JSONObject article = AppRunner.backend().store.array("articles").optJSONObject(0);
        JSONArray cars = article.optJSONArray("cars");
        article.put("cars", new JSONArray().put("101").put("211"));
        try {
            BuyDetailNewActivity a = open("102", 2);
            assertEquals(View.GONE, a.findViewById(R.id.info_list).getVisibility());
            assertTrue(app.visibleTexts().contains(Ui.string(R.string.sales_empty_text)));
        } finally {
            // Puts back the saved array. If the article had none, putting null removes the key
            // instead.
            article.put("cars", cars);
        }
    }

    @Test
    public void reviewRowLikeReportAndProfileGate() {
        BuyDetailNewActivity a = open("101", 1);
        AbsListView list = a.findViewById(R.id.praise_list);
        View row = Ui.row(list, "周女士");
        // Looks up the reviewer's comment id in the backend, so the like and the report can be
        // checked against the stored record.
        String id = Ui.comments("4", "101").stream().filter(c -> "周女士".equals(c.optString("nickname"))).findFirst().get().optString("id");
        int zan = AppRunner.backend().store.findComment(id).optInt("zan");
        row.findViewById(R.id.praise).performClick();
        app.idle(1000);
        // One tap must add exactly one like in the store. The row's count label shows the new
        // total in parentheses, e.g. 3 becomes "(4)".
        assertEquals(zan + 1, AppRunner.backend().store.findComment(id).optInt("zan"));
        assertEquals("(" + (zan + 1) + ")", ((TextView) row.findViewById(R.id.zan)).getText().toString());

        row.findViewById(R.id.report).performClick();
        // The report count is read before the popup's confirm, so index reports is the report this
        // confirm adds.
        int reports = AppRunner.backend().store.reports.size();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.report).performClick();
        app.idle(1000);
        // The new report must name this comment's id, and a success toast follows.
        assertEquals(id, AppRunner.backend().store.reports.get(reports).get("id"));
        assertEquals(Ui.string(R.string.report_success), Ui.toast());

        // Logged out, the reviewer's profile waits behind the login (request 6), then opens.
        Ui.withText(list, "周女士").performClick();
        ShadowActivity.IntentForResult login = Ui.forResult(a);
        assertEquals(MineLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(6, login.requestCode);
        // RESULT_OK is handed back without calling loginAs, and that alone must open the profile.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent profile = Ui.started();
        assertEquals(PersonInfoActivity.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void newsTabOpensArticle() {
        BuyDetailNewActivity a = open("101", 2);
        ListView list = a.findViewById(R.id.info_list);
        assertTrue(Ui.texts(list).toString(), Ui.texts(list).contains("10万级家轿怎么选？朗逸与卡罗拉对比"));
        Ui.tapItem(list, 0);
        Intent article = Ui.started();
        assertEquals(InnerBrowserActivity.class.getName(), article.getComponent().getClassName());
        // Only that the url starts with http is checked, not which article it is.
        assertTrue(article.getStringExtra("url").startsWith("http"));
    }

    @Test
    public void configurationTabShowsSpecs() {
        BuyDetailNewActivity a = open("311", 3);
        String specs = Ui.texts(a.findViewById(R.id.configure_list)).toString();
        assertTrue(specs, specs.contains("基本参数") && specs.contains("厂商指导价"));
    }

    @Test
    public void favoriteAfterLoginThenCancel() throws Exception {
        BuyDetailNewActivity a = open("121", 0);
        // This test logs in only after the tap, so the favorite icon first asks for login with
        // request code 8.
        a.findViewById(R.id.top_collect_img).performClick();
        ShadowActivity.IntentForResult login = Ui.forResult(a);
        assertEquals(8, login.requestCode);
        // Logs in before the result, so the favorite made after RESULT_OK is stored for this user.
        AppRunner.loginAs("13800000012");
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        app.idle(1500);
        assertTrue(Ui.favorite("13800000012", "1:121"));
        assertEquals(Ui.string(R.string.collect_success), Ui.toast());
        ImageView icon = a.findViewById(R.id.top_collect_img);
        // The icon must switch to the selected drawable, checked through the resource it was
        // created from.
        assertEquals(R.drawable.ic_car_collect_selected, shadowOf(icon.getDrawable()).getCreatedFromResId());

        a.findViewById(R.id.top_collect_img).performClick();
        app.idle(1000);
        assertFalse(Ui.favorite("13800000012", "1:121"));
        assertEquals(Ui.string(R.string.collect_cancel_success), Ui.toast());
        // Cancelling restores the plain icon and shows the cancel toast.
        assertEquals(R.drawable.ic_car_collect, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareToWeChat() {
        BuyDetailNewActivity a = open("101", 0);
        int before = ShareAction.getShared().size();
        a.findViewById(R.id.top_share_img).performClick();
        // Picks dialog item 0. The expected share has the model name alone as title and the car's
        // page as target url.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        app.idle(300);
        ShareAction share = ShareAction.getShared().get(before);
        assertEquals("朗逸 2024款 1.5L 自动舒适版", share.getTitle());
        assertEquals("http://m.example/car/101", share.getTargetUrl());
    }

    @Test
    public void loanCalculator() {
        BuyDetailNewActivity a = open("101", 0);
        a.findViewById(R.id.loan).performClick();
        Intent loan = Ui.started();
        assertEquals(AutoLoanActivity.class.getName(), loan.getComponent().getClassName());
        // The loan calculator receives the same offer id.
        assertEquals("101", loan.getStringExtra("id"));
    }

    @Test
    public void stickyModeBackReturnsToHeader() {
        BuyDetailNewActivity a = open("101", 0);
        View header = a.findViewById(R.id.header_view);
        // Scrolling by the header's height puts the tabs at the top, where the sticky tab bar must
        // appear.
        a.findViewById(R.id.scroll_view).scrollTo(0, header.getHeight());
        app.idle(300);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tab_top_layout).getVisibility());
        // Back in sticky mode must leave that mode, hiding the top tab bar, instead of finishing
        // the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.findViewById(R.id.tab_top_layout).getVisibility());
    }
}
