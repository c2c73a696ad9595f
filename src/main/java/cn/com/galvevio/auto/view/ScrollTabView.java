/*
 * Joins a ViewPager and a TabViewPagerIndicator that are inflated together from one layout.
 * setAdapter wraps the caller's TabViewAdapter in a fragment adapter for the pager, hands its
 * titles to the indicator and binds the indicator to the pager. Page-change listeners, colours and
 * the ratio all go to the indicator; page selection and the offscreen limit go to the pager.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.com.galvevio.auto.trial.R;

public class ScrollTabView extends RelativeLayout {

	private ViewPager mViewPager;
	private TabViewPagerIndicator mIndicator;

	public ScrollTabView(Context context) {
		this(context, null);
	}

	public ScrollTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this view as root attaches the layout's children here, so the two
		// findViewById lookups below can find them.
		LayoutInflater.from(context).inflate(R.layout.scroll_tab_view, this);
		mIndicator = (TabViewPagerIndicator) findViewById(R.id.scroll_indicator);
		mViewPager = (ViewPager) findViewById(R.id.scroll_pager);
	}

	/**
	 * The pager gets its fragment adapter and the indicator its titles before setViewPager binds
	 * the two.
	 */
	public void setAdapter(FragmentManager fm, TabViewAdapter tabViewAdapter) {
		TabViewFragmentAdapter adapter = new TabViewFragmentAdapter(fm,
				tabViewAdapter);
		mViewPager.setAdapter(adapter);
		mIndicator.setTitles(tabViewAdapter.getTitles());
		mIndicator.setViewPager(mViewPager);
	}

	/**
	 * The listener is registered on the indicator, not on the ViewPager.
	 */
	public void setOnPageChangeListener(TabViewPagerIndicator.OnPageChangeListener onPageChangeListener) {
		mIndicator.setOnPageChangeListener(onPageChangeListener);
	}

	public void setCurrentItem(int item) {
		// Passing false jumps straight to the page with no smooth scroll.
		mViewPager.setCurrentItem(item, false);
	}
	
	public int getCurrentItem(){
		return mViewPager.getCurrentItem();
	}

	public void setOffscreenPageLimit(int limit) {
		mViewPager.setOffscreenPageLimit(limit);
	}
	
	public void setColor(int color){
		 mIndicator.setColor(color);
	}
	
	public void setNormalColor(int color){
		mIndicator.setNormalColor(color);
	}
	
	public void setIndicatorColor(int indicatorColor){
		mIndicator.setIndicatorColor(indicatorColor);
	}
	
	public void setRatio(float ratio){
		mIndicator.setRatio(ratio);
	}
}
