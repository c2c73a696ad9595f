package cn.com.galvevio.auto.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.galvevio.core.util.android.CompatibilityUtils;
import cn.com.galvevio.core.util.android.DensityUtil;

/**
 * A tab strip over a pager of fragments, with optional dividers above and below the strip.
 * setAdapter links the two, so tab clicks and page changes follow each other.
 */
public class TabView extends LinearLayout {

	private static final int DIVIDER_COLOR = 0xFFE3E3E3;

	private View mTopDivider;
	private TabViewPagerIndicator mIndicator;
	private View mBottomDivider;
	private ViewPager mViewPager;

	public TabView(Context context) {
		this(context, null);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTopDivider = newDivider(context);
		addView(mTopDivider);
		mIndicator = new TabViewPagerIndicator(context);
		addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 44)));
		mBottomDivider = newDivider(context);
		addView(mBottomDivider);
		mViewPager = new ViewPager(context);
		// The pages live in the activity's FragmentManager, whose tags name the pager's id, so
		// every pager needs its own id.
		mViewPager.setId(CompatibilityUtils.generateViewId());
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	private View newDivider(Context context) {
		View divider = new View(context);
		divider.setBackgroundColor(DIVIDER_COLOR);
		divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 1)));
		divider.setVisibility(GONE);
		return divider;
	}

	/**
	 * The titles reach the indicator before it is linked to the pager. Every page stays alive, as
	 * a page that keeps its view can't be shown again once the pager has dropped it.
	 */
	public void setAdapter(FragmentManager fm, TabViewAdapter tabViewAdapter) {
		mViewPager.setOffscreenPageLimit(Math.max(mViewPager.getOffscreenPageLimit(), tabViewAdapter.getTitles().length - 1));
		mViewPager.setAdapter(new TabViewFragmentAdapter(fm, tabViewAdapter));
		mIndicator.setTitles(tabViewAdapter.getTitles());
		mIndicator.setViewPager(mViewPager);
	}

	public void setOnPageChangeListener(TabViewPagerIndicator.OnPageChangeListener onPageChangeListener) {
		mIndicator.setOnPageChangeListener(onPageChangeListener);
	}

	public void setOnLeftPageEndListener(TabViewPagerIndicator.OnLeftPageEndListener listener) {
		mIndicator.setOnLeftPageEndListener(listener);
	}

	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
	}

	public void setOffscreenPageLimit(int limit) {
		mViewPager.setOffscreenPageLimit(limit);
	}

	/**
	 * Space in pixels above the tab strip.
	 */
	public void setMarginTop(int marginTop) {
		setPadding(getPaddingLeft(), marginTop, getPaddingRight(), getPaddingBottom());
	}

	public void setTopDivider(boolean show) {
		mTopDivider.setVisibility(show ? VISIBLE : GONE);
	}

	public void setBottomDivider(boolean show) {
		mBottomDivider.setVisibility(show ? VISIBLE : GONE);
	}

	public void setIndicatorColor(int indicatorColor) {
		mIndicator.setIndicatorColor(indicatorColor);
	}

	public void setNormalColor(int color) {
		mIndicator.setNormalColor(color);
	}

	public void setRatio(float ratio) {
		mIndicator.setRatio(ratio);
	}
}
