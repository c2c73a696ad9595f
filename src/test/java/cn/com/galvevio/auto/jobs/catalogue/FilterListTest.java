/*
 * Tests the filtered car list screen, which takes its filter as the string extras price, cheshen,
 * brand and country, plus an optional all flag. open launches the screen and waits for its first
 * rows, and cars reduces each row to its model name by cutting at the first space. Choices in the
 * quick panels, and the result from the full filter, reload the list. When the screen is opened
 * with all set, the full-filter button returns the current filter as a result instead of starting
 * a screen.
 */
package cn.com.galvevio.auto.jobs.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.AutoFilterBuyListActivity;
import cn.com.galvevio.auto.data.AutoBuyListItem;
import cn.com.galvevio.auto.data.AutoListFilterItem;
import cn.com.galvevio.auto.trial.R;

/** 符合条件的车 (AutoFilterBuyListActivity): the cars of a filter, the quick price and body-type panels, more conditions. */
@RunWith(RobolectricTestRunner.class)
public class FilterListTest {
    private final AppRunner app = new AppRunner();
    private AutoFilterBuyListActivity mScreen;
    private ListView mList;

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /**
     * Sets mScreen and mList for the helpers and waits for at least one row, so a filter that
     * matches no cars would never finish opening.
     */
    private void open(Intent intent) {
        mScreen = app.launch(AutoFilterBuyListActivity.class, intent);
        mList = (ListView) mScreen.findViewById(R.id.offer_list);
        Ui.until(app, () -> !Ui.rows(mList).isEmpty());
    }

    private List<String> cars() {
        List<String> names = new ArrayList<>();
        for (Object row : Ui.rows(mList)) {
            names.add(((AutoBuyListItem.AutoListItem) row).getCar_name().replaceAll(" .*", ""));
        }
        return names;
    }

    /** A price chip's cars; the body-type panel narrows them, "any" changes nothing, the mask closes it; a row opens the offer. */
    @Test
    public void quickFilters() {
        open(new Intent().putExtra("price", "10,15").putExtra("brand", "").putExtra("country", ""));
        // Price 10,15 gives four rows, two of them the same model.
        assertEquals("[朗逸, 朗逸, 卡罗拉, 宋PLUS]", cars().toString());
        assertEquals("10-15万", Ui.text(mScreen, R.id.price));
        // The view with id brand acts here as the body-type button, as its text becomes SUV;
        // opening a panel shows the mask.
        mScreen.findViewById(R.id.brand).performClick();
        assertEquals(View.VISIBLE, mScreen.findViewById(R.id.mask).getVisibility());
        Ui.tap(mScreen.findViewById(R.id.filter_view), "SUV");
        // Choosing SUV closes the panel and leaves one car.
        Ui.until(app, () -> cars().toString().equals("[宋PLUS]"));
        assertEquals("SUV", Ui.text(mScreen, R.id.brand));
        assertEquals(View.GONE, mScreen.findViewById(R.id.mask).getVisibility());
        mScreen.findViewById(R.id.price).performClick();
        // Setting the price to any widens the list to three cars while the SUV choice stays.
        Ui.tap(mScreen.findViewById(R.id.filter_view), "不限");
        Ui.until(app, () -> cars().size() == 3);
        assertEquals("[途观L, RAV4荣放, 宋PLUS]", cars().toString());
        assertEquals("不限价格", Ui.text(mScreen, R.id.price));
        mScreen.findViewById(R.id.price).performClick();
        // Tapping the mask closes an open panel without making a choice.
        mScreen.findViewById(R.id.mask).performClick();
        assertEquals(View.GONE, mScreen.findViewById(R.id.mask).getVisibility());
        // Row 1 opens the offer with id 221.
        Ui.row(mList, 1);
        assertEquals("221", Ui.next().getStringExtra("id"));
    }

    /** More conditions opens the full filter with this one; its answer reloads the list. */
    @Test
    public void moreConditions() {
        // Starts with only body type 8 set.
        open(new Intent().putExtra("price", "").putExtra("cheshen", "8").putExtra("brand", "").putExtra("country", ""));
        mScreen.findViewById(R.id.filter).performClick();
        // The full filter is started for a result, and it carries the current filter as a
        // FilterItem with cheshen 8.
        ShadowActivity.IntentForResult request = shadowOf(mScreen).getNextStartedActivityForResult();
        assertEquals("AutoAllFilterActivity", Ui.screen(request.intent));
        AutoListFilterItem.FilterItem filter = (AutoListFilterItem.FilterItem) request.intent.getSerializableExtra("filter");
        assertEquals("8", filter.getCheshen());
        // The answer comes back as separate string extras, not as a FilterItem, and the empty
        // cheshen puts the body-type label back to its any text.
        Intent answer = new Intent().putExtra("price", "10,15").putExtra("cheshen", "").putExtra("brand", "")
                .putExtra("country", "1");
        // receiveResult hands the answer to the activity's onActivityResult for the recorded
        // request.
        shadowOf(mScreen).receiveResult(request.intent, Activity.RESULT_OK, answer);
        Ui.until(app, () -> cars().toString().equals("[宋PLUS]"));
        assertEquals("10-15万", Ui.text(mScreen, R.id.price));
        assertEquals("不限车型", Ui.text(mScreen, R.id.brand));
    }

    /** Opened from the full filter: more conditions hands the current filter back instead. */
    @Test
    public void backToFullFilter() {
        // Brand 4 with price 20,30 gives two cars, and the all flag marks the screen as opened
        // from the full filter.
        open(new Intent().putExtra("price", "20,30").putExtra("cheshen", "").putExtra("brand", "4").putExtra("country", "")
                .putExtra("all", true));
        assertEquals("[宝马3系, 奥迪A4L]", cars().toString());
        mScreen.findViewById(R.id.filter).performClick();
        assertTrue(mScreen.isFinishing());
        // No full filter is started; instead the screen finishes with the filter as its result.
        assertNull(shadowOf(mScreen).getNextStartedActivityForResult());
        AutoListFilterItem.FilterItem filter = (AutoListFilterItem.FilterItem) shadowOf(mScreen).getResultIntent()
                .getSerializableExtra("filter");
        assertEquals("20,30", filter.getPrice());
        // The brand extra 4 comes back in the filter's level.
        assertEquals("4", filter.getLevel());
    }
}
