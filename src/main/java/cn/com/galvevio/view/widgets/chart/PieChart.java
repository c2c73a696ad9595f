/*
 * Draws a ring chart: a background circle, one pie slice per ChartData scaled against the sum of
 * all entries, a centre disc on top that turns the slices into a ring, and an optional centred
 * caption. Styling comes from XML attributes read once in the constructor. initChartData draws new
 * data at once, while setChartData animates mProgress from 0 to 1 over 500 ms, and onDraw scales
 * every slice by mProgress.
 */
package cn.com.galvevio.view.widgets.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.com.galvevio.view.R;

import java.util.List;

/**
 * 环形饼图：各块按百分比（equalPartition时等分）从12点方向顺时针排列，块上标出百分比，
 * 中间是centerColor的圆，圆里写着说明文字（aboutChart）。没有数据时整圈是chartColor。
 */
public class PieChart extends View {

    // 中间圆的半径占饼图半径的比例
    private static final float CENTER_RATIO = 0.6f;

    private List<ChartData> mChartData;
    private String mAboutChart;
    private int mChartColor;
    private int mCenterColor;
    private boolean mEqualPartition;
    // 画出的角度占总角度的比例，setChartData时从0长到1
    private float mProgress = 1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAboutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp12 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PieChart);
        mTextPaint.setColor(a.getColor(R.styleable.PieChart_textColor, 0xffffffff));
        mTextPaint.setTextSize(a.getDimension(R.styleable.PieChart_textSize, sp12));
        mChartColor = a.getColor(R.styleable.PieChart_chartColor, 0xffe5e5e5);
        mCenterColor = a.getColor(R.styleable.PieChart_centerColor, 0xffffffff);
        mAboutChart = a.getString(R.styleable.PieChart_aboutChart);
        mAboutPaint.setColor(a.getColor(R.styleable.PieChart_aboutTextColor, 0xff333333));
        mAboutPaint.setTextSize(a.getDimension(R.styleable.PieChart_aboutTextSize, sp12));
        mEqualPartition = a.getBoolean(R.styleable.PieChart_equalPartition, false);
        a.recycle();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mAboutPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置数据，直接画出。
     */
    public void initChartData(List<ChartData> chartData) {
        mChartData = chartData;
        mProgress = 1;
        invalidate();
    }

    /**
     * 更新数据，各块从0展开。
     */
    public void setChartData(List<ChartData> chartData) {
        mChartData = chartData;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setAboutChart(String aboutChart) {
        mAboutChart = aboutChart;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the smaller dimension after padding; the centre stays at the middle
        // of the whole view.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = 0;
        int size = mChartData == null ? 0 : mChartData.size();
        for (int i = 0; i < size; i++) {
            // Slices are normalised by this total, so percentages need not add up to 100; in
            // equal-partition mode each entry counts as 1.
            total += mEqualPartition ? 1 : mChartData.get(i).getPercent();
        }
        mPaint.setColor(mChartColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        // -90 degrees is 12 o'clock, since canvas angles start at 3 o'clock and grow clockwise.
        float start = -90;
        // With no data, or a total of 0, the loop is skipped and only the background and centre
        // circles are drawn.
        for (int i = 0; total > 0 && i < size; i++) {
            ChartData data = mChartData.get(i);
            // Example: percents 30 and 10 give total 40 and sweeps of 270 and 90 degrees; at
            // mProgress 0.5 they become 135 and 45, so the whole chart grows together.
            float sweep = 360 * (mEqualPartition ? 1 : data.getPercent()) / total * mProgress;
            mPaint.setColor(data.getColor());
            canvas.drawArc(mRect, start, sweep, true, mPaint);
            // Labels appear only after the animation ends and only for positive values; they show
            // the rounded raw percent, not the normalised share.
            if (data.getPercent() > 0 && mProgress == 1) {
                double middle = Math.toRadians(start + sweep / 2);
                // Halfway between the centre disc's edge at 0.6 of the radius and the outer edge,
                // so 0.8 of the radius.
                float textRadius = radius * (1 + CENTER_RATIO) / 2;
                // Subtracting half of ascent plus descent centres the text vertically on the
                // point.
                canvas.drawText(Math.round(data.getPercent()) + "%", cx + (float) Math.cos(middle) * textRadius,
                        cy + (float) Math.sin(middle) * textRadius - (mTextPaint.ascent() + mTextPaint.descent()) / 2,
                        mTextPaint);
            }
            start += sweep;
        }
        mPaint.setColor(mCenterColor);
        // Drawn last so it covers the inner part of every slice.
        canvas.drawCircle(cx, cy, radius * CENTER_RATIO, mPaint);
        if (mAboutChart != null) {
            canvas.drawText(mAboutChart, cx, cy - (mAboutPaint.ascent() + mAboutPaint.descent()) / 2, mAboutPaint);
        }
    }
}
