/*
 * onCreateView inflates a layout holding the pull-to-refresh list and the empty layout. initView
 * then sets the adapter from createAbsListAdapter and sends refresh, last-item and item-click
 * events to the subclass. setEmptyViewShow switches between the two views.
 */
package cn.com.galvevio.base.fra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.galvevio.base.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;
import cn.com.galvevio.base.view.PullToRefreshListView;
import cn.com.galvevio.view.widgets.pulltorefresh.PullToRefreshBase;

/**
 * 列表Fragment的基类：下拉刷新的列表（onRefresh）、滚到底部加载更多（onLastItemVisible）、
 * 条目点击（onItemClick）和无数据时的空页面（emptyLayout，子类可换掉其中的内容）。
 *
 * @param <T> 列表数据
 */
public abstract class AbsListBaseFragment<T> extends AbsBaseFragment implements
        PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshListView.OnLastItemVisibleListener,
        AdapterView.OnItemClickListener {

    protected PullToRefreshListView mlistview;
    protected ViewGroup emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager places the returned view in the
        // container.
        View view = inflater.inflate(R.layout.base_list_fragment, container, false);
        initView(view);
        return view;
    }

    protected void initView(View v) {
        mlistview = (PullToRefreshListView) v.findViewById(R.id.base_list_view);
        emptyLayout = (ViewGroup) v.findViewById(R.id.base_list_empty_layout);
        // createAbsListAdapter runs on every onCreateView, so a view rebuilt after coming back
        // from the back stack gets a new adapter. Subclasses that need the adapter later should
        // keep the one they return.
        mlistview.getRefreshableView().setAdapter(createAbsListAdapter());
        mlistview.setOnRefreshListener(this);
        mlistview.setOnLastItemVisibleListener(this);
        mlistview.getRefreshableView().setOnItemClickListener(this);
    }

    /**
     * 显示空页面时隐藏列表，反之亦然。
     */
    protected void setEmptyViewShow(boolean show) {
        emptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mlistview.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    protected abstract AbsListAdapter<?, ?> createAbsListAdapter();

    /**
     * 页面名称（统计用），没有时返回null。
     */
    protected abstract String getPageName();
}
