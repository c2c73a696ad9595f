/*
 * An ImageView that clips its drawing to a rounded rectangle. Each corner's radius comes from XML
 * dimensions or from a dp setter. Both routes store px values into one 8-float radii array, which
 * onDraw passes to Path.addRoundRect on every frame.
 */
package cn.com.galvevio.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.view.R;

/**
 * 四个角可分别设圆角半径的图片。
 */
public class RoundedImageView extends ImageView {

    // 左上、右上、右下、左下，每个角x、y两个半径（Path.addRoundRect的顺序）
    private final float[] mRadii = new float[8];
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getDimension returns px, so XML radii are stored without further conversion. A missing
        // attribute gives 0, which means a square corner.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectableRoundedImageView);
        setCornerRadii(a.getDimension(R.styleable.SelectableRoundedImageView_sriv_left_top_corner_radius, 0),
                a.getDimension(R.styleable.SelectableRoundedImageView_sriv_right_top_corner_radius, 0),
                a.getDimension(R.styleable.SelectableRoundedImageView_sriv_left_bottom_corner_radius, 0),
                a.getDimension(R.styleable.SelectableRoundedImageView_sriv_right_bottom_corner_radius, 0));
        a.recycle();
    }

    /**
     * 四个角的圆角半径，单位dp。
     */
    public void setCornerRadiiDP(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        Context context = getContext();
        // The dp values are converted to px here, so the array always holds px.
        setCornerRadii(DensityUtil.dip2px(context, leftTop), DensityUtil.dip2px(context, rightTop),
                DensityUtil.dip2px(context, leftBottom), DensityUtil.dip2px(context, rightBottom));
    }

    private void setCornerRadii(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        // The bottom corners are swapped into clockwise order. setCornerRadii(10, 20, 30, 40)
        // stores [10, 10, 20, 20, 40, 40, 30, 30].
        mRadii[0] = mRadii[1] = leftTop;
        mRadii[2] = mRadii[3] = rightTop;
        mRadii[4] = mRadii[5] = rightBottom;
        mRadii[6] = mRadii[7] = leftBottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is rebuilt on each draw, so size changes need no extra hook. It covers the
        // full view and ignores padding.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
        // save and restore keep the rounded clip from reaching later drawing on this canvas.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
