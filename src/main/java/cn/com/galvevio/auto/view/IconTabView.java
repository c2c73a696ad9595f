/*
 * Pairs a CustomViewPager of fragments with an IconTabViewPagerIndicator of icon tabs, both found
 * in the icon_tab_view layout. setAdapter wraps the tab adapter in a TabViewFragmentAdapter for
 * the pager, gives the indicator its titles and icon arrays, then binds the two and selects the
 * start tab.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.com.galvevio.auto.trial.R;

public class IconTabView extends RelativeLayout {

	private CustomViewPager mViewPager;
	private IconTabViewPagerIndicator mIndicator;

	public IconTabView(Context context) {
		this(context, null);
	}

	public IconTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.icon_tab_view, this);
		mIndicator = (IconTabViewPagerIndicator) findViewById(R.id.indicator);
		mViewPager = (CustomViewPager) findViewById(R.id.pager);
	}

	public void setAdapter(FragmentManager fm, IconTabViewAdapter tabViewAdapter) {
		setAdapter(fm, tabViewAdapter, 0);
	}

	public void setAdapter(FragmentManager fm, IconTabViewAdapter tabViewAdapter,
			int initialPosition) {
		TabViewFragmentAdapter adapter = new TabViewFragmentAdapter(fm, tabViewAdapter);
		mViewPager.setAdapter(adapter);
		// Titles must reach the indicator before setViewPager, because that call reads the first
		// tab view and clicks the tab at initialPosition.
		mIndicator.setTitles(tabViewAdapter.getTitles(),tabViewAdapter.getResId(),
				tabViewAdapter.getResSelectedId());
		mIndicator.setViewPager(mViewPager, initialPosition);
	}

	/**
	 * The indicator calls this listener after it has restyled the newly selected tab.
	 */
	public void setOnPageChangeListener(IconTabViewPagerIndicator.OnPageChangeListener onPageChangeListener) {
		mIndicator.setOnPageChangeListener(onPageChangeListener);
	}

	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
	}

	public void setNoScroll(boolean noScroll) {
	}
}
