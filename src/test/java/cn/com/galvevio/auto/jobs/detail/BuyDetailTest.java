/*
 * Tests BuyDetailActivity with Robolectric: the offer header and seller list, the reviews tab's
 * score and review popup, news, configuration, favorite after login, and one share target. open
 * launches the activity with an "id" extra, waits for the car name, then selects a ScrollTabView
 * page and idles so it can fill. Page views are looked up through inline, which searches under
 * tab_view only, so each lookup lands in the inline tab set.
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
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import com.umeng.socialize.ShareAction;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.BuyDetailActivity;
import cn.com.galvevio.auto.act.SalesDetailActivity;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.ScrollTabView;
import cn.com.galvevio.base.act.browser.InnerBrowserActivity;

/** BuyDetailActivity, the older tabbed car-offer detail (nothing opens it in the app), and its own tab pages. */
@RunWith(RobolectricTestRunner.class)
public class BuyDetailTest {

    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        // Runs AppRunner.backend() once before the tests launch anything.
        AppRunner.backend();
    }

    private BuyDetailActivity open(String id, int tab) {
        final BuyDetailActivity a = app.launch(BuyDetailActivity.class, new Intent().putExtra("id", id));
        assertTrue(app.idleUntil(() -> ((TextView) a.findViewById(R.id.car_name)).length() > 0, 10000));
        ((ScrollTabView) a.findViewById(R.id.tab_view)).setCurrentItem(tab);
        app.idle(800);
        return a;
    }

    /** The page's view in the inline tab set (the sticky set repeats the ids). */
    private static <T extends View> T inline(Activity a, int id) {
        // A plain activity lookup could return the sticky copy, while searching from tab_view
        // finds the inline one.
        return a.findViewById(R.id.tab_view).findViewById(id);
    }

    @Test
    public void viewOfferAndOpenSellers() {
        BuyDetailActivity a = open("101", 0);
        String shown = String.join("|", app.visibleTexts());
        assertTrue(shown, shown.contains("朗逸 2024款 1.5L 自动舒适版|1.5L 113马力 L4 6挡手自一体|报价：¥10.59万"));
        ListView sellers = inline(a, R.id.seller_list);
        assertTrue(Ui.texts(sellers).toString(), Ui.texts(sellers).contains("北京华通大众4S店"));
        // The second seller, 王店长, opens offer 1010 when its row is tapped and its store (seller_id
        // 3) when its name is tapped.
        Ui.tapRow(sellers, "王店长");
        Intent offer = Ui.started();
        assertEquals(SalesDetailActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("1010", offer.getStringExtra("id"));
        Ui.withText(sellers, "王店长").performClick();
        assertEquals("3", Ui.started().getStringExtra("seller_id"));
    }

    @Test
    public void reviewsTabScoresListsAndTakesAReview() throws Exception {
        // Logged in before launch, so the review popup is expected straight away with no login
        // step.
        AppRunner.loginAs("13800000010");
        BuyDetailActivity a = open("511", 1);
        ListView list = inline(a, R.id.praise_list);
        int before = Ui.comments("4", "511").size();
        // The shown reviewer count must equal the backend count for this car, taken before
        // posting.
        assertTrue(Ui.texts(list).toString(), Ui.texts(list).contains(before + "人评价"));
        ((View) Ui.withText(list, "我要点评").getParent()).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.content)).setText("舒适省心");
        popup.findViewById(R.id.send).performClick();
        app.idle(1500);
        // The new review is expected first in the backend list and also in the tab's list.
        assertEquals("舒适省心", Ui.comments("4", "511").get(0).optString("content"));
        assertTrue(Ui.texts(list).toString(), Ui.texts(list).contains("舒适省心"));
    }

    @Test
    public void newsTabOpensArticles() {
        BuyDetailActivity a = open("101", 2);
        ListView list = inline(a, R.id.info_list);
        assertTrue(Ui.texts(list).toString(), Ui.texts(list).contains("导购"));
        Ui.tapItem(list, 0);
        Intent article = Ui.started();
        assertEquals(InnerBrowserActivity.class.getName(), article.getComponent().getClassName());
        // Puts item 1 at the top, then clicks every visible image that has a click listener.
        list.setSelectionFromTop(1, 0);
        app.idle(200);
        for (int i = 0; i < list.getChildCount(); i++) {
            View img = list.getChildAt(i).findViewById(R.id.info_img);
            if (img != null && img.hasOnClickListeners()) {
                img.performClick();
            }
        }
        // The image clicks are expected to open the same url as tapping item 0.
        assertEquals(article.getStringExtra("url"), Ui.started().getStringExtra("url"));
    }

    @Test
    public void configurationTab() {
        BuyDetailActivity a = open("421", 3);
        String specs = Ui.texts(inline(a, R.id.configure_list)).toString();
        assertTrue(specs, specs.contains("基本参数") && specs.contains("厂商指导价"));
    }

    @Test
    public void favoriteAfterLoginThenCancel() throws Exception {
        BuyDetailActivity a = open("221", 0);
        a.findViewById(R.id.top_collect_img).performClick();
        ShadowActivity.IntentForResult login = Ui.forResult(a);
        // Without a login, the favorite icon first asks for login with request code 8.
        assertEquals(8, login.requestCode);
        AppRunner.loginAs("13800000011");
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        app.idle(1500);
        assertTrue(Ui.favorite("13800000011", "1:221"));
        a.findViewById(R.id.top_collect_img).performClick();
        app.idle(1000);
        // The second tap removes the favorite and shows the cancel toast.
        assertFalse(Ui.favorite("13800000011", "1:221"));
        assertEquals(Ui.string(R.string.collect_cancel_success), Ui.toast());
    }

    @Test
    public void shareToCarGroup() {
        BuyDetailActivity a = open("101", 0);
        a.findViewById(R.id.top_share_img).performClick();
        // Dialog item 3 must start the group-share list screen, checked by its class name.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 3);
        Intent pick = Ui.started();
        assertEquals("cn.com.galvevio.auto.act.GroupShareAllListActivity", pick.getComponent().getClassName());
    }
}
