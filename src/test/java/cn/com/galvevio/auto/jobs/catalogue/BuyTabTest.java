/*
 * Tests the buy tab of the main screen: the letter-sorted brand list, the sub-brand drawer, the
 * letter side bar, shortcut buttons, quick filter chips, a city change and offline behaviour. Each
 * test calls open first, which launches the main screen on tab 1, finds the fragment by its tag
 * and waits for brand rows. The fields open fills are used by the helpers brandNames and
 * subBrands, so no helper works before open. Screens the tab would start are read back with
 * Ui.next and named with Ui.screen.
 */
package cn.com.galvevio.auto.jobs.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.data.BigBrandItem;
import cn.com.galvevio.auto.data.CityItem;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.frag.AutoBuyFragment;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.SideBar;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersListView;

/** The 买车 tab (AutoBuyFragment): brands by letter, the sub-brand drawer, shortcuts and quick filters. */
@RunWith(RobolectricTestRunner.class)
public class BuyTabTest {
    private final AppRunner app = new AppRunner();
    /**
     * These three fields are set by open and stay null until it runs.
     */
    private MainTabActivity mMain;
    private AutoBuyFragment mTab;
    private ListView mBrands;

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    private void open() {
        // The tab extra 1 selects the buy tab, and the fragment is then found by its tag buy.
        mMain = app.launch(MainTabActivity.class, new Intent().putExtra("tab", 1));
        mTab = (AutoBuyFragment) mMain.getSupportFragmentManager().findFragmentByTag("buy");
        // The sticky-header widget wraps a plain ListView; rows and the selection are read from
        // that inner list.
        mBrands = ((StickyListHeadersListView) mTab.getView().findViewById(R.id.brand_list)).getWrappedList();
        Ui.until(app, () -> !Ui.rows(mBrands).isEmpty());
    }

    private List<String> brandNames() {
        List<String> names = new ArrayList<>();
        for (Object row : Ui.rows(mBrands)) {
            names.add(((BigBrandItem.BrandItem) row).getName());
        }
        return names;
    }

    /**
     * Looked up on each call from the fragment's current view rather than kept in a field.
     */
    private ListView subBrands() {
        return (ListView) mTab.getView().findViewById(R.id.sub_brand_list);
    }

    /** Brands of the city A–Z with "all brands" first; a brand opens its sub-brands, one of those its offers. */
    @Test
    public void brandToSubBrandOffers() {
        open();
        // Row 0 is the all-brands entry, followed by five brands in pinyin letter order.
        assertEquals("[全部品牌, 奥迪, 宝马, 比亚迪, 大众, 丰田]", brandNames().toString());
        // The drawer opens at once on row 3, but its sub-brand rows load later, so the test waits
        // for them.
        Ui.row(mBrands, 3);
        assertTrue(mTab.isDrawerOpen());
        Ui.until(app, () -> Ui.rows(subBrands()).size() == 2);
        assertTrue(Ui.texts(subBrands()).containsAll(List.of("比亚迪", "汉", "17.98万", "宋PLUS")));
        // Tapping a sub-brand by its text opens that sub-brand's offer list with the sub-brand's
        // id and name.
        Ui.tap(subBrands(), "宋PLUS");
        Intent next = Ui.next();
        assertEquals("AutoSubBrandBuyListActivity", Ui.screen(next));
        DataItem brand = (DataItem) next.getSerializableExtra("brand");
        assertEquals("42", brand.getId());
        assertEquals("宋PLUS", brand.getName());
        // The all-brands row opens the big-brand list with brand id -1.
        Ui.row(mBrands, 0);
        next = Ui.next();
        assertEquals("AutoBigBrandBuyListActivity", Ui.screen(next));
        assertEquals("-1", ((DataItem) next.getSerializableExtra("brand")).getId());
    }

    /** The letter bar: 热 and the sections in list order; a letter jumps to its first brand, 热 back to the top. */
    @Test
    public void letterIndex() {
        open();
        // The side bar is taken as the last child of the brand list's parent, so this depends on
        // the order of views in the layout.
        ViewGroup parent = (ViewGroup) mTab.getView().findViewById(R.id.brand_list).getParent();
        SideBar bar = (SideBar) parent.getChildAt(parent.getChildCount() - 1);
        // Touch points are fractions of the bar's height, so the bar must be laid out before any
        // touch.
        Ui.until(app, () -> bar.getHeight() > 0);
        int slots = 20;
        // 20 slots, the hot label and 5 sections centred: 热 # A B D F in slots 7–12
        touch(bar, 11.5f / slots);
        assertEquals("大众", ((BigBrandItem.BrandItem) mBrands.getSelectedItem()).getName());
        touch(bar, 10.5f / slots);
        assertEquals("宝马", ((BigBrandItem.BrandItem) mBrands.getSelectedItem()).getName());
        touch(bar, 7.5f / slots);
        // The hot label selects position 1, not 0.
        assertEquals(1, mBrands.getSelectedItemPosition());
    }

    private static void touch(SideBar bar, float at) {
        // A down followed by an up at the same point, 5 pixels from the left, makes one complete
        // tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * at, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, bar.getHeight() * at, 0));
    }

    /** A hot brand opens the drawer too; Back or a tap on the drawer closes it. */
    @Test
    public void hotBrandDrawer() {
        open();
        GridView hot = (GridView) mTab.getView().findViewById(R.id.brand_grid_view);
        // The hot-brand grid waits for its three items.
        Ui.until(app, () -> hot.getCount() == 3);
        // performItemClick with a null view still calls the grid's item click listener for
        // position 1.
        hot.performItemClick(null, 1, 0);
        Ui.until(app, () -> Ui.rows(subBrands()).size() == 2);
        assertTrue(Ui.texts(subBrands()).containsAll(List.of("大众", "朗逸", "途观L")));
        // The activity consumes Back while the drawer is open, and closing the drawer also clears
        // the sub-brand rows.
        assertTrue(mMain.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(mTab.isDrawerOpen());
        assertTrue(Ui.rows(subBrands()).isEmpty());
        hot.performItemClick(null, 0, 0);
        // A tap on the drawer view itself closes it as well.
        mTab.getView().findViewById(R.id.drawer).performClick();
        assertFalse(mTab.isDrawerOpen());
    }

    /** Search, group buying, insurance and editor's picks; the quick price and body-type chips and "more". */
    @Test
    public void shortcutsAndQuickFilters() {
        open();
        View root = mTab.getView();
        root.findViewById(R.id.btn_search).performClick();
        assertEquals("AutoBuyListSearchActivity", Ui.screen(Ui.next()));
        Ui.tap(root, "团购");
        // Group buying and insurance open a web page with the fragment's public URL constants.
        assertEquals(AutoBuyFragment.AUTO_HOT_URL, Ui.next().getStringExtra("url"));
        Ui.tap(root, "车险");
        assertEquals(AutoBuyFragment.AUTO_INSURANCE_URL, Ui.next().getStringExtra("url"));
        Ui.tap(root, "编辑推荐");
        assertEquals("EditorRecommendListActivity", Ui.screen(Ui.next()));
        // The 10-15万 chip passes price 10,15, and the SUV chip below passes cheshen 8.
        Ui.tap(root, "10-15万");
        Intent next = Ui.next();
        assertEquals("AutoFilterBuyListActivity", Ui.screen(next));
        assertEquals("10,15", next.getStringExtra("price"));
        Ui.tap(root, "SUV");
        assertEquals("8", Ui.next().getStringExtra("cheshen"));
        Ui.tap(root, "更多条件");
        assertEquals("AutoAllFilterActivity", Ui.screen(Ui.next()));
    }

    /** A new city closes the drawer and lists that city's brands. */
    @Test
    public void cityChange() {
        open();
        // The drawer is opened before the city changes, so the last check shows that the change
        // closes it.
        Ui.row(mBrands, 2);
        CityItem city = new CityItem();
        city.setId("320100");
        city.setName("南京");
        // Only the application's current city is set; nothing is called on the fragment, yet its
        // list reloads.
        AutoApplication.getAutoApplication().setCurrentCity(city);
        // The new city has two brands plus the all-brands row.
        Ui.until(app, () -> brandNames().size() == 3);
        assertEquals("[全部品牌, 奥迪, 比亚迪]", brandNames().toString());
        assertFalse(mTab.isDrawerOpen());
    }

    /** When the server cannot be reached the last brand list shows; without a network a tap only says so. */
    @Test
    public void offline() {
        // The first open fills the brand list. The second runs with AppRunner's network switched
        // off, and finally switches it back on so later tests are not left offline.
        open();
        AppRunner.network(false);
        try {
            open();
        } finally {
            AppRunner.network(true);
        }
        // The six rows from the first load are still shown.
        assertEquals(6, brandNames().size());
        Ui.offline();
        // With no network, a brand row does not open the drawer, and the search button shows only
        // the network-error toast and starts nothing.
        Ui.row(mBrands, 2);
        mTab.getView().findViewById(R.id.btn_search).performClick();
        assertEquals(mMain.getString(R.string.net_error_text), ShadowToast.getTextOfLatestToast());
        assertFalse(mTab.isDrawerOpen());
        assertNull(Ui.next());
    }
}
