/*
 * Lets the user move and pinch an image behind a centred square frame and then cut out that
 * square. mMatrix is the one image transform: fitImage sets it from scratch, drags and pinches add
 * to it, and applyMatrix clamps it and hands it to the ImageView after every change. onSizeChanged
 * computes the frame, dispatchDraw dims everything around it, and clip inverts mMatrix to map the
 * frame back to bitmap pixels. clip needs a bitmap set first.
 */
package com.rendaro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 裁剪头像：图片可拖动、双指缩放，中间的正方形框外变暗；clip() 返回框内的图像。
 * 图片始终盖满方框。
 */
public class ClipImageLayout extends RelativeLayout {

	/** 方框左右边距（dp） */
	private static final int HORIZONTAL_PADDING = 20;

	private final ImageView mImageView;
	private final Matrix mMatrix = new Matrix();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ScaleGestureDetector mScaleDetector;
	private final RectF mFrame = new RectF();
	private Bitmap mBitmap;
	private float mLastX, mLastY;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scales about the fingers' focus point; applyMatrix then undoes any shrink below
				// the frame.
				mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
	}

	public void setImageBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		mImageView.setImageBitmap(bitmap);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For example, a width of 1080 at density 3 gives padding 60 and a side of min(960, h),
		// centred both ways.
		float padding = HORIZONTAL_PADDING * getResources().getDisplayMetrics().density;
		float size = Math.min(w - 2 * padding, h);
		mFrame.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
		// fitImage returns early until both the bitmap and the frame exist, so setImageBitmap and
		// layout can come in either order.
		fitImage();
	}

	/** 缩放使图片刚好盖满方框并居中 */
	private void fitImage() {
		if (mBitmap == null || mFrame.isEmpty()) {
			return;
		}
		// The larger ratio makes the image cover the frame. A 960 frame and a 2000x1000 bitmap
		// give max(0.48, 0.96) = 0.96: the image is 1920x960, its height fills the frame and its
		// width overhangs.
		float scale = Math.max(mFrame.width() / mBitmap.getWidth(), mFrame.height() / mBitmap.getHeight());
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * scale / 2,
				mFrame.centerY() - mBitmap.getHeight() * scale / 2);
		applyMatrix();
	}

	/** 限制缩放和位移，使图片不露出方框，然后应用 */
	private void applyMatrix() {
		// Requires mBitmap; fitImage and onTouchEvent both return before reaching here without
		// one. The bounds are mapped to find where the image now lies on screen.
		RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		mMatrix.mapRect(rect);
		if (rect.width() < mFrame.width() || rect.height() < mFrame.height()) {
			// When the image is smaller than the frame, it grows about the frame centre until it
			// just covers it again.
			float grow = Math.max(mFrame.width() / rect.width(), mFrame.height() / rect.height());
			mMatrix.postScale(grow, grow, mFrame.centerX(), mFrame.centerY());
			rect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			mMatrix.mapRect(rect);
		}
		// When an edge has moved inside the frame, the image shifts back by that gap. The image is
		// now at least frame-sized, so at most one side per axis needs shifting.
		float dx = rect.left > mFrame.left ? mFrame.left - rect.left : rect.right < mFrame.right ? mFrame.right - rect.right : 0;
		float dy = rect.top > mFrame.top ? mFrame.top - rect.top : rect.bottom < mFrame.bottom ? mFrame.bottom - rect.bottom : 0;
		mMatrix.postTranslate(dx, dy);
		mImageView.setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null) {
			return false;
		}
		// The scale detector sees every event, and a drag is applied only with one finger and no
		// pinch in progress.
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				applyMatrix();
			}
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When one of two fingers lifts, tracking continues from the other: index 1 if finger
			// 0 lifted, otherwise 0, so the next move does not jump.
			mLastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
			mLastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
			break;
		default:
			break;
		}
		// Every event is consumed while a bitmap is set, so the gesture keeps arriving here.
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0xAA000000);
		// Full-width bands above and below, then side strips only between the frame's top and
		// bottom, so no area is dimmed twice.
		canvas.drawRect(0, 0, getWidth(), mFrame.top, mPaint);
		canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mPaint);
		canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
		canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		// A white border 2dp wide marks the frame.
		mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		mPaint.setColor(Color.WHITE);
		canvas.drawRect(mFrame, mPaint);
	}

	/** 裁剪方框内的图像（按原图像素） */
	public Bitmap clip() {
		Matrix inverse = new Matrix();
		// The inverse maps the on-screen frame into bitmap coordinates.
		mMatrix.invert(inverse);
		RectF source = new RectF(mFrame);
		inverse.mapRect(source);
		int left = Math.max(0, Math.round(source.left));
		int top = Math.max(0, Math.round(source.top));
		// The square's origin and side are clamped to the bitmap, so a rounding overhang cannot
		// pass its edges.
		int size = Math.min(Math.round(source.width()), Math.min(mBitmap.getWidth() - left, mBitmap.getHeight() - top));
		return Bitmap.createBitmap(mBitmap, left, top, size, size);
	}
}
