package cn.com.galvevio.auto.jobs.detail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.BuyDetailNewActivity;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.TabView;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @BeforeClass public static void backend() { AppRunner.backend(); }

    static void dump(View v, String ind) {
        String id = ""; try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + (v.isShown() ? "" : " (hidden)") + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    static void trace(int n) throws Exception {
        android.os.MessageQueue q = android.os.Looper.getMainLooper().getQueue();
        java.lang.reflect.Field f = android.os.MessageQueue.class.getDeclaredField("mMessages"); f.setAccessible(true);
        for (int k = 0; k < n; k++) {
            android.os.Message m = (android.os.Message) f.get(q);
            if (m == null) { System.out.println("empty"); return; }
            if (k % 20 == 0) System.out.println("MSG " + m.getTarget() + " cb=" + m.getCallback() + " what=" + m.what + " when=" + m.getWhen());
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
    }
    @Test public void explore() throws Exception {
        AppRunner app = new AppRunner();
        android.app.Activity a = app.launch(cn.com.galvevio.auto.act.BuyDetailActivity.class, new Intent().putExtra("id", "101"));
        app.idle(2500);
        dump(a.getWindow().getDecorView(), "");
    }
    @Test public void explore2() throws Exception {
        AppRunner app = new AppRunner();
        android.app.Activity a = app.launch(cn.com.galvevio.auto.act.AutoBuyDetailActivity.class, new Intent().putExtra("id", "101"));
        app.idle(2500);
        dump(a.getWindow().getDecorView(), "");
    }
}
