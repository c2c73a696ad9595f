/*
 * Exercises the find tab against the shared backend: its car list and ads, the brand, price and
 * level filter windows, opening cars and search, the quick test drive login, city changes, and
 * recovery from a network error. Each test starts the app through openFind, which switches to the
 * tab and waits for its first load. Expected data always comes from asking the backend directly;
 * serverCars builds the same car-list request with chosen filters overridden, and listTexts reads
 * the car names back out of the list adapter for comparison. Filter windows are popups, reached
 * through popup() after a bar is tapped.
 */
package cn.com.galvevio.auto.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.AutoDetailActivity;
import cn.com.galvevio.auto.act.BookingActivity;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.act.MineLoginActivity;
import cn.com.galvevio.auto.act.SearchAutoActivity;
import cn.com.galvevio.auto.data.AutoDetailItem;
import cn.com.galvevio.auto.trial.R;

/** The 试驾 tab (FindFragment): recommended cars with ads, filters, opening a car, quick test drive. */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest {

    /**
     * Car-list endpoint that serverCars posts to; the tab's list is compared with its answer.
     */
    private static final String CARS = "http://cars.autoapp.example/interface/car/carList";

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /**
     * Waits 1500 ms after the tab switch so the tab's first requests have been answered before
     * anything is read.
     */
    private static MainTabActivity openFind(AppRunner app) {
        MainTabActivity main = Home.start(app);
        main.findViewById(R.id.rb_find).performClick();
        app.idle(1500);
        return main;
    }

    /**
     * Returns car names in adapter order. Only AutoDetailItem entries count, so other adapter
     * items do not shift or break the comparison.
     */
    private static List<String> listTexts(MainTabActivity main) {
        ArrayList<String> texts = new ArrayList<String>();
        ListView list = (ListView) main.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AutoDetailItem) {
                texts.add(((AutoDetailItem) item).getCar_name());
            }
        }
        return texts;
    }

    /**
     * Starts from a full parameter list (brand_id, level and filter_price at -1, page 1 of 10) and
     * overrides only the keys named in kv. For example, serverCars("110100", "brand_id", "7")
     * sends brand_id=7 and keeps level=-1.
     */
    private static List<String> serverCars(String city, String... kv) throws Exception {
        ArrayList<String> names = new ArrayList<String>();
        String[] all = {"city", city, "brand_id", "-1", "level", "-1", "filter_price", "-1", "page", "1", "pageSize", "10"};
        for (int i = 0; i < kv.length; i += 2) {
            for (int j = 0; j < all.length; j += 2) {
                // Each kv pair is compared with every key in all. A key not in all changes
                // nothing, and a later pair with the same key wins.
                all[j + 1] = all[j].equals(kv[i]) ? kv[i + 1] : all[j + 1];
            }
        }
        // This endpoint's data is an array of cars, unlike the object holding a list that other
        // endpoints return.
        JSONArray cars = (JSONArray) Home.ask(CARS, all);
        for (int i = 0; i < cars.length(); i++) {
            names.add(cars.getJSONObject(i).getString("car_name"));
        }
        return names;
    }

    /** The tab shows the city's most test-driven cars as ads and the car list the server gives. */
    @Test
    public void showsAdsAndCars() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = openFind(app);
        // 110100 is the city the tests use for the first load after Home.start.
        assertEquals(serverCars("110100"), listTexts(main));
        // Only the first ad is checked: its name, and its price formatted through the start_price
        // string, must both be visible.
        JSONObject ad = ((JSONArray) Home.ask("http://cars.autoapp.example/interface/car/advList", "city", "110100")).getJSONObject(0);
        assertTrue(app.visibleTexts().contains(ad.getString("car_name")));
        assertTrue(app.visibleTexts().contains(String.format(main.getString(R.string.start_price), ad.getString("price"))));
    }

    /** A brand, then a price bracket chosen in the filter window reload the list with them, and both bars show them. */
    @Test
    public void filterByBrandAndPrice() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = openFind(app);
        // Picks the third brand (index 2) of the brands the backend gives for the city.
        JSONObject brand = ((JSONArray) Home.ask("http://auto-api.example/interface/car/getBrands", "city", "110100")).getJSONObject(2);
        // The filter bars are searched under the list view, so their labels must be among the
        // shown views inside it.
        Home.tap(main.findViewById(R.id.listview), main.getString(R.string.find_frag_brand));
        app.idle(1000);
        Home.tap(popup(), brand.getString("name"));
        app.idle(1500);
        List<String> expected = serverCars("110100", "brand_id", brand.getString("id"));
        // Guards the test itself: the brand must narrow the list without emptying it. Otherwise an
        // unfiltered or empty list could still match.
        assertTrue(expected.size() > 0 && expected.size() < serverCars("110100").size());
        assertEquals(expected, listTexts(main));
        assertEquals(brand.getString("name"), ((TextView) main.findViewById(R.id.tv_brand)).getText().toString());
        JSONObject prices = ((JSONObject) Home.ask("http://auto-api.example/interface/base/business")).getJSONObject("filter_price");
        // The bracket's key is what is sent as filter_price, while its value is the label tapped
        // in the window.
        String bracket = prices.names().getString(1);
        Home.tap(main.findViewById(R.id.listview), main.getString(R.string.find_frag_price));
        app.idle(1000);
        Home.tap(popup(), prices.getString(bracket));
        app.idle(1500);
        // The second reload must keep the brand and add the price, so both filters are sent
        // together.
        assertEquals(serverCars("110100", "brand_id", brand.getString("id"), "filter_price", bracket), listTexts(main));
    }

    /** 品牌, then at once 级别: the brands that come back late build no rows, and the window lists the levels. */
    @Test
    public void switchBarsWhileBrandsLoad() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = openFind(app);
        // The two taps come with no idle between them, so the level tap happens before the brands
        // answer arrives.
        Home.tap(main.findViewById(R.id.listview), main.getString(R.string.find_frag_brand));
        Home.tap(main.findViewById(R.id.listview), main.getString(R.string.find_frag_level));
        app.idle(1500);
        JSONObject types = ((JSONObject) Home.ask("http://auto-api.example/interface/base/business")).getJSONObject("auto_type");
        // After the late brands answer, the open window must still show the levels; the first
        // auto_type label stands for them.
        assertTrue(AppRunner.texts(popup()).contains(types.getString(types.names().getString(0))));
    }

    /**
     * Each filter tap opens a popup window; this returns the content of the most recent one the
     * app showed.
     */
    private static View popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A car in the list or in the ads opens its test-drive page; the search bar opens the search. */
    @Test
    public void carsAndSearchOpenTheirScreens() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = openFind(app);
        Home.clearStarted();
        List<String> names = listTexts(main);
        ListView list = (ListView) main.findViewById(R.id.listview);
        // Selection positions include the list's header views, so the offset scrolls the second
        // car into view for the text search.
        list.setSelection(list.getHeaderViewsCount() + 1);
        app.idle(300);
        Home.tap(list, names.get(1));
        Intent car = Home.next();
        assertEquals(AutoDetailActivity.class.getName(), car.getComponent().getClassName());
        // The car id is checked against a fixed value the backend's data holds for the second car.
        assertEquals("102", car.getStringExtra("car_id"));
        // Scrolls back to the top so the search bar is shown again; Home.find only matches shown
        // TextViews.
        list.setSelection(0);
        app.idle(300);
        Home.tap(list, main.getString(R.string.lo_search_auto_hint));
        assertEquals(SearchAutoActivity.class.getName(), Home.next().getComponent().getClassName());
    }

    /** Quick test drive needs a login; once logged in, the booking opens. */
    @Test
    public void quickTestDriveAsksForLoginFirst() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = openFind(app);
        Home.clearStarted();
        // The title bar's right text button is the quick test drive entry on this tab.
        main.getRightTxtBtn().performClick();
        Intent login = Home.next();
        assertEquals(MineLoginActivity.class.getName(), login.getComponent().getClassName());
        AppRunner.loginAs("13800000010");
        // Delivers RESULT_OK for the login intent as if the login screen had returned, after the
        // user was logged in; the booking must follow.
        Shadows.shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(BookingActivity.class.getName(), Home.next().getComponent().getClassName());
    }

    /** Another city chosen on the home tab resets the filters and lists that city's cars. */
    @Test
    public void cityChangeResetsTheList() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = openFind(app);
        JSONObject brand = ((JSONArray) Home.ask("http://auto-api.example/interface/car/getBrands", "city", "110100")).getJSONObject(1);
        Home.tap(main.findViewById(R.id.listview), main.getString(R.string.find_frag_brand));
        app.idle(1000);
        Home.tap(popup(), brand.getString("name"));
        app.idle(1500);
        // The city is changed from the home tab's left title item, then the find tab is shown
        // again.
        main.findViewById(R.id.rb_main).performClick();
        main.getLeftReferTv().performClick();
        app.idle(500);
        Home.tap(popup(), "上海");
        app.idle(1500);
        main.findViewById(R.id.rb_find).performClick();
        app.idle(500);
        assertEquals(serverCars("310100"), listTexts(main));
        // The brand bar is back to its default label, showing the filter was reset.
        assertEquals(main.getString(R.string.find_frag_brand), ((TextView) main.findViewById(R.id.tv_brand)).getText().toString());
    }

    /** Without the server the tab shows the network error; its reload fetches the list once the server answers. */
    @Test
    public void reloadAfterNetworkError() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = Home.start(app);
        // The network is off only while the tab makes its first load. The finally restores it even
        // if a step throws, so later steps and tests reach the backend.
        AppRunner.network(false);
        try {
            main.findViewById(R.id.rb_find).performClick();
            app.idle(1500);
        } finally {
            AppRunner.network(true);
        }
        assertTrue(main.findViewById(R.id.net_error_layout).isShown());
        assertFalse(main.findViewById(R.id.fl_content).isShown());
        // The reload button inside the error layout is the one that must recover the tab.
        main.findViewById(R.id.net_error_layout).findViewById(R.id.com_base_net_error_reload_btn).performClick();
        app.idle(1500);
        assertFalse(main.findViewById(R.id.net_error_layout).isShown());
        assertEquals(serverCars("110100"), listTexts(main));
    }
}
