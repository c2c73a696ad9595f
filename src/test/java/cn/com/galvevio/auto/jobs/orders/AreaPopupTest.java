/*
 * Opens the prize address form with a saved area, empties the area field, then opens the area
 * popup twice. The first time, cancel must leave the field empty. The second time, complete must
 * write the area the wheels opened on.
 */
package cn.com.galvevio.auto.jobs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.GiftEditActivity;
import cn.com.galvevio.auto.trial.R;

/** AreaPopupWindow as the prize address form uses it: province, city and district wheels. */
@RunWith(RobolectricTestRunner.class)
public class AreaPopupTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** It opens on the saved area; "done" takes the wheels' area, "cancel" leaves the form as it was. */
    @Test
    public void pickArea() throws Exception {
        AppRunner.loginAs("13800000013");
        AppRunner app = new AppRunner();
        // The saved area is passed both as text and as the index extra; the field shows it with
        // spaces between province, city and district.
        GiftEditActivity edit = app.launch(GiftEditActivity.class, new Intent().putExtra("person_id", "9")
                .putExtra("receiver", "周丽").putExtra("index", "1-0-2").putExtra("area", "天津市天津市南开区"));
        TextView area = (TextView) edit.findViewById(R.id.gift_area);
        assertEquals("天津市 天津市 南开区", area.getText().toString());
        // Emptied so the checks below can tell whether cancel or complete wrote to the field.
        area.setText("");
        area.performClick();
        // The content view is fetched once and clicked again after the second opening, so the test
        // relies on the form reusing one popup.
        View pop = Ui.popup().getContentView();
        pop.findViewById(R.id.cancel).performClick();
        assertFalse(Ui.popup().isShowing());
        assertEquals("", area.getText().toString());
        area.performClick();
        // Complete, with no wheel turned, gives back the saved area, which shows the wheels opened
        // on it.
        pop.findViewById(R.id.complete).performClick();
        assertEquals("天津市 天津市 南开区", area.getText().toString());
    }
}
