/*
 * Draws a rounded track whose colour blends from grey to green, and a white knob that slides with
 * a fraction from 0 to 1. toggleSwitch animates that fraction, setOpened sets it at once, and
 * onDraw renders from it. mOpened changes at once, while mFraction trails it during the 200 ms
 * animation. A click toggles directly, or, when a listener is set, only asks the listener, which
 * then has to call toggleSwitch or setOpened itself.
 */
package cn.com.galvevio.view.widgets;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.galvevio.core.util.android.DensityUtil;

/**
 * 开关。点击时只回调OnStateChangedListener（toggleToOn/toggleToOff），由调用方用toggleSwitch()
 * 改变状态；没有监听时点击直接切换。
 */
public class SwitchView extends View {

    private static final int COLOR_ON = 0xff4cd964;
    private static final int COLOR_OFF = 0xffe5e5e5;

    private boolean mOpened;
    // 滑块位置：0关，1开
    private float mFraction;
    /**
     * Kept so a new toggle can cancel the running one; otherwise two animators would both write
     * mFraction.
     */
    private ValueAnimator mAnimator;
    private OnStateChangedListener mOnStateChangedListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        if (mOnStateChangedListener == null) {
            toggleSwitch(!mOpened);
        } else if (mOpened) {
            mOnStateChangedListener.toggleToOff(this);
        } else {
            mOnStateChangedListener.toggleToOn(this);
        }
        return super.performClick();
    }

    /**
     * 带动画地切到开或关。
     */
    public void toggleSwitch(boolean open) {
        mOpened = open;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starting from the current mFraction lets a reversal mid-animation continue from where
        // the knob is, for example from 0.4 back to 0, instead of jumping.
        mAnimator = ValueAnimator.ofFloat(mFraction, open ? 1 : 0);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * 不带动画地设为开或关。
     */
    public void setOpened(boolean open) {
        // Cancelled first so a running animation cannot overwrite the fraction set below.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mOpened = open;
        mFraction = open ? 1 : 0;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 51dp by 31dp; resolveSize keeps that unless the parent's spec is exact or
        // smaller.
        setMeasuredDimension(resolveSize(DensityUtil.dip2px(getContext(), 51), widthMeasureSpec),
                resolveSize(DensityUtil.dip2px(getContext(), 31), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2;
        mRect.set(0, 0, getWidth(), height);
        // ArgbEvaluator blends each colour channel, so a fraction of 0.5 gives the midpoint
        // between grey and green.
        mPaint.setColor((Integer) mArgbEvaluator.evaluate(mFraction, COLOR_OFF, COLOR_ON));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float inset = DensityUtil.dip2px(getContext(), 2);
        float knobRadius = radius - inset;
        // The knob centre moves from radius to width minus radius, which keeps the knob inside the
        // rounded ends; with height 62 and width 102 it runs from 31 to 71.
        float cx = radius + (getWidth() - 2 * radius) * mFraction;
        mPaint.setColor(0xffffffff);
        canvas.drawCircle(cx, radius, knobRadius, mPaint);
    }

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }
}
