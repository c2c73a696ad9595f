/*
 * Checks the topic screen end to end against the backend that the class setup starts. The first
 * test reaches the topic from the home tab's entry. It takes the expected title and car names from
 * the answer Home.ask gives for the same request, compares them with the screen's list, then taps
 * a car and checks the intent that follows. The second test builds the topic from the tap intent
 * of a pushed notification, using PushTest's helpers, and checks what starts when it closes. Both
 * tests read cars through the same two helpers, so a change to where the list sits breaks both.
 */
package cn.com.galvevio.auto.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.AutoDetailActivity;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.act.SpecialActivity;
import cn.com.galvevio.auto.data.AutoDetailItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.view.widgets.BannerGalleryView;

/** A topic page (SpecialActivity): its banner and cars, opening a car, and arriving from a push. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTest {

    /**
     * Runs once, before any test in the class, so the backend is up before the first AppRunner is
     * made.
     */
    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** The page's list: the content of its base list screen. */
    private static ListView list(SpecialActivity topic) {
        // The list is taken as child 0 of the base screen's main container; a view placed ahead of
        // it there would make this cast throw a ClassCastException.
        return (ListView) ((ViewGroup) topic.findViewById(cn.com.galvevio.base.R.id.com_basemain_main_layout)).getChildAt(0);
    }

    /**
     * Car names are collected in adapter order, and any row whose item is not an AutoDetailItem is
     * skipped, so the result can be compared as one list with the server's carList.
     */
    private static List<String> cars(SpecialActivity topic) {
        List<String> names = new ArrayList<String>();
        ListView list = list(topic);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof AutoDetailItem) {
                names.add(((AutoDetailItem) list.getAdapter().getItem(i)).getCar_name());
            }
        }
        return names;
    }

    /** The home tab's topic entry opens the topic: its title, banner and the city's cars in it; a car opens its page. */
    @Test
    public void topicShowsItsCars() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = Home.start(app);
        // Cleared before the tap, so the intent read next is the one the topic entry started and
        // not one left from starting the home screen.
        Home.clearStarted();
        Home.tap(main.findViewById(R.id.recommend_layout), "特价专场");
        SpecialActivity topic = app.launch(SpecialActivity.class, Home.next());
        // Gives the topic's request time to come back before its title and list are read.
        app.idle(1500);
        // The expected values come from the backend for the same city, id, page and page size, so
        // the test follows the stub data instead of fixed names.
        JSONObject answer = (JSONObject) Home.ask("http://autoapi.example/interface/special/info", "city", "110100", "id", "1", "page", "1", "pageSize", "10");
        assertEquals(answer.getJSONObject("base").getString("title"), topic.getTopTitleView().getText().toString());
        JSONArray carList = answer.getJSONObject("car").getJSONArray("carList");
        List<String> expected = new ArrayList<String>();
        for (int i = 0; i < carList.length(); i++) {
            expected.add(carList.getJSONObject(i).getString("car_name"));
        }
        // At least two cars are needed because the second one (index 1) is tapped below; with a
        // single car, get(1) would throw.
        assertTrue(expected.size() > 1);
        assertEquals(expected, cars(topic));
        assertTrue(topic.findViewById(R.id.special_Banner).isShown());
        assertEquals(1, ((BannerGalleryView) topic.findViewById(R.id.special_Banner)).getPagercontrol().getNumPages());
        // Tapping the second car must start the car page with that same entry's car_id, so the
        // list must keep the server's order.
        Home.tap(list(topic), expected.get(1));
        Intent car = Home.next();
        assertEquals(AutoDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals(carList.getJSONObject(1).getString("car_id"), car.getStringExtra("car_id"));
    }

    /** Opened from a push with nothing else open, the topic brings up the app's main screen when closed. */
    @Test
    public void pushedTopicReturnsIntoTheApp() throws Exception {
        AppRunner app = new AppRunner();
        // Push kind "5" is the topic kind, carrying topic id "2" here, not the "1" the home entry
        // opens.
        PushTest.push(app, "5", "2");
        Intent open = PushTest.tap(PushTest.notifications().get(0));
        // Built through a controller so the test can drive pause, stop and destroy itself, because
        // no other screen of the app is open beneath it.
        ActivityController<SpecialActivity> screen = Robolectric.buildActivity(SpecialActivity.class, open).setup();
        app.idle(1500);
        // Topic 2 in the stub data is expected to list exactly two cars.
        assertEquals(2, cars(screen.get()).size());
        Home.clearStarted();
        screen.get().getLeftButton().performClick();
        screen.pause().stop().destroy();
        Intent main = Home.next();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
    }
}
