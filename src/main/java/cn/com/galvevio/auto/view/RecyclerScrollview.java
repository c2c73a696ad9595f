/*
 * Scroll view with a switch that freezes its own scrolling while leaving touches to its children.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class RecyclerScrollview extends CustomScrollView {
    
    /**
     * True by default; setScroll(false) turns scrolling off until it is set back.
     */
    private boolean mScroll = true;
    
    private int mTouchSlop;
    private int downY;

    public RecyclerScrollview(Context context) {
        this(context, null);
    }

    public RecyclerScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }
    
    public boolean isScroll() {
        return mScroll;
    }
    
    public void setScroll(boolean scroll) {
        mScroll = scroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, every touch is consumed here and never reaches the parent class's
        // scrolling code.
        if (!mScroll) {
            return true;
        }

        return super.onTouchEvent(ev);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // When disabled, it never intercepts, so child views keep receiving their touches.
        if (!mScroll) {
            return false;
        }
        
        return super.onInterceptTouchEvent(e);
    }

}
