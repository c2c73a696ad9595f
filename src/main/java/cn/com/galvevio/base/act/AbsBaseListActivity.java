/*
 * Fills the base content area with an UpFreshListView built in code and points its refresh,
 * load-more and item-click listeners at the subclass, which implements them.
 */
package cn.com.galvevio.base.act;

import android.os.Bundle;
import android.widget.AdapterView;

import cn.com.galvevio.view.widgets.OnHeaderRefreshListener;
import cn.com.galvevio.view.widgets.OnScrollLoadMoreListener;
import cn.com.galvevio.view.widgets.UpFreshListView;

/**
 * 整页是一个列表的页面：内容是下拉刷新、滚动加载更多的mListView，刷新、加载更多和条目点击
 * 默认回调到本页面。
 */
public abstract class AbsBaseListActivity extends AbsBaseActivity implements OnHeaderRefreshListener,
        OnScrollLoadMoreListener, AdapterView.OnItemClickListener {

    protected UpFreshListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new UpFreshListView(this);
        // Goes through the base setContentView, so the list sits under the title bar and replaces
        // any earlier content.
        setContentView(mListView);
        mListView.setOnHeaderRefreshListener(this);
        mListView.setOnScrollLoadMoreListener(this);
        mListView.setOnItemClickListener(this);
    }
}
