/*
 * Walks the SMS login flow: the first screen takes a phone number and the shown check code and
 * asks for an SMS, and the confirm screen takes the code and logs in. A profile supplement screen
 * follows only for users whose profile is incomplete. Each hand-over is checked by popping the
 * started intent and launching the next screen with it, and results travel back through
 * receiveResult. The SMS code is read from the stub backend's smsCodes map, and login state from
 * the AutoApplication singleton and the backend's users map.
 */
package cn.com.galvevio.auto.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.MineLoginActivity;
import cn.com.galvevio.auto.act.MineLoginConfirmActivity;
import cn.com.galvevio.auto.act.MineLoginSupplementActivity;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.UnderlineLabelPromptEditText;
import stubs.server.BackendServer;

/** Login by phone number and SMS code (MineLoginActivity → MineLoginConfirmActivity → supplement). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /**
     * Returns and removes the next intent the activity started, or null when it started none.
     */
    private Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Step 1 as a person does it: the number, the check code shown, then "get the SMS code". */
    private Intent requestSms(MineLoginActivity login, String mobile) {
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        // The check code is plain text in a TextView, so it is copied from the screen into its
        // input the way a user would type it.
        String shown = ((TextView) login.findViewById(R.id.image_security_code)).getText().toString();
        ((EditText) login.findViewById(R.id.image_security_code_text)).setText(shown);
        login.findViewById(R.id.login_btn).performClick();
        app.idle(1500);
        // The confirm screen's intent is returned so the caller can launch it with the extras the
        // first screen set.
        return started(login);
    }

    @Test
    public void logInWithSmsCode() throws Exception {
        BackendServer server = AppRunner.backend();
        String mobile = "13800000011";
        // Only this test sets the requestCode extra, and it ends by checking that this screen
        // finishes with RESULT_OK.
        MineLoginActivity login = app.launch(MineLoginActivity.class, new Intent().putExtra("requestCode", 6));
        Intent next = requestSms(login, mobile);
        assertEquals(MineLoginConfirmActivity.class.getName(), next.getComponent().getClassName());
        // No real SMS is sent, so the code is taken from what the stub backend stored for this
        // number.
        String code = server.store.smsCodes.get(mobile);
        assertEquals(6, code.length());

        MineLoginConfirmActivity confirm = app.launch(MineLoginConfirmActivity.class, next);
        // The confirm screen shows the number masked, keeping the first three and last four
        // digits.
        assertTrue(app.visibleTexts().toString().contains("138****0011"));
        ((EditText) confirm.findViewById(R.id.security_code_text)).setText(code);
        confirm.findViewById(R.id.login_btn).performClick();
        app.idle(1500);
        String identity = server.store.users.get(mobile).optString("identity");
        assertFalse(identity.isEmpty());
        // The identity the server issued must match the one the app keeps, which shows the login
        // reached both sides.
        assertEquals(identity, AutoApplication.getAutoApplication().getUserModel().getIdentity());
        assertEquals("车友小王", AutoApplication.getAutoApplication().getUserEntity().getNickname());
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // No further screen is started because this user's profile is already complete.
        assertNull(started(confirm)); // profile complete: no supplement screen

        // Delivering the confirm screen's OK result to the first screen makes it finish with OK
        // too, closing the chain.
        shadowOf(login).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void firstLoginCompletesProfile() throws Exception {
        BackendServer server = AppRunner.backend();
        String mobile = "13700000123";
        MineLoginActivity login = app.launch(MineLoginActivity.class, new Intent());
        MineLoginConfirmActivity confirm = app.launch(MineLoginConfirmActivity.class, requestSms(login, mobile));
        ((EditText) confirm.findViewById(R.id.security_code_text)).setText(server.store.smsCodes.get(mobile));
        confirm.findViewById(R.id.login_btn).performClick();
        app.idle(1500);
        // For this number the confirm screen starts the supplement screen after login instead of
        // only finishing.
        Intent supplement = started(confirm);
        assertEquals(MineLoginSupplementActivity.class.getName(), supplement.getComponent().getClassName());

        MineLoginSupplementActivity sup = app.launch(MineLoginSupplementActivity.class, supplement);
        ((UnderlineLabelPromptEditText) sup.findViewById(R.id.nick_name)).setText("新车主");
        // The woman option is the one saved as sex "2" below.
        sup.findViewById(R.id.mine_woman_layout).performClick();
        sup.findViewById(R.id.login_btn).performClick();
        app.idle(1500);
        JSONObject u = server.store.users.get(mobile);
        assertEquals("新车主", u.optString("nickname"));
        assertEquals("2", u.optString("sex"));
        // uinfoIsFinished becomes "1" once the supplement is saved, marking the profile complete
        // on the server.
        assertEquals("1", u.optString("uinfoIsFinished"));
        assertEquals("新车主", AutoApplication.getAutoApplication().getUserEntity().getNickname());
        assertTrue(sup.isFinishing());
    }

    /** Number and check code are checked before an SMS is asked for; the SMS code is checked, resent only after 60 s. */
    @Test
    public void loginChecks() throws Exception {
        BackendServer server = AppRunner.backend();
        MineLoginActivity login = app.launch(MineLoginActivity.class, new Intent());
        String shown = ((TextView) login.findViewById(R.id.image_security_code)).getText().toString();
        ((EditText) login.findViewById(R.id.mobile)).setText("1360000");
        ((EditText) login.findViewById(R.id.image_security_code_text)).setText(shown);
        // Seven digits is too short for a mobile number, so the number prompt shows.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.mobile_prompt).getVisibility());
        ((EditText) login.findViewById(R.id.mobile)).setText("13600000001");
        ((EditText) login.findViewById(R.id.image_security_code_text)).setText("x" + shown);
        // A valid number with a wrong check code: the number prompt goes back to INVISIBLE, not
        // GONE, and the check-code prompt appears.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(View.INVISIBLE, login.findViewById(R.id.mobile_prompt).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.image_security_code_prompt).getVisibility());
        app.idle(1000);
        // After idling, no screen has started and the backend holds no code, showing no SMS was
        // requested.
        assertNull(started(login));
        assertNull(server.store.smsCodes.get("13600000001"));
        // Tapping the check code replaces it with a new four-digit one.
        login.findViewById(R.id.image_security_code).performClick();
        assertTrue(((TextView) login.findViewById(R.id.image_security_code)).getText().toString().matches("\\d{4}"));
        login.findViewById(R.id.exit_btn).performClick();
        assertTrue(login.isFinishing());

        // The confirm screen is opened directly with only a mobile extra, so no SMS was requested
        // for this number beforehand.
        MineLoginConfirmActivity confirm = app.launch(MineLoginConfirmActivity.class, new Intent().putExtra("mobile", "13600000002"));
        EditText code = (EditText) confirm.findViewById(R.id.security_code_text);
        code.setText("12345");
        // Five digits are refused on the screen with a prompt; the six-digit wrong code below
        // passes this check but the login still fails.
        confirm.findViewById(R.id.login_btn).performClick();
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.security_code_prompt).getVisibility());
        code.setText("000000");
        confirm.findViewById(R.id.login_btn).performClick();
        app.idle(1000);
        assertNull(AutoApplication.getAutoApplication().getUserModel());
        assertFalse(confirm.isFinishing());
        // Tapping resend right away stores no code: within the first 60 s after the screen opens,
        // resend asks for nothing.
        confirm.findViewById(R.id.security_code).performClick();
        app.idle(1000);
        assertNull(server.store.smsCodes.get("13600000002"));
        // Advancing the main looper by 61 s passes the 60 s wait, so the next tap asks the server
        // for a new code.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        confirm.findViewById(R.id.security_code).performClick();
        app.idle(1000);
        assertEquals(6, server.store.smsCodes.get("13600000002").length());
        // The left title text closes the screen.
        confirm.findViewById(R.id.com_base_toptitle_left_Second_txt).performClick();
        assertTrue(confirm.isFinishing());
    }
}
