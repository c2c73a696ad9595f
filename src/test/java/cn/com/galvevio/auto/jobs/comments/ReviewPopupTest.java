/*
 * Opens a car offer's page, taps its reviews header to open the review popup, sets a star score by
 * touch and sends a review. It then checks the stub store, the shown texts and the result dialog.
 * The score label follows the stars as they are touched, and the logged-in account's uid is stored
 * with the review.
 */
package cn.com.galvevio.auto.jobs.comments;

import static cn.com.galvevio.auto.jobs.comments.SalesCommentListTest.popup;
import static cn.com.galvevio.auto.jobs.comments.SalesCommentListTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.BuyDetailNewActivity;
import cn.com.galvevio.auto.trial.R;

/** The review box of a car offer's reviews (koubei) tab: text and a star score. */
@RunWith(RobolectricTestRunner.class)
public class ReviewPopupTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    @Test
    public void writeReviewWithScore() throws Exception {
        AppRunner.loginAs("13800000011");
        AppRunner app = new AppRunner();
        BuyDetailNewActivity act = app.launch(BuyDetailNewActivity.class, new Intent().putExtra("id", "421"));
        // Idles 2 s so that the offer page has loaded before its reviews header is tapped.
        app.idle(2000);
        act.findViewById(R.id.praise_header_layout).performClick();
        app.idle(200);
        TextView label = (TextView) popup(R.id.text);
        assertEquals("非常满意", label.getText().toString());
        View stars = popup(R.id.score);
        long t = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at half the width is sent, and that alone is expected to move the
        // label to "一般" and the stored score to "3.0".
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.5f, 5, 0));
        assertEquals("一般", label.getText().toString());
        ((TextView) popup(R.id.content)).setText("空间大，油耗低");
        popup(R.id.send).performClick();
        app.idle(1500);
        // An offer's reviews are kept in the store under kind "4", together with the offer's id.
        JSONObject stored = store().comments("4", "421").get(0);
        assertEquals("空间大，油耗低", stored.optString("content"));
        assertEquals("3.0", stored.optString("score"));
        assertEquals("u11", stored.optString("im_uid"));
        assertTrue(app.visibleTexts().contains("空间大，油耗低"));
        TextView result = ShadowDialog.getLatestDialog().findViewById(R.id.loading_text);
        assertEquals(act.getString(R.string.loading_submit_success), result.getText().toString());
    }
}
