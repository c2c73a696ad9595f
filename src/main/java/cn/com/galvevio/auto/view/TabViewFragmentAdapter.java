/*
 * Adapts a TabViewAdapter to FragmentPagerAdapter: the page count is the title count, read again
 * on each call, and each page's fragment comes from the TabViewAdapter's getItem.
 */
package cn.com.galvevio.auto.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter with one page per title of the TabViewAdapter.
 */
public class TabViewFragmentAdapter extends FragmentPagerAdapter {

	private TabViewAdapter mTabViewAdapter;

	public TabViewFragmentAdapter(FragmentManager fm, TabViewAdapter tabViewAdapter) {
		super(fm);
		mTabViewAdapter = tabViewAdapter;
	}

	@Override
	public Fragment getItem(int position) {
		return mTabViewAdapter.getItem(position);
	}

	@Override
	public int getCount() {
		return mTabViewAdapter.getTitles().length;
	}
}
