/*
 * ViewPager whose finger paging can be switched off. When disabled it neither intercepts nor
 * consumes touches, so child views keep the gesture, while setCurrentItem still changes pages.
 */
package cn.com.galvevio.view.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手指滑动翻页的ViewPager；关闭后仍可用setCurrentItem翻页。
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * False by default, so swipe paging is on until setNoScroll(true).
     */
    private boolean mNoScroll;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !mNoScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false reports the touch as unconsumed, so it passes back up to the parent
        // view.
        return !mNoScroll && super.onTouchEvent(event);
    }
}
