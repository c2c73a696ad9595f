/*
 * A Gallery that moves at most one item per fling. It turns each fling into a left or right key
 * press, and it can lock dragging and flinging through a flag. Each touch event also sets a flag
 * that stays set until someone clears it through setWaitHander(false).
 */
package cn.com.galvevio.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 取消惯性的Gallery：一次滑动只翻一页；可禁止滑动。手指碰过后isWaitHander()为true，
 * 自动轮播据此跳过一次。
 */
@SuppressWarnings("deprecation")
public class CancleInertiaGallery extends Gallery {

    private boolean mScrollable = true;

    private boolean mWaitHander;

    public CancleInertiaGallery(Context context) {
        super(context);
    }

    public CancleInertiaGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CancleInertiaGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (mScrollable) {
            // A positive velocityX means the finger moved right, which maps to the previous item
            // (left key). The fling speed is ignored, so a fast fling still moves only one item.
            onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        // The fling is always consumed, even when scrolling is off, so Gallery's own fling never
        // runs.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // When scrolling is off, the short-circuit skips super, so drags do not move the items.
        return mScrollable && super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event, not just a down, sets the flag; only setWaitHander(false) clears it.
        mWaitHander = true;
        return super.onTouchEvent(event);
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    public boolean isWaitHander() {
        return mWaitHander;
    }

    public void setWaitHander(boolean waitHander) {
        mWaitHander = waitHander;
    }
}
