/*
 * Drives the intended-car form through Robolectric against the test backend. Each test opens the
 * form for a brand, picks a series and then a car from the popup list that both pickers share,
 * fills in name and phone, and submits. It then checks toasts, dialog texts and whether the form
 * finishes. The helpers open, pick and text wrap launching, choosing a row and reading a label.
 * pick waits 800 ms of simulated time so the popup list has loaded before a row is tapped.
 */
package cn.com.galvevio.auto.jobs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.IntentionalAutoActivity;
import cn.com.galvevio.auto.data.CityItem;
import cn.com.galvevio.auto.trial.R;

/** IntentionalAutoActivity / IntentionalAutoSelectPopupWindow: leave an intended car of a brand. */
@RunWith(RobolectricTestRunner.class)
public class IntentionalAutoTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** Series, then car, then name and phone: the server takes the lead and the form closes. */
    @Test
    public void submitLead() {
        AppRunner app = new AppRunner();
        IntentionalAutoActivity form = open(app, "1", "大众");
        assertTrue(app.visibleTexts().contains("大众"));
        pick(app, form, R.id.btn_sub_brand, "途观L");
        pick(app, form, R.id.btn_auto, "330TSI");
        // After picking, the car button shows the full model name, not the short row text "330TSI"
        // that tapRow matched as a substring.
        assertEquals("途观L 2023款 330TSI 两驱智享版", text(form, R.id.btn_auto));
        ((TextView) form.findViewById(R.id.et_name)).setText(" 王先生 ");
        ((TextView) form.findViewById(R.id.et_phone)).setText("13812345678");
        form.findViewById(R.id.btn_submit).performClick();
        // 800 ms of simulated time lets the submit request come back before the result dialog is
        // read.
        app.idle(800);
        assertTrue(Ui.dialogTexts().toString(), Ui.dialogTexts().contains("提交成功"));
        // Advancing the main looper four seconds lets any delayed close after the success dialog
        // run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(form.isFinishing());
    }

    /** Car needs a series, the form needs everything, a new series drops the car, and the server checks the phone. */
    @Test
    public void formRules() {
        AppRunner app = new AppRunner();
        IntentionalAutoActivity form = open(app, "4", "比亚迪");
        form.findViewById(R.id.btn_auto).performClick();
        // With no series picked, tapping the car button stops at a toast.
        assertEquals("请先选择车系", ShadowToast.getTextOfLatestToast());
        pick(app, form, R.id.btn_sub_brand, "宋PLUS");
        pick(app, form, R.id.btn_auto, "宋PLUS 2024款");
        // Choosing a different series after a car resets the car button to its placeholder, which
        // the next assertion checks by reading both buttons together.
        pick(app, form, R.id.btn_sub_brand, "汉");
        assertEquals("汉 车型", text(form, R.id.btn_sub_brand) + " " + text(form, R.id.btn_auto));
        ((TextView) form.findViewById(R.id.et_name)).setText("王先生");
        ((TextView) form.findViewById(R.id.et_phone)).setText("1381234");
        // A car is missing and the phone is short, yet the missing car alone is reported, by a
        // toast, before anything reaches the server.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请完善意向车型信息", ShadowToast.getTextOfLatestToast());
        pick(app, form, R.id.btn_auto, "汉 2024款");
        form.findViewById(R.id.btn_submit).performClick();
        app.idle(800);
        // Now the form is complete but the phone has only seven digits, so the server rejects it:
        // the failure dialog shows, and even after four seconds the form stays open.
        assertTrue(Ui.dialogTexts().contains("提交失败"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(form.isFinishing());
    }

    /** A series with no car in the city lists no cars (not the series again). */
    @Test
    public void seriesWithoutCarsInTheCity() {
        CityItem nanjing = new CityItem();
        nanjing.setId("320100");
        nanjing.setName("南京");
        // The current city is set on the application before the runner and form exist, so the car
        // list is the one for Nanjing, id 320100, where this series has no cars.
        AutoApplication.getAutoApplication().setCurrentCity(nanjing);
        AppRunner app = new AppRunner();
        IntentionalAutoActivity form = open(app, "4", "比亚迪");
        pick(app, form, R.id.btn_sub_brand, "汉");
        form.findViewById(R.id.btn_auto).performClick();
        app.idle(800);
        // An empty list prints as "[]"; listing the series rows again here would fail the check.
        assertEquals("[]", Ui.rows((ListView) Ui.popup().getContentView().findViewById(R.id.lv_auto)).toString());
    }

    /** The car picker reuses the series one: when its request fails it lists nothing, not the series. */
    @Test
    public void carPickerWithoutNetwork() {
        AppRunner app = new AppRunner();
        IntentionalAutoActivity form = open(app, "4", "比亚迪");
        pick(app, form, R.id.btn_sub_brand, "汉");
        // The network is switched off only around the car request, and the finally turns it back
        // on even if the click throws, because the switch is static.
        AppRunner.network(false);
        try {
            form.findViewById(R.id.btn_auto).performClick();
            app.idle(800);
        } finally {
            AppRunner.network(true);
        }
        assertEquals("[]", Ui.rows((ListView) Ui.popup().getContentView().findViewById(R.id.lv_auto)).toString());
    }

    private static IntentionalAutoActivity open(AppRunner app, String brandId, String brandName) {
        return app.launch(IntentionalAutoActivity.class, new Intent().putExtra("brandId", brandId).putExtra("brandName", brandName));
    }

    /**
     * Taps the button, waits 800 ms, taps the first row of the latest popup's lv_auto list that
     * contains row, and asserts the popup closed. The series and car pickers both use lv_auto, so
     * one helper serves both.
     */
    private static void pick(AppRunner app, IntentionalAutoActivity form, int button, String row) {
        form.findViewById(button).performClick();
        app.idle(800);
        View pop = Ui.popup().getContentView();
        Ui.tapRow((ListView) pop.findViewById(R.id.lv_auto), row);
        assertFalse(Ui.popup().isShowing());
    }

    private static String text(IntentionalAutoActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }
}
