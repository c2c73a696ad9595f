/*
 * Checks the main tab screen's shared behaviour. The home and find tabs must swap the title bar's
 * title, left city label and right button as they are switched. A push intent delivered to a
 * running screen must select its tab and be counted once in the statistics log. Back must need two
 * presses to leave. Push counting is read through Home.events as the difference from counts taken
 * before, so earlier events do not matter.
 */
package cn.com.galvevio.auto.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.frag.AutoBuyFragment;
import cn.com.galvevio.auto.trial.R;

/** The main tab screen: switching tabs, the shared title bar, the pushed 'type' and 'tab' extras, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** Each tab takes over the title bar when shown and gives it back when left. */
    @Test
    public void tabsTakeTurnsWithTheTitleBar() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = Home.start(app);
        // On the home tab the title is the app name; the find tab replaces it and the home tab
        // restores it.
        assertEquals(main.getString(R.string.app_name), main.getTopTitleView().getText().toString());
        main.findViewById(R.id.rb_find).performClick();
        app.idle(1000);
        assertEquals(main.getString(R.string.tab_find), main.getTopTitleView().getText().toString());
        assertEquals(main.getString(R.string.auto_fast_try), main.getRightTxtBtn().getText().toString());
        // On the find tab the city label and the home list are both hidden.
        assertFalse(main.getLeftReferTv().isShown());
        assertFalse(main.findViewById(R.id.info_list).isShown());
        main.findViewById(R.id.rb_main).performClick();
        app.idle(300);
        // Returning to the home tab restores the city label, which is 北京 for the starting city.
        assertEquals("北京", main.getLeftReferTv().getText().toString());
        assertTrue(main.getLeftReferTv().isShown());
        assertFalse(main.getRightTxtBtn().isShown());
        assertTrue(main.findViewById(R.id.info_list).isShown());
    }

    /** A push's tap opens its tab in the running screen and is counted once as a push click. */
    @Test
    public void pushedTabOpensAndIsCounted() throws Exception {
        AppRunner app = new AppRunner();
        AutoApplication.getAutoApplication().onStartApp(); // the app was started before (its statistics log is open)
        // Both counts are taken first, so the checks below compare increases, not totals.
        int clicks = Home.events("auto_bc_push_click");
        int buyClicks = Home.events("auto_bc_push_click_maiche");
        // Built directly, without Home.start, so no launcher flow or city window is involved.
        ActivityController<MainTabActivity> screen = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = screen.get();
        app.idle(500);
        // Pause, new intent, resume is the order a running activity goes through when a push is
        // tapped.
        screen.pause();
        screen.newIntent(new Intent(main, MainTabActivity.class).putExtra("tab", 1).putExtra("type", "10"));
        screen.resume();
        app.idle(500);
        // Tab 1 is the buy tab: its radio button is checked and its fragment, tagged "buy", is
        // shown.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_buy)).isChecked());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("buy") instanceof AutoBuyFragment);
        // A second pause and resume must not count the push again, so each counter rises by
        // exactly one.
        screen.pause().resume();
        assertEquals(buyClicks + 1, Home.events("auto_bc_push_click_maiche"));
        assertEquals(clicks + 1, Home.events("auto_bc_push_click"));
    }

    /** Back once warns, back again within two seconds leaves. */
    @Test
    public void backTwiceLeaves() throws Exception {
        AppRunner app = new AppRunner();
        MainTabActivity main = Home.start(app);
        // onKeyDown is called directly. The first back press only shows the exit toast and leaves
        // the screen running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
