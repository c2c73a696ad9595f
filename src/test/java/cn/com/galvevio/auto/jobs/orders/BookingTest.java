/*
 * Tests the test-drive booking form. Each test logs in with a phone number, launches
 * BookingActivity and gives its first requests 300 ms. bookTestDrive goes the whole way: car, time
 * from a popup, place from a LocationActivity search, agreement, then confirm, and the
 * ConfirmOrderActivity that opens must show the same car, place and time. formRules checks the
 * refusals in the order the form raises them, the price of the other package, and a slot already
 * taken in the backend's store. carPopupAndCitySwitch covers reopening the car popup, stepping
 * back in it, and the reset a city change causes.
 */
package cn.com.galvevio.auto.jobs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.BookingActivity;
import cn.com.galvevio.auto.act.ConfirmOrderActivity;
import cn.com.galvevio.auto.act.LocationActivity;
import cn.com.galvevio.auto.data.CityItem;
import cn.com.galvevio.auto.data.LocationItem;
import cn.com.galvevio.auto.trial.R;
import stubs.server.Store;

/** BookingActivity / BookingFragment / BookingAutoSelectPopupWindow: book a test drive. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** Car, time, place and agreement, then confirm: the server previews it and the order is shown to confirm. */
    @Test
    public void bookTestDrive() throws Exception {
        AppRunner.loginAs("13800000012");
        AppRunner app = new AppRunner();
        BookingActivity booking = app.launch(BookingActivity.class, new Intent());
        app.idle(300);
        // The logged-in number is expected somewhere on the form.
        assertTrue(app.visibleTexts().contains("13800000012"));
        Ui.pickCar(app, booking, "宝马", "宝马3系", "325Li");
        assertTrue(text(booking, R.id.tv_auto).contains("宝马3系 2024款 325Li M运动套装"));
        // The chosen car offers two packages; no package is tapped in this test, so the order
        // price later reflects the first, ¥99.
        assertEquals("[[一小时 ¥99], [半小时 ¥0]]", Ui.rows((GridView) booking.findViewById(R.id.gv_package)).toString());

        booking.findViewById(R.id.llyt_time).performClick();
        // Waits for the time popup's content before its confirm button is pressed, which accepts
        // the popup's first choice.
        app.idle(600);
        Ui.popup().getContentView().findViewById(R.id.popup_confirm).performClick();
        String time = text(booking, R.id.tv_time);
        // The time must read as "yyyy-MM-dd HH:mm"; the text itself is the failure message, so a
        // bad format shows what was written.
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        booking.findViewById(R.id.llyt_addr).performClick();
        // The address row starts LocationActivity for a result; Robolectric only records that
        // intent, so the test launches the search screen from it.
        Intent location = shadowOf(booking).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), location.getComponent().getClassName());
        LocationActivity search = app.launch(LocationActivity.class, location);
        ((EditText) search.findViewById(R.id.search_key)).setText("望京");
        ListView places = (ListView) search.findViewById(R.id.search_list);
        // Search results arrive some time later, so the test waits up to 5000 ms for the list to
        // show.
        assertTrue(app.idleUntil(places::isShown, 5000));
        // the second place that AMap's search found for the keyword in the city
        places.performItemClick(null, places.getHeaderViewsCount() + 1, 0);
        // Hands the search screen's result back to the booking form, which then shows the chosen
        // place.
        AppRunner.returnResult(booking, location, search);
        assertEquals("望京地铁站", text(booking, R.id.tv_addr));

        booking.findViewById(R.id.btn_agreement_check).performClick();
        // With the agreement checked the price shows, here ¥99 from the first package.
        assertEquals("订单金额：¥99", text(booking, R.id.tv_order_price));
        booking.findViewById(R.id.llyt_confirm_order).performClick();
        ConfirmOrderActivity confirm = app.runUntil(ConfirmOrderActivity.class, 5000);
        app.idle(300);
        assertEquals("宝马3系 2024款 325Li M运动套装", text(confirm, R.id.tv_auto_detail));
        assertEquals("望京地铁站", text(confirm, R.id.tv_address));
        // the server's time section: "MM-dd HH:mm-HH:mm", half an hour from the chosen time
        assertTrue(text(confirm, R.id.tv_date).startsWith(time.substring(5) + "-"));
    }

    /** What the form needs before it is sent, the package choice, and a time taken meanwhile. */
    @Test
    public void formRules() throws Exception {
        AppRunner.loginAs("13800000012");
        AppRunner app = new AppRunner();
        BookingActivity booking = app.launch(BookingActivity.class, new Intent());
        app.idle(300);
        booking.findViewById(R.id.llyt_time).performClick();
        // Before a car is chosen, the time and place rows are both refused with the same toast;
        // the reset makes the second assertion read a new toast.
        assertEquals("请选择车系", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        booking.findViewById(R.id.llyt_addr).performClick();
        assertEquals("请选择车系", ShadowToast.getTextOfLatestToast());
        // The place row started no screen while it was refused.
        assertEquals(null, shadowOf(booking).getNextStartedActivity());
        booking.findViewById(R.id.llyt_confirm_order).performClick();
        assertEquals("请完善预约信息", ShadowToast.getTextOfLatestToast());

        Ui.pickCar(app, booking, "丰田", "卡罗拉", "精英版");
        GridView packages = (GridView) booking.findViewById(R.id.gv_package);
        // Choosing the half-hour package is what later makes the price ¥0.
        Ui.tapRow(packages, "半小时");
        booking.findViewById(R.id.llyt_time).performClick();
        app.idle(600);
        Ui.popup().getContentView().findViewById(R.id.popup_confirm).performClick();
        booking.findViewById(R.id.llyt_addr).performClick();
        LocationItem place = new LocationItem();
        place.setName("国贸");
        place.setLocation("116.46,39.91");
        // Instead of running a search, the test answers the place request directly with a
        // LocationItem under "location".
        shadowOf(booking).receiveResult(shadowOf(booking).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("location", place));
        booking.findViewById(R.id.llyt_confirm_order).performClick();
        // With everything filled in but the agreement, confirm asks for the agreement first.
        assertEquals("请先同意服务协议", ShadowToast.getTextOfLatestToast());
        booking.findViewById(R.id.btn_agreement_check).performClick();
        assertEquals("订单金额：¥0", text(booking, R.id.tv_order_price));

        // the time was taken by someone else meanwhile: the server's message is shown, no order to confirm
        Store store = AppRunner.backend().store;
        // An order is planted at the exact time the form shows, so the server finds that slot
        // taken; the store is changed under its own monitor, for adding and for removing.
        synchronized (store) {
            store.orders.put("B1", new JSONObject().put("order_id", "B1").put("car_id", "211").put("status", "1")
                    .put("order_time", text(booking, R.id.tv_time)).put("mobile", "13700000000"));
        }
        try {
            booking.findViewById(R.id.llyt_confirm_order).performClick();
            app.idle(1000);
        } finally {
            synchronized (store) {
                store.orders.remove("B1");
            }
        }
        assertEquals("该时段已被预约，请选择其他时间", ShadowToast.getTextOfLatestToast());
        // A refused booking shows only the server's message and starts no confirm screen.
        assertEquals(null, shadowOf(booking).getNextStartedActivity());
    }

    /** The car popup reopens, empty until its list is back, on the chosen series' cars and steps back; a city switch empties the form. */
    @Test
    public void carPopupAndCitySwitch() throws Exception {
        AppRunner.loginAs("13800000012");
        AppRunner app = new AppRunner();
        BookingActivity booking = app.launch(BookingActivity.class, new Intent());
        app.idle(300);
        Ui.pickCar(app, booking, "比亚迪", "汉", "荣耀版");
        booking.findViewById(R.id.llyt_auto).performClick();
        View pop = Ui.popup().getContentView();
        // reopened, it keeps no row of its last opening until the server's list is back
        assertEquals("[]", Ui.rows((ListView) pop.findViewById(R.id.lv_auto)).toString());
        app.idle(600);
        // Once the answer is in, the popup is on the model step for the chosen series and lists
        // that series' cars.
        assertEquals("请选择车型", text(pop, R.id.tv_title));
        assertEquals("[[汉 2024款 EV 荣耀版 506KM]]", Ui.rows((ListView) pop.findViewById(R.id.lv_auto)).toString());
        // Back returns to the series step, which lists the brand's series again.
        pop.findViewById(R.id.btn_back).performClick();
        app.idle(600);
        assertEquals("请选择车系", text(pop, R.id.tv_title));
        assertEquals("[[汉], [宋PLUS]]", Ui.rows((ListView) pop.findViewById(R.id.lv_auto)).toString());
        // Cancel closes the popup and keeps the car chosen before.
        pop.findViewById(R.id.btn_cancle).performClick();
        assertTrue(text(booking, R.id.tv_auto).contains("汉 2024款 EV 荣耀版 506KM"));

        CityItem shanghai = new CityItem();
        shanghai.setId("310100");
        shanghai.setName("上海");
        // Setting a new current city must reset the car and time fields to their prompts.
        AutoApplication.getAutoApplication().setCurrentCity(shanghai);
        app.idle(300);
        assertEquals("请选择品牌", text(booking, R.id.tv_auto).trim());
        assertEquals("请选择试驾时间", text(booking, R.id.tv_time));
    }

    /**
     * One overload reads text inside a popup's view; the other reads from an activity, which is
     * not a View.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
