/*
 * Reaches the complaint screen from a user's profile, picks a reason in its list and submits from
 * the title bar's right-hand text, then checks the complaint that the stub store recorded.
 * fromProfile() and pick() hold the navigation and selection steps that the tests share, and each
 * test logs in before it creates its runner. After a successful submit the screen closes on a
 * delay, which a test reaches by idling the main looper.
 */
package cn.com.galvevio.auto.jobs.comments;

import static cn.com.galvevio.auto.jobs.comments.SalesCommentListTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.ComplaintActivity;
import cn.com.galvevio.auto.act.PersonInfoActivity;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.act.browser.InnerBrowserActivity;

/** Reporting a user (from the profile) or a group: pick a reason, read the rules, submit. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /**
     * Waits for the profile to load, taps its complaint entry on the current screen, then runs
     * until the complaint screen appears, for up to 5 s.
     */
    private static ComplaintActivity fromProfile(AppRunner app, String uid) {
        app.launch(PersonInfoActivity.class, new Intent().putExtra("userId", uid));
        app.idle(1500);
        app.current().findViewById(R.id.complaint_layout).performClick();
        return app.runUntil(ComplaintActivity.class, 5000);
    }

    private static CheckBox pick(AppRunner app, ListView list, int reason) {
        // Reasons are counted from 0 after the headers. getChildAt(pos) takes the row's view,
        // which matches that position only while the list is scrolled to the top.
        int pos = list.getHeaderViewsCount() + reason;
        list.performItemClick(list.getChildAt(pos), pos, pos);
        app.idle(100);
        return list.getChildAt(pos).findViewById(R.id.complaint_select);
    }

    @Test
    public void reportAUser() throws Exception {
        AppRunner.loginAs("13800000010");
        AppRunner app = new AppRunner();
        ComplaintActivity act = fromProfile(app, "u13");
        assertTrue(app.visibleTexts().contains("广告骚扰"));
        int before = store().complaints.size();
        // Picking reason index 1 is expected to be stored as reason "2" below.
        assertTrue(pick(app, (ListView) act.findViewById(R.id.complaint_list), 1).isChecked());
        act.findViewById(R.id.com_base_toptitle_right_txt).performClick();
        app.idle(1500);
        assertEquals(before + 1, store().complaints.size());
        JSONObject c = store().complaints.get(before);
        assertEquals("u10", c.optString("from"));
        assertEquals("1", c.optString("type"));
        assertEquals("u13", c.optString("to_account"));
        assertEquals("2", c.optString("reason"));
        // Idling the main looper for 4 s lets the delayed close after a successful submit run
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(act.isFinishing());
    }

    @Test
    public void noReasonIsRefused() throws Exception {
        AppRunner.loginAs("13800000010");
        AppRunner app = new AppRunner();
        ComplaintActivity act = fromProfile(app, "u12");
        int before = store().complaints.size();
        act.findViewById(R.id.com_base_toptitle_right_txt).performClick();
        app.idle(500);
        // With no reason checked, submitting shows a toast, stores nothing and leaves the screen
        // open.
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        assertEquals(before, store().complaints.size());
        assertFalse(act.isFinishing());
    }

    @Test
    public void readTheComplaintRules() throws Exception {
        AppRunner.loginAs("13800000010");
        AppRunner app = new AppRunner();
        ComplaintActivity act = fromProfile(app, "u12");
        act.findViewById(R.id.complaint_note).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The rules note opens the in-app browser, with the help page address in its "url" extra.
        assertEquals(InnerBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://app.example/help/complaint", next.getStringExtra("url"));
    }
}
