/*
 * Shows a paged car list that subclasses fill: they must supply the title (initTitle), the first
 * request (loadData) and later-page requests (loadMore). Both response handlers pass results to
 * handleSuccessPostExecute, which replaces or extends mAutoList, the list behind the adapter. The
 * shared page counter is reset to 1 by pull-to-refresh, advanced by scroll-to-bottom only after a
 * full page, and rolled back when a later page fails. Tapping a row opens the detail screen for
 * that item's id, then calls the onItemClick hook.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.AutoBuyListAdapter;
import cn.com.galvevio.auto.controller.AutoBuyListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.AutoBuyListItem;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.AutoBuyListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选车列表
 */
public abstract class AutoBuyListActivity extends BaseActivity {

    public static final String REQUEST_TAG = "car_list";
    private Context mContext;
    private UpFreshListView mListView;
    private AutoBuyListAdapter mAutoBuyListAdapter;

    private List<AutoBuyListItem.AutoListItem> mAutoList;

    private TextView mEmptyView;

    /**
     * Page numbers start at 1, and pages so far count as full when the list holds at least page *
     * pageSize items; for example, page 2 needs 20.
     */
    protected int page = 1;
    protected int pageSize = 10;

    /**
     * Built with this activity and routed into the same success logic as mResponseHandler, so the
     * page value alone decides whether results replace or extend the list.
     */
    protected LoadingResponseHandler<AutoBuyListParser> mLoadingResponseHandler = new LoadingResponseHandler<AutoBuyListParser>(this) {

        @Override
        public void onSuccessPostExecute(AutoBuyListParser response) {
            handleSuccessPostExecute(response);
        }
    };

    protected BaseResponseHandler<AutoBuyListParser> mResponseHandler = new BaseResponseHandler<AutoBuyListParser>() {
        @Override
        public void onSuccessPostExecute(AutoBuyListParser response) {
            handleSuccessPostExecute(response);
        }

        @Override
        public void onCompleteExcute() {
            mListView.onRefreshComplete();
            // A later page that left the list short of page * pageSize means the server ran out,
            // so the footer is removed; for example, page 3 with 27 items is below 30.
            if (page > 1 && mAutoList.size() < page * pageSize) {
                mListView.removeAutoFooterView();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mListView.onRefreshComplete();
            if (page > 1) {
                // Undoes the increment made by the scroll listener, so the next scroll retries the
                // same page; page 1 is never decremented.
                --page;
            }
        };
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions include header views, so they are subtracted before indexing
            // mAutoList.
            int index = position - mListView.getHeaderViewsCount();
            // 点击头部或底部加载视图时不处理
            if (index < 0 || index >= mAutoList.size()) {
                return;
            }
            AutoBuyListItem.AutoListItem autoListItem = mAutoList.get(index);
            IntentUtils.intentToAutoBuyDetailAct(mContext, autoListItem.getId());
            // Subclass hook, run after the detail screen is started.
            AutoBuyListActivity.this.onItemClick();
        }
    };
    private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener = new OnNetHeaderRefreshListener() {

        @Override
        public void onNetRefresh() {
            page = 1;
            // Cancels any request still tagged REQUEST_TAG, so an older page's response does not
            // arrive after the reset to page 1.
            AutoBuyListController.getInstance().cancelRequestByTag(REQUEST_TAG);
            loadMore();
        }

        @Override
        public void onNetError() {
            mListView.onRefreshComplete();
        }
    };
    private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener() {

        @Override
        protected void onNetScrollLoadMore(View view) {
            // Advances only when every page so far was full; for example, 10 items on page 1 leads
            // to page 2, but 7 items leads to nothing.
            if (mAutoList.size() >= page * pageSize) {
                ++page;
                AutoBuyListController.getInstance().cancelRequestByTag(REQUEST_TAG);
                loadMore();
            }
        }

        @Override
        protected void onNetError(View view) {
            mListView.onRefreshComplete();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_offer_list_activity);
        // initData must run first because the adapter is built on the mAutoList it creates.
        initData();
        initView();
    }

    private void initView() {
        initTitle();
        mEmptyView = (TextView) findViewById(R.id.empty_layout);
        mListView = (UpFreshListView) findViewById(R.id.offer_list);
        mAutoBuyListAdapter = new AutoBuyListAdapter(this, mAutoList);
        mListView.setAdapter(mAutoBuyListAdapter);
        setListener();
    }

    private void setListener() {
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnHeaderRefreshListener(mOnNetHeaderRefreshListener);
        mListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
    }

    private void initData() {
        this.mContext = this;
        mAutoList = new ArrayList<AutoBuyListItem.AutoListItem>();
        loadData();
    }

    @Override
    protected void performNetErrorClick() {
        loadData();
    }

    /** 处理成功加载数据后的数据显示 */
    private void handleSuccessPostExecute(final AutoBuyListParser response) {
        // A first-page result replaces the list and drops the footer; the footer is added again
        // below only if this page is full.
        if (page == 1) {
            /* 缓存请求数清空 */
            mAutoList.clear();
            mListView.removeAutoFooterView();
        }

        final List<AutoBuyListItem.AutoListItem> offerList = response.getAutoBuyListItem().getAutoList();
        if (offerList != null && offerList.size() > 0) {

            mAutoList.addAll(offerList);

            if (page == 1) {
                setEmptyViewShow(false);
                // On page 1, full means at least pageSize (10) items.
                if (mAutoList.size() >= page * pageSize) {
                    mListView.addAutoFooterView();
                }
            }
        }else{
            // An empty later page leaves the list untouched; only an empty first page switches to
            // the empty view.
            if(page ==1){
                setEmptyViewShow(true);
            }
        }

        mAutoBuyListAdapter.notifyDataSetChanged();
        if (page == 1) {
            // After a first-page load, the list scrolls back to the top.
            mListView.setSelection(0);
        }
    }

    /** 设置空布局展示 */
    private void setEmptyViewShow(boolean isShow) {
        // Exactly one of the empty view and the list is visible at a time.
        mEmptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mListView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /* ---------------------------------子类扩展方法--------------------------------- */

    /** 加载数据 */
    protected abstract void loadData();

    /** 上拉加载更多 */
    protected abstract void loadMore();

    /** 初始化标题 */
    protected abstract void initTitle();

    /** item点击扩展 */
    protected void onItemClick() {
    }
}
