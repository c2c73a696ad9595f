/*
 * EditText that draws a solid line along its bottom edge, one dp thick, in the white resource
 * color.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.com.galvevio.base.R;
import cn.com.galvevio.core.util.android.DensityUtil;

public class UnderlineEditText extends EditText {

	private static final int UNDERLINE = 1;

	private Paint mPaint;
	/**
	 * Instance initializers run after the superclass constructor returns, so getContext() is
	 * available here.
	 */
	private int mUnderlineHeight = DensityUtil.dip2px(getContext(), UNDERLINE);

	public UnderlineEditText(Context context) {
		this(context, null);
	}

	public UnderlineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Bottom padding equal to the line's height keeps the text from overlapping it.
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), mUnderlineHeight);

		mPaint = new Paint();
		mPaint.setStrokeWidth(mUnderlineHeight);
		mPaint.setColor(context.getResources().getColor(R.color.white));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A stroke is centered on its y, so drawing at height minus half the stroke fits the line
		// exactly within the bottom padding.
		canvas.drawLine(0, getHeight() - mUnderlineHeight / 2f, getWidth(), getHeight() - mUnderlineHeight / 2f,
				mPaint);
	}
}
