package cn.com.galvevio.base.act;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.com.galvevio.app.LogBaseApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = TmpBaseActTest.App.class)
public class TmpBaseActTest {
    public static class App extends LogBaseApplication {
        public String getWeiboDeviceId() { return null; }
        public void startDAU(Boolean a, Boolean b) { }
    }
    public static class A extends AbsBaseActivity {
        int retries;
        @Override protected void onCreate(Bundle b) { super.onCreate(b); TextView t = new TextView(this); t.setText("content"); setContentView(t); topTitleView.setText("title"); }
        @Override protected void performNetErrorClick() { retries++; }
    }
    @Test public void frame() {
        A a = Robolectric.buildActivity(A.class).setup().get();
        assertEquals("title", a.getTopTitleView().getText().toString());
        App app = (App) a.getApplication();
        assertSame(a, app.getCurrentActivity());
        assertEquals(1, app.getActivityList().size());
        a.setNetError(true);
        View btn = a.findViewById(R.id.com_base_net_error_reload_btn);
        assertTrue(btn.isShown());
        btn.performClick();
        assertEquals(1, a.retries);
        a.setNetError(false);
        assertFalse(btn.isShown());
    }
}
