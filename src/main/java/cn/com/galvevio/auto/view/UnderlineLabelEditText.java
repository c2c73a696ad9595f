/*
 * LabelEditText subclass that draws a bottom underline one dp thick, set up in the overridden
 * init(), with a color that can be changed later.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.com.galvevio.base.R;
import cn.com.galvevio.core.util.android.DensityUtil;

public class UnderlineLabelEditText extends LabelEditText {

	private static final int UNDERLINE = 1;

	private Paint mPaint;
	private int mUnderlineHeight;

	public UnderlineLabelEditText(Context context) {
		this(context, null);
	}

	public UnderlineLabelEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init() {
		super.init();
		// Clears the will-not-draw flag so onDraw runs and paints the underline even if the base
		// view has that flag set.
		setWillNotDraw(false);
		mUnderlineHeight = DensityUtil.dip2px(getContext(), UNDERLINE);
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), mUnderlineHeight);

		mPaint = new Paint();
		mPaint.setStrokeWidth(mUnderlineHeight);
		mPaint.setColor(getContext().getResources().getColor(R.color.white));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawLine(0, getHeight() - mUnderlineHeight / 2f, getWidth(), getHeight() - mUnderlineHeight / 2f, mPaint);
	}

	public void setUnderlineColor(int color) {
		// No invalidate here, so the new color shows on the next redraw.
		mPaint.setColor(color);
	}

}
