/*
 * Custom View that draws a vertical wheel of item strings and turns drags and flings into a scroll
 * offset. Its state is initPosition, the item centred when the offset is zero, plus totalScrollY;
 * drawing and selection both derive the centre index from these two. Animation runs as a single
 * ticker on a main-looper Handler: a fling decays its speed each frame, then smoothScroll hands
 * the remaining snap distance to SmoothScrollTimerTask. The MSG_ITEM_SELECTED message recomputes
 * mSelectedItem from the offset and notifies the listener. setCurrentItem resets the offset and
 * stops animation without notifying.
 */
package cn.com.galvevio.view.pickerview.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import cn.com.galvevio.view.R;
import cn.com.galvevio.view.pickerview.listener.OnItemSelectedListener;

import java.util.List;

/**
 * 滚轮选择器：竖直排列的文字，中间一行为选中项。拖动、惯性滑动后对齐到最近的一行，
 * 停下时回调OnItemSelectedListener.onItemSelected(index)。
 * totalScrollY是相对initPosition滚过的像素，每行高maxTextHeight * 2.5。
 */
public class WheelView extends View {

    // 行高与文字高度之比
    private static final float LINE_SPACING = 2.5f;
    // 可见行数（奇数，中间一行为选中项）
    private static final int VISIBLE_ITEMS = 5;
    // 动画一帧的间隔，毫秒
    private static final int FRAME_DELAY = 10;

    /**
     * Package-private, like the scroll fields below, so other classes in this package can post
     * these codes and read or move the scroll state.
     */
    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SMOOTH_SCROLL = 2000;
    static final int MSG_ITEM_SELECTED = 3000;

    /**
     * Bound to the main looper, so posted redraws, snaps and selections all run on the UI thread
     * in the order they were posted.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_INVALIDATE:
                invalidate();
                break;
            case MSG_SMOOTH_SCROLL:
                smoothScroll();
                break;
            case MSG_ITEM_SELECTED:
                onItemSelected();
                break;
            }
        }
    };

    /**
     * True by default: the wheel wraps around unless setCyclic(false) is called.
     */
    boolean isLoop = true;
    /**
     * Text size in whole pixels; the row height and the measured view height are both derived from
     * it.
     */
    int maxTextHeight;
    /**
     * Pixels scrolled past initPosition, where positive values move toward later items; it is
     * never normalised, so in loop mode it can exceed a full turn.
     */
    int totalScrollY;
    /**
     * Index drawn in the centre row while totalScrollY is 0.
     */
    int initPosition;

    private List<?> mItems;
    /**
     * Changes only in setCurrentItem and when a selection message is handled, never during a drag.
     */
    private int mSelectedItem;
    private int mGravity;
    /**
     * Raw screen Y of the last touch, so movement is measured independently of the view's own
     * position.
     */
    private float mLastY;
    /**
     * The single running animation; startTicker and cancelFuture replace or clear it, so at most
     * one runs at a time.
     */
    private Runnable mTicker;
    private final Paint mPaintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintIndicator = new Paint();
    private final GestureDetector mGestureDetector;
    private OnItemSelectedListener mOnItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.wheelview);
        // Gravity defaults to centre; LEFT and RIGHT are the only other values onDraw checks.
        mGravity = a.getInt(R.styleable.wheelview_gravity, Gravity.CENTER);
        a.recycle();
        mPaintOuterText.setColor(0xffa8a8a8);
        mPaintCenterText.setColor(0xff2a2a2a);
        mPaintIndicator.setColor(0xffd5d5d5);
        // The 16 sp default sets both paints and maxTextHeight together.
        setTextSize(16);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets GestureDetector follow the rest of the gesture
                // and report a fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only the vertical speed is used, in pixels per second.
                fling(velocityY);
                return true;
            }
        });
    }

    public void setItems(List<?> items) {
        // The list is kept by reference and the current offset is left as is; WheelOptions follows
        // every setItems with setCurrentItem.
        mItems = items;
        requestLayout();
        invalidate();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * 是否循环滚动
     */
    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    /**
     * 文字大小，单位sp。
     */
    public final void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        mPaintOuterText.setTextSize(px);
        mPaintCenterText.setTextSize(px);
        // E.g. 16 sp at a scale of 2 is 32 px, giving 80 px rows and a 400 px view plus padding.
        maxTextHeight = (int) px;
        requestLayout();
        invalidate();
    }

    /**
     * 直接选中index一项，不回调监听。
     */
    public final void setCurrentItem(int index) {
        cancelFuture();
        // Selecting moves the origin instead of scrolling to it, so the wheel jumps there without
        // animation.
        initPosition = index;
        totalScrollY = 0;
        mSelectedItem = index;
        invalidate();
    }

    public final int getCurrentItem() {
        return mSelectedItem;
    }

    int getItemsCount() {
        return mItems == null ? 0 : mItems.size();
    }

    private float getItemHeight() {
        // E.g. a maxTextHeight of 32 gives rows 80.0 px tall.
        return maxTextHeight * LINE_SPACING;
    }

    /**
     * 停止正在进行的对齐或惯性滚动。
     */
    void cancelFuture() {
        if (mTicker != null) {
            // Removing the posted callback and clearing the field both end the loop, because the
            // ticker reposts itself only while it is still mTicker.
            handler.removeCallbacks(mTicker);
            mTicker = null;
        }
    }

    /**
     * 每帧运行一次task，直到cancelFuture()。
     */
    private void startTicker(final Runnable task) {
        cancelFuture();
        mTicker = new Runnable() {
            @Override
            public void run() {
                task.run();
                // If the task called cancelFuture, or another ticker has replaced this one, the
                // loop ends here; this is how a fling stops itself.
                if (mTicker == this) {
                    handler.postDelayed(this, FRAME_DELAY);
                }
            }
        };
        // The first frame runs on a later handler turn, not inside this call.
        handler.post(mTicker);
    }

    /**
     * 滚到最近的一行对齐。
     */
    private void smoothScroll() {
        float itemHeight = getItemHeight();
        // The double modulo keeps the remainder non-negative: with 80 px rows, a totalScrollY of
        // -130 gives (-50 + 80) % 80 = 30.
        int offset = (int) ((totalScrollY % itemHeight + itemHeight) % itemHeight);
        // Past half a row the wheel snaps forward, otherwise back: 30 is under 40, so -30 takes
        // -130 to -160, exactly two rows back; a remainder of 50 would become +30.
        offset = offset > itemHeight / 2 ? (int) (itemHeight - offset) : -offset;
        startTicker(new SmoothScrollTimerTask(this, offset));
    }

    /**
     * 惯性滚动：速度每帧衰减，慢下来后对齐；不循环时到头即停。
     */
    private void fling(final float velocityY) {
        startTicker(new Runnable() {
            private float mVelocity = velocityY;

            @Override
            public void run() {
                // Fling speed runs opposite to the offset: a downward fling (positive velocity)
                // lowers totalScrollY and shows earlier items. Each 10 ms frame moves velocity /
                // 100 px; e.g. 3000 px/s moves 30 px.
                totalScrollY -= (int) (mVelocity * FRAME_DELAY / 1000);
                // A 5% decay per frame; starting at 3000 px/s, the speed falls below 100 px/s
                // after 67 frames, about 0.67 s.
                mVelocity *= 0.95f;
                // Clamping applies only when not looping, and reaching either end stops the fling
                // at once.
                boolean atEnd = !isLoop && clampScroll();
                if (atEnd || Math.abs(mVelocity) < 100) {
                    cancelFuture();
                    // The snap is posted as a message, so it starts on a later handler turn, after
                    // this frame's invalidate.
                    handler.sendEmptyMessage(MSG_SMOOTH_SCROLL);
                }
                invalidate();
            }
        });
    }

    /**
     * 把totalScrollY限制在第一项到最后一项之间，返回是否超出过。
     */
    private boolean clampScroll() {
        float itemHeight = getItemHeight();
        // E.g. initPosition 3 with 10 items and 80 px rows gives limits of -240 (item 0 centred)
        // and 480 (item 9 centred).
        int top = (int) (-initPosition * itemHeight);
        int bottom = (int) ((getItemsCount() - 1 - initPosition) * itemHeight);
        if (totalScrollY < top || totalScrollY > bottom) {
            totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
            return true;
        }
        return false;
    }

    private int getCenterIndex() {
        int count = getItemsCount();
        // Rounding picks the row nearest the centre: with 80 px rows, an offset of 50 rounds to +1
        // and an offset of 30 to 0.
        int index = initPosition + Math.round(totalScrollY / getItemHeight());
        if (isLoop) {
            // The double modulo wraps negatives: index -1 with 10 items becomes 9.
            return (index % count + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    private void onItemSelected() {
        // Guards the modulo in getCenterIndex, which would divide by zero with no items.
        if (getItemsCount() == 0) {
            return;
        }
        // The selection is read from the offset, so it lands on a row boundary only once snapping
        // has aligned totalScrollY.
        mSelectedItem = getCenterIndex();
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(mSelectedItem);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes through the detector first; on ACTION_UP it returns true when onFling
        // ran, so the fling's own snap is not doubled.
        boolean fling = mGestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new touch stops any fling or snap, and the finger takes over.
            cancelFuture();
            mLastY = event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Moving the finger up adds to the offset and reveals later items.
            totalScrollY += (int) (mLastY - event.getRawY());
            mLastY = event.getRawY();
            if (!isLoop) {
                // Without looping, a drag also stops at the first and last items.
                clampScroll();
            }
            invalidate();
            break;
        // Both UP and CANCEL snap unless a fling took over; a fling snaps once it slows down.
        default:
            if (!fling) {
                smoothScroll();
            }
            break;
        }
        // Always returns true, so this view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is five rows plus padding, e.g. 5 × 80 = 400 px; the width takes the size
        // offered by the parent's spec.
        int height = (int) (getItemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticker, so no frames are posted after the view is detached.
        cancelFuture();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float itemHeight = getItemHeight();
        // Floor rather than truncation, so a negative offset still splits into whole rows plus a
        // remainder from 0 up to the row height: -130 with 80 px rows gives change -2 and offset
        // 30.
        int change = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - change * itemHeight;
        int half = VISIBLE_ITEMS / 2;
        // Top of the centre row, two rows below the top padding when five rows are visible.
        float centerTop = getPaddingTop() + half * itemHeight;
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mPaintIndicator);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, mPaintIndicator);
        Paint.FontMetrics fm = mPaintCenterText.getFontMetrics();
        // One extra row is drawn above and below the five visible ones, so partly scrolled rows at
        // the edges are still filled.
        for (int i = -half - 1; i <= half + 1; i++) {
            int index = initPosition + change + i;
            if (isLoop) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Rows shift up by the remainder; e.g. row 0 with an offset of 30 sits 30 px above the
            // centre slot.
            float top = centerTop + i * itemHeight - offset;
            // The row within half a row of the centre slot is drawn with the darker centre paint.
            boolean center = Math.abs(top - centerTop) < itemHeight / 2;
            Paint paint = center ? mPaintCenterText : mPaintOuterText;
            String text = String.valueOf(mItems.get(index));
            float textWidth = paint.measureText(text);
            float x;
            if (mGravity == Gravity.LEFT) {
                x = getPaddingLeft();
            } else if (mGravity == Gravity.RIGHT) {
                x = getWidth() - getPaddingRight() - textWidth;
            } else {
                x = (getWidth() - textWidth) / 2;
            }
            // The baseline centres the glyphs in the row: ascent is negative, so subtracting half
            // of ascent plus descent moves the baseline down from the row's middle.
            canvas.drawText(text, x, top + itemHeight / 2 - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
