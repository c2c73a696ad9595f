/*
 * Compound view that inflates a layout holding a tab indicator and a pager, then connects them in
 * setAdapter so the pager's pages and the indicator's titles come from one TabViewAdapter.
 * setAdapter sets the pager's fragment adapter first and then the indicator's titles, because
 * linking the indicator to the pager selects a tab by reading the title views that setTitles
 * creates. The listener setters pass through to the indicator, while setCurrentItem and
 * setNoScroll act on the pager directly.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.view.pager.NoScrollViewPager;

public class TitleTabView extends RelativeLayout {

	private TitleTabViewPagerIndicator mIndicator;

	private NoScrollViewPager mViewPager;

	public TitleTabView(Context context) {
		this(context, null);
	}

	public TitleTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The inflated layout must contain the ids indicator and pager with these exact view
		// types, or the casts below fail.
		LayoutInflater.from(context).inflate(R.layout.title_tab_view, this);

		mIndicator = (TitleTabViewPagerIndicator) findViewById(R.id.indicator);

		mViewPager = (NoScrollViewPager) findViewById(R.id.pager);
	}

	public void setAdapter(FragmentManager fm, TabViewAdapter tabViewAdapter) {
		setAdapter(fm, tabViewAdapter, 0);
	}

	public void setAdapter(FragmentManager fm, TabViewAdapter tabViewAdapter, int initialPosition) {
		// The fragment adapter wraps tabViewAdapter, so the pages and the titles below come from
		// the same source and stay in step by index.
		TabViewFragmentAdapter adapter = new TabViewFragmentAdapter(fm, tabViewAdapter);
		mViewPager.setAdapter(adapter);
		mIndicator.setTitles(tabViewAdapter.getTitles());
		// 实现联动 initialPosition指定了初始的Tab
		mIndicator.setViewPager(mViewPager, initialPosition);
	}

	public void setOnPageChangeListener(TitleTabViewPagerIndicator.OnPageChangeListener onPageChangeListener) {
		mIndicator.setOnPageChangeListener(onPageChangeListener);
	}

	public void setOnLeftViewClickListener(TitleTabViewPagerIndicator.OnLeftViewClickListener listener) {
		mIndicator.setOnLeftViewClickListener(listener);
	}

	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
	}

	public void setNoScroll(boolean noScroll) {
		mViewPager.setNoScroll(noScroll);
	}
}
