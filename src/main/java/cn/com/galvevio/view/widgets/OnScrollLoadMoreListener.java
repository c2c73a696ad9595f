/*
 * Declares one callback that receives the footer view; the loading work and the follow-up calls
 * are left to the implementer.
 */
package cn.com.galvevio.view.widgets;

import android.view.View;

/**
 * 加载更多回调：列表滚到底部露出加载更多的footer（或点击它）时调用，v为该footer；加载结束后须调用
 * UpFreshListView.onRefreshComplete()，没有更多数据时调用removeAutoFooterView()。
 */
public interface OnScrollLoadMoreListener {
    void onScrollLoadMore(View v);
}
