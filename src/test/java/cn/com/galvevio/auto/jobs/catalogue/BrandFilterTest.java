/*
 * Drives the brand and condition picker and the older buy list that opens it, under Robolectric
 * against the backend prepared by AppRunner.backend before the tests run. The picker is launched
 * with a tab position and a starting filter. On tab 0 a chosen sub-brand comes back as result type
 * 1 and a finish event is posted on the default EventBus; on tab 1 the conditions come back as
 * type 2. The buy-list test plays the picker's part itself by passing result intents with the same
 * keys (type, brand, filter) to the fragment's onActivityResult.
 */
package cn.com.galvevio.auto.jobs.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.BrandFilterActivity;
import cn.com.galvevio.auto.data.AutoBuyListItem;
import cn.com.galvevio.auto.data.AutoListFilterItem;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.eventbus.event.BrandFilterFinishlEvent;
import cn.com.galvevio.auto.frag.BuyFragment;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.view.pager.NoScrollViewPager;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersListView;

import de.greenrobot.event.EventBus;

/** The older buy list (BuyFragment) with its brand / condition picker (BrandFilterActivity) and sort popup. */
@RunWith(RobolectricTestRunner.class)
public class BrandFilterTest {
    /**
     * JUnit creates a new test object for each test method, so each test gets its own launcher.
     */
    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        // Runs once before any test in the class; the counts asserted below (six brands, nine
        // cars, seven matches) depend on the data this backend serves.
        AppRunner.backend();
    }

    /** Receives what the picker posts as it closes. */
    public static class Finished {
        /**
         * Stays null until an event arrives, so a non-null value shows the picker posted while
         * this subscriber was registered.
         */
        AutoListFilterItem.FilterItem filter;

        /**
         * Found by name rather than by annotation: this EventBus delivers to public methods called
         * onEvent that take the posted event type.
         */
        public void onEvent(BrandFilterFinishlEvent event) {
            filter = event.getFilterItem();
        }
    }

    /**
     * Builds the starting filter handed to the picker: price is a "min,max" pair such as 10,20,
     * and num starts at -1, while a confirmed picker returns the real count in num (3 in
     * setConditions).
     */
    private static AutoListFilterItem.FilterItem filter(String price) {
        AutoListFilterItem.FilterItem filter = new AutoListFilterItem.FilterItem();
        filter.setPrice(price);
        filter.setNum("-1");
        return filter;
    }

    private BrandFilterActivity picker(int tab) {
        // Position picks the tab (0 brands, 1 conditions), and the seeded 10,20 price is why the
        // high end first reads ¥20万.
        return app.launch(BrandFilterActivity.class, new Intent().putExtra("position", tab).putExtra("filterItem", filter("10,20")));
    }

    /** Tab 品牌: a brand's sub-brand is returned as type 1, and the closing picker posts its filter. */
    @Test
    public void pickBrand() {
        Finished finished = new Finished();
        // Registered before the launch so the close event is not missed; the finally block
        // unregisters it so no live subscriber stays on the shared default bus for later tests.
        EventBus.getDefault().register(finished);
        try {
            BrandFilterActivity screen = picker(0);
            ListView brands = ((StickyListHeadersListView) screen.findViewById(R.id.brand_list)).getWrappedList();
            // Brand rows load asynchronously, so the test waits for all six before touching the
            // pager.
            Ui.until(app, () -> Ui.rows(brands).size() == 6);
            NoScrollViewPager pager = AppRunner.first(screen.getWindow().getDecorView(), NoScrollViewPager.class);
            // One synthetic down event at (100,100) is reused for both checks; the pager's return
            // value tells whether it would take a swipe.
            MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0);
            assertTrue(pager.onTouchEvent(down));
            // Row 3 opens the sub-brand drawer for that brand; its two rows load later.
            Ui.row(brands, 3);
            ListView subs = (ListView) screen.findViewById(R.id.sub_brand_list);
            Ui.until(app, () -> Ui.rows(subs).size() == 2);
            // tabs do not page while the drawer is open
            assertFalse(pager.onTouchEvent(down));
            // Choosing row 1 (sub-brand id 42) sets the result and finishes the screen at once.
            Ui.row(subs, 1);
            assertTrue(screen.isFinishing());
            // The shadow keeps the intent passed to setResult, so it is still readable after
            // finish.
            Intent result = shadowOf(screen).getResultIntent();
            assertEquals(1, result.getIntExtra("type", 0));
            assertEquals("42", ((DataItem) result.getSerializableExtra("brand")).getId());
            assertEquals("宋PLUS", ((DataItem) result.getSerializableExtra("brand")).getName());
            // Only checks that the event carried a filter, not its values.
            assertNotNull(finished.filter);
        } finally {
            EventBus.getDefault().unregister(finished);
        }
    }

    /** Tab 筛选: the count follows the price range and options; confirm returns the conditions as type 2; Back closes. */
    @Test
    public void setConditions() {
        // Tab 1 with the 10,20 price seed starts at seven matching models.
        BrandFilterActivity screen = picker(1);
        // The filter view shows the match count as its text, so the test waits until the count
        // answer has arrived.
        Ui.until(app, () -> Ui.text(screen, R.id.filter).equals("共7个车型符合条件"));
        assertEquals("¥20万", Ui.text(screen, R.id.high_range));
        View range = screen.findViewById(R.id.price_range);
        // A down and then an up at the right edge of the range view, halfway down, moves the high
        // end to its maximum; the count then goes from 7 (10–20) to 9.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            range.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, range.getWidth() - 1, range.getHeight() / 2f, 0));
        }
        // The open-ended top is shown as a label instead of a price, and it comes back in the
        // returned price as 100+.
        assertEquals("100万以上", Ui.text(screen, R.id.high_range));
        Ui.until(app, () -> Ui.text(screen, R.id.filter).equals("共9个车型符合条件"));
        // Adding the SUV body type narrows 9 models to 3.
        Ui.tap(screen, "SUV");
        Ui.until(app, () -> Ui.text(screen, R.id.filter).equals("共3个车型符合条件"));
        // The view that shows the count also works as the confirm button.
        screen.findViewById(R.id.filter).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("type", 0));
        AutoListFilterItem.FilterItem chosen = (AutoListFilterItem.FilterItem) shadowOf(screen).getResultIntent()
                .getSerializableExtra("filter");
        assertEquals("10,100+", chosen.getPrice());
        // SUV comes back as level 8, the same code BuyTabTest sees sent as cheshen for its SUV
        // chip.
        assertEquals("8", chosen.getLevel());
        // num now carries the last count shown, 3, in place of the seeded -1.
        assertEquals("3", chosen.getNum());
        // A fresh picker is needed because the first one has already finished.
        BrandFilterActivity again = picker(1);
        // Only a key-up is sent, and that alone finishes the screen.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }

    /**
     * Cuts each car name at its first space, so a name like "X 2024款 trim" becomes "X" and rows
     * can be compared by model name.
     */
    private static List<String> cars(ListView list) {
        List<String> names = new ArrayList<>();
        for (Object row : Ui.rows(list)) {
            names.add(((AutoBuyListItem.AutoListItem) row).getCar_name().replaceAll(" .*", ""));
        }
        return names;
    }

    /** All cars, sorted by the popup; the picker's brand or conditions reload the list; a row opens the offer. */
    @Test
    public void buyList() {
        // A bare FragmentActivity hosts the fragment so the test can call the fragment's
        // onActivityResult directly.
        FragmentActivity host = app.launch(FragmentActivity.class, new Intent());
        BuyFragment buy = new BuyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, buy).commit();
        // Runs the commit now; without it getView on the next line would still return null.
        host.getSupportFragmentManager().executePendingTransactions();
        View root = buy.getView();
        ListView list = (ListView) root.findViewById(R.id.listview);
        // All nine cars appear before any sort or filter is applied.
        Ui.until(app, () -> cars(list).size() == 9);
        assertEquals("朗逸", cars(list).get(0));
        root.findViewById(R.id.btn_price).performClick();
        // The sort popup is not a view of the fragment; it is taken from the application shadow's
        // latest popup window once one has been shown.
        Ui.until(app, () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing the high-to-low price sort reorders the loaded rows.
        Ui.tap(sort.getContentView(), "价格从高到低");
        Ui.until(app, () -> cars(list).get(0).equals("宝马3系"));
        root.findViewById(R.id.btn_brand).performClick();
        // Robolectric does not really start the picker; the shadow records its intent and request
        // code, and those are used to answer below.
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("BrandFilterActivity", Ui.screen(pick.intent));
        // The brand button opens the picker on tab 0.
        assertEquals(0, pick.intent.getIntExtra("position", -1));
        // Answers as the picker would for a chosen sub-brand: type 1 with the brand item id 11.
        buy.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().putExtra("type", 1)
                .putExtra("brand", Ui.item("11", "朗逸")));
        // The list reloads to the two cars of that sub-brand.
        Ui.until(app, () -> cars(list).size() == 2);
        // The chosen name is shown somewhere in the fragment's views.
        assertTrue(Ui.texts(root).contains("朗逸"));
        root.findViewById(R.id.btn_level).performClick();
        pick = shadowOf(host).getNextStartedActivityForResult();
        // The level button opens the picker on tab 1.
        assertEquals(1, pick.intent.getIntExtra("position", -1));
        AutoListFilterItem.FilterItem conditions = filter("10,20");
        conditions.setLevel("8");
        // Type 2 with price 10,20 and level 8 reloads the list to three cars.
        buy.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().putExtra("type", 2).putExtra("filter", conditions));
        Ui.until(app, () -> cars(list).toString().equals("[途观L, RAV4荣放, 宋PLUS]"));
        // Row 2 opens its offer, whose id 421 is passed under the key id.
        Ui.row(list, 2);
        assertEquals("421", Ui.next().getStringExtra("id"));
    }
}
