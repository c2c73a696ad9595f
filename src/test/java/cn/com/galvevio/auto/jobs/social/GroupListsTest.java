/*
 * Robolectric tests that drive the group member list, a member's profile with its expel button,
 * the group search and the all-groups screen, checking what each screen shows and which screen a
 * tap asks to start. AppRunner.backend() runs once before all tests, and each test, except
 * allGroups, first logs in a seeded user through Ui.login. Where the server stores something, the
 * test reads it back with Ui.server and compares it with the screen. Started activities are taken
 * one at a time with Ui.next, so each check reads the intent queued by the tap just before it.
 */
package cn.com.galvevio.auto.jobs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.GroupInfoActivity;
import cn.com.galvevio.auto.act.GroupListActivity;
import cn.com.galvevio.auto.act.GroupMemeberActivity;
import cn.com.galvevio.auto.act.GroupSearchActivity;
import cn.com.galvevio.auto.act.PersonInfoActivity;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.SearchView;

/** Group lists: members (and expel), search, all groups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class GroupListsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own AppRunner.
     */
    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /**
     * An explicit intent for the screen in the test application's context; callers add the extras
     * the screen reads.
     */
    private Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Members (imgroup/userList) with the counts; the host expels one from the member's profile (imgroup/expel) and the row goes. */
    @Test
    public void membersAndExpel() throws Exception {
        Ui.login("13800000011");
        GroupMemeberActivity members = app.launch(GroupMemeberActivity.class, intent(GroupMemeberActivity.class).putExtra("groupId", 1L));
        app.idle(800);
        String texts = app.visibleTexts().toString();
        // The counts come from the server rather than being written into the test, so the header
        // check keeps holding if the seeded members change.
        JSONObject counts = (JSONObject) Ui.server("http://carbuy.example/V3/imgroup/userList", "group_id", "1");
        assertTrue(texts, texts.contains("共" + counts.optString("member_num") + "位成员，其中女性" + counts.optString("female_num") + "位")
                && texts.contains("张经理") && texts.contains("周女士"));
        Ui.tap(members, "张经理");
        Intent profile = Ui.next();
        assertEquals("s1", profile.getStringExtra("userId"));
        // The profile gets the group id as the text "1", while the member list itself was started
        // with the long 1L.
        assertEquals("1", profile.getStringExtra("groupId"));
        PersonInfoActivity person = app.launch(PersonInfoActivity.class, profile);
        app.idle(800);
        person.findViewById(R.id.btn_delete_person).performClick();
        // Only the dialog's 确定 button sends the expel request; the first click just asks for
        // confirmation.
        Ui.tapDialog("确定");
        app.idle(800);
        assertTrue(person.isFinishing());
        // The id is searched with its quotes, so a remaining member such as "s10" cannot match
        // "s1".
        assertFalse(Ui.server("http://carbuy.example/V3/imgroup/userList", "group_id", "1").toString().contains("\"s1\""));
        // Robolectric does not hand a finished activity's result back to the one that started it,
        // so the test passes the profile's result code and intent into the member list by hand
        // before checking that the row is gone.
        shadowOf(members).receiveResult(profile, shadowOf(person).getResultCode(), shadowOf(person).getResultIntent());
        app.idle(200);
        assertFalse(Ui.texts(members), Ui.texts(members).contains("张经理"));
        assertEquals(Activity.RESULT_OK, shadowOf(person).getResultCode());
    }

    /** Only a group's host or manager sees the expel button, and not on their own profile. */
    @Test
    public void expelOnlyForManagers() throws Exception {
        Ui.login("13800000013");
        PersonInfoActivity person = app.launch(PersonInfoActivity.class,
                intent(PersonInfoActivity.class).putExtra("userId", "u10").putExtra("groupId", "1"));
        app.idle(800);
        // The logged-in user opens u10's profile in group 1 without being that group's host or
        // manager.
        assertFalse(person.findViewById(R.id.btn_delete_person).isShown());
    }

    /** Join group: a keyword finds groups (imgroup/search); a result opens its profile. */
    @Test
    public void searchGroups() throws Exception {
        Ui.login("13800000010");
        GroupSearchActivity search = app.launch(GroupSearchActivity.class, intent(GroupSearchActivity.class));
        ((SearchView) search.findViewById(R.id.search_bar)).getEdit().setText("车友会");
        search.findViewById(R.id.search_layout).performClick();
        app.idle(800);
        String texts = app.visibleTexts().toString();
        // 朗逸车主之家 does not contain 车友会, so its absence shows the results are filtered by the
        // keyword.
        assertTrue(texts, texts.contains("北京自驾车友会") && texts.contains("上海车友会") && !texts.contains("朗逸车主之家"));
        Ui.tap(search, "上海车友会");
        Intent next = Ui.next();
        assertEquals(GroupInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2L, next.getLongExtra("groupId", 0));
    }

    /** All groups (imgroup/all); a group opens its profile, the list header nothing. */
    @Test
    public void allGroups() {
        GroupListActivity list = app.launch(GroupListActivity.class, intent(GroupListActivity.class));
        app.idle(800);
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("北京自驾车友会", "新能源车主俱乐部", "朗逸车主之家")));
        // the list's own 全部群组 header, after the refresh head, is no group: a tap opens nothing
        ListView groups = (ListView) list.findViewById(R.id.group_list);
        // This is the position of the last header; with a refresh head and the 全部群组 header the
        // count is 2, so header is 1.
        int header = groups.getHeaderViewsCount() - 1;
        // Child index and adapter position are the same here only because the list is still
        // scrolled to the top.
        groups.performItemClick(groups.getChildAt(header), header, groups.getItemIdAtPosition(header));
        assertNull(Ui.next());
        Ui.tap(list, "新能源车主俱乐部");
        assertEquals(3L, Ui.next().getLongExtra("groupId", 0));
    }
}
