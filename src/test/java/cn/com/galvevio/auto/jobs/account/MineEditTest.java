/*
 * Checks that the profile edit screen loads the logged-in user's data from the stub backend, saves
 * edits to both the backend's users map and the app's UserEntity, and refuses bad nicknames.
 * Nickname fields are composite views whose inner prompt_text the prompt helper reads, and the
 * same check runs on the first-login supplement screen, which receives the user as an extra.
 */
package cn.com.galvevio.auto.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.MineEditActivity;
import cn.com.galvevio.auto.act.MineLoginSupplementActivity;
import cn.com.galvevio.auto.entity.UserEntity;
import cn.com.galvevio.auto.trial.R;

/** Editing my profile (MineEditActivity) and the nickname rules it shares with the first-login screen. */
@RunWith(RobolectricTestRunner.class)
public class MineEditTest {

    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /**
     * Finds prompt_text inside the given field and returns its text only when it is visible, so an
     * empty result means no prompt is showing.
     */
    private static String prompt(View screen, int id) {
        View p = screen.findViewById(id).findViewById(R.id.prompt_text);
        return p.getVisibility() == View.VISIBLE ? ((android.widget.TextView) p).getText().toString() : "";
    }

    @Test
    public void loadAndSaveProfile() throws Exception {
        AppRunner.loginAs("13800000013");
        MineEditActivity edit = app.launch(MineEditActivity.class, new Intent());
        app.idle(1500);
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("138****0013", "周女士", "新能源车爱好者")));
        // The decor view is the root used to find fields and, through them, their inner prompts.
        View screen = edit.getWindow().getDecorView();
        AccountUi.type(screen.findViewById(R.id.nick_name), "周小姐");
        AccountUi.type(screen.findViewById(R.id.user_profile), "想换一台电动SUV");
        // The man option, saved as sex "1" below.
        edit.findViewById(R.id.mine_man_layout).performClick();
        // The right title text saves the profile; once the server answers, the screen closes.
        edit.findViewById(R.id.com_base_toptitle_right_txt).performClick();
        app.idle(1500);
        JSONObject u = AppRunner.backend().store.users.get("13800000013");
        assertEquals("周小姐", u.optString("nickname"));
        assertEquals("想换一台电动SUV", u.optString("profile"));
        assertEquals("1", u.optString("sex"));
        UserEntity me = AutoApplication.getAutoApplication().getUserEntity();
        assertEquals("周小姐", me.getNickname());
        assertEquals("想换一台电动SUV", me.getProfile());
        assertTrue(edit.isFinishing());
    }

    /** A nickname must be given and have 2–10 characters, here and on the first-login screen; nothing is sent otherwise. */
    @Test
    public void nicknameRules() throws Exception {
        AppRunner.loginAs("13800000011");
        MineEditActivity edit = app.launch(MineEditActivity.class, new Intent());
        app.idle(1500);
        View screen = edit.getWindow().getDecorView();
        // Each case pairs an input with the name of the string resource the prompt must show:
        // empty text gets the required prompt, one character gets the length prompt.
        String[][] cases = {{"", "mine_nick_name_prompt"}, {"王", "mine_nick_name_limit_prompt"}};
        for (String[] c : cases) {
            AccountUi.type(screen.findViewById(R.id.nick_name), c[0]);
            edit.findViewById(R.id.com_base_toptitle_right_txt).performClick();
            // The resource name is turned into an id at run time, and the input itself serves as
            // the failure message.
            assertEquals(c[0], edit.getString(edit.getResources().getIdentifier(c[1], "string", edit.getPackageName())),
                    prompt(screen, R.id.nick_name));
        }
        app.idle(500);
        assertFalse(edit.isFinishing());
        // The server still holds the earlier nickname, so neither refused save was sent.
        assertEquals("车友小王", AppRunner.backend().store.users.get("13800000011").optString("nickname"));

        UserEntity user = AutoApplication.getAutoApplication().getUserEntity();
        // The supplement screen gets the current user, so the same nickname rule is checked
        // outside the edit screen.
        MineLoginSupplementActivity sup = app.launch(MineLoginSupplementActivity.class, new Intent().putExtra("user", user));
        View supScreen = sup.getWindow().getDecorView();
        AccountUi.type(supScreen.findViewById(R.id.nick_name), "王");
        sup.findViewById(R.id.login_btn).performClick();
        assertEquals(sup.getString(R.string.mine_nick_name_limit_prompt), prompt(supScreen, R.id.nick_name));
        // Cancel closes the supplement screen without saving.
        sup.findViewById(R.id.cancel_btn).performClick();
        assertTrue(sup.isFinishing());
    }
}
