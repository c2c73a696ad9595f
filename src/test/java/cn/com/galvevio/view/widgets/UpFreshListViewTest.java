/*
 * Tests the pull-to-refresh and load-more rules of UpFreshListView by calling its touch and scroll
 * methods directly instead of through real gestures. setUp puts a 30-item list in a live activity
 * and counts refresh calls and the views handed to load-more. pull sends a down, a move and an up
 * at one x with the given y distance; scrollToEnd reports a user touch-scroll and then a scroll
 * whose visible window ends at the last position. Each test checks that a trigger fires once,
 * stays blocked until onRefreshComplete, and stays blocked when the feature is turned off.
 */
package cn.com.galvevio.view.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The rule the lists rest on: a pull past the head refreshes once, scrolling to (or clicking) the
 * load-more footer loads once, and onRefreshComplete() lets both happen again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpFreshListViewTest {

    private UpFreshListView mList;
    private int mRefreshCount;
    private final List<View> mLoadMoreViews = new ArrayList<View>();

    @Before
    public void setUp() {
        // The activity is taken through setup so the list is attached to a running screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < 30; i++) {
            items.add("item " + i);
        }
        mList = new UpFreshListView(activity);
        mList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        activity.setContentView(mList);
        mList.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshCount++;
            }
        });
        mList.setOnScrollLoadMoreListener(new OnScrollLoadMoreListener() {
            @Override
            public void onScrollLoadMore(View v) {
                mLoadMoreViews.add(v);
            }
        });
    }

    private void pull(int distance) {
        long time = SystemClock.uptimeMillis();
        // The events go straight to onTouchEvent, skipping dispatch and interception.
        mList.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 0, 0));
        mList.onTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 10, distance, 0));
        mList.onTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 10, distance, 0));
    }

    private void scrollToEnd() {
        int total = mList.getCount();
        // The touch-scroll state marks the scroll as user-driven; the footer test shows a scroll
        // without it loads nothing.
        mList.onScrollStateChanged(mList, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // First visible total-5, 5 visible, total items: the last visible position is the last in
        // the adapter.
        mList.onScroll(mList, total - 5, 5, total);
    }

    @Test
    public void pullPastTheHeadRefreshesOnceUntilComplete() {
        // A 5px pull is too short to refresh, while 1500px is past the head.
        pull(5);
        assertEquals(0, mRefreshCount);
        pull(1500);
        assertEquals(1, mRefreshCount);
        // A second pull while the first refresh is pending is ignored.
        pull(1500);
        assertEquals(1, mRefreshCount);
        mList.onRefreshComplete();
        pull(1500);
        assertEquals(2, mRefreshCount);

        mList.onRefreshComplete();
        // With refreshing turned off even a long pull does nothing.
        mList.setRefreshable(false);
        pull(1500);
        assertEquals(2, mRefreshCount);
    }

    @Test
    public void footerLoadsMoreOnceUntilComplete() {
        // The footer becomes the last adapter position, as the assertSame below checks, so
        // scrollToEnd now reaches it.
        mList.addAutoFooterView();
        // a layout pass reports the scroll position too; without a user scroll nothing loads
        mList.onScroll(mList, 0, mList.getCount(), mList.getCount());
        assertEquals(0, mLoadMoreViews.size());
        scrollToEnd();
        assertEquals(1, mLoadMoreViews.size());
        View footer = mLoadMoreViews.get(0);
        // The view passed to the listener is the footer itself.
        assertSame(footer, mList.getAdapter().getView(mList.getCount() - 1, null, mList));
        scrollToEnd();
        // Neither scrolling nor clicking loads again before onRefreshComplete.
        footer.performClick();
        assertEquals(1, mLoadMoreViews.size());

        mList.onRefreshComplete();
        // After onRefreshComplete a click on the footer loads, just as scrolling does.
        footer.performClick();
        assertEquals(2, mLoadMoreViews.size());

        mList.onRefreshComplete();
        // Without the footer, scrolling to the end loads nothing.
        mList.removeAutoFooterView();
        scrollToEnd();
        assertEquals(2, mLoadMoreViews.size());
    }
}
