/*
 * Holds one TextView per title, each with weight 1 in a horizontal row, and draws a line along the
 * bottom after its children. setTitles builds the tabs, and setViewPager installs a page listener
 * that recolours the current tab, moves the line with scroll progress and detects a drag past the
 * first page. Tab clicks move the pager, so the pager's own callbacks keep both sides in step.
 * mCurrentPosition and mTranslationX carry that state between the callbacks, scroll and
 * dispatchDraw.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.galvevio.core.util.android.DensityUtil;

/**
 * Tabs of equal width across the strip, with an underline under the current tab that follows the
 * pager's scroll. The underline is ratio of a tab's width and centred under it. Swiping right on
 * the first page reports OnLeftPageEndListener.
 */
public class TabViewPagerIndicator extends LinearLayout {

	private static final int COLOR_TEXT_NORMAL = 0xFF2F3031;
	private static final int COLOR_TEXT_SELECTED = 0xFFFDD601;
	private static final int COLOR_INDICATOR = 0xFFFDD601;

	private int mNormalColor = COLOR_TEXT_NORMAL;
	private int mColor = COLOR_TEXT_SELECTED;
	private float mRatio = 1f;
	private Paint mPaint = new Paint();
	/**
	 * Pixel x of the underline's tab slot, set by scroll and read in dispatchDraw.
	 */
	private float mTranslationX;
	private int mCurrentPosition;
	/**
	 * Set when a drag starts on page 0, and cleared as soon as the pages actually move.
	 */
	private boolean mLeftEndDrag;
	private ViewPager mViewPager;
	private OnPageChangeListener mOnPageChangeListener;
	private OnLeftPageEndListener mOnLeftPageEndListener;

	public TabViewPagerIndicator(Context context) {
		this(context, null);
	}

	public TabViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		mPaint.setColor(COLOR_INDICATOR);
		mPaint.setStrokeWidth(DensityUtil.dip2px(context, 2));
	}

	public void setTitles(String[] titles) {
		removeAllViews();
		mCurrentPosition = 0;
		for (int i = 0; i < titles.length; i++) {
			TextView tv = new TextView(getContext());
			// The tag holds the tab's index for the click handler.
			tv.setTag(i);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setText(titles[i]);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks do nothing until setViewPager has been called.
					if (mViewPager != null) {
						mViewPager.setCurrentItem((Integer) v.getTag());
					}
				}
			});
			addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// mCurrentPosition was reset to 0 above, so the first tab is highlighted until a pager
		// says otherwise.
		updateColors();
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// ViewPager keeps one listener set this way, so this replaces any listener set on the
		// pager earlier.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrentPosition = position;
				updateColors();
				if (mOnPageChangeListener != null) {
					mOnPageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// A positive offset means the pages are moving, so the drag isn't stuck at the
				// left end.
				if (positionOffset > 0) {
					mLeftEndDrag = false;
				}
				scroll(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// A drag that starts and ends on the first page without moving it went past the left end.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					mLeftEndDrag = mViewPager.getCurrentItem() == 0;
				} else if (state == ViewPager.SCROLL_STATE_IDLE && mLeftEndDrag) {
					mLeftEndDrag = false;
					// The page is checked again, so the report comes only if the pager is still on
					// the first page.
					if (mViewPager.getCurrentItem() == 0 && mOnLeftPageEndListener != null) {
						mOnLeftPageEndListener.onLeftPageEnd();
					}
				}
			}
		});
		// Syncs with the pager's page at the time of linking, which may not be 0.
		mCurrentPosition = viewPager.getCurrentItem();
		scroll(mCurrentPosition, 0);
		updateColors();
	}

	private void scroll(int position, float offset) {
		if (getChildCount() > 0) {
			// With a width of 720 and 3 tabs, position 1 at offset 0.5 gives 240 * 1.5 = 360.
			mTranslationX = getWidth() / (float) getChildCount() * (position + offset);
		}
		invalidate();
	}

	private void updateColors() {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == mCurrentPosition ? mColor : mNormalColor);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The offset is in pixels, so a new width moves the line back under the current tab;
		// before layout the width is 0 and the offset stays 0.
		scroll(mCurrentPosition, 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() == 0) {
			return;
		}
		float tabWidth = getWidth() / (float) getChildCount();
		// With a tab width of 240 and a ratio of 0.5, the line is 120 wide and starts 60 after
		// mTranslationX.
		float lineWidth = tabWidth * mRatio;
		float left = mTranslationX + (tabWidth - lineWidth) / 2;
		// Half the stroke width above the bottom edge, so the whole line thickness shows.
		float y = getHeight() - mPaint.getStrokeWidth() / 2;
		canvas.drawLine(left, y, left + lineWidth, y, mPaint);
	}

	public void setColor(int color) {
		mColor = color;
		updateColors();
	}

	public void setNormalColor(int color) {
		mNormalColor = color;
		updateColors();
	}

	public void setIndicatorColor(int indicatorColor) {
		mPaint.setColor(indicatorColor);
		invalidate();
	}

	public void setRatio(float ratio) {
		mRatio = ratio;
		invalidate();
	}

	public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
		mOnPageChangeListener = onPageChangeListener;
	}

	public void setOnLeftPageEndListener(OnLeftPageEndListener onLeftPageEndListener) {
		mOnLeftPageEndListener = onLeftPageEndListener;
	}

	public interface OnPageChangeListener {
		void onPageSelected(int position);
	}

	public interface OnLeftPageEndListener {
		void onLeftPageEnd();
	}
}
