package cn.com.galvevio.auto.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.ShadowAMapLocationClient;
import cn.com.galvevio.auto.act.LoadingActivity;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.entity.CityCode;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.AutoDbUtils;
import cn.com.galvevio.auto.utils.InitUtils;
import cn.com.galvevio.auto.utils.SensitiveWordsUtils;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersListView;

/** The app's start: LoadingActivity (launch report) leading to the home tab with the home data for the city. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static final String HOME = "http://api.autoapp.example/V3/home/info";

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** The app starts from its launcher, reports the launch and the home tab shows what the server computed. */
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

    /** A location fix in the city. */
    private static AMapLocation fix(String cityCode, String city) {
        AMapLocation fix = new AMapLocation("");
        fix.setErrorCode(0);
        fix.setErrorInfo("success");
        fix.setCityCode(cityCode);
        fix.setCity(city);
        return fix;
    }

    /** Starts the app from its launcher with a location fix in the city, until the home data shows. */
    private static MainTabActivity startLocatedIn(AppRunner app, String cityCode, String city) {
        ShadowAMapLocationClient.answerWith(fix(cityCode, city));
        try {
            app.launch(LoadingActivity.class, new Intent(Intent.ACTION_MAIN));
            MainTabActivity main = app.runUntil(MainTabActivity.class, 20000);
            app.idleUntil(() -> main.findViewById(R.id.statistics_layout).isShown(), 20000);
            return main;
        } finally {
            ShadowAMapLocationClient.answerWith(null);
        }
    }

    /** Where the device can be located, that city becomes current at start and its home data shows; no city window. */
    @Test
    public void startWhereLocated() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = startLocatedIn(app, "021", "上海市");
        assertEquals("上海", main.getLeftReferTv().getText().toString());
        assertEquals("310100", AutoApplication.getAutoApplication().getCurrentCity().getId());
        JSONObject home = (JSONObject) Home.ask(HOME, "city", "310100");
        assertTrue(app.visibleTexts().contains(home.getJSONObject("notice").getString("title")));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** A fix in a city the server does not list: the start falls back to Beijing, opens the city window and shows home. */
    @Test
    public void startWhereLocatedCityIsUnknown() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = startLocatedIn(app, "0571", "杭州市");
        assertTrue(main.findViewById(R.id.statistics_layout).isShown());
        assertEquals(main.getString(R.string.address_bj_id), AutoApplication.getAutoApplication().getCurrentCity().getId());
        assertNotNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** City ids that cannot be fetched count as a located city not listed: Beijing becomes current and a city is asked for. */
    @Test
    public void startWithoutCityIds() throws Exception {
        AppRunner app = new AppRunner();
        AutoDbUtils.saveCityCode(Collections.singletonList(new CityCode("021", "上海市")));
        final List<String> calls = new ArrayList<>();
        ShadowAMapLocationClient.answerWith(fix("021", "上海市"));
        AppRunner.network(false);
        try {
            new InitUtils(new InitUtils.OnInitListener() {
                @Override
                public void onSelectCity() {
                    calls.add("select");
                }

                @Override
                public void onInit(boolean isSuccess) {
                    calls.add("init " + isSuccess);
                }
            }).init();
            app.idleUntil(() -> calls.contains("init false") || calls.contains("init true"), 5000);
        } finally {
            AppRunner.network(true);
            ShadowAMapLocationClient.answerWith(null);
        }
        assertEquals("[select, init false]", calls.toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.address_bj_id),
                AutoApplication.getAutoApplication().getCurrentCity().getId());
    }

    /**
     * On a later start the splash waits two seconds; Back cannot leave it, then it hands over to the
     * main screen. The banned words stay, though the server answers none new for the saved version.
     */
    @Test
    public void splashIgnoresBack() throws Exception {
        AppRunner app = new AppRunner();
        app.launch(LoadingActivity.class, new Intent(Intent.ACTION_MAIN));
        app.runUntil(MainTabActivity.class, 20000).finish();
        LoadingActivity splash = app.launch(LoadingActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        app.idle(1000);
        assertFalse(splash.isFinishing());
        app.runUntil(MainTabActivity.class, 20000);
        assertTrue(splash.isFinishing());
        assertFalse(SensitiveWordsUtils.check("出售枪支"));
    }
}
