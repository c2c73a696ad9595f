/*
 * Drives the help, About and feedback screens under Robolectric through one AppRunner per test,
 * which launches activities, lets queued work run for a set time with idle and reads the visible
 * texts. Navigation is checked by taking each intent a screen started, in order, from the shadow
 * activity's queue. Submitted feedback is read back from the stub backend's store. The class-level
 * setup calls AppRunner.backend() before any test, and tests that need a user log in with loginAs
 * before launching a screen.
 */
package cn.com.galvevio.auto.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.MineAboutActivity;
import cn.com.galvevio.auto.act.MineFeedbackActivity;
import cn.com.galvevio.auto.act.MineHelpActivity;
import cn.com.galvevio.auto.act.MineHelpNavActivity;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.act.browser.InnerBrowserActivity;

/** Help menu, help text, About and feedback. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own runner.
     */
    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    @Test
    public void helpMenu() {
        MineHelpNavActivity nav = app.launch(MineHelpNavActivity.class, new Intent());
        nav.findViewById(R.id.help_layout).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is followed by
        // exactly one read to keep the queue in step with the clicks.
        Intent help = shadowOf(nav).getNextStartedActivity();
        assertEquals(MineHelpActivity.class.getName(), help.getComponent().getClassName());
        nav.findViewById(R.id.cutomer_layout).performClick();
        Intent call = shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:000-00000000", call.getDataString());
        nav.findViewById(R.id.wechat_layout).performClick();
        // This entry starts no activity: its effect is the text copied to the clipboard plus a
        // toast.
        assertEquals("maiche", ((ClipboardManager) nav.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals(nav.getString(R.string.mine_item_wechat_clipboard), ShadowToast.getTextOfLatestToast());
        nav.findViewById(R.id.about_layout).performClick();
        assertEquals(MineAboutActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());

        // The help page is launched with the very intent the menu produced, so it gets the same
        // extras as in the app; idle then gives its content request time to answer.
        app.launch(MineHelpActivity.class, help);
        app.idle(1500);
        assertTrue(app.visibleTexts().toString().contains("如何预约试驾？"));
    }

    /** Without network the help page shows the retry view; retrying once the network is back loads it. */
    @Test
    public void helpRetriesAfterNetworkError() {
        // network is a static switch on AppRunner, so the finally block turns it back on even when
        // an assertion fails, keeping later tests online.
        AppRunner.network(false);
        try {
            MineHelpActivity help = app.launch(MineHelpActivity.class, new Intent());
            app.idle(1500);
            assertEquals(View.VISIBLE, help.findViewById(R.id.com_base_net_error_layout).getVisibility());
            AppRunner.network(true);
            // Retry is pressed only after the network is restored, so the second load can succeed
            // and the error layout turns GONE.
            help.findViewById(R.id.com_base_net_error_reload_btn).performClick();
            app.idle(1500);
            assertEquals(View.GONE, help.findViewById(R.id.com_base_net_error_layout).getVisibility());
            assertTrue(app.visibleTexts().toString().contains("如何取消订单？"));
        } finally {
            AppRunner.network(true);
        }
    }

    @Test
    public void about() {
        MineAboutActivity about = app.launch(MineAboutActivity.class, new Intent());
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.contains("版本 1.0") && texts.contains("@买车官方微博"));
        about.findViewById(R.id.mine_privacy_layout).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(InnerBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.example/help/privacy", page.getStringExtra("url"));
    }

    @Test
    public void sendFeedback() throws Exception {
        // Feedback carries the logged-in number, so a user is logged in before the screen opens.
        AppRunner.loginAs("13800000012");
        MineFeedbackActivity feedback = app.launch(MineFeedbackActivity.class, new Intent());
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("希望增加新能源车型的试驾城市");
        feedback.findViewById(R.id.feedback_submit).performClick();
        app.idle(1500);
        List<JSONObject> sent = AppRunner.backend().store.feedback;
        // Taking the last entry means that entries left in the store by earlier submissions do not
        // affect the check.
        JSONObject last = sent.get(sent.size() - 1);
        assertEquals("13800000012", last.optString("mobile"));
        assertEquals("希望增加新能源车型的试驾城市", last.optString("content"));
        // the default network is a mobile one without extra info
        assertEquals("wap", last.optString("network"));
        // The screen closes itself some time after a successful submit; this longer wait, 1500
        // plus 3500 ms in all, lets that delayed finish happen.
        app.idle(3500);
        assertTrue(feedback.isFinishing());
    }

    /** Feedback needs 5 to 500 characters; shorter text is refused before anything is sent. */
    @Test
    public void feedbackLength() throws Exception {
        AppRunner.loginAs("13800000012");
        // The store size is taken before the screen opens, so the later comparison shows whether a
        // request was added.
        int before = AppRunner.backend().store.feedback.size();
        MineFeedbackActivity feedback = app.launch(MineFeedbackActivity.class, new Intent());
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("太慢");
        feedback.findViewById(R.id.feedback_submit).performClick();
        // The toast is checked at once, without idling, because the two-character text is refused
        // on the click itself, below the five the rule needs.
        assertEquals(feedback.getString(R.string.mine_feedback_limit), ShadowToast.getTextOfLatestToast());
        app.idle(1000);
        // After idling, an unchanged store size and a screen still open show that nothing was
        // sent.
        assertEquals(before, AppRunner.backend().store.feedback.size());
        assertFalse(feedback.isFinishing());
    }
}
