/*
 * A page indicator that draws one circle per page in a horizontal row, centered in the view. The
 * current page gets the highlight color. Setters that change the count, radius or gap request a
 * new layout, because the measured width depends on them. Setters that change the colors or the
 * current page only trigger a repaint.
 */
package cn.com.galvevio.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.view.R;

/**
 * 轮播图的页码指示器：每页一个圆点排成一行居中，当前页用高亮色。
 */
public class PagerControl extends View {

    private int mNumPages;
    private int mCurrentPage;
    private int mBarColor;
    private int mHighlightColor;
    // 圆点半径、圆点间距，单位px
    private int mCircleRadius;
    private int mPageWidth;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagerControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each color falls back to its default when the attribute is missing, including when attrs
        // is null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerControl);
        mBarColor = a.getColor(R.styleable.PagerControl_barColor, 0xffbbbbbc);
        mHighlightColor = a.getColor(R.styleable.PagerControl_highlightColor, 0xffffffff);
        a.recycle();
        // The defaults are a 3dp radius and a 5dp gap, converted to px once here.
        mCircleRadius = DensityUtil.dip2px(context, 3);
        mPageWidth = DensityUtil.dip2px(context, 5);
    }

    public void setNumPages(int numPages) {
        mNumPages = numPages;
        // The page count sets the measured width, so a new layout is needed as well as a repaint.
        requestLayout();
        invalidate();
    }

    public int getNumPages() {
        return mNumPages;
    }

    public void setCurrentPage(int currentPage) {
        // The value is not checked against the page count. An out-of-range page highlights no dot.
        mCurrentPage = currentPage;
        invalidate();
    }

    /**
     * 圆点间距，单位dp
     */
    public void setPageWidth(int pageWidth) {
        mPageWidth = DensityUtil.dip2px(getContext(), pageWidth);
        requestLayout();
    }

    /**
     * 圆点半径，单位dp
     */
    public void setCircleRadius(int circleRadius) {
        mCircleRadius = DensityUtil.dip2px(getContext(), circleRadius);
        requestLayout();
    }

    public void setBarColor(int barColor) {
        mBarColor = barColor;
        invalidate();
    }

    public void setHighlightColor(int highlightColor) {
        mHighlightColor = highlightColor;
        invalidate();
    }

    private int getDotsWidth() {
        // With 5 pages, a 6px radius and a 10px gap, the width is 5*12 + 4*10 = 100px. A count of
        // zero or less gives 0.
        return mNumPages <= 0 ? 0 : mNumPages * 2 * mCircleRadius + (mNumPages - 1) * mPageWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the wanted size unless the parent's spec caps it or fixes it.
        setMeasuredDimension(
                resolveSize(getDotsWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(2 * mCircleRadius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The row is centered in the full width, ignoring padding. With a width of 140 and a row
        // of 100, the first center is at 20 + 6 = 26, and each later center is 22px further right.
        float x = (getWidth() - getDotsWidth()) / 2f + mCircleRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mNumPages; i++) {
            mPaint.setColor(i == mCurrentPage ? mHighlightColor : mBarColor);
            canvas.drawCircle(x, y, mCircleRadius, mPaint);
            x += 2 * mCircleRadius + mPageWidth;
        }
    }
}
