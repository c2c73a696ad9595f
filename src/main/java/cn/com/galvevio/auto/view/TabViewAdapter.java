package cn.com.galvevio.auto.view;

import android.support.v4.app.Fragment;

/**
 * Titles and pages of a tab view. getItem(i) builds the page of getTitles()[i].
 */
public interface TabViewAdapter {
	String[] getTitles();

	Fragment getItem(int position);
}
