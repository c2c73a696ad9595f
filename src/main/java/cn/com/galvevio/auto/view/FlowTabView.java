/*
 * Tab view that inflates a scrolling tab strip and a ViewPager and keeps them in step. setAdapter
 * wraps the given TabViewAdapter in a fragment pager adapter and hands its titles to the strip.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.com.galvevio.auto.trial.R;

public class FlowTabView extends RelativeLayout {
	private ViewPager mViewPager;
	private FlowTabViewPagerIndicator mIndicator;
	
	public FlowTabView(Context context) {
		this(context, null);
	}
	
	public FlowTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.flow_tab_view, this);
		mIndicator = (FlowTabViewPagerIndicator) findViewById(R.id.indicator);
		mViewPager = (ViewPager) findViewById(R.id.pager);
	}

	public void setAdapter(FragmentManager fm, TabViewAdapter tabViewAdapter){
		TabViewFragmentAdapter adapter = new TabViewFragmentAdapter(fm, tabViewAdapter);
		mViewPager.setAdapter(adapter);
		// Titles must be set before binding: setTitles creates the tab views that setViewPager
		// then highlights.
		mIndicator.setTitles(tabViewAdapter.getTitles());
		mIndicator.setViewPager(mViewPager);
	}
	
	public void setOnPageChangeListener(FlowTabViewPagerIndicator.OnPageChangeListener onPageChangeListener){
		mIndicator.setOnPageChangeListener(onPageChangeListener);
	}
	
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
	}
}
