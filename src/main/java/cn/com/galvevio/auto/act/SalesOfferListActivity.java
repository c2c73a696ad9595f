/*
 * Shows a paged list of offers for the seller id passed in the intent, loading page 1 with a
 * loading handler during start-up. Pull-to-refresh resets to page 1, and scrolling loads the next
 * page only when every page so far came back full. All successful responses go through
 * handleSuccessPostExecute, which replaces or appends to the list shared with the adapter. It also
 * toggles the empty view and the auto-load footer. Tapping an item opens the offer detail and
 * records a statistics event.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.SalesOfferListAdapter;
import cn.com.galvevio.auto.controller.AutoBuyListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.AutoBuyListItem;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.AutoBuyListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import java.util.ArrayList;
import java.util.List;

public class SalesOfferListActivity extends BaseActivity{
    private String mSellerId;
    private TextView mEmptyView;
    private UpFreshListView mOfferListView;
    private List<AutoBuyListItem.AutoListItem> mOfferList;
    private SalesOfferListAdapter mSalesOfferListAdapter;
    private Context mContext;

    /**
     * page is the 1-based last page requested. A list holding at least page * pageSize items means
     * every page came back full, so more may exist.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Used for the start-up load and the network-error retry.
     */
    private LoadingResponseHandler<AutoBuyListParser> mLoadingResponseHandler = new LoadingResponseHandler<AutoBuyListParser>(this) {
        @Override
        public void onSuccessPostExecute(AutoBuyListParser response) {
            handleSuccessPostExecute(response);
        }
    };

    /**
     * Used for pull-to-refresh and load-more requests.
     */
    private BaseResponseHandler<AutoBuyListParser> mResponseHandler = new BaseResponseHandler<AutoBuyListParser>() {
        @Override
        public void onSuccessPostExecute(AutoBuyListParser response) {
            handleSuccessPostExecute(response);
        }

        @Override
        public void onCompleteExcute() {
            mOfferListView.onRefreshComplete();
            // A later page that comes back short ends the list; for example, on page 3 with 27
            // items, 27 < 30 removes the footer.
            if (page > 1 && (mOfferList.size() < page * pageSize)) {
                mOfferListView.removeAutoFooterView();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mOfferListView.onRefreshComplete();
            // Undoes the load-more increment so the next scroll asks for the same page again; a
            // refresh is on page 1 and is left unchanged.
            if (page > 1) {
                page--;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_offer_list_activity);
        initData();
        initView();
    }

    private void initView() {
        initView(R.string.seller_price);

        mEmptyView = (TextView)findViewById(R.id.empty_layout);
        mOfferListView = (UpFreshListView)findViewById(R.id.offer_list);
        // The adapter holds the same list instance, so changes to mOfferList followed by
        // notifyDataSetChanged update the rows.
        mSalesOfferListAdapter = new SalesOfferListAdapter(this, mOfferList);
        mOfferListView.setAdapter(mSalesOfferListAdapter);

        setListener();
    }

    private void setListener() {
        mOfferListView.setOnItemClickListener(mOnItemClickListener);
        mOfferListView.setOnHeaderRefreshListener(mOnNetHeaderRefreshListener);
        mOfferListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
    }

    private void initData() {
        // A seller id is required; without one the activity closes and no request is made.
        mSellerId = getIntent().getStringExtra("seller_id");
        if (StringUtil.isEmpty(mSellerId)) {
            finish();
        } else {
            mContext = SalesOfferListActivity.this;
            mOfferList = new ArrayList<AutoBuyListItem.AutoListItem>();
            AutoBuyListController.getInstance().requestOfferList(mSellerId, String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler);
        }
    }

    @Override
    protected void performNetErrorClick() {
        // Retries the current page with the loading handler.
        AutoBuyListController.getInstance().requestOfferList(mSellerId, String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler);
    }

    private void handleSuccessPostExecute(AutoBuyListParser response) {
        // Page 1 replaces the whole list, and the footer is removed so it is added back only when
        // the new first page is full.
        if (page == 1) {
            mOfferList.clear();
            mOfferListView.removeAutoFooterView();
        }
        List<AutoBuyListItem.AutoListItem> offerList = response.getAutoBuyListItem().getAutoList();
        // An empty later page leaves the list as it is; an empty first page shows the empty view.
        if (offerList == null || offerList.size() <= 0) {
            if (page == 1) {
                setEmptyViewShow(true);
            }
        } else {
            mOfferList.addAll(offerList);
            if (page == 1) {
                setEmptyViewShow(false);
                // With 10 items on page 1 the footer is added; with 7 items it is not.
                if (mOfferList.size() >= page * pageSize) {
                    mOfferListView.addAutoFooterView();
                }
            }
        }
        mSalesOfferListAdapter.notifyDataSetChanged();
        if (page == 1) {
            mOfferListView.setSelection(0);
        }
    }

    private void setEmptyViewShow(boolean show) {
        mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        mOfferListView.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions include header rows, so subtracting them gives an index into mOfferList;
            // anything outside that range, such as the footer, is ignored.
            position = position - mOfferListView.getHeaderViewsCount();
            if (position >= 0 && position < mOfferList.size()) {
                AutoBuyListItem.AutoListItem offerListItem = mOfferList.get(position);
                IntentUtils.intentToSalesDetailAct(mContext, offerListItem.getId());
                StatisticsUtils.addEvents("auto_bc_price_list_click");
            }
        }
    };

    private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener = new OnNetHeaderRefreshListener() {
        @Override
        public void onNetRefresh() {
            // A refresh always restarts at page 1, and the success path then clears the old rows.
            page = 1;
            AutoBuyListController.getInstance().requestOfferList(mSellerId, String.valueOf(page), String.valueOf(pageSize), mResponseHandler);
        }

        @Override
        public void onNetError() {
            mOfferListView.onRefreshComplete();
        }
    };

    private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener() {
        @Override
        protected void onNetScrollLoadMore(View view) {
            // For example, with page 2 and 20 items, page 3 is requested; with 17 items nothing is
            // requested.
            if ((mOfferList.size() >= page * pageSize)) {
                page++;
                AutoBuyListController.getInstance().requestOfferList(mSellerId, String.valueOf(page), String.valueOf(pageSize), mResponseHandler);
            }
        }

        @Override
        protected void onNetError(View view) {
            mOfferListView.onRefreshComplete();
        }
    };
}
