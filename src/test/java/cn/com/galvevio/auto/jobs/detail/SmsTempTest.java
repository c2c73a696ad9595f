/*
 * Tests the templated-message screen for a dealer's store. Leads are read straight from the
 * store's "salescases" array. open() waits until the content field is prefilled. A successful send
 * finishes the activity and appends a lead whose content and mobile are checked. Rejected sends
 * must show a toast, keep the screen open and add no lead.
 */
package cn.com.galvevio.auto.jobs.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.SmsTempStoreActivity;
import cn.com.galvevio.auto.trial.R;

/** SmsTempStoreActivity (on the SmsTempActivity base): a buyer leaves a templated message for a dealer's store. */
@RunWith(RobolectricTestRunner.class)
public class SmsTempTest {

    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        final T a = app.launch(cls, intent);
        // The content field holding text means the template has been filled in.
        assertTrue(app.idleUntil(() -> ((TextView) a.findViewById(R.id.content)).length() > 0, 10000));
        return a;
    }

    /** The "contact me" leads the server keeps for the seller, oldest first. */
    private static List<JSONObject> leads(String sellerId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray cases = AppRunner.backend().store.array("salescases");
        for (int k = 0; k < cases.length(); k++) {
            JSONObject c = cases.optJSONObject(k);
            // A lead is a case whose type is "3" and whose seller_id matches; array order is kept,
            // so the last match is the newest.
            if ("3".equals(c.optString("type")) && sellerId.equals(c.optString("seller_id"))) {
                out.add(c);
            }
        }
        return out;
    }

    private static JSONObject lastLead(String sellerId) {
        List<JSONObject> all = leads(sellerId);
        // This throws if the seller has no leads, so it is only called after a send has finished
        // the screen.
        return all.get(all.size() - 1);
    }

    @Test
    public void storeTemplateSent() throws Exception {
        AppRunner.loginAs("13800000010");
        final SmsTempStoreActivity a = open(SmsTempStoreActivity.class, new Intent().putExtra("seller_id", "1"));
        assertEquals("张经理", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("北京华通大众4S店", ((TextView) a.findViewById(R.id.sub_title)).getText().toString());
        // The mobile field is prefilled with the logged-in user's number.
        assertEquals("13800000010", ((EditText) a.findViewById(R.id.mobile)).getText().toString());
        a.findViewById(R.id.send_layout).performClick();
        // The activity finishing is the signal that the send succeeded.
        assertTrue(app.idleUntil(a::isFinishing, 8000));
        assertEquals("您好，我想了解一下这款车的优惠", lastLead("1").optString("content"));
        assertEquals("13800000010", lastLead("1").optString("mobile"));
    }

    @Test
    public void mobileAndLengthRules() {
        SmsTempStoreActivity a = open(SmsTempStoreActivity.class, new Intent().putExtra("seller_id", "4"));
        EditText mobile = a.findViewById(R.id.mobile);
        EditText content = a.findViewById(R.id.content);
        int leads = leads("4").size();
        // The four-digit "1234" is refused as a mobile number before the content is checked.
        mobile.setText("1234");
        a.findViewById(R.id.send_layout).performClick();
        assertEquals(Ui.string(R.string.send_sms_mobile_hint), Ui.toast());
        mobile.setText("13800000013");
        // "你好" has two characters, below the lower limit.
        content.setText("你好");
        a.findViewById(R.id.send_layout).performClick();
        assertEquals(Ui.string(R.string.send_message_limit), Ui.toast());
        // new char[61] is all '\0', so replace gives 61 copies of "好", one past the upper limit.
        content.setText(new String(new char[61]).replace('\0', '好'));
        a.findViewById(R.id.send_layout).performClick();
        assertEquals(Ui.string(R.string.send_message_limit), Ui.toast());
        // This text is 13 characters long, inside the length range, yet it gets the same limit
        // toast, so length is not the only content rule.
        content.setText("buyer@mail.cn");
        a.findViewById(R.id.send_layout).performClick();
        assertEquals(Ui.string(R.string.send_message_limit), Ui.toast());
        assertFalse(a.isFinishing());
        // None of the refused sends added a lead for seller "4".
        assertEquals(leads, leads("4").size());

        // Any other 5 to 60 characters go.
        content.setText("周末能看车吗");
        a.findViewById(R.id.send_layout).performClick();
        assertTrue(app.idleUntil(a::isFinishing, 8000));
        assertEquals("周末能看车吗", lastLead("4").optString("content"));
    }
}
