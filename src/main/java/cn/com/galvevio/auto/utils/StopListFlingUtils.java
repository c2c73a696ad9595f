/*
 * Ends a list's fling by issuing a zero-distance smooth scroll. A null list is ignored.
 */
package cn.com.galvevio.auto.utils;

import android.widget.AbsListView;

/**
 * 停止列表的惯性滑动
 */
public class StopListFlingUtils {

	/**
	 * 滚动0距离会结束正在进行的惯性滑动
	 */
	public static void stop(AbsListView listView) {
		if (listView != null) {
			listView.smoothScrollBy(0, 0);
		}
	}
}
