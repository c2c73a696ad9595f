/*
 * Drives SideBar and StarView with synthetic touch events under Robolectric and records what their
 * listeners receive. touch builds a MotionEvent at a point, dispatches it through the normal view
 * path and recycles it. Each test lays its view out at a fixed size first, because the hit
 * positions the assertions expect depend on that size.
 */
package cn.com.galvevio.auto.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index reports the letter under the finger (once per change), and a tap on the stars
 * rates with the tapped star.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SideBarStarViewTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the final 0 is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void sideBarReportsTouchedLetter() {
        SideBar sideBar = new SideBar(RuntimeEnvironment.getApplication());
        sideBar.setLetters(new String[] {"热", "A", "B", "C"});
        // The expected result fits 100px bands for the four letters over a 400px height: y 150 and
        // 180 both fall in A's band (100..199), y 390 in C's (300..399).
        sideBar.layout(0, 0, 40, 400);
        final List<String> letters = new ArrayList<String>();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                letters.add(letter);
            }
        });
        touch(sideBar, MotionEvent.ACTION_DOWN, 20, 150);
        // Same band as the down event, so no second A is expected: a letter is reported only when
        // it changes.
        touch(sideBar, MotionEvent.ACTION_MOVE, 20, 180);
        touch(sideBar, MotionEvent.ACTION_MOVE, 20, 390);
        // Below the bottom edge, so nothing is reported.
        touch(sideBar, MotionEvent.ACTION_MOVE, 20, 450);
        touch(sideBar, MotionEvent.ACTION_UP, 20, 450);
        assertEquals(java.util.Arrays.asList("A", "C"), letters);
    }

    @Test
    public void tapOnStarsRates() {
        StarView starView = new StarView(RuntimeEnvironment.getApplication());
        // The tap must replace this score with the tapped star's number.
        starView.setScore(5);
        final List<Float> scores = new ArrayList<Float>();
        starView.setOnStarClickListener(new StarView.OnStarClickListener() {
            @Override
            public void onStarClick(float score) {
                scores.add(score);
            }
        });
        // five 16px stars with 4px gaps: the third star spans x 40..56
        starView.layout(0, 0, 96, 16);
        // A down and an up at the same point make the tap; x 45 is in the third star and the score
        // is expected as the whole number 3, not a fraction of the star.
        touch(starView, MotionEvent.ACTION_DOWN, 45, 8);
        touch(starView, MotionEvent.ACTION_UP, 45, 8);
        assertEquals(3f, starView.getScore(), 0f);
        // Exactly one callback for the down and up pair.
        assertEquals(java.util.Arrays.asList(3f), scores);
    }
}
