/*
 * Drives the two keyword search screens against the backend set up before the class's tests,
 * typing into the search box and submitting by the button or by the keyboard's search action. Each
 * step waits through Ui.until, which runs the main looper until the list or the no-result view
 * shows the answer, so assertions run only after the request has come back. Taps on result rows
 * are checked through the next started intent: its screen's simple class name and the id extra it
 * carries.
 */
package cn.com.galvevio.auto.jobs.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.AutoBuyListSearchActivity;
import cn.com.galvevio.auto.act.SearchAutoActivity;
import cn.com.galvevio.auto.trial.R;

/** Keyword search: car offers (AutoBuyListSearchActivity) and trial-drive models (SearchAutoActivity). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own AppRunner
     * rather than inheriting another test's screens.
     */
    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** Blank text only asks for input; a keyword lists its offers; a miss says so with 11 of its characters; a row opens the offer. */
    @Test
    public void searchOffers() {
        AutoBuyListSearchActivity screen = app.launch(AutoBuyListSearchActivity.class, new Intent());
        EditText key = (EditText) screen.findViewById(R.id.search_key);
        ListView list = (ListView) screen.findViewById(R.id.ul_search);
        // Three spaces count as blank, so the search is refused with the please-input toast
        // instead of listing anything.
        key.setText("   ");
        screen.findViewById(R.id.search_btn).performClick();
        assertEquals(screen.getString(R.string.please_input), ShadowToast.getTextOfLatestToast());
        // The spaces around the keyword are expected to be ignored, so this still yields its two
        // offers.
        key.setText(" 朗逸 ");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.until(app, () -> Ui.rows(list).size() == 2);
        key.setText("特斯拉ModelY长续航版");
        screen.findViewById(R.id.search_btn).performClick();
        Ui.until(app, () -> screen.findViewById(R.id.llyt_no_find).getVisibility() == View.VISIBLE);
        // The keyword has 13 characters (3 + 6 + 4), and the message quotes only the first 11 of
        // them, so the last two are cut off.
        assertEquals("没有找到与“特斯拉ModelY长续”相关的车型", Ui.text(screen, R.id.tv_result));
        key.setText("卡罗拉");
        screen.findViewById(R.id.search_btn).performClick();
        Ui.until(app, () -> list.getVisibility() == View.VISIBLE && Ui.rows(list).size() == 1);
        Ui.row(list, 0);
        Intent next = Ui.next();
        assertEquals("BuyDetailNewActivity", Ui.screen(next));
        assertEquals("211", next.getStringExtra("id"));
    }

    /** Models by keyword, a row opens the model; a miss offers recommendations, which open too. */
    @Test
    public void searchModels() {
        SearchAutoActivity screen = app.launch(SearchAutoActivity.class, new Intent());
        EditText key = (EditText) screen.findViewById(R.id.search_key);
        ListView list = (ListView) screen.findViewById(R.id.ul_search);
        key.setText("汉");
        screen.findViewById(R.id.search_btn).performClick();
        Ui.until(app, () -> Ui.rows(list).size() == 1);
        Ui.row(list, 0);
        Intent next = Ui.next();
        assertEquals("AutoDetailActivity", Ui.screen(next));
        assertEquals("411", next.getStringExtra("car_id"));
        key.setText("特斯拉");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both the recommendation heading and the recommended model must be shown before tapping,
        // because Ui.tap finds only views that are shown.
        Ui.until(app, () -> Ui.texts(screen).contains("为你推荐") && Ui.find(screen.getWindow().getDecorView(),
                "卡罗拉 2024款 1.2T 精英版") != null);
        List<String> texts = Ui.texts(screen);
        assertTrue(texts.toString(), texts.contains("没有找到与“特斯拉”相关的车型"));
        Ui.tap(screen, "卡罗拉 2024款 1.2T 精英版");
        assertEquals("211", Ui.next().getStringExtra("car_id"));
    }
}
