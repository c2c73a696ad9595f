/*
 * Adds per-tab icon resource ids, normal and selected, indexed like the titles.
 */
package cn.com.galvevio.auto.view;

public interface IconTabViewAdapter extends TabViewAdapter{
	int[] getResId();
	int[] getResSelectedId();
}
