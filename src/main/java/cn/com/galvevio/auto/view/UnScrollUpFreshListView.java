package cn.com.galvevio.auto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.com.galvevio.view.widgets.UpFreshListView;

/**
 * Refresh list whose own scrolling can be turned off with setScroll, e.g. while an outer scroll
 * view moves it. Taps still reach the rows.
 */
public class UnScrollUpFreshListView extends UpFreshListView {

    private boolean mScroll = true;

    public UnScrollUpFreshListView(Context context) {
        super(context);
    }

    public UnScrollUpFreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        mScroll = scroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Drags are swallowed, so the list neither scrolls nor keeps the parent from scrolling.
        if (!mScroll && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
