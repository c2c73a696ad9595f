/*
 * Checks the editor's picks screen against the shared backend. The app is started through
 * Home.start, the buy tab is switched to, and the picks entry is tapped. The picks activity is
 * then launched with the very intent that tap produced. Its list titles must equal, in order, the
 * list the backend returns for page 1 of 10. Tapping the second pick must start the in-app browser
 * with that pick's url.
 */
package cn.com.galvevio.auto.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.EditorRecommendListActivity;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.data.EditorRecommendListItem.EditorRecommendItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.act.browser.InnerBrowserActivity;

/** The editor's picks (EditorRecommendListActivity), reached from the buy tab. */
@RunWith(RobolectricTestRunner.class)
public class EditorRecommendTest {

    /**
     * Runs once, before any test of the class, so every test talks to the same backend.
     */
    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** The picks the server recommends are listed; a pick opens its article. */
    @Test
    public void picksListAndOpen() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = Home.start(app);
        main.findViewById(R.id.rb_buy).performClick();
        app.idle(1000);
        // Drains the activities started during launch and the tab switch, so the Home.next() below
        // returns what the picks entry tap started.
        Home.clearStarted();
        main.findViewById(R.id.auto_recommend_layout).performClick();
        // Launching with the tap's own intent gives the activity whatever extras the app put
        // there.
        EditorRecommendListActivity picks = app.launch(EditorRecommendListActivity.class, Home.next());
        app.idle(1500);
        // Asks the backend directly with the same page and size, so the expected titles do not
        // depend on the screen. The size check below also guarantees that index 1, tapped later,
        // exists.
        JSONArray list = ((JSONObject) Home.ask("http://cars.example/V3/editor/tjList", "page", "1", "pageSize", "10")).getJSONArray("list");
        assertTrue(list.length() > 1);
        assertEquals(picks.getString(R.string.editor_recommend), picks.getTopTitleView().getText().toString());
        ListView rows = (ListView) picks.findViewById(R.id.offer_list);
        List<String> shown = new ArrayList<String>();
        // Only EditorRecommendItem entries are collected; any other adapter item is skipped
        // instead of failing the cast.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof EditorRecommendItem) {
                shown.add(((EditorRecommendItem) item).getTitle());
            }
        }
        List<String> expected = new ArrayList<String>();
        for (int i = 0; i < list.length(); i++) {
            expected.add(list.getJSONObject(i).getString("title"));
        }
        // List equality checks count and order together: one missing, extra or reordered pick
        // fails.
        assertEquals(expected, shown);
        // Checks the first title is actually on screen, not only held by the adapter.
        assertTrue(app.visibleTexts().contains(expected.get(0)));
        // Home.tap finds the shown TextView with this title and clicks the row of the list around
        // it, so the app's item-click handler runs.
        Home.tap(picks.findViewById(R.id.offer_list), list.getJSONObject(1).getString("title"));
        Intent article = Home.next();
        assertEquals(InnerBrowserActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(list.getJSONObject(1).getString("url"), article.getStringExtra("url"));
    }
}
