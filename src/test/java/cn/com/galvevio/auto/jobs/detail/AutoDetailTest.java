/*
 * Exercises AutoDetailActivity, the trial-car detail, through Robolectric: rendering, choice of
 * package, time and place, links to other screens, and the booking button's checks and outcomes.
 * open launches the activity with a "car_id" extra and holds until the car name shows. pickTime
 * and pickPlace fill the two booking fields the way a user would, and the booking tests build on
 * them. The tests show booking validated in a fixed order (time, place, protocol, login) before a
 * server round trip that can still refuse the slot. The conflicting backend order one test adds is
 * removed in finally.
 */
package cn.com.galvevio.auto.jobs.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.AutoDetailActivity;
import cn.com.galvevio.auto.act.CommentListActivity;
import cn.com.galvevio.auto.act.ConfirmOrderActivity;
import cn.com.galvevio.auto.act.LocationActivity;
import cn.com.galvevio.auto.data.CityItem;
import cn.com.galvevio.auto.data.LocationItem;
import cn.com.galvevio.auto.data.PreviewItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.act.browser.InnerBrowserActivity;

/** AutoDetailActivity: a trial car model's detail and its test-drive booking. */
@RunWith(RobolectricTestRunner.class)
public class AutoDetailTest {

    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        // Runs AppRunner.backend() before any test in this class launches an activity.
        AppRunner.backend();
    }

    private AutoDetailActivity open(String carId) {
        final AutoDetailActivity a = app.launch(AutoDetailActivity.class, new Intent().putExtra("car_id", carId));
        // The car name getting text is the signal that the model loaded, so a failure here means
        // the detail never arrived.
        assertTrue(app.idleUntil(() -> ((TextView) a.findViewById(R.id.car_name)).length() > 0, 10000));
        app.idle(200);
        return a;
    }

    private static String row(Activity a, int id) {
        // Turns the row's texts into one string, so a failed contains check prints what the row
        // held.
        return Ui.texts(a.findViewById(id)).toString();
    }

    private static PopupWindow popup() {
        // The latest popup the application recorded. It can be null when none was shown, which
        // fullCarCannotBeBooked allows for.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks the first free time in the time popup; returns it as the app shows it. */
    private String pickTime(AutoDetailActivity a) {
        a.findViewById(R.id.time_layout).performClick();
        final View picker = popup().getContentView();
        // The picker's options arrive after it opens, so confirm waits until options1 is visible.
        // That id comes from the base module's R, not the trial R.
        assertTrue(app.idleUntil(() -> picker.findViewById(cn.com.galvevio.base.R.id.options1).getVisibility() == View.VISIBLE, 8000));
        picker.findViewById(R.id.popup_confirm).performClick();
        // Index 1 skips the time row's first text and returns the chosen value shown after it.
        return Ui.texts(a.findViewById(R.id.time_layout)).get(1);
    }

    /** Picks the place as the location screen returns it. */
    private static void pickPlace(AutoDetailActivity a) {
        a.findViewById(R.id.location_layout).performClick();
        // The tap must start LocationActivity for a result. Its intent is passed back below as the
        // request this answer belongs to.
        ShadowActivity.IntentForResult pick = Ui.forResult(a);
        assertEquals(LocationActivity.class.getName(), pick.intent.getComponent().getClassName());
        LocationItem place = new LocationItem();
        place.setName("望京SOHO");
        place.setLocation("116.48,39.99");
        // No location screen runs: the result comes straight back with RESULT_OK and a
        // LocationItem under "location".
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("location", place));
    }

    @Test
    public void viewModel() {
        open("101");
        String shown = String.join("|", app.visibleTexts());
        assertTrue(shown, shown.contains("朗逸 2024款 1.5L 自动舒适版|1.5L 113马力 L46挡手自一体|4门5座三厢车|2024款|¥99起"));
        assertTrue(shown, shown.contains("已有3") && shown.contains("人试驾|可试驾车辆12辆"));
        assertTrue(shown, shown.contains("试驾套餐|¥99 上门试驾"));
        assertTrue(shown, shown.contains("综合评分 8.6|省油 空间大 性价比高|指导价：11.99万|安全 8.8"));
        assertTrue(shown, shown.contains("家用代步的省心之选，空间宽敞，油耗低。|猜你喜欢|朗逸|¥12.29起|卡罗拉|¥11.28起"));
    }

    @Test
    public void choosePackage() {
        AutoDetailActivity a = open("101");
        a.findViewById(R.id.package_layout).performClick();
        app.idle(300);
        AdapterView<?> grid = popup().getContentView().findViewById(R.id.price_grid_view);
        // Choosing the ¥0 in-store package must update both the package row and the "from" price
        // at the top (¥0起).
        Ui.tapRow((android.widget.AbsListView) grid, "¥0 到店试驾");
        assertTrue(row(a, R.id.package_layout), row(a, R.id.package_layout).contains("¥0 到店试驾"));
        assertTrue(app.visibleTexts().contains("¥0起"));
    }

    @Test
    public void chooseTime() {
        AutoDetailActivity a = open("121");
        String time = pickTime(a);
        // The time row shows a date followed by 09:00, the first slot offered for car 121.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} 09:00"));
    }

    @Test
    public void choosePlace() {
        AutoDetailActivity a = open("121");
        pickPlace(a);
        assertTrue(row(a, R.id.location_layout), row(a, R.id.location_layout).contains("望京SOHO"));
    }

    @Test
    public void readAllComments() {
        AutoDetailActivity a = open("101");
        // The comments header must open the full comment list for the same car_id.
        a.findViewById(R.id.comment_title_layout).performClick();
        Intent all = Ui.started();
        assertEquals(CommentListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("101", all.getStringExtra("car_id"));
    }

    @Test
    public void readIntroduction() {
        AutoDetailActivity a = open("101");
        // The introduction opens in the in-app browser at the compare page for car 101.
        a.findViewById(R.id.car_introduce_layout).performClick();
        Intent page = Ui.started();
        assertEquals(InnerBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.example/compare/101", page.getStringExtra("url"));
    }

    @Test
    public void openGuessedCar() {
        AutoDetailActivity a = open("101");
        // The second guessed-car entry opens car 211 in a new AutoDetailActivity.
        a.findViewById(R.id.guess_layout_second).performClick();
        Intent car = Ui.started();
        assertEquals(AutoDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("211", car.getStringExtra("car_id"));
    }

    @Test
    public void bookTrialAfterLogin() throws Exception {
        // This test calls no loginAs before booking, so the booking must pass through the login
        // request first.
        AutoDetailActivity a = open("221");
        pickTime(a);
        pickPlace(a);
        ((CheckBox) a.findViewById(R.id.try_protocol)).setChecked(true);
        a.findViewById(R.id.try_car).performClick();
        // With all fields set, the click asks for login with request code 2 instead of booking.
        ShadowActivity.IntentForResult login = Ui.forResult(a);
        assertEquals(2, login.requestCode);
        // Logs in before handing back RESULT_OK, so the resumed booking carries this user's
        // mobile.
        AppRunner.loginAs("13800000012");
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        // Booking goes on after the result without starting a screen at once. The test therefore
        // waits until some activity start is pending before reading it.
        assertTrue(app.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 8000));
        Intent confirm = Ui.started();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // The order preview passed as "orderInfo" must carry the model name, the place from
        // pickPlace and the logged-in user's mobile.
        PreviewItem order = (PreviewItem) confirm.getSerializableExtra("orderInfo");
        assertEquals("RAV4荣放 2024款 2.0L 四驱风尚版", order.getCar_name());
        assertEquals("望京SOHO", order.getAddress());
        assertEquals("13800000012", order.getMobile());
    }

    @Test
    public void bookingChecksInOrder() {
        AutoDetailActivity a = open("311");
        // With nothing filled in, only the first missing field, the time, is reported.
        a.findViewById(R.id.try_car).performClick();
        assertEquals(Ui.string(R.string.time_empty), Ui.toast());
        pickTime(a);
        a.findViewById(R.id.try_car).performClick();
        assertEquals(Ui.string(R.string.location_empty), Ui.toast());
        pickPlace(a);
        ((CheckBox) a.findViewById(R.id.try_protocol)).setChecked(false);
        a.findViewById(R.id.try_car).performClick();
        assertEquals(Ui.string(R.string.need_agree_protocol), Ui.toast());
        // None of the three failed checks may start another screen.
        assertNull(Ui.started());

        // With the time row scrolled under the top bar, the booking sheet opens to fill it in.
        AutoDetailActivity b = open("311");
        b.findViewById(R.id.scroll_view).scrollTo(0, 100000);
        b.findViewById(R.id.try_car).performClick();
        // The booking sheet must be showing and name the model.
        assertTrue(popup().isShowing());
        assertTrue(Ui.texts(popup().getContentView()).contains("宝马3系 2024款 325Li M运动套装"));
    }

    @Test
    public void fullCarCannotBeBooked() {
        CityItem tianjin = new CityItem();
        tianjin.setId("120100");
        tianjin.setName("天津");
        // The current city is set before open, so car 102 loads for 天津 (120100), where it is shown
        // as full.
        AutoApplication.getAutoApplication().setCurrentCity(tianjin);
        AutoDetailActivity a = open("102");
        assertTrue(row(a, R.id.time_layout), row(a, R.id.time_layout).contains(Ui.string(R.string.car_full)));
        a.findViewById(R.id.try_car).performClick();
        // A full car blocks booking with the same car_full text.
        assertEquals(Ui.string(R.string.car_full), Ui.toast());
        a.findViewById(R.id.time_layout).performClick();
        // Passes when no popup exists at all or the latest one is closed. Either way, tapping the
        // time row opened no picker.
        assertFalse(popup() != null && popup().isShowing());
    }

    @Test
    public void timeTakenMeanwhileIsToldByTheServer() throws Exception {
        AppRunner.loginAs("13800000011");
        AutoDetailActivity a = open("511");
        // The slot is picked while it is still free, and the conflicting order is added
        // afterwards. Only the backend then knows the slot is taken.
        String time = pickTime(a);
        pickPlace(a);
        ((CheckBox) a.findViewById(R.id.try_protocol)).setChecked(true);
        // Another customer's order for the same car at the exact time string the app just showed.
        JSONObject other = new JSONObject().put("order_id", "T1").put("car_id", "511").put("order_time", time)
                .put("status", "1").put("mobile", "13700000000");
        // Holds the store's monitor while editing orders, so the change does not interleave with
        // other code that synchronizes on the same store.
        synchronized (AppRunner.backend().store) {
            AppRunner.backend().store.orders.put("T1", other);
        }
        try {
            a.findViewById(R.id.try_car).performClick();
            // The refusal arrives from the server as this toast, and the wait allows for that
            // round trip.
            assertTrue(app.idleUntil(() -> "该时段已被预约，请选择其他时间".equals(Ui.toast()), 8000));
            assertNull(Ui.started());
        } finally {
            synchronized (AppRunner.backend().store) {
                AppRunner.backend().store.orders.remove("T1");
            }
        }
    }
}
