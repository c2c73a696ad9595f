/*
 * Covers the prize list, the shipping address editor and the rules screen against the backend
 * store, where each user record may hold a JSON array named prizes. Tests log in, launch screens
 * through AppRunner, click rows, buttons and the area picker's popup, then check the fields the
 * backend stored, the toasts shown and the intents started. The row helper finds an attached list
 * row by text, and prize finds a stored prize by person_id.
 */
package cn.com.galvevio.auto.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.GiftEditActivity;
import cn.com.galvevio.auto.act.GiftListActivity;
import cn.com.galvevio.auto.act.GiftRuleActivity;
import cn.com.galvevio.base.act.browser.InnerBrowserActivity;
import cn.com.galvevio.auto.trial.R;

/** My prizes (GiftListActivity), the shipping address (GiftEditActivity) and the rules (GiftRuleActivity). */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** The list row showing the text. */
    static View row(ListView list, String text) {
        // Only attached children are searched, so a row scrolled out of view is not found;
        // AccountUi.listTexts covers every adapter position.
        for (int k = 0; k < list.getChildCount(); k++) {
            if (AccountUi.texts(list.getChildAt(k)).contains(text)) {
                return list.getChildAt(k);
            }
        }
        // Fails the test with the missing text rather than returning null.
        throw new AssertionError(text + " not in the list");
    }

    /**
     * Returns null when no stored prize has the person_id.
     */
    private JSONObject prize(String mobile, String personId) {
        org.json.JSONArray prizes = AppRunner.backend().store.users.get(mobile).optJSONArray("prizes");
        for (int k = 0; k < prizes.length(); k++) {
            if (personId.equals(prizes.optJSONObject(k).optString("person_id"))) {
                return prizes.optJSONObject(k);
            }
        }
        return null;
    }

    @Test
    public void listPrizesWithRulesAndMore() throws Exception {
        AppRunner.loginAs("13800000010");
        GiftListActivity gifts = app.launch(GiftListActivity.class, new Intent());
        app.idle(1500);
        ListView list = (ListView) gifts.findViewById(R.id.gift_list);
        // The rule and more links may sit in the list's headers or footers and off screen, so
        // texts and views are taken from every adapter position.
        List<String> texts = AccountUi.listTexts(list);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("行车记录仪", "100元加油卡", "精致洗车券",
                "活动：五一试驾抽奖", "中奖时间：2024-05-03")));
        AccountUi.inList(list, R.id.gift_rule).performClick();
        Intent rule = shadowOf(gifts).getNextStartedActivity();
        assertEquals(GiftRuleActivity.class.getName(), rule.getComponent().getClassName());
        assertTrue(rule.getStringExtra("rule").startsWith("1. 参与试驾"));
        AccountUi.inList(list, R.id.gift_more).performClick();
        Intent more = shadowOf(gifts).getNextStartedActivity();
        assertEquals(InnerBrowserActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("http://m.example/draw/more", more.getStringExtra("url"));
        // Launched with the intent the list started, the rule screen shows the rules passed in its
        // extra.
        app.launch(GiftRuleActivity.class, rule);
        assertTrue(app.visibleTexts().toString().contains("4. 奖品过期未领取视为放弃"));
    }

    @Test
    public void exchangeVirtualPrize() throws Exception {
        AppRunner.loginAs("13800000011");
        GiftListActivity gifts = app.launch(GiftListActivity.class, new Intent());
        app.idle(1500);
        row((ListView) gifts.findViewById(R.id.gift_list), "100元加油卡").findViewById(R.id.exchange).performClick();
        app.idle(1500);
        // The fuel card row is the stored prize with person_id 4; after exchanging, its
        // is_get_prize is "2", as for the received prize seeded in editAddressOfReceivedPrize.
        JSONObject p = prize("13800000011", "4");
        assertEquals("2", p.optString("is_get_prize"));
        assertTrue(AccountUi.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜您获得二等奖"));
        ShadowDialog.getLatestDialog().dismiss();
        app.idle(300);
        // The prize code the backend assigned appears on the list once the dialog is dismissed.
        assertTrue(app.visibleTexts().contains(p.optString("prize_code")));
    }

    @Test
    public void exchangePhysicalPrizeWithAddress() throws Exception {
        AppRunner.loginAs("13800000010");
        GiftListActivity gifts = app.launch(GiftListActivity.class, new Intent());
        app.idle(1500);
        row((ListView) gifts.findViewById(R.id.gift_list), "行车记录仪").findViewById(R.id.exchange).performClick();
        Intent editing = shadowOf(gifts).getNextStartedActivity();
        GiftEditActivity edit = app.launch(GiftEditActivity.class, editing);
        // The phone field is filled in from the logged-in number.
        assertEquals("13800000010", ((EditText) edit.findViewById(R.id.gift_phone)).getText().toString());
        ((EditText) edit.findViewById(R.id.gift_receiver)).setText("王小明");
        edit.findViewById(R.id.gift_area).performClick();
        // Completing the area picker without moving it stores get_province_id "0-0-0" and leaves a
        // non-empty area text.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.complete).performClick();
        String area = ((TextView) edit.findViewById(R.id.gift_area)).getText().toString();
        assertFalse(area.trim().isEmpty());
        ((EditText) edit.findViewById(R.id.gift_address)).setText("长安街1号");
        // The right title text submits the address; after the answer the prize is marked "2" and
        // the edit screen finishes.
        edit.findViewById(R.id.com_base_toptitle_right_txt).performClick();
        app.idle(2000);
        JSONObject p = prize("13800000010", "1");
        assertEquals("王小明", p.optString("get_name"));
        assertEquals("长安街1号", p.optString("get_address"));
        assertEquals("0-0-0", p.optString("get_province_id"));
        assertEquals("2", p.optString("is_get_prize"));
        assertTrue(edit.isFinishing());
    }

    /** A received physical prize: its details fold open and shut, and its address can be changed. */
    @Test
    public void editAddressOfReceivedPrize() throws Exception {
        AppRunner.loginAs("13800000013");
        // Replaces the user's prizes with one already received, so the list shows its address row
        // and edit link.
        AppRunner.backend().store.users.get("13800000013").put("prizes", new org.json.JSONArray().put(new JSONObject(
                "{person_id:'7',prize_id:'11',rank:'1',rankName:'一等奖',prize_name:'车载冰箱',action_name:'春季抽奖',explain:'寄出后凭单号查询',"
                + "prize_type:'1',award_time:'2024-05-01',end:'2030-12-31',is_get_prize:'2',admin_look:'1',get_name:'周丽',"
                + "get_mobile:'13800000013',get_province_id:'2-0-1',get_area:'上海市上海市徐汇区',get_address:'漕溪北路1号'}")));
        GiftListActivity gifts = app.launch(GiftListActivity.class, new Intent());
        app.idle(1500);
        ListView list = (ListView) gifts.findViewById(R.id.gift_list);
        View row = row(list, "车载冰箱");
        // The row shows the area and address joined with nothing between them.
        assertTrue(AccountUi.texts(row).contains("上海市上海市徐汇区漕溪北路1号"));
        // Each click on expand toggles the explanation; two clicks leave it hidden again.
        row.findViewById(R.id.expand).performClick();
        assertTrue(AccountUi.texts(row).contains("寄出后凭单号查询"));
        row.findViewById(R.id.expand).performClick();
        assertFalse(AccountUi.texts(row).contains("寄出后凭单号查询"));
        row.findViewById(R.id.gift_edit).performClick();
        GiftEditActivity edit = app.launch(GiftEditActivity.class, shadowOf(gifts).getNextStartedActivity());
        assertEquals("周丽", ((EditText) edit.findViewById(R.id.gift_receiver)).getText().toString());
        ((EditText) edit.findViewById(R.id.gift_address)).setText("漕溪北路88号");
        edit.findViewById(R.id.com_base_toptitle_right_txt).performClick();
        app.idle(1500);
        assertEquals("漕溪北路88号", prize("13800000013", "7").optString("get_address"));
        assertEquals("上海市上海市徐汇区", prize("13800000013", "7").optString("get_area"));
        // listTexts builds the rows afresh from the adapter, so this shows the list took the new
        // address while the area stayed as stored.
        assertTrue(AccountUi.listTexts(list).contains("上海市上海市徐汇区漕溪北路88号"));
    }

    /** The address is checked field by field before anything is sent. */
    @Test
    public void addressChecks() throws Exception {
        AppRunner.loginAs("13800000012");
        // person_id 9 matches no prize; this user has none, and the last assertion checks that
        // none was created.
        GiftEditActivity edit = app.launch(GiftEditActivity.class, new Intent().putExtra("person_id", "9"));
        EditText receiver = (EditText) edit.findViewById(R.id.gift_receiver);
        EditText phone = (EditText) edit.findViewById(R.id.gift_phone);
        // The checks run in this order, each case passing the earlier ones: empty receiver,
        // receiver too long, bad phone, then no area picked; each toast is looked up by its string
        // resource name.
        String[][] cases = {{"", "13800000012", "gift_receiver_empty"}, {"欧阳小明明", "13800000012", "gift_receiver_limit"},
                {"王小明", "12345", "gift_phone_limit"}, {"王小明", "13800000012", "gift_area_empty"}};
        for (String[] c : cases) {
            receiver.setText(c[0]);
            phone.setText(c[1]);
            edit.findViewById(R.id.com_base_toptitle_right_txt).performClick();
            assertEquals(edit.getString(edit.getResources().getIdentifier(c[2], "string", edit.getPackageName())),
                    ShadowToast.getTextOfLatestToast());
        }
        // With an area picked, the remaining empty address gives the last toast, and the screen
        // stays open.
        edit.findViewById(R.id.gift_area).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.complete).performClick();
        edit.findViewById(R.id.com_base_toptitle_right_txt).performClick();
        assertEquals(edit.getString(R.string.gift_address_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertNull(AppRunner.backend().store.users.get("13800000012").optJSONArray("prizes"));
    }

    /** Opened without rules, the rule screen fetches them. */
    @Test
    public void rulesFetchedWhenNotPassed() {
        // No rule extra is given, so the screen has to fetch the rules itself.
        app.launch(GiftRuleActivity.class, new Intent());
        app.idle(1500);
        assertTrue(app.visibleTexts().toString().contains("2. 实物奖品请在有效期内填写收货地址"));
    }
}
