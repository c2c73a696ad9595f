/*
 * Draws a scrollable row of tab labels with optional left-hand icons, plus a colored underline
 * that follows ViewPager paging. setTitles rebuilds one centered TextView per title inside a
 * LinearLayout. On the next pre-draw it gives each cell a minimum width of the view's width
 * divided by the tab count. setViewPager hooks the pager's page callbacks: scrolling moves the
 * underline and the row's scroll position, and selection swaps text color and icons between the
 * old tab and the new one. Titles must be set before setViewPager or setCurrentItem, since both
 * look up tab cells by position.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.core.util.android.DensityUtil;

public class IconTabViewPagerIndicator extends HorizontalScrollView {
	private final static int COLOR_INDICATOR = 0xFFFDD601;
	private final static int COLOR_TEXT_NORMAL = 0xFF2F3031;
	private boolean isMeasure;
	private int mIndicatorColor = COLOR_INDICATOR;
	private Paint mPaint = new Paint();
	private LinearLayout mRootView;
	private String[] mTitles;
	private int[] mResId;
	private int[] mResSelectedId;
	/**
	 * Number of tabs that fit across the view. It sets the tab and underline width, and it can be
	 * smaller than the title count, which makes the row scroll.
	 */
	private int mTabCount;
	private ViewPager viewPager;
	private float mTranslationX;
	private int mTabWidth;
	private final static int UNDER_COLOR_INDICATOR = 0xFFC8C8C8;
	private Paint mUnderLinePaint = new Paint();
	/**
	 * Index of the tab last styled as selected, so onPageSelected knows which tab to reset;
	 * rebuilding the tabs sets it back to 0.
	 */
	private int oldPosition = 0;
	private OnPageChangeListener onPageChangeListener;

	public IconTabViewPagerIndicator(Context context) {
		this(context, null);
	}

	public IconTabViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(mIndicatorColor);
		mPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2));
		mUnderLinePaint.setColor(UNDER_COLOR_INDICATOR);
		mUnderLinePaint.setStrokeWidth(1f);

		mRootView = new LinearLayout(getContext());
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(mRootView, lp);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mTabWidth = w / mTabCount;
	}

	public void setTitles(String[] titles) {
		this.mTitles = titles;
		// Clearing the icon arrays means tabs from this overload show text only, and selection
		// looks up no icons.
		this.mResId = null;
		this.mResSelectedId = null;
		// A tab count set earlier is kept unless it exceeds the number of titles. For example,
		// setTabCount(3) followed by five titles leaves three tabs per screen width.
		if (mTabCount == 0 || mTabCount > titles.length) {
			mTabCount = titles.length;
		}

		generateIndicators();
	}
	
	public void setTitles(String[] titles,int[] resId, int[] resSelectedId) {
		this.mTitles = titles;
		// The icon arrays are indexed by tab position, so each needs at least as many entries as
		// there are titles.
		this.mResId = resId;
		this.mResSelectedId = resSelectedId;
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
		mPaint.setColor(indicatorColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing after super puts the underline on top of the tab views. It sits 1dp above the
		// bottom edge, is one tab width long and is shifted by mTranslationX.
		super.dispatchDraw(canvas);
		canvas.save();
		canvas.translate(mTranslationX,
				getHeight() - DensityUtil.dip2px(getContext(), 1));
		canvas.drawLine(0, 0, getWidth() / mTabCount, 0, mPaint);

		canvas.restore();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Called with the pager's position and fraction while paging. The underline moves to
	 * tabWidth*(position+offset): a width of 600 with 3 tabs gives a tabWidth of 200, so position
	 * 1 at offset 0.5 puts it at 300. The row scrolls only near the end, when position >=
	 * mTabCount-2; in that same case it scrolls to (1-1+0.5)*200 = 100. With one tab the threshold
	 * is -1, so the row always scrolls by the full offset.
	 */
	public void scroll(int position, float offset) {
		int tabWidth = getWidth() / mTabCount;
		mTranslationX = tabWidth * (position + offset);

		if (position >= mTabCount - 2) {

			if (mTabCount != 1)
				this.scrollTo((int) ((position - (mTabCount - 2) + offset)
						* tabWidth), 0);
			else
				this.scrollTo((int) (((position + offset) * tabWidth)), 0);
		}
		invalidate();
	}

	private void generateIndicators() {
		oldPosition = 0;
		// Clearing isMeasure lets the pre-draw listener size the new tabs once. The listener
		// removes itself after its first pass and returns true, so drawing is never held back.
		isMeasure = false;
		mRootView.removeAllViews();
		int count = mTitles.length;

		for (int i = 0; i < count; i++) {
			RelativeLayout layout = new RelativeLayout(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);

			TextView tv = new TextView(getContext());
			// The tag holds the tab index that the click handler turns into a pager position.
			tv.setTag(i);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(COLOR_TEXT_NORMAL);
			tv.setText(mTitles[i]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			tv.setLayoutParams(params);
			tv.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 5));
			if(mResId!=null){
				Drawable drawable = getResources().getDrawable(mResId[i]);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv.setCompoundDrawables(drawable, tv.getCompoundDrawables()[1], tv.getCompoundDrawables()[2], tv.getCompoundDrawables()[3]);
			}
			
			// A click sets the pager page and colors the tapped label at once; setCurrentItem
			// reuses this path through performClick.
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					if (viewPager != null)
						viewPager.setCurrentItem(position);
					((TextView)v).setTextColor(mIndicatorColor);
				}
			});

			layout.addView(tv);

			mRootView.addView(layout, lp);
		}
		// The measured width is only known once layout has run, so the minimum widths are set on
		// the first pre-draw after the tabs are rebuilt.
		getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						getViewTreeObserver().removeOnPreDrawListener(this);
						if (!isMeasure) {
							isMeasure = true;
							int width = getMeasuredWidth();
							width /= mTabCount;
							int count = mRootView.getChildCount();
							for (int i = 0; i < count; i++) {
								View view = mRootView.getChildAt(i);
								view.setMinimumWidth(width);
							}
							return true;
						}
						return true;
					}
				});

	}

	public void setViewPager(ViewPager viewPager) {
		// Works only as a null check, because the parameter is already a ViewPager; a null pager
		// keeps the previous binding.
		if (viewPager instanceof ViewPager) {
			ViewPager mViewPager = (ViewPager) viewPager;
			this.viewPager = mViewPager;
			// This replaces any page listener the pager already had; outside code receives
			// selections through setOnPageChangeListener instead.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					View v = ((ViewGroup) mRootView.getChildAt(position)).getChildAt(0);
					if (v instanceof TextView) {
						TextView tv = (TextView) v;
						tv.setTextColor(mIndicatorColor);
						if (mResSelectedId != null) {
							Drawable drawable = getResources().getDrawable(mResSelectedId[position]);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							tv.setCompoundDrawables(drawable, tv.getCompoundDrawables()[1], tv.getCompoundDrawables()[2], tv.getCompoundDrawables()[3]);
						}
						// Resetting the old tab relies on oldPosition naming an existing cell,
						// which generateIndicators ensures by setting it to 0.
						TextView oldTv = (TextView) ((ViewGroup) mRootView.getChildAt(oldPosition)).getChildAt(0);
						oldTv.setTextColor(COLOR_TEXT_NORMAL);
						if (mResId != null) {
							Drawable drawable = getResources().getDrawable(mResId[oldPosition]);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							oldTv.setCompoundDrawables(drawable, tv.getCompoundDrawables()[1], tv.getCompoundDrawables()[2], tv.getCompoundDrawables()[3]);
						}
						oldPosition = position;
					}
					if (onPageChangeListener != null) {
						onPageChangeListener.onPageSelected(position);
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
					scroll(position, positionOffset);
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			// Tab 0 starts highlighted, matching oldPosition 0, until a page is selected.
			View v = ((ViewGroup) mRootView.getChildAt(0)).getChildAt(0);
			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				tv.setTextColor(mIndicatorColor);
				if (mResSelectedId != null) {
					Drawable drawable = getResources().getDrawable(mResSelectedId[0]);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tv.setCompoundDrawables(drawable, tv.getCompoundDrawables()[1], tv.getCompoundDrawables()[2], tv.getCompoundDrawables()[3]);
				}
			}

		}
	}

	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
		this.onPageChangeListener = onPageChangeListener;
	}

	/**
	 * The position must name an existing tab, because the cell is fetched and clicked directly.
	 */
	public void setCurrentItem(int position) {
		((ViewGroup) mRootView.getChildAt(position)).getChildAt(0).performClick();
	}

	public interface OnPageChangeListener {
		public void onPageSelected(int position);
	}

}
