/*
 * Drives the single-car loan page under Robolectric against the stub backend. open() launches it
 * for car 102, and the tests read its quote and form, press the apply button and check the
 * application the backend stored. Both the login and the car passed in the launch intent decide
 * what the page does.
 */
package cn.com.galvevio.auto.jobs.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.AutoLoanActivity;
import cn.com.galvevio.auto.act.MineLoginActivity;
import cn.com.galvevio.auto.dialog.LoanDialog;
import cn.com.galvevio.auto.trial.R;

/** AutoLoanActivity: the new-car loan for one car, opened from a car's offer page. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoanTest {

    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    private AutoLoanActivity open() {
        AutoLoanActivity page = app.launch(AutoLoanActivity.class,
                new Intent().putExtra("id", "102").putExtra("carName", "朗逸 2024款 1.5L 自动豪华版"));
        // The quote is read right after open() returns, so the page is idled first for its data to
        // arrive.
        app.idle(1000);
        return page;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void quoteAndApplication() throws Exception {
        AppRunner.loginAs("13800000013");
        AutoLoanActivity page = open();
        View root = page.getWindow().getDecorView();
        assertTrue(app.visibleTexts().contains("朗逸 2024款 1.5L 自动豪华版"));
        assertTrue(text(root, R.id.loan_lowest_offer).matches("[\\d.]+万元"));
        String monthly = text(root, R.id.loan_monthly_supply_text);
        assertTrue(monthly.matches("\\d+元"));
        // A longer term spreads the same loan over more months, so the monthly figure after
        // tapping 60期 must be lower. Both sides are parsed as whole yuan after dropping the 元
        // suffix.
        Ui.find(root, "60期").performClick();
        app.idle(800);
        assertTrue(Long.parseLong(text(root, R.id.loan_monthly_supply_text).replace("元", ""))
                < Long.parseLong(monthly.replace("元", "")));

        page.findViewById(R.id.loan_send).performClick();
        app.idle(1000);
        assertEquals("申请成功", ((TextView) Ui.dialog(LoanDialog.class).findViewById(R.id.status)).getText().toString());
        // The newest stored application is the last element, so this test's submission is read
        // from the end of the list.
        List<JSONObject> all = AppRunner.backend().store.loanApplications;
        JSONObject a = all.get(all.size() - 1);
        // car_id 102 comes from the launch extra and term 60 from the tap above. This test never
        // sets city or first_pay, so those are the page's starting choices, and mobile is the
        // logged-in number.
        assertEquals("new 102 110100 40 60 周女士 13800000013",
                Ui.fields(a, "kind", "car_id", "city", "first_pay", "term", "name", "mobile"));
    }

    /** 申请 needs a login and a name; a page opened without a car closes. */
    @Test
    public void needsLoginNameAndCar() throws Exception {
        AutoLoanActivity page = open();
        assertEquals("登录后申请贷款", text(page.getWindow().getDecorView(), R.id.loan_send));
        page.findViewById(R.id.loan_send).performClick();
        assertEquals(MineLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        AppRunner.loginAs("13800000013");
        page = open();
        ((EditText) page.findViewById(R.id.loan_name)).setText("");
        // The count is taken before the tap, and the idle after the toast gives any request time
        // to reach the store, so an unchanged count shows nothing was sent.
        int before = AppRunner.backend().store.loanApplications.size();
        page.findViewById(R.id.loan_send).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        app.idle(300);
        assertEquals(before, AppRunner.backend().store.loanApplications.size());

        // Launching with an empty intent gives no car id, and the page finishes itself at once.
        assertTrue(app.launch(AutoLoanActivity.class, new Intent()).isFinishing());
    }
}
