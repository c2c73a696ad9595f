package cn.com.galvevio.auto.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.AutoBigBrandBuyListActivity;
import cn.com.galvevio.auto.act.BookingActivity;
import cn.com.galvevio.auto.act.BrandActivity;
import cn.com.galvevio.auto.act.BuyDetailNewActivity;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.act.MineLoginActivity;
import cn.com.galvevio.auto.act.SpecialActivity;
import cn.com.galvevio.auto.data.BrandEntryItem;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.act.browser.InnerBrowserActivity;
import cn.com.galvevio.view.widgets.BannerGalleryView;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersListView;
import stubs.server.BackendServer;

/** The app's start (LoadingActivity) and the home tab (AutoMainFragment in MainTabActivity) with its jobs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private static final String HOME = "http://api.autoapp.example/V3/home/info";

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** Issue 17: the app starts from its launcher, reports the launch and the home tab shows what the server computed. */
    @Test
    public void startShowsHomeData() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = Home.start(app);
        JSONObject home = (JSONObject) Home.ask(HOME, "city", "110100");
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains(home.getJSONObject("notice").getString("title")));
        assertTrue(texts.contains(home.getJSONObject("maiche").getJSONObject("k1").getString("title")));
        assertTrue(texts.contains(home.getJSONArray("product").getJSONObject(3).getString("name")));
        // below the header: the sections and their rows (the hottest cars of the city first)
        StickyListHeadersListView list = (StickyListHeadersListView) main.findViewById(R.id.info_list);
        list.setSelection(list.getHeaderViewsCount());
        app.idle(300);
        texts = app.visibleTexts();
        JSONObject hot = home.getJSONArray("block").getJSONObject(0);
        assertTrue(texts.toString(), texts.contains(hot.getString("name")));
        assertTrue(texts.contains(hot.getJSONArray("rows").getJSONObject(0).getString("name")));
        // the launch report reached the server, and its customer-service entry is kept
        Map<String, String> report = null;
        for (Map<String, String> r : AppRunner.backend().store.startupReports) {
            report = "/interface/user/launchReport".equals(r.get("path")) ? r : report;
        }
        assertTrue(report.get("device").contains("robolectric"));
        assertEquals("kf1", AutoApplication.getAutoApplication().getCutomer().getKey());
    }

    /** Where the device can be located, that city becomes current at start and its home data shows; no city window. */
    @Test
    public void startWhereLocated() throws Exception {
        com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("");
        fix.setErrorCode(0);
        fix.setErrorInfo("success");
        fix.setCityCode("021");
        fix.setCity("上海市");
        cn.com.galvevio.auto.ShadowAMapLocationClient.answerWith(fix);
        AppRunner app = new AppRunner();
        final MainTabActivity main;
        try {
            app.launch(cn.com.galvevio.auto.act.LoadingActivity.class, new Intent(Intent.ACTION_MAIN));
            main = app.runUntil(MainTabActivity.class, 20000);
            app.idleUntil(() -> main.findViewById(R.id.statistics_layout).isShown(), 20000);
        } finally {
            cn.com.galvevio.auto.ShadowAMapLocationClient.answerWith(null);
        }
        assertEquals("上海", main.getLeftReferTv().getText().toString());
        assertEquals("310100", AutoApplication.getAutoApplication().getCurrentCity().getId());
        JSONObject home = (JSONObject) Home.ask(HOME, "city", "310100");
        assertTrue(app.visibleTexts().contains(home.getJSONObject("notice").getString("title")));
        assertEquals(null, Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** Pulling the list down asks again and shows what the server answers now. */
    @Test
    public void pullToRefreshShowsNewData() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = Home.start(app);
        JSONObject notice = AppRunner.backend().store.object("home").getJSONObject("notice");
        String before = notice.getString("title");
        notice.put("title", "今日%s款车型在售，%s家经销商报价");
        try {
            Home.pull(((StickyListHeadersListView) main.findViewById(R.id.info_list)).getChildAt(0));
            app.idle(1500);
            String now = ((JSONObject) Home.ask(HOME, "city", "110100")).getJSONObject("notice").getString("title");
            assertTrue(now.startsWith("今日"));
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
        String notice = ((android.widget.TextView) main.findViewById(R.id.statistics)).getText().toString();
        AppRunner.network(false);
        try {
            Home.pull(((StickyListHeadersListView) main.findViewById(R.id.info_list)).getChildAt(0));
            app.idle(1500);
        } finally {
            AppRunner.network(true);
        }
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
        android.widget.PopupWindow window = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Home.tap(window.getContentView(), "上海");
        app.idle(1500);
        assertEquals("上海", main.getLeftReferTv().getText().toString());
        assertEquals("310100", AutoApplication.getAutoApplication().getCurrentCity().getId());
        JSONObject home = (JSONObject) Home.ask(HOME, "city", "310100");
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains(home.getJSONObject("notice").getString("title")));
        assertEquals(3, ((BannerGalleryView) main.findViewById(R.id.main_Banner)).getPagercontrol().getNumPages());
        // the next start keeps the picked city (no location can be had) and opens no city window
        main.finish();
        app.launch(cn.com.galvevio.auto.act.LoadingActivity.class, new Intent(Intent.ACTION_MAIN));
        final MainTabActivity again = app.runUntil(MainTabActivity.class, 20000);
        app.idleUntil(() -> again.findViewById(R.id.statistics_layout).isShown(), 20000);
        assertEquals("上海", again.getLeftReferTv().getText().toString());
        assertTrue(app.visibleTexts().contains(home.getJSONObject("notice").getString("title")));
        assertTrue(window == Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** A banner picture opens what it advertises: a car offer, a brand page. */
    @Test
    public void bannerOpensItsScreen() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = Home.start(app);
        Home.clearStarted();
        Gallery gallery = ((BannerGalleryView) main.findViewById(R.id.main_Banner)).getImggallery();
        int first = gallery.getSelectedItemPosition();
        gallery.performItemClick(gallery.getSelectedView(), first, first);
        Intent offer = Home.next();
        assertEquals(BuyDetailNewActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("101", offer.getStringExtra("id"));
        gallery.performItemClick(gallery.getSelectedView(), first + 1, first + 1);
        Intent brand = Home.next();
        assertEquals(BrandActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("1", brand.getStringExtra("brandId"));
    }

    /** The four entries under the banner open their screens: all brands, a topic. */
    @Test
    public void entryOpensItsScreen() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = Home.start(app);
        Home.clearStarted();
        Home.tap(main.findViewById(R.id.recommend_layout), "全部车型");
        Intent all = Home.next();
        assertEquals(AutoBigBrandBuyListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("-1", ((DataItem) all.getSerializableExtra("brand")).getId());
        Home.tap(main.findViewById(R.id.recommend_layout), "特价专场");
        Intent topic = Home.next();
        assertEquals(SpecialActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("1", ((BrandEntryItem) topic.getSerializableExtra("brandEntryItem")).getData());
    }

    /** The test-drive entry needs a login; once logged in, the booking opens. */
    @Test
    public void bookingEntryAsksForLoginFirst() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = Home.start(app);
        Home.clearStarted();
        Home.tap(main.findViewById(R.id.recommend_layout), "一键试驾");
        Intent login = Home.next();
        assertEquals(MineLoginActivity.class.getName(), login.getComponent().getClassName());
        AppRunner.loginAs("13800000010");
        Shadows.shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(BookingActivity.class.getName(), Home.next().getComponent().getClassName());
    }

    /** The notice, the tool entries and the list rows open their pages. */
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
        Home.tap(main.findViewById(R.id.spread_layout), "车型对比");
        assertEquals(home.getJSONArray("product").getJSONObject(1).getString("link"), Home.next().getStringExtra("url"));
        StickyListHeadersListView list = (StickyListHeadersListView) main.findViewById(R.id.info_list);
        list.setSelection(list.getHeaderViewsCount());
        app.idle(300);
        JSONObject car = home.getJSONArray("block").getJSONObject(0).getJSONArray("rows").getJSONObject(0);
        Home.tap(main.findViewById(R.id.info_list), car.getString("name"));
        Intent offer = Home.next();
        assertEquals(BuyDetailNewActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(car.getString("postid"), offer.getStringExtra("id"));
    }
}
