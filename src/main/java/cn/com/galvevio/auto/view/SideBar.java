/*
 * Draws each entry of a string array centred in rows of equal height and maps a touch's y to a row
 * index. onMeasure asks for 28 dp of width and 18 dp per entry, onDraw spreads the entries over
 * whatever height the view gets, and onTouchEvent reports the entry under the finger while shading
 * the bar during the touch. setLetters replaces the array, then remeasures and redraws.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.com.galvevio.core.util.android.DensityUtil;

/**
 * Vertical letter index at the right edge of its parent. Touching or dragging over it reports the
 * letter under the finger each time that letter changes; blank entries are reported too.
 */
public class SideBar extends View {

    private static final int COLOR_TEXT = 0xFF5A5A5A;
    private static final int COLOR_TOUCHED = 0x33000000;

    /**
     * Starts empty, so the bar asks for no height and ignores touches until setLetters is called.
     */
    private String[] mLetters = new String[0];
    /**
     * Row under the finger, or -1 when no touch is in progress; any value from 0 up also turns on
     * the shading in onDraw.
     */
    private int mChoose = -1;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCellHeight;
    private int mWidth;
    private OnTouchingLetterChangedListener mOnTouchingLetterChangedListener;

    public SideBar(Context context) {
        super(context);
        mCellHeight = DensityUtil.dip2px(context, 18);
        mWidth = DensityUtil.dip2px(context, 28);
        mPaint.setColor(COLOR_TEXT);
        mPaint.setTextSize(DensityUtil.dip2px(context, 12));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(String[] letters) {
        // The array is stored as given, not copied.
        mLetters = letters;
        requestLayout();
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mOnTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The right-edge placement is applied on attach, when the parent's layout params exist;
        // params of other parent types are left unchanged.
        if (lp instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For 26 entries the bar asks for 26 * 18 = 468 dp of height, which the parent's spec may
        // cut down.
        setMeasuredDimension(resolveSize(mWidth, widthMeasureSpec),
                resolveSize(mCellHeight * mLetters.length, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mChoose >= 0) {
            canvas.drawColor(COLOR_TOUCHED);
        }
        if (mLetters.length == 0) {
            return;
        }
        // The row height comes from the actual height rather than mCellHeight, so the entries fill
        // the bar evenly at any height.
        float cell = getHeight() / (float) mLetters.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mLetters.length; i++) {
            // Ascent is negative, so this centres the text in its row: with a row of 36, ascent
            // -11 and descent 3, the baseline sits at (36 + 11 - 3) / 2 = 22, and the glyphs span
            // 11 to 25 around the centre at 18.
            float baseline = cell * i + (cell - fm.ascent - fm.descent) / 2;
            canvas.drawText(mLetters[i], getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.length == 0) {
            return false;
        }
        int action = event.getAction();
        // Lifting or cancelling clears the choice and the shading but reports nothing.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            invalidate();
            return true;
        }
        // With a height of 468 and 26 entries, y = 100 gives 100 / 468 * 26 = 5.55, which becomes
        // row 5; the clamp keeps drags above or below the bar on the first or last row.
        int index = (int) (event.getY() / getHeight() * mLetters.length);
        index = Math.max(0, Math.min(index, mLetters.length - 1));
        // A row is reported only when it changes, but because up resets mChoose, the next touch on
        // the same row reports it again.
        if (index != mChoose) {
            mChoose = index;
            invalidate();
            if (mOnTouchingLetterChangedListener != null) {
                mOnTouchingLetterChangedListener.onTouchingLetterChanged(mLetters[index]);
            }
        }
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
