/*
 * Shared helpers for the order tests: reading view texts, tapping list rows by text, finding the
 * latest popup and dialog, and making orders. Rows are matched by a substring of their joined
 * texts, and the first match wins. preview and order call the app's own controllers and then idle
 * the looper in 100 ms steps, at most 50, until a callback fills a holder; each returns null if
 * nothing comes within five seconds. storedOrder instead writes an order straight into the backend
 * store with any status.
 */
package cn.com.galvevio.auto.jobs.orders;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.controller.OrderConfirmController;
import cn.com.galvevio.auto.controller.OrderCreatController;
import cn.com.galvevio.auto.controller.TimeController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.data.PreviewItem;
import cn.com.galvevio.auto.model.PreviewOrderMode;
import cn.com.galvevio.auto.parser.OrderParser;
import cn.com.galvevio.auto.parser.PreviewParser;
import cn.com.galvevio.auto.parser.TimeParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersListView;
import stubs.server.Api;
import stubs.server.Store;

/** What the order tests share: reading and tapping views, popups and dialogs. */
final class Ui {
    private Ui() {
    }

    static List<String> texts(View view) {
        return AppRunner.texts(view);
    }

    /** Taps the first row of the list whose texts contain the text. */
    static void tapRow(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with getView(i, null, list) rather than taken from the
            // screen, so rows scrolled out of view can still be found and tapped.
            View row = adapter.getView(i, null, list);
            if (texts(row).toString().contains(text)) {
                // performItemClick goes through the list's item click listener with the row's
                // position and id, as a real tap would.
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /**
     * Returns every adapter row in order, each as its texts' toString, such as "[汉 2024款]". A
     * ListView with headers or footers wraps its adapter, so those rows are included too.
     */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(texts(list.getAdapter().getView(i, null, list)).toString());
        }
        return out;
    }

    static PopupWindow popup() {
        // Returns the latest popup window, which may already be dismissed, so callers check
        // isShowing when it matters.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static Dialog dialog() {
        // Returns the latest dialog, whether it is showing or not.
        return ShadowDialog.getLatestDialog();
    }

    static List<String> dialogTexts() {
        // Returns the texts of the whole dialog window, title and buttons included.
        return texts(dialog().getWindow().getDecorView());
    }

    /** In the car popup of the booking screen: brand, then series, then car. */
    static void pickCar(AppRunner app, Activity booking, String brand, String series, String car) {
        booking.findViewById(R.id.llyt_auto).performClick();
        app.idle(600);
        View pop = popup().getContentView();
        // The brand list uses sticky headers, and getWrappedList gives the plain list whose
        // adapter rows tapRow reads.
        tapRow(((StickyListHeadersListView) pop.findViewById(R.id.lv_brand)).getWrappedList(), brand);
        app.idle(600);
        // Series and then car appear in the same lv_auto list, which is refilled after each tap;
        // each 600 ms wait lets it reload.
        tapRow((ListView) pop.findViewById(R.id.lv_auto), series);
        app.idle(600);
        tapRow((ListView) pop.findViewById(R.id.lv_auto), car);
        app.idle(800);
        assertTrue(!popup().isShowing());
    }

    /**
     * A booking previewed on the server as the booking screen does it (its own controllers): the
     * car's first free time, the place and the package.
     */
    static PreviewItem preview(AppRunner app, String carId, String suiteType) {
        final PreviewOrderMode mode = new PreviewOrderMode();
        mode.setCarId(carId);
        mode.setAddress("望京SOHO");
        mode.setLnglat("116.48,39.99");
        mode.setSuite_type(suiteType);
        mode.setAgree("1");
        // The first of the car's free times becomes the order time, joined as date, space, hour,
        // colon, minute.
        TimeController.getInstance().requestShowTimes(carId, new BaseResponseHandler<TimeParser>() {
            @Override
            public void onSuccessPostExecute(TimeParser r) {
                mode.setOrder_time(r.getTimeList().get(0).getDate() + " " + r.getTimeList().get(0).getHour() + ":"
                        + r.getTimeList().get(0).getMinite());
            }
        });
        // Waits up to 50 steps of 100 ms; if no time arrives, order_time stays null and the
        // preview is still sent without one.
        for (int i = 0; i < 50 && mode.getOrder_time() == null; i++) {
            app.idle(100);
        }
        // A one-element array lets the anonymous handler hand back the result.
        final PreviewItem[] item = new PreviewItem[1];
        OrderConfirmController.getInstance().requestOrderConfirm(mode, new BaseResponseHandler<PreviewParser>() {
            @Override
            public void onSuccessPostExecute(PreviewParser r) {
                item[0] = r.getPreviewItem();
            }
        });
        for (int i = 0; i < 50 && item[0] == null; i++) {
            app.idle(100);
        }
        return item[0];
    }

    /**
     * An order that only the server's own course makes (queued "10", finished "13", …), put into its
     * store as its seed orders are: the user's test drive of car 101 at 望京SOHO with driver 0.
     */
    static String storedOrder(String mobile, String status) throws Exception {
        Store store = AppRunner.backend().store;
        // The id is taken and the order put while holding the store's monitor, so both happen as
        // one step for anything else that locks the store.
        synchronized (store) {
            String id = "T" + store.newId();
            // Every field is fixed except id, mobile and status. For example,
            // storedOrder("13800000013", "13") gives an id starting with T, car 101, price 99,
            // unrated.
            store.orders.put(id, Api.obj("order_id", id, "mobile", mobile, "status", status, "car_id", "101", "city", "110100",
                    "suite_type", "2", "order_time", "2030-01-02 10:00", "address", "望京SOHO", "lng", "116.48", "lat", "39.99",
                    "price", "99", "cost", "50", "haspingjia", "0", "driver", "0", "car_name", "朗逸 2024款 1.5L 自动舒适版",
                    "brand_name", "大众"));
            return id;
        }
    }

    /** A new unpaid order of the logged-in user, created as the confirm screen does (no coupon). */
    static String order(AppRunner app, String carId) {
        // The preview must run first, because requestOrderCreat is given no car, time or place
        // here; the item the preview returns is not used.
        preview(app, carId, "2");
        final String[] id = new String[1];
        OrderCreatController.getInstance().requestOrderCreat(new BaseResponseHandler<OrderParser>() {
            @Override
            public void onSuccessPostExecute(OrderParser r) {
                id[0] = r.getOrderItem().getOrderId();
            }
        });
        for (int i = 0; i < 50 && id[0] == null; i++) {
            app.idle(100);
        }
        // Null if creation did not answer within five seconds.
        return id[0];
    }
}
