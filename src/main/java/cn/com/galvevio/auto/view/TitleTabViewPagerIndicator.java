/*
 * Horizontally scrolling tab strip: one row holds a back-arrow ImageView at index 0 followed by
 * one TextView per title, and a short line is drawn under the current tab. setTitles rebuilds the
 * row, and setViewPager then registers a page listener so that pager scrolling moves the line and
 * the strip, and each page selection is forwarded to the external listener. Because the arrow is
 * child 0, tab i is always child i + 1, and tab widths are worked out from the width left after
 * mLeftViewWidth.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.galvevio.base.R;
import cn.com.galvevio.core.util.android.DensityUtil;

public class TitleTabViewPagerIndicator extends HorizontalScrollView {

	private int mIndicatorColor = COLOR_INDICATOR;

	private Paint mPaint = new Paint();
	private Paint mUnderLinePaint = new Paint();

	/**
	 * Pixel offset of the underline from the left edge of the first tab, written by scroll() and
	 * read in dispatchDraw.
	 */
	private float mTranslationX;

	/**
	 * Number of tabs that share the visible width; every width calculation divides by it.
	 */
	private int mTabCount;
	private int mTabWidth;

	private static final int COLOR_INDICATOR = 0xFF000000;
	private static final int COLOR_TEXT_NORMAL = 0xFF000000;

	private static final int UNDER_COLOR_INDICATOR = 0xFF000000;

	private LinearLayout mRootView;
	private String[] mTitles;

	private ViewPager viewPager;

	/**
	 * Index of the last selected tab, reset to 0 whenever the row is rebuilt.
	 */
	private int oldPosition = 0;

	private OnPageChangeListener onPageChangeListener;

	public TitleTabViewPagerIndicator(Context context) {
		this(context, null);
	}

	public TitleTabViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		mPaint.setColor(mIndicatorColor);
		mPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2f));

		mUnderLinePaint.setColor(UNDER_COLOR_INDICATOR);
		mUnderLinePaint.setStrokeWidth(1f);

		mRootView = new LinearLayout(getContext());
		mRootView.setBackgroundColor(getResources().getColor(R.color.yellow));
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		addView(mRootView, lp);
		setHorizontalScrollBarEnabled(false);

		mLeftViewWidth = DensityUtil.dip2px(getContext(), 42f);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mTabWidth = w / mTabCount;
	}

	public void setTitles(String[] titles) {
		mTitles = titles;

		// A tab count already set lower than the number of titles is kept, so extra titles scroll
		// into view: setTabCount(4) with 6 titles stays 4, but with 3 titles it drops to 3.
		if (mTabCount == 0 || mTabCount > titles.length) {
			mTabCount = titles.length;
		}

		generateIndicators();
	}

	public void setTabCount(int tabCount) {
		this.mTabCount = tabCount;
	}

	public void setIndicatorColor(int indicatorColor) {
		this.mIndicatorColor = indicatorColor;
		mPaint.setColor(mIndicatorColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing after super.dispatchDraw puts the line on top of the tab views.
		super.dispatchDraw(canvas);

		canvas.save();

		// 画笔平移到正确的位置
		int width = (getWidth() - mLeftViewWidth) / mTabCount * 1 / 3;
		// The line is a third of a tab wide and starts a third of the way in: with 462px width,
		// 42px arrow and 3 tabs, each tab is 140px, so width is 46 and the line runs from
		// mTranslationX + 88 for 46px, 3dp above the bottom.
		canvas.translate(mTranslationX + mLeftViewWidth + width,
				getHeight() - DensityUtil.dip2px(getContext(), 3f));
		canvas.drawLine(0, 0, width, 0, mPaint);
		canvas.restore();
	}

	public void setViewPager(ViewPager viewPager) {

		// For a parameter already typed ViewPager this test only rejects null.
		if (viewPager instanceof ViewPager) {
			this.viewPager = viewPager;

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Offset by one to skip the back arrow at child 0.
					View v = mRootView.getChildAt(position + 1);
					if (v instanceof TextView) {
						TextView tv = (TextView) v;
						tv.setTextColor(COLOR_TEXT_NORMAL);
						TextView oldTv = (TextView) mRootView.getChildAt(oldPosition + 1);
						oldTv.setTextColor(COLOR_TEXT_NORMAL);
						oldPosition = position;
					}
					if (onPageChangeListener != null) {
						onPageChangeListener.onPageSelected(position);
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					scroll(position, positionOffset);

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			// Child 1 is the first tab.
			View v = mRootView.getChildAt(1);
			if (v instanceof TextView) {
				((TextView) v).setTextColor(COLOR_TEXT_NORMAL);
			}
		}
	}

	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		// The row's children must already exist, so setTitles has to run before this.
		setCurrentItem(initialPosition);
	}

	public void scroll(int position, float offset) {

		// Example: 420px left after the arrow and 3 tabs gives 140px; at position 1 with offset
		// 0.5 the line moves to 210px.
		int tabWidth = (getWidth() - mLeftViewWidth) / mTabCount;

		mTranslationX = tabWidth * (position + offset);
		// The strip scrolls only from the second-to-last tab onward; in the example above,
		// position 1 >= 1 gives scrollTo(70).
		if (position >= mTabCount - 2) {
			if (mTabCount != 1) {
				this.scrollTo((int) ((position - (mTabCount - 2) + offset) * tabWidth), 0);
			} else {
				this.scrollTo((int) ((position + offset) * tabWidth), 0);
			}
		}

		invalidate();

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		return super.dispatchTouchEvent(ev);
	}

	private void generateIndicators() {

		oldPosition = 0;
		isMeasure = false;
		// Rebuilding clears the old arrow and tabs, and isMeasure is reset above so the minimum
		// widths are applied again.
		mRootView.removeAllViews();

		ImageView leftView = new ImageView(getContext());
		leftView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		leftView.setImageResource(cn.com.galvevio.auto.trial.R.drawable.ic_back_arrow);
		leftView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnLeftViewClickListener != null) {
					mOnLeftViewClickListener.onLeftViewClick();
				}
			}
		});
		LinearLayout.LayoutParams leftViewLp = new LinearLayout.LayoutParams(mLeftViewWidth,
				LayoutParams.MATCH_PARENT);
		mRootView.addView(leftView, leftViewLp);

		int count = mTitles.length;
		for (int i = 0; i < count; i++) {
			TextView tv = new TextView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			// The tag stores the tab index, which the click handler reads back to pick the pager
			// page.
			tv.setTag(i);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(COLOR_TEXT_NORMAL);
			tv.setText(mTitles[i]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			tv.setLayoutParams(lp);
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					if (viewPager != null) {
						viewPager.setCurrentItem(position);
					}
					((TextView) v).setTextColor(COLOR_TEXT_NORMAL);
				}
			});

			mRootView.addView(tv);

		}

		// Sizes are only known once layout has run, so the widths are set just before the first
		// draw; the listener removes itself, so it runs once per rebuild.
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				getViewTreeObserver().removeOnPreDrawListener(this);
				// 首次绘制前按可用宽度设置每个子项的最小宽度
				if (!isMeasure) {
					isMeasure = true;

					int width = getMeasuredWidth() - mLeftViewWidth;

					// Every child, the arrow included, gets a minimum width of one tab's share of
					// the width left after the arrow.
					width = width / mTabCount;
					int count = mRootView.getChildCount();
					for (int i = 0; i < count; i++) {
						View v = mRootView.getChildAt(i);
						v.setMinimumWidth(width);
					}
					return true;

				}
				return true;
			}
		});
	}

	private boolean isMeasure;
	/**
	 * Set to 42dp in the constructor; used as the arrow's width and subtracted in every tab width
	 * calculation.
	 */
	private int mLeftViewWidth;

	public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
		this.onPageChangeListener = onPageChangeListener;
	}

	public void setOnLeftViewClickListener(OnLeftViewClickListener listener) {
		this.mOnLeftViewClickListener = listener;
	}

	private OnLeftViewClickListener mOnLeftViewClickListener;

	/**
	 * 回调接口
	 */
	public interface OnPageChangeListener {
		void onPageSelected(int position);
	}

	public interface OnLeftViewClickListener {
		void onLeftViewClick();
	}

	public void setCurrentItem(int position) {
		oldPosition = position;
		// Clicking the tab view runs its handler, which moves the pager to that page; the pager's
		// listener then fires onPageSelected for it.
		mRootView.getChildAt(position + 1).performClick();
	}

}
