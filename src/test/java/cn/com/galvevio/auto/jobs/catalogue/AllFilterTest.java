/*
 * Checks the all-filter screen: each option tap asks the stub backend for a fresh count, which is
 * shown in filter_text. Confirm either opens the matching car list for a result or, when the
 * screen was opened with a filter, hands the choice back. mScreen holds the screen under test and
 * is set at the start of each test before count reads it.
 */
package cn.com.galvevio.auto.jobs.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.AutoAllFilterActivity;
import cn.com.galvevio.auto.data.AutoListFilterItem;
import cn.com.galvevio.auto.trial.R;

/** 条件选车 (AutoAllFilterActivity): options with a live count of matching cars, reset, confirm. */
@RunWith(RobolectricTestRunner.class)
public class AllFilterTest {
    private final AppRunner app = new AppRunner();
    private AutoAllFilterActivity mScreen;

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /**
     * Counts arrive asynchronously, so this waits with Ui.until until the text equals the expected
     * one instead of idling for a fixed time.
     */
    private void count(String shown) {
        Ui.until(app, () -> Ui.text(mScreen, R.id.filter_text).equals(shown));
    }

    /** Each option recounts on the server; reset clears them; confirm opens the matching cars, whose filter comes back. */
    @Test
    public void countAndConfirm() {
        mScreen = app.launch(AutoAllFilterActivity.class, new Intent());
        count("查看9个符合条件的车型");
        Ui.tap(mScreen, "德系");
        count("查看5个符合条件的车型");
        // Options combine: each tap narrows the previous count, from 9 to 5 to 2, and adding the
        // lowest price band leaves none.
        Ui.tap(mScreen, "中型车");
        count("查看2个符合条件的车型");
        Ui.tap(mScreen, "5万以下");
        count("没有符合条件的车型");
        // The right title text resets every option, bringing the count back to 9.
        mScreen.findViewById(R.id.com_base_toptitle_right_txt).performClick();
        count("查看9个符合条件的车型");
        Ui.tap(mScreen, "德系");
        Ui.tap(mScreen, "SUV");
        count("查看1个符合条件的车型");
        mScreen.findViewById(R.id.filter).performClick();
        // Opened without a filter, confirm starts the list for a result, passing the chosen
        // country and body type with all set to true.
        ShadowActivity.IntentForResult request = shadowOf(mScreen).getNextStartedActivityForResult();
        assertEquals("AutoFilterBuyListActivity", Ui.screen(request.intent));
        assertEquals("2", request.intent.getStringExtra("country"));
        assertEquals("8", request.intent.getStringExtra("cheshen"));
        assertTrue(request.intent.getBooleanExtra("all", false));
        // The list answers with its own filter, which the screen adopts and recounts, giving 2.
        AutoListFilterItem.FilterItem back = new AutoListFilterItem.FilterItem();
        back.setPrice("20,30");
        back.setCountry("2");
        shadowOf(mScreen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("filter", back));
        count("查看2个符合条件的车型");
    }

    /** Opened from a list with its filter: the count is asked at once, and confirm hands the four values back. */
    @Test
    public void answerTheList() {
        AutoListFilterItem.FilterItem filter = new AutoListFilterItem.FilterItem();
        filter.setPrice("10,15");
        filter.setCheshen("3");
        // The filter passed in is counted on launch, before any tap.
        mScreen = app.launch(AutoAllFilterActivity.class, new Intent().putExtra("filter", filter));
        count("查看3个符合条件的车型");
        Ui.tap(mScreen, "日系");
        count("查看1个符合条件的车型");
        mScreen.findViewById(R.id.filter).performClick();
        // Opened with a filter, confirm finishes with RESULT_OK and puts the current values back
        // as extras, with 日系 arriving as country "3".
        assertTrue(mScreen.isFinishing());
        Intent result = shadowOf(mScreen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(mScreen).getResultCode());
        assertEquals("10,15", result.getStringExtra("price"));
        assertEquals("3", result.getStringExtra("cheshen"));
        assertEquals("3", result.getStringExtra("country"));
    }
}
