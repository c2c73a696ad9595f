/*
 * Draws a grey track, a coloured segment between two values and a round thumb at each end of it,
 * and lets touches drag one thumb. onTouchEvent turns the touch x into a whole value through
 * xToValue, picks the thumb on ACTION_DOWN, and moveThumb stores the new pair and redraws.
 * Listeners get onRangeChanged on each real change during a drag and onAfterRangeChanged when the
 * touch ends. setValue sets both values from code and notifies no one.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.galvevio.core.util.android.DensityUtil;

/**
 * Slider with two thumbs that pick a whole-number range from MIN to MAX (the price filter's
 * 0 to 101, where 101 stands for "over 100"). The thumb nearer the touch moves; the left value
 * never passes the right one.
 */
public class RangeSeekBar extends View {

    private static final int MIN = 0;
    private static final int MAX = 101;
    private static final int COLOR_LINE = 0xFFDDDDDD;
    private static final int COLOR_RANGE = 0xFFFDD601;
    private static final int COLOR_THUMB = 0xFFFFFFFF;
    private static final int COLOR_THUMB_BORDER = 0xFFBBBBBB;

    /**
     * The values are floats, but touch input only stores whole numbers; setValue may store
     * fractions.
     */
    private float mLeftValue = MIN;
    private float mRightValue = MAX;
    /**
     * Which thumb the current drag moves; it is chosen on ACTION_DOWN and kept until the next
     * down.
     */
    private boolean mMovingLeft;
    /**
     * True from a down until its up or cancel, so MOVE events without a preceding DOWN are
     * ignored.
     */
    private boolean mDragging;
    private int mThumbRadius;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeChangedListener mOnRangeChangedListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius also insets the track at both ends, so a thumb centred on either end of the
        // track is not cut off.
        mThumbRadius = DensityUtil.dip2px(context, 12);
    }

    public void setValue(float leftValue, float rightValue) {
        // Sorting the pair first means setValue(80, 20) stores 20 and 80; clamping turns 150 into
        // 101 and -5 into 0.
        mLeftValue = clamp(Math.min(leftValue, rightValue));
        mRightValue = clamp(Math.max(leftValue, rightValue));
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mOnRangeChangedListener = listener;
    }

    private float clamp(float value) {
        return Math.max(MIN, Math.min(value, MAX));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the parent's spec alone; the height asks for one thumb diameter
        // plus vertical padding, which resolveSize shrinks if the spec allows less.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mThumbRadius * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float lineStart() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float lineWidth() {
        return getWidth() - getPaddingRight() - mThumbRadius - lineStart();
    }

    private float valueToX(float value) {
        // With a width of 400, no padding and a radius of 24, the track runs from 24 over 352
        // pixels, so the value 50.5 maps to 24 + 50.5 / 101 * 352 = 200.
        return lineStart() + (value - MIN) / (MAX - MIN) * lineWidth();
    }

    private float xToValue(float x) {
        // This is the inverse of valueToX: with the same numbers, x = 200 gives 50.5, which
        // Math.round makes 51; touches left or right of the track clamp to 0 or 101.
        return clamp(Math.round(MIN + (x - lineStart()) / lineWidth() * (MAX - MIN)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        // Set on every draw because drawThumb leaves the stroke width at 1.
        mPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 3));
        mPaint.setColor(COLOR_LINE);
        canvas.drawLine(lineStart(), cy, lineStart() + lineWidth(), cy, mPaint);
        float left = valueToX(mLeftValue);
        float right = valueToX(mRightValue);
        // The range segment is drawn over the grey track, and the thumbs come last so they cover
        // the segment's ends.
        mPaint.setColor(COLOR_RANGE);
        canvas.drawLine(left, cy, right, cy, mPaint);
        drawThumb(canvas, left, cy);
        drawThumb(canvas, right, cy);
    }

    private void drawThumb(Canvas canvas, float cx, float cy) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(COLOR_THUMB);
        // The circle is one pixel smaller than the radius, so the 1-pixel border drawn on it stays
        // inside the thumb radius.
        canvas.drawCircle(cx, cy, mThumbRadius - 1, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(COLOR_THUMB_BORDER);
        canvas.drawCircle(cx, cy, mThumbRadius - 1, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled lets the touch go to other views.
        if (!isEnabled()) {
            return false;
        }
        float value = xToValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On equal values the left thumb moves when touched left of them, else the right one.
                float toLeft = Math.abs(value - mLeftValue);
                float toRight = Math.abs(value - mRightValue);
                // With left 20 and right 80, a touch at 45 is 25 from the left thumb and 35 from
                // the right one, so the left thumb moves.
                mMovingLeft = toLeft < toRight || (toLeft == toRight && value < mLeftValue);
                mDragging = true;
                // Stops a scrolling parent from taking over the gesture mid-drag; the request is
                // released on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The chosen thumb jumps straight to the touched value on the down itself.
                moveThumb(value);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    moveThumb(value);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (mOnRangeChangedListener != null) {
                        // Sent on every release that ends a drag, even when no value changed.
                        mOnRangeChangedListener.onAfterRangeChanged(this, mLeftValue, mRightValue);
                    }
                }
                break;
        }
        return true;
    }

    private void moveThumb(float value) {
        // The moving thumb stops at the other one: with left 20, right 80 and the left thumb
        // dragged to 90, left becomes 80 and right stays 80.
        float left = mMovingLeft ? Math.min(value, mRightValue) : mLeftValue;
        float right = mMovingLeft ? mRightValue : Math.max(value, mLeftValue);
        // Moves within the same whole value change nothing, so they cause no redraw and no
        // onRangeChanged call.
        if (left != mLeftValue || right != mRightValue) {
            mLeftValue = left;
            mRightValue = right;
            invalidate();
            if (mOnRangeChangedListener != null) {
                mOnRangeChangedListener.onRangeChanged(this, mLeftValue, mRightValue);
            }
        }
    }

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue);

        void onAfterRangeChanged(RangeSeekBar view, float leftValue, float rightValue);
    }
}
