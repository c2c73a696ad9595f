/*
 * Draws five stars in one row from a float score and can let taps set a whole score. Each draw
 * rebuilds a single star path sized to fit the view, paints every star grey, then paints the
 * scored part of each star in colour through a clip. Touches map x to a star number, store it
 * through setScore and pass it to the listener.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.galvevio.core.util.android.DensityUtil;

/**
 * Five rating stars filled up to the score, e.g. 3.5 fills three and a half stars. A clickable
 * view (android:clickable, or one with an OnStarClickListener) takes the score from a tap: the
 * star tapped and all stars left of it.
 */
public class StarView extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xFFFDD601;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    /**
     * Kept within 0 to 5 by setScore.
     */
    private float mScore;
    /**
     * The preferred size, used only for measuring; drawing uses starSize(), which works from the
     * actual size.
     */
    private int mStarSize;
    private int mSpacing;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mStar = new Path();
    private OnStarClickListener mOnStarClickListener;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStarSize = DensityUtil.dip2px(context, 16);
        mSpacing = DensityUtil.dip2px(context, 4);
    }

    public float getScore() {
        return mScore;
    }

    public void setScore(float score) {
        // A score of 7 becomes 5, and -1 becomes 0.
        mScore = Math.max(0, Math.min(score, STAR_COUNT));
        invalidate();
    }

    public void setOnStarClickListener(OnStarClickListener listener) {
        mOnStarClickListener = listener;
        // Setting a listener also makes the view clickable, because onTouchEvent ignores taps on a
        // view that isn't.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 16 * 5 + 4 * 4 = 96 dp of width and 16 dp of height, each plus padding.
        setMeasuredDimension(resolveSize(mStarSize * STAR_COUNT + mSpacing * (STAR_COUNT - 1)
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mStarSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float starSize() {
        float w = (getWidth() - getPaddingLeft() - getPaddingRight() - mSpacing * (STAR_COUNT - 1))
                / (float) STAR_COUNT;
        // The star is limited by both its share of the width and the height: a width of 200 with
        // spacing 8 gives (200 - 32) / 5 = 33.6, so a height of 30 makes the star 30.
        return Math.min(w, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        if (size <= 0) {
            return;
        }
        buildStar(size);
        // Centres the row of stars vertically; any spare width is left on the right, since the
        // stars start at the left padding.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + mSpacing);
            canvas.save();
            canvas.translate(left, top);
            mPaint.setColor(COLOR_OFF);
            canvas.drawPath(mStar, mPaint);
            // For a score of 3.5, stars 0 to 2 get a fill of 1, star 3 gets 0.5, and star 4 gets 0
            // because -0.5 is clamped.
            float fill = Math.max(0, Math.min(1, mScore - i));
            if (fill > 0) {
                // The clip is undone by restore before the next star.
                canvas.clipRect(0, 0, size * fill, size);
                mPaint.setColor(COLOR_ON);
                canvas.drawPath(mStar, mPaint);
            }
            canvas.restore();
        }
    }

    /**
     * A five-pointed star inside a size x size square.
     */
    private void buildStar(float size) {
        mStar.reset();
        float c = size / 2;
        // Ten points, π/5 apart and starting straight up, alternate between the outer radius c and
        // the inner radius 0.4c.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? c : c * 0.4f;
            float x = (float) (c + r * Math.cos(angle));
            // The lowest outer points lie near 1.81c while the top lies at 0, so moving everything
            // down by 0.1c puts the star at about 0.1c to 1.91c, centred in the square.
            float y = (float) (c + r * Math.sin(angle) + c * 0.1f);
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go elsewhere when taps can't score.
        if (!isClickable() || !isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float size = starSize();
            // With a star size of 30, spacing 8 and no padding, x = 50 gives 50 / 38 = 1.3,
            // truncated to 1, so 2 stars; the clamp covers touches beyond either end.
            int star = (int) ((event.getX() - getPaddingLeft()) / (size + mSpacing)) + 1;
            star = Math.max(1, Math.min(star, STAR_COUNT));
            // Comparing with the float score means a score of 3.5 tapped on star 3 still changes;
            // while dragging, the listener hears each new star once.
            if (star != mScore) {
                setScore(star);
                if (mOnStarClickListener != null) {
                    mOnStarClickListener.onStarClick(star);
                }
            }
        }
        return true;
    }

    public interface OnStarClickListener {
        void onStarClick(float score);
    }
}
