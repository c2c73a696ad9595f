/*
 * Declares one no-argument callback; the refresh work and its completion call are left to the
 * implementer.
 */
package cn.com.galvevio.view.widgets;

/**
 * 下拉刷新回调：松手进入刷新状态时调用，刷新结束后须调用UpFreshListView.onRefreshComplete()。
 */
public interface OnHeaderRefreshListener {
    void onRefresh();
}
