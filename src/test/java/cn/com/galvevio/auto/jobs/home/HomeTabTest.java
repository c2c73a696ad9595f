/*
 * Exercises the home tab against the shared backend: pull to refresh with changed and unreachable
 * data, switching cities and keeping the choice across a restart, and the banner, entries, notice,
 * tools and list rows opening their screens. Each test starts through Home.start, then drains
 * started activities with Home.clearStarted, so Home.next() returns only the intent a tap starts.
 * Expected values are read either from the backend's stored data or from asking the home endpoint
 * directly. Login-gated entries are checked by logging in and delivering the login result by hand.
 */
package cn.com.galvevio.auto.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.AutoBigBrandBuyListActivity;
import cn.com.galvevio.auto.act.BookingActivity;
import cn.com.galvevio.auto.act.BrandActivity;
import cn.com.galvevio.auto.act.BuyDetailNewActivity;
import cn.com.galvevio.auto.act.LoadingActivity;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.act.MineLoginActivity;
import cn.com.galvevio.auto.act.SpecialActivity;
import cn.com.galvevio.auto.data.BrandEntryItem;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.act.browser.InnerBrowserActivity;
import cn.com.galvevio.view.widgets.BannerGalleryView;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersListView;

/** The home tab (AutoMainFragment in MainTabActivity) and its jobs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Home data endpoint, asked with a city to get the expected notice, tools and blocks.
     */
    private static final String HOME = "http://api.autoapp.example/V3/home/info";

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** Pulling the list down asks again and shows what the server answers now. */
    @Test
    public void pullToRefreshShowsNewData() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = Home.start(app);
        // Changes the backend's stored home data in place, so the next fetch answers differently.
        // The finally puts the title back, so later tests see the original data.
        JSONObject notice = AppRunner.backend().store.object("home").getJSONObject("notice");
        String before = notice.getString("title");
        notice.put("title", "今日%s款车型在售，%s家经销商报价");
        try {
            // Home.pull drags from the top of the view it is given, so it is given the list's
            // first child.
            Home.pull(((StickyListHeadersListView) main.findViewById(R.id.info_list)).getChildAt(0));
            app.idle(1500);
            // Reads what the server answers now for the title and requires that exact text on
            // screen after the refresh.
            String now = ((JSONObject) Home.ask(HOME, "city", "110100")).getJSONObject("notice").getString("title");
            assertTrue(now.startsWith("今日"));
            // The message lists every visible text, to show what was on screen if the check fails.
            assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains(now));
        } finally {
            notice.put("title", before);
        }
    }

    /** A refresh that cannot reach the server says so and keeps the home data shown. */
    @Test
    public void refreshWithoutServerKeepsData() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = Home.start(app);
        // Captures the notice text shown before the failed refresh, to check it is still shown
        // after.
        String notice = ((TextView) main.findViewById(R.id.statistics)).getText().toString();
        AppRunner.network(false);
        try {
            Home.pull(((StickyListHeadersListView) main.findViewById(R.id.info_list)).getChildAt(0));
            app.idle(1500);
        } finally {
            AppRunner.network(true);
        }
        // The failed refresh must show the net_error_text toast.
        assertEquals(main.getString(R.string.net_error_text), ShadowToast.getTextOfLatestToast());
        assertTrue(app.visibleTexts().contains(notice));
    }

    /** Picking another city in the city window relabels the title and shows that city's home data. */
    @Test
    public void switchCityShowsItsHome() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = Home.start(app);
        main.getLeftReferTv().performClick();
        app.idle(500);
        // The window is kept so that, after the restart, the test can check whether a new window
        // was opened.
        PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Home.tap(window.getContentView(), "上海");
        app.idle(1500);
        assertEquals("上海", main.getLeftReferTv().getText().toString());
        // The city id that picking 上海 must set.
        assertEquals("310100", AutoApplication.getAutoApplication().getCurrentCity().getId());
        JSONObject home = (JSONObject) Home.ask(HOME, "city", "310100");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains(home.getJSONObject("notice").getString("title")));
        // The banner for this city must have exactly 3 pages.
        assertEquals(3, ((BannerGalleryView) main.findViewById(R.id.main_Banner)).getPagercontrol().getNumPages());
        // the next start keeps the picked city (no location can be had) and opens no city window
        main.finish();
        // Relaunches without the launcher category. As the comment above says, the saved city must
        // be used and no city window opened.
        app.launch(LoadingActivity.class, new Intent(Intent.ACTION_MAIN));
        final MainTabActivity again = app.runUntil(MainTabActivity.class, 20000);
        app.idleUntil(() -> again.findViewById(R.id.statistics_layout).isShown(), 20000);
        assertEquals("上海", again.getLeftReferTv().getText().toString());
        assertTrue(app.visibleTexts().contains(home.getJSONObject("notice").getString("title")));
        // The latest popup is still the same object as before the restart, so the relaunch opened
        // no new window.
        assertTrue(window == Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** A banner picture opens what it advertises: a car offer, a brand page. */
    @Test
    public void bannerOpensItsScreen() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = Home.start(app);
        Home.clearStarted();
        Gallery gallery = ((BannerGalleryView) main.findViewById(R.id.main_Banner)).getImggallery();
        int first = gallery.getSelectedItemPosition();
        // Clicks the gallery's selected item directly; its position is also passed as the item id.
        gallery.performItemClick(gallery.getSelectedView(), first, first);
        Intent offer = Home.next();
        assertEquals(BuyDetailNewActivity.class.getName(), offer.getComponent().getClassName());
        // The offer id is checked against a fixed value the backend's first banner holds.
        assertEquals("101", offer.getStringExtra("id"));
        // The next banner position must open a brand page instead.
        gallery.performItemClick(gallery.getSelectedView(), first + 1, first + 1);
        Intent brand = Home.next();
        assertEquals(BrandActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("1", brand.getStringExtra("brandId"));
    }

    /** The four entries under the banner open their screens: all brands (titled from the server), a topic. */
    @Test
    public void entryOpensItsScreen() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = Home.start(app);
        Home.clearStarted();
        Home.tap(main.findViewById(R.id.recommend_layout), "全部车型");
        Intent all = Home.next();
        assertEquals(AutoBigBrandBuyListActivity.class.getName(), all.getComponent().getClassName());
        // The all-models entry passes a brand whose id is -1.
        assertEquals("-1", ((DataItem) all.getSerializableExtra("brand")).getId());
        Home.tap(main.findViewById(R.id.recommend_layout), "特价专场");
        Intent topic = Home.next();
        assertEquals(SpecialActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("1", ((BrandEntryItem) topic.getSerializableExtra("brandEntryItem")).getData());
        // Launches the all-models screen with the tap's own intent, to check its title comes from
        // the server.
        app.launch(AutoBigBrandBuyListActivity.class, all);
        app.idle(1500);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("全部品牌"));
    }

    /** The test-drive entry needs a login; once logged in, the booking opens. */
    @Test
    public void bookingEntryAsksForLoginFirst() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = Home.start(app);
        Home.clearStarted();
        // Tapped while logged out, the entry must start the login screen first.
        Home.tap(main.findViewById(R.id.recommend_layout), "一键试驾");
        Intent login = Home.next();
        assertEquals(MineLoginActivity.class.getName(), login.getComponent().getClassName());
        AppRunner.loginAs("13800000010");
        // Delivering RESULT_OK for the login intent after logging in stands for the login screen
        // returning, after which the booking must start.
        Shadows.shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(BookingActivity.class.getName(), Home.next().getComponent().getClassName());
    }

    /** The notice, the tool entries, the list rows and a section's "more" open their pages. */
    @Test
    public void noticeToolsAndRowsOpenTheirPages() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = Home.start(app);
        JSONObject home = (JSONObject) Home.ask(HOME, "city", "110100");
        Home.clearStarted();
        main.findViewById(R.id.statistics_layout).performClick();
        Intent notice = Home.next();
        assertEquals(InnerBrowserActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(home.getJSONObject("notice").getString("url"), notice.getStringExtra("url"));
        // The second product (index 1) is the tool labelled 车型对比; its link must be the url passed
        // on.
        Home.tap(main.findViewById(R.id.spread_layout), "车型对比");
        assertEquals(home.getJSONArray("product").getJSONObject(1).getString("link"), Home.next().getStringExtra("url"));
        StickyListHeadersListView list = (StickyListHeadersListView) main.findViewById(R.id.info_list);
        // Scrolls past the header views so the first block's rows are shown and findable.
        list.setSelection(list.getHeaderViewsCount());
        app.idle(300);
        JSONObject car = home.getJSONArray("block").getJSONObject(0).getJSONArray("rows").getJSONObject(0);
        Home.tap(main.findViewById(R.id.info_list), car.getString("name"));
        Intent offer = Home.next();
        assertEquals(BuyDetailNewActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(car.getString("postid"), offer.getStringExtra("id"));
        JSONObject news = home.getJSONArray("block").getJSONObject(1);
        // Skips the first block's rows to bring the second block and its "more" label into view.
        list.setSelection(list.getHeaderViewsCount() + home.getJSONArray("block").getJSONObject(0).getJSONArray("rows").length());
        app.idle(300);
        Home.tap(list, news.getString("more_name"));
        assertEquals(news.getString("more_link"), Home.next().getStringExtra("url"));
    }
}
