/*
 * Drawers open and close only by changing visibility, with no animation. The open drawer is the
 * first visible child with a side gravity. Touch handling runs only while a drawer is open:
 * onInterceptTouchEvent records the down point and decides whether to take the gesture, then
 * onTouchEvent moves the drawer and decides on release whether it closes.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Content (the children without a horizontal layout_gravity) with drawers over it (the children
 * with layout_gravity left or right). A drawer is hidden until openDrawer shows it over a scrim.
 * While one is open, touches outside it close it (unless setCanceledOnTouchOutside(false)), and
 * when unlocked a swipe toward its edge closes it. The lock mode only stops the swipe; openDrawer
 * works in any mode, and locking closed closes the drawers.
 */
public class DrawerLayout extends FrameLayout {

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    private int mLockMode = LOCK_MODE_UNLOCKED;
    /**
     * An ARGB colour drawn over the content while a drawer is open. 0 turns it off.
     */
    private int mScrimColor = 0x99000000;
    private boolean mCanceledOnTouchOutside = true;
    private DrawerListener mDrawerListener;
    private int mTouchSlop;
    /**
     * The down point of the current gesture. It is set in onInterceptTouchEvent and read by
     * onTouchEvent for both the drag distance and the outside-tap test.
     */
    private float mDownX;
    private float mDownY;
    /**
     * True once a move has been taken as a closing swipe. It is cleared on down and on up or
     * cancel.
     */
    private boolean mDragging;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (drawerGravity(child) != 0) {
            // Drawers start hidden, so a newly added side-gravity child shows only after
            // openDrawer.
            child.setVisibility(GONE);
        }
    }

    private int drawerGravity(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        // Start and end resolve to left or right by layout direction. A child with only vertical
        // or centre-horizontal gravity counts as content.
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return side == Gravity.LEFT || side == Gravity.RIGHT ? side : 0;
    }

    private View findDrawer(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childSide = drawerGravity(child);
            // The childSide != 0 check stops a gravity with no left or right side from matching
            // content children. Only the first drawer on a side is ever returned.
            if (childSide != 0 && childSide == side) {
                return child;
            }
        }
        return null;
    }

    private View findOpenDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (drawerGravity(child) != 0 && child.getVisibility() == VISIBLE) {
                return child;
            }
        }
        return null;
    }

    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        // Opening an already visible drawer does nothing, so onDrawerOpened fires once per real
        // open.
        if (drawer != null && drawer.getVisibility() != VISIBLE) {
            drawer.setTranslationX(0);
            drawer.setVisibility(VISIBLE);
            invalidate();
            if (mDrawerListener != null) {
                mDrawerListener.onDrawerOpened(drawer);
            }
        }
    }

    public void closeDrawer(int gravity) {
        close(findDrawer(gravity));
    }

    private void close(View drawer) {
        if (drawer != null && drawer.getVisibility() == VISIBLE) {
            drawer.setVisibility(GONE);
            invalidate();
            if (mDrawerListener != null) {
                mDrawerListener.onDrawerClosed(drawer);
            }
        }
    }

    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            if (drawerGravity(getChildAt(i)) != 0) {
                close(getChildAt(i));
            }
        }
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /**
     * Any mode other than LOCK_MODE_UNLOCKED blocks the swipe, since only unlocked is checked.
     * Only LOCK_MODE_LOCKED_CLOSED also closes drawers at once.
     */
    public void setDrawerLockMode(int lockMode) {
        mLockMode = lockMode;
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            closeDrawers();
        }
    }

    public void setScrimColor(int color) {
        mScrimColor = color;
        invalidate();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
    }

    public void setDrawerListener(DrawerListener listener) {
        mDrawerListener = listener;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The scrim is painted right after the last content child. Drawers later in child order
        // draw over it, and anything earlier lies beneath it.
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (isLastContent(child) && mScrimColor != 0 && findOpenDrawer() != null) {
            canvas.drawColor(mScrimColor);
        }
        return result;
    }

    private boolean isLastContent(View child) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (drawerGravity(getChildAt(i)) == 0) {
                return getChildAt(i) == child;
            }
        }
        return false;
    }

    private boolean isInside(View drawer, float x, float y) {
        return x >= drawer.getLeft() && x < drawer.getRight() && y >= drawer.getTop() && y < drawer.getBottom();
    }

    /**
     * How far dx moves the drawer toward its own edge.
     */
    private float towardEdge(View drawer, float dx) {
        // A right drawer with dx = 30, or a left drawer with dx = -30, gives 30.
        return drawerGravity(drawer) == Gravity.RIGHT ? dx : -dx;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View drawer = findOpenDrawer();
        if (drawer == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // Touches outside an open drawer land on the scrim, not on the content.
                return !isInside(drawer, mDownX, mDownY);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A move becomes a drag only when unlocked, beyond the slop toward the edge and
                // more horizontal than vertical. E.g. with a slop of 8, a right drawer claims dx =
                // 20, dy = 5 but not dx = -20.
                if (mLockMode == LOCK_MODE_UNLOCKED && towardEdge(drawer, dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View drawer = findOpenDrawer();
        if (drawer == null) {
            return super.onTouchEvent(ev);
        }
        // Clamped at 0, so dragging back past the start never shifts the drawer inward.
        float pulled = Math.max(0, towardEdge(drawer, ev.getX() - mDownX));
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    drawer.setTranslationX(drawerGravity(drawer) == Gravity.RIGHT ? pulled : -pulled);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawer.setTranslationX(0);
                // A cancel closes the drawer only after a drag. Without a drag, only an up whose
                // down was outside the drawer closes it, and only if outside touches cancel.
                if (mDragging) {
                    mDragging = false;
                    // The drawer closes once pulled past a quarter of its width, e.g. more than 75
                    // px for a 300 px drawer. Otherwise it only snaps back.
                    if (pulled > drawer.getWidth() / 4f) {
                        close(drawer);
                    }
                } else if (ev.getAction() == MotionEvent.ACTION_UP && mCanceledOnTouchOutside
                        && !isInside(drawer, mDownX, mDownY)) {
                    close(drawer);
                }
                break;
        }
        // Consumes every event while a drawer is open, so this view keeps receiving the gesture.
        return true;
    }

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    public static class SimpleDrawerListener implements DrawerListener {
        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }
    }
}
