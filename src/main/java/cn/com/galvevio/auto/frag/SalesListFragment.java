/*
 * Shows one paged sales list. onCreate reads the current seller's id, and only when it is
 * non-empty creates the item list and calls the subclass's loadData. onCreateView builds the list
 * view, the empty-state child fragment and the listeners. A header refresh resets page to 1 and
 * calls refresh, scrolling to the end increments page and calls loadMore, and the empty view's
 * refresh calls emptyRefresh. Each response reaches one of four handlers, which pass success to
 * handleSuccessPostExecute; that method replaces or extends mSalesList and picks between the list
 * and the empty view, while mNetError keeps the last outcome for the hosting tab to read.
 */
package cn.com.galvevio.auto.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.SalesMainActivity;
import cn.com.galvevio.auto.adapter.SalesListAdapter;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.SalesListItem;
import cn.com.galvevio.auto.data.SellerItem;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.SalesListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.CompatibilityUtils;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import java.util.ArrayList;
import java.util.List;

public abstract class SalesListFragment extends BaseFragment {
    /**
     * String codes for the five list kinds, numbered 1 to 5; this numbering does not follow the
     * tab order used in SalesMainFragment, where the intent list is first.
     */
    public static final String CALL = "1";
    public static final String CONTACT_ME = "3";
    public static final String GRAB = "5";
    public static final String INTENT = "2";
    public static final String PUBLIC = "4";

    protected UpFreshListView mSalesListView;
    protected SalesListAdapter mSalesListAdapter;

    /**
     * Holds every item loaded since the last page-1 response; it stays null when no seller id is
     * set, because initData creates it only in that case.
     */
    protected List<SalesListItem.SalesItem> mSalesList;
    protected String mSellerId;

    /**
     * Page of the request in flight or last finished, starting at 1; with pageSize 10, page 3
     * means up to 30 items are expected in mSalesList.
     */
    protected int page = 1;
    protected int pageSize = 10;

    /**
     * Set to true in the loading handlers' onErrorResponse and false in their onCompleteExcute;
     * the other two handlers leave it untouched.
     */
    private boolean mNetError;
    private SalesMainActivity mSalesMainActivity;
    protected Context mContext;
    private EmptyFragment mEmptyFragment;

    /**
     * Runs the LoadingResponseHandler base behaviour for each callback before recording the
     * outcome; the context passed here is read during field initialisation, so initData sets it
     * again once the fragment has an activity.
     */
    protected LoadingResponseHandler<SalesListParser> mLoadingResponseHandler =
            new LoadingResponseHandler<SalesListParser>(getActivity()) {
                @Override
                public void onSuccessPostExecute(SalesListParser response) {
                    super.onSuccessPostExecute(response);
                    handleSuccessPostExecute(response);
                }

                @Override
                public void onCompleteExcute() {
                    super.onCompleteExcute();
                    mNetError = false;
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    mNetError = true;
                }
            };

    /**
     * Same success path as mLoadingResponseHandler, but without the base complete and error
     * callbacks, and it also copies the outcome into the host activity's net-error state when
     * setActivity has supplied one.
     */
    protected BaseResponseHandler<SalesListParser> mLoadingBaseResponseHandler =
            new BaseResponseHandler<SalesListParser>() {
                @Override
                public void onSuccessPostExecute(SalesListParser response) {
                    super.onSuccessPostExecute(response);
                    handleSuccessPostExecute(response);
                }

                @Override
                public void onCompleteExcute() {
                    mNetError = false;
                    if (mSalesMainActivity != null) {
                        mSalesMainActivity.setNetError(false);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    mNetError = true;
                    if (mSalesMainActivity != null) {
                        mSalesMainActivity.setNetError(true);
                    }
                }
            };

    protected BaseResponseHandler<SalesListParser> mBaseResponseHandler = // 正常刷新|加载
            new BaseResponseHandler<SalesListParser>() {
                @Override
                public void onSuccessPostExecute(SalesListParser response) {
                    handleSuccessPostExecute(response);
                }

                @Override
                public void onCompleteExcute() {
                    mSalesListView.onRefreshComplete();
                    // Worked case: page 2 returning 7 items leaves 17 in the list, below 2 * 10 =
                    // 20, so there is nothing more to fetch and the footer goes.
                    if (page > 1 && (mSalesList.size() < page * pageSize)) {
                        //如果是加载更多，判断是否显示加载更多位置
                        mSalesListView.removeAutoFooterView();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed refresh or load-more ends its indicator. A failed load-more also
                    // steps page back, so the next scroll asks for the same page again.
                    mSalesListView.onRefreshComplete();
                    if (page > 1) {
                        page--;
                    }
                }
            };

    /**
     * Ends the empty fragment's refresh indicator rather than the list's, on success and on error
     * alike.
     */
    protected BaseResponseHandler<SalesListParser> mEmptyRefreshResponseHandler =
            new BaseResponseHandler<SalesListParser>() {
                @Override
                public void onSuccessPostExecute(SalesListParser response) {
                    handleSuccessPostExecute(response);
                }

                @Override
                public void onCompleteExcute() {
                    mEmptyFragment.onRefreshComplete();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    mEmptyFragment.onRefreshComplete();
                }
            };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs here, so the first request is issued before onCreateView has built the
        // list view.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sales_list_fragment, container,
                false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        mSalesListView = (UpFreshListView) view.findViewById(R.id.sales_list);
        mSalesListAdapter = getAdapter();
        mSalesListView.setAdapter(mSalesListAdapter);
        mSalesListView.setDivider(
                getResources().getDrawable(R.drawable.fans_list_divider));
        mSalesListView.setDividerHeight(1);
        // The empty view is a child fragment in the page's FragmentManager (support r7 has no
        // nested ones); its container gets an id of its own, as five lists share the layout.
        View emptyContainer = view.findViewById(R.id.empty_fragment);
        emptyContainer.setId(CompatibilityUtils.generateViewId());
        mEmptyFragment = new EmptyFragment();
        // The empty fragment is added and then hidden by setEmptyViewShow(false) below, so the
        // list shows until a first page comes back empty.
        getChildFragmentManager().beginTransaction().add(emptyContainer.getId(), mEmptyFragment).commit();
        mEmptyFragment.setEmptyText(getString(R.string.sales_empty_text));

        setEmptyViewShow(false);
        setListener();
    }

    private void setListener() {
        mSalesListView.setOnItemClickListener(mOnItemClickListener);
        mSalesListView.setOnHeaderRefreshListener(mOnNetHeaderRefreshListener);
        mSalesListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
        mEmptyFragment.setOnEmptyRefreshListener(mOnEmptyRefreshListener);
    }

    private void initData() {
        mContext = getActivity();
        SellerItem sellerItem =
                AutoApplication.getAutoApplication().getSellerItem();
        if (sellerItem != null) {
            mSellerId = sellerItem.getId();
        }
        // An absent or empty seller id skips list creation and loading entirely.
        if (!StringUtil.isEmpty(mSellerId)) {
            mSalesList = new ArrayList<>();
            mLoadingResponseHandler.setContext(getActivity());
            loadData();
        }
    }

    /**
     * A retry after a network error goes through the subclass's loadData and leaves page as it is.
     */
    @Override
    public void performNetErrorClick() {
        super.performNetErrorClick();
        loadData();
    }

    protected abstract void loadData();

    protected abstract SalesListAdapter getAdapter();

    protected abstract void refresh();

    protected abstract void loadMore();

    protected abstract void emptyRefresh();

    /**
     * Page 1 clears and replaces the list; later pages append. The load-more footer is added only
     * on page 1 when a full page arrived: 10 items with pageSize 10 gives 10 >= 10, so it appears,
     * while 7 items leaves it off. For later pages the footer is removed in
     * mBaseResponseHandler.onCompleteExcute instead.
     */
    protected void handleSuccessPostExecute(SalesListParser response) {
        if (page == 1) {
            mSalesList.clear();
            mSalesListView.removeAutoFooterView();
        }
        List<SalesListItem.SalesItem> salesList =
                response.getSalesListItem().getSalesItem();

        if (salesList != null && salesList.size() > 0) {
            mSalesList.addAll(salesList);
            if (page == 1) {
                setEmptyViewShow(false);
                if (mSalesList.size() >= page * pageSize) {
                    mSalesListView.addAutoFooterView();
                }
            }
        } else {
            // An empty later page keeps what is already listed; only an empty first page swaps in
            // the empty view.
            if (page == 1) {
                setEmptyViewShow(true);
            }
        }

        mSalesListAdapter.notifyDataSetChanged();
        // Back to the top after a fresh first page.
        if (page == 1) {
            mSalesListView.setSelection(0);
        }
    }

    /**
     * Does nothing when the activity is gone or finishing. The list and the empty fragment are
     * toggled together so that one of the two is visible; commitAllowingStateLoss lets the
     * transaction go through even after the activity has saved its state.
     */
    private void setEmptyViewShow(boolean isShow) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mSalesListView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        FragmentTransaction fragmentTransaction =
                getChildFragmentManager().beginTransaction();
        if (isShow) {
            fragmentTransaction.show(mEmptyFragment);
        } else {
            fragmentTransaction.hide(mEmptyFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hook for subclasses; the base class ignores clicks.
     */
    protected void onItemClick(int position) {
    }

    private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener =
            new OnNetHeaderRefreshListener() {
                @Override
                public void onNetRefresh() {
                    // Going back to page 1 makes handleSuccessPostExecute replace the list rather
                    // than append.
                    page = 1;
                    refresh();
                }

                @Override
                public void onNetError() {
                    // On this error callback no request is made; only the refresh indicator is
                    // stopped.
                    mSalesListView.onRefreshComplete();
                }
            };

    private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener =
            new OnNetScrollLoadMoreListener() {
                @Override
                protected void onNetScrollLoadMore(View v) {
                    // Another page is requested only when the last one was full: page 2 with 20
                    // items gives 20 >= 20, so page becomes 3 and loadMore runs; with 18 items
                    // nothing happens.
                    if (mSalesList.size() >= page * pageSize) {
                        page++;
                        loadMore();
                    }
                }

                @Override
                protected void onNetError(View v) {
                    mSalesListView.onRefreshComplete();
                }
            };

    private EmptyFragment.OnEmptyRefreshListener mOnEmptyRefreshListener =
            new EmptyFragment.OnEmptyRefreshListener() {
                @Override
                public void OnEmptyRefresh() {
                    emptyRefresh();
                }
            };

    private AdapterView.OnItemClickListener mOnItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    SalesListFragment.this.onItemClick(position);
                }
            };

    /**
     * Does nothing before onCreateView has created the list view.
     */
    public void onRefreshComplete() {
        if (mSalesListView != null) {
            mSalesListView.onRefreshComplete();
        }
    }

    /**
     * Read by SalesMainFragment when its tab is shown or a page is selected.
     */
    public boolean isNetError() {
        return mNetError;
    }

    /**
     * Gives mLoadingBaseResponseHandler an activity to report network errors to; a null value is
     * checked there before use.
     */
    public void setActivity(SalesMainActivity salesMainActivity) {
        mSalesMainActivity = salesMainActivity;
    }
}
