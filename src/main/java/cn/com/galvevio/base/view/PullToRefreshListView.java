/*
 * Builds the inner ListView in code, with a scroll listener that tracks whether the end of the
 * list is in view and reports it once scrolling stops. Pulling to refresh works only from the top,
 * and pulling from the bottom is off. The footer TextView is made together with the list, and
 * mFooterAdded makes repeated add or remove calls harmless.
 */
package cn.com.galvevio.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvevio.base.R;
import cn.com.galvevio.view.widgets.pulltorefresh.PullToRefreshBase;

/**
 * 内容是ListView的下拉刷新容器：最后一项露出时回调OnLastItemVisibleListener，
 * 加载更多的footer由addFooterView/removeFooterView挂上或取下。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private TextView mFooterView;
    private boolean mFooterAdded;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated on every onScroll and read when the state turns idle, so a fling that ends
            // at the bottom reports once rather than on each scroll frame.
            private boolean mLastVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && mLastVisible && mOnLastItemVisibleListener != null) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Counts the last row or the one before it. With 20 rows, first visible 15 and 4
                // visible, 15 + 4 = 19 ≥ 19 holds. An empty list never counts.
                mLastVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
        mFooterView = new TextView(context);
        mFooterView.setText(R.string.base_list_loading_more);
        mFooterView.setGravity(android.view.Gravity.CENTER);
        // Twelve dp of vertical padding in pixels; at density 2 this is 24.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooterView.setPadding(0, padding, 0, padding);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        View first = listView.getChildAt(0);
        // A pull starts only when the list is empty or its first row sits fully at the top, not
        // partly scrolled under the top padding.
        return listView.getCount() == 0 || (listView.getFirstVisiblePosition() == 0 && first != null
                && first.getTop() >= listView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    /**
     * 挂上“正在加载更多”的footer，已挂上时不重复添加。
     */
    public void addFooterView() {
        if (!mFooterAdded) {
            getRefreshableView().addFooterView(mFooterView, null, false);
            mFooterAdded = true;
        }
    }

    /**
     * 取下加载更多的footer（没有更多数据）。
     */
    public void removeFooterView() {
        if (mFooterAdded) {
            getRefreshableView().removeFooterView(mFooterView);
            mFooterAdded = false;
        }
    }
}
