/*
 * Draws a one-dp line along the top edge and another along the bottom edge of a LinearLayout, each
 * in its own divider color. Matching top and bottom padding keeps children from covering the
 * lines.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.android.DensityUtil;

public class DividerLinearLayout extends LinearLayout{
    private static final int DIVIDER = 1;
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * context here.
     */
    private int mDividerHeight = DensityUtil.dip2px(getContext(), DIVIDER);
    private Paint mTopPaint;
    private Paint mBottomPaint;

    public DividerLinearLayout(Context context) {
        this(context, null);
    }

    public DividerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(0, mDividerHeight, 0, mDividerHeight);
        // ViewGroups skip onDraw by default; without this call the lines would not be drawn.
        setWillNotDraw(false);
        mTopPaint = new Paint();
        mTopPaint.setStrokeWidth(mDividerHeight);
        mTopPaint.setColor(context.getResources().getColor(R.color.divider));

        mBottomPaint = new Paint();
        mBottomPaint.setStrokeWidth(mDividerHeight);
        mBottomPaint.setColor(context.getResources().getColor(R.color.divider_bottom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centered on its path, so placing it at y = height/2 keeps the whole line
        // inside the view; a 3 px line is drawn at y = 1.5.
        canvas.drawLine(0, mDividerHeight/2f, getWidth(), mDividerHeight/2f, mTopPaint);
        canvas.drawLine(0, getHeight() - mDividerHeight/2f, getWidth(), getHeight() - mDividerHeight/2f, mBottomPaint);
    }
}
