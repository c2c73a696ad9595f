/*
 * Exercises the loan tab of the main screen, whose ViewPager holds a new-car page and a mortgage
 * page that share one title view, a city popup and a car drawer. loanTab() launches the main
 * activity and returns one whole page. pickCar() and popupOf() then act through mMain, so
 * loanTab() must run first in each test. Each flow fills a form, submits it, and compares the last
 * record in the backend's loanApplications store with the fields expected.
 */
package cn.com.galvevio.auto.jobs.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.act.MineLoginActivity;
import cn.com.galvevio.auto.dialog.LoanDialog;
import cn.com.galvevio.auto.eventbus.event.LoginEvent;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.DrawerLayout;
import de.greenrobot.event.EventBus;

/** The 贷款 tab (LoanFragment): applicant counts, the car drawer, the new-car and the mortgage calculators. */
@RunWith(RobolectricTestRunner.class)
public class LoanTest {

    private final AppRunner app = new AppRunner();
    /**
     * Set by every loanTab() call and read by pickCar() and the intent and drawer checks, since
     * the drawer and popups belong to the activity rather than to a page view.
     */
    private MainTabActivity mMain;

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** The loan tab on page 0 (new-car loan) or 1 (mortgage); returns that page. */
    private View loanTab(int page) {
        mMain = app.launch(MainTabActivity.class, new Intent());
        mMain.findViewById(R.id.rb_loan).performClick();
        app.idle(1000);
        // The mortgage page is selected before the lookup, so the search runs with that page
        // shown.
        if (page == 1) {
            Ui.find(mMain.getWindow().getDecorView(), "抵押贷款").performClick();
            app.idle(300);
        }
        // Both pages have a loan_send button, listed in page order, so the index picks the form.
        // Climbing to the ViewPager's direct child returns the whole page, whose findViewById
        // reaches every field of that form and none of the other.
        View v = Ui.all(mMain.getWindow().getDecorView(), R.id.loan_send).get(page);
        while (!(v.getParent() instanceof ViewPager)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the drawer from the page's 车型 row and taps through the names given. */
    private void pickCar(View page, String... names) {
        page.findViewById(R.id.loan_brand_layout).performClick();
        app.idle(800);
        for (String name : names) {
            // Each name is one level deeper in the drawer (brand, series, model), and each tap is
            // idled so the next level can load before the following name is looked for.
            Ui.tapRow(mMain.findViewById(R.id.loan_brand_list), name);
            app.idle(800);
        }
    }

    /** Taps the trigger and returns the popup it shows, read at once (the main tab may show its own later). */
    private View popupOf(View trigger) {
        trigger.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static JSONObject lastApplication() {
        List<JSONObject> all = AppRunner.backend().store.loanApplications;
        return all.get(all.size() - 1);
    }

    private static long applied(String kind, int seed) {
        // The expected count is a fixed seed plus the stored applications of that kind. With 3
        // new-car applications stored and seed 7200, the title must read 已有7203人申请新车贷款.
        return seed + AppRunner.backend().store.loanApplications.stream().filter(a -> kind.equals(a.optString("kind"))).count();
    }

    private String status() {
        return ((TextView) Ui.dialog(LoanDialog.class).findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void showsApplicantCounts() {
        loanTab(0);
        TextView title = (TextView) mMain.findViewById(R.id.loan_title);
        // The same title view is read again after switching pages, so one title shows the count of
        // whichever page is selected.
        assertEquals("已有" + applied("new", 7200) + "人申请新车贷款", title.getText().toString());
        Ui.find(mMain.getWindow().getDecorView(), "抵押贷款").performClick();
        app.idle(300);
        assertEquals("已有" + applied("mortgage", 4300) + "人申请抵押贷款", title.getText().toString());
    }

    @Test
    public void newCarQuoteAndApplication() throws Exception {
        AppRunner.loginAs("13800000010");
        View newCar = loanTab(0);
        View cities = popupOf(newCar.findViewById(R.id.loan_city_layout));
        app.idle(800);
        Ui.tapRow(cities, "上海");
        app.idle(300);
        assertEquals("上海", text(newCar, R.id.loan_city));
        pickCar(newCar, "大众", "朗逸", "朗逸 2024款 1.5L 自动舒适版");
        assertEquals("朗逸 2024款 1.5L 自动舒适版", text(newCar, R.id.loan_brand));
        assertTrue(text(newCar, R.id.loan_lowest_offer), text(newCar, R.id.loan_lowest_offer).matches("[\\d.]+万元"));
        assertTrue(text(newCar, R.id.loan_monthly_supply_text).matches("\\d+元"));
        // The down payment is read as a bare number before the share changes, and 60% must give
        // more than the starting share did.
        long firstPay = Long.parseLong(text(newCar, R.id.loan_down_payment_text));
        Ui.find(newCar, "60%").performClick();
        app.idle(800);
        assertTrue(Long.parseLong(text(newCar, R.id.loan_down_payment_text)) > firstPay);

        assertEquals("小明爱车", text(newCar, R.id.loan_name));
        newCar.findViewById(R.id.loan_send).performClick();
        app.idle(1000);
        assertEquals("申请成功", status());
        JSONObject a = lastApplication();
        // car_id 101 is the picked model, city 310100 follows the 上海 choice and first_pay 60 is
        // the tapped share. Term 36 is the page's starting term, since no term is tapped, and the
        // name is the one already filled in for the account.
        assertEquals("new 101 310100 60 36 小明爱车 13800000010",
                Ui.fields(a, "kind", "car_id", "city", "first_pay", "term", "name", "mobile"));
    }

    /** No car yet: a share change or 申请 asks for one; logged out, 申请 goes to login and the form follows it. */
    @Test
    public void newCarNeedsCarAndLogin() throws Exception {
        View newCar = loanTab(0);
        Ui.find(newCar, "30%").performClick();
        // With no car chosen, a share tap is refused with a toast.
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        assertEquals("登录后申请贷款", text(newCar, R.id.loan_send));
        // While logged out, the applicant rows are hidden and the button label asks for a login.
        assertEquals(View.GONE, newCar.findViewById(R.id.loan_user_layout).getVisibility());
        newCar.findViewById(R.id.loan_send).performClick();
        assertEquals(MineLoginActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());

        AppRunner.loginAs("13800000011");
        // Posting LoginEvent is what makes the open form show the applicant rows and fill in the
        // new account's mobile.
        EventBus.getDefault().post(new LoginEvent());
        assertEquals(View.VISIBLE, newCar.findViewById(R.id.loan_user_layout).getVisibility());
        assertEquals("13800000011", text(newCar, R.id.loan_mobile));
        newCar.findViewById(R.id.loan_send).performClick();
        // Being logged in does not skip the car check, so the same toast comes back.
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
    }

    /** The drawer's back arrow steps up a level; a swipe toward its edge or the Back key closes it. */
    @Test
    public void drawerStepsBackAndCloses() {
        View newCar = loanTab(0);
        pickCar(newCar, "丰田");
        View drawer = mMain.findViewById(R.id.loan_brand_list);
        // After a brand is picked, the drawer lists that brand's series instead of the brand list.
        assertTrue(Ui.find(drawer, "卡罗拉") != null && Ui.find(drawer, "大众") == null);
        drawer.findViewById(R.id.back).performClick();
        app.idle(200);
        assertTrue(Ui.find(drawer, "大众") != null);
        DrawerLayout layout = (DrawerLayout) mMain.findViewById(R.id.drawer_layout);
        long t = SystemClock.uptimeMillis();
        // The swipe starts 20 px inside the drawer's left edge.
        float x = mMain.findViewById(R.id.drawer).getLeft() + 20;
        for (int k = 0; k <= 3; k++) {
            // Four events share one timestamp: a down at x, moves at x+100 and x+200, and an up at
            // x+300. Together they make a 300 px drag toward the right edge, where the drawer is
            // attached.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : k == 3
                    ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x + 100 * k, 100, 0));
        }
        assertTrue(!layout.isDrawerOpen(Gravity.RIGHT));
        // Called with no names, pickCar() only opens the drawer, which gives the Back key an open
        // drawer to close.
        pickCar(newCar);
        assertTrue(layout.isDrawerOpen(Gravity.RIGHT));
        mMain.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!layout.isDrawerOpen(Gravity.RIGHT));
    }

    @Test
    public void mortgageEstimateAndApplication() throws Exception {
        AppRunner.loginAs("13800000010");
        View mortgage = loanTab(1);
        View cities = popupOf(mortgage.findViewById(R.id.loan_city_layout));
        app.idle(800);
        Ui.tapRow(cities, "天津");
        app.idle(300);
        assertEquals("天津", text(mortgage, R.id.loan_city));
        pickCar(mortgage, "丰田", "卡罗拉", "卡罗拉 2024款 1.2T 精英版");
        assertEquals("卡罗拉 2024款 1.2T 精英版", text(mortgage, R.id.loan_brand));
        ((EditText) mortgage.findViewById(R.id.loan_driven_distance)).setText("5");
        // The card-date popup is confirmed without a change, so its default month, shown as
        // 2016年09月, is the one used.
        popupOf(mortgage.findViewById(R.id.loan_card_layout)).findViewById(R.id.confirm).performClick();
        assertEquals("2016年09月", text(mortgage, R.id.loan_card));
        mortgage.findViewById(R.id.loan_calculate).performClick();
        app.idle(1000);
        List<String> texts = Ui.texts(mortgage);
        // The result texts come as label then value, so each number is the text right after its
        // label. The estimate must exceed the loanable amount, which must be positive.
        long estimate = Long.parseLong(texts.get(texts.indexOf("车辆估值") + 1));
        long loan = Long.parseLong(texts.get(texts.indexOf("可贷金额") + 1));
        assertTrue(texts.toString(), estimate > loan && loan > 0);

        mortgage.findViewById(R.id.loan_send).performClick();
        app.idle(1000);
        assertEquals("申请成功", status());
        JSONObject a = lastApplication();
        // big_brand_id, sub_brand_id and car_id are the drawer's three levels, and city and
        // city_name follow the 天津 pick. mile is the typed 5, and year and month come from the
        // confirmed 2016年09月.
        assertEquals("mortgage 2 21 211 202 天津 5 2016 9", Ui.fields(a, "kind", "big_brand_id", "sub_brand_id", "car_id",
                "city", "city_name", "mile", "year", "month"));
    }

    /** The mortgage form's checks, in their order, and the 60万公里 cap while typing. */
    @Test
    public void mortgageChecksInOrder() throws Exception {
        AppRunner.loginAs("13800000012");
        View mortgage = loanTab(1);
        View calculate = mortgage.findViewById(R.id.loan_calculate);
        calculate.performClick();
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        pickCar(mortgage, "大众", "途观L", "途观L 2023款 330TSI 两驱智享版");
        calculate.performClick();
        assertEquals("请输入行驶里程", ShadowToast.getTextOfLatestToast());
        EditText mile = (EditText) mortgage.findViewById(R.id.loan_driven_distance);
        mile.setText("0");
        calculate.performClick();
        assertEquals("行驶里程需大于0", ShadowToast.getTextOfLatestToast());
        mile.setText(".");
        calculate.performClick();
        // Zero and a lone dot both count as not above zero and give the same toast.
        assertEquals("行驶里程需大于0", ShadowToast.getTextOfLatestToast());
        mile.setText("61");
        // Typing 61 is checked as it is entered: the toast shows without a calculate tap, and the
        // field is left holding 6.
        assertEquals("行驶里程不能超过60万公里", ShadowToast.getTextOfLatestToast());
        assertEquals("6", mile.getText().toString());
        calculate.performClick();
        assertEquals("请选择上牌时间", ShadowToast.getTextOfLatestToast());
        popupOf(mortgage.findViewById(R.id.loan_card_layout)).findViewById(R.id.confirm).performClick();
        ((EditText) mortgage.findViewById(R.id.loan_name)).setText("");
        int before = AppRunner.backend().store.loanApplications.size();
        mortgage.findViewById(R.id.loan_send).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        app.idle(300);
        assertEquals(before, AppRunner.backend().store.loanApplications.size());
    }
}
