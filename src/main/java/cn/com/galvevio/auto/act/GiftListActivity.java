/*
 * Shows the user's gift list in pages of pageSize, with pull-to-refresh and load-more on scroll.
 * Rule and "more" link data are fetched in a separate request. page is shared by all list
 * requests: handleSuccessPostExecute clears the list on page 1 and appends otherwise. The next
 * page is asked for only while the list holds page*pageSize items, meaning every page so far came
 * back full. While the screen lives it listens for GiftEditEvent on EventBus and passes each one
 * to the adapter.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.GiftListAdapter;
import cn.com.galvevio.auto.controller.GiftListController;
import cn.com.galvevio.auto.controller.GiftRuleAndMoreController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.GiftListItem;
import cn.com.galvevio.auto.data.GiftRuleAndMoreItem;
import cn.com.galvevio.auto.eventbus.event.GiftEditEvent;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.GiftListParser;
import cn.com.galvevio.auto.parser.GiftRuleAndMoreParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GiftListActivity extends BaseActivity {

    /**
     * Tag sent with every list request made by this screen.
     */
    private static final String REQUEST_TAG = "gift_list";

    private Context mContext;
    private View mEmptyLayout;
    private TextView mEmptyGiftRule;
    private TextView mEmptyGiftMore;
    // 返礼规则
    private TextView mGiftRule;
    private UpFreshListView mGiftListView;
    private View mFooterView;
    private TextView mGiftMore;

    private GiftListAdapter mGiftListAdapter;
    private List<GiftListItem.GiftItem> mGiftList;
    private String mRule;
    private String mMore;
    /**
     * Whether mFooterView is attached to the list. It keeps the "more" footer from being added or
     * removed twice.
     */
    private boolean mIsAddFooter;
    /**
     * 1-based number of the last requested page. It moves up on load-more, back on error and to 1
     * on refresh.
     */
    private int page = 1;
    private int pageSize = 5;

    /**
     * Used for the first load and the network-error retry. It shares handleSuccessPostExecute with
     * the refresh and load-more handler.
     */
    private LoadingResponseHandler<GiftListParser> mLoadingResponseHandler = new LoadingResponseHandler<GiftListParser>(
            this) {

        @Override
        public void onSuccessPostExecute(GiftListParser response) {
            handleSuccessPostExecute(response);
        }

    };

    /**
     * mRule is kept for the rule screen. mMore decides both the empty-state link and the list
     * footer: empty hides the link and detaches the footer, non-empty shows and attaches them.
     */
    private BaseResponseHandler<GiftRuleAndMoreParser> mGiftRuleAndMoreResponseListener = new BaseResponseHandler<GiftRuleAndMoreParser>() {

        @Override
        public void onSuccessPostExecute(GiftRuleAndMoreParser response) {
            GiftRuleAndMoreItem item = response.getGiftRuleAndMoreItem();
            mRule = item.getRule();
            mMore = item.getMore();
            // 更多
            if (StringUtil.isEmpty(mMore)) {
                mEmptyGiftMore.setVisibility(View.GONE);
                if (mFooterView != null && mIsAddFooter) {
                    mGiftListView.removeFooterView(mFooterView);
                    mIsAddFooter = false;
                }
            } else {
                mEmptyGiftMore.setVisibility(View.VISIBLE);
                mEmptyGiftMore.setOnClickListener(mOnClickListener);
                // The footer is inflated once and kept across later responses.
                if (mFooterView == null) {
                    mFooterView = LayoutInflater.from(mContext).inflate(
                            R.layout.gift_list_footer, null);
                    mGiftMore = (TextView) mFooterView
                            .findViewById(R.id.gift_more);
                    mGiftMore.setOnClickListener(mOnClickListener);
                }
                if (!mIsAddFooter) {
                    
                    // With a footer already on the list, the auto footer is taken off and put back
                    // after the "more" footer is added, so the "more" footer comes first.
                    if (mGiftListView.getFooterViewsCount() == 0) {
                        mGiftListView.addFooterView(mFooterView);
                    } else {
                        mGiftListView.removeAutoFooterView();
                        mGiftListView.addFooterView(mFooterView);
                        mGiftListView.addAutoFooterView();

                    }
                    
                    
                    mIsAddFooter = true;
                    
                }
               
            }
        }

    };

    /**
     * Handler for refresh and load-more requests.
     */
    private BaseResponseHandler<GiftListParser> mResponseListener = new BaseResponseHandler<GiftListParser>() {

        @Override
        public void onSuccessPostExecute(GiftListParser response) {
            handleSuccessPostExecute(response);
        }

        @Override
        public void onCompleteExcute() {
            mGiftListView.onRefreshComplete();
            // After a later page, fewer than page*pageSize items means that page was short, so the
            // auto footer is removed. Page 2 with 8 items (under 10) is such a case.
            if (page > 1 && mGiftList.size() < page * pageSize) {
                mGiftListView.removeAutoFooterView();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mGiftListView.onRefreshComplete();
            // A failed load-more rolls page back so the next scroll asks for the same page again.
            if (page > 1) {
                page--;
            }
        }

    };

    private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener = new OnNetHeaderRefreshListener() {

        @Override
        public void onNetRefresh() {
            // Refresh starts again at page 1, so the list is replaced, and it also reloads the
            // rule and "more" data.
            page = 1;
            GiftListController.getInstance().requestGift(String.valueOf(page),
                    String.valueOf(pageSize), mResponseListener, REQUEST_TAG);
            GiftRuleAndMoreController.getInstance().requestRuleAndMore(
                    mGiftRuleAndMoreResponseListener);
        }

        @Override
        public void onNetError() {
            mGiftListView.onRefreshComplete();
        }

    };

    private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener() {

        @Override
        protected void onNetScrollLoadMore(View v) {
            // Loads more only when every page so far was full: 10 items at page 2 asks for page 3,
            // 7 items asks for nothing.
            if (mGiftList.size() >= page * pageSize) {
                page++;
                GiftListController.getInstance().requestGift(
                        String.valueOf(page), String.valueOf(pageSize),
                        mResponseListener, REQUEST_TAG);
            }
        }

        @Override
        protected void onNetError(View v) {
            mGiftListView.onRefreshComplete();
        }

    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
            case R.id.gift_rule:
                IntentUtils.intentToGiftRuleAct(mContext, mRule);
                break;
            case R.id.gift_more:
                IntentUtils.intentToInnerBrowser(mContext,
                        getString(R.string.web_page), mMore);
                break;

            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_list_activity);
        initData();
        initView();
    }

    private void initView() {
        initView(R.string.mine_gift);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mEmptyGiftRule = (TextView) findViewById(R.id.gift_rule);

        mEmptyGiftMore = (TextView) findViewById(R.id.gift_more);

        // The header holds a second gift_rule view. It and the empty-state one share the click
        // handler, as do the two gift_more views.
        View mHeadView = LayoutInflater.from(mContext).inflate(
                R.layout.gift_list_header, null);
        mGiftRule = (TextView) mHeadView.findViewById(R.id.gift_rule);
        mGiftListView = (UpFreshListView) findViewById(R.id.gift_list);

        mGiftListView.addHeaderView(mHeadView);
        mGiftListAdapter = new GiftListAdapter(mContext, mGiftList);
        mGiftListView.setAdapter(mGiftListAdapter);
        // The list view gets the same page size used in requests.
        mGiftListView.setPageSize(pageSize);

        setListener();
    }

    private void setListener() {
        mEmptyGiftRule.setOnClickListener(mOnClickListener);
        mGiftRule.setOnClickListener(mOnClickListener);
        mGiftListView.setOnHeaderRefreshListener(mOnNetHeaderRefreshListener);
        mGiftListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);

    }

    @Override
    protected void performNetErrorClick() {
        // Retries the current page through the loading handler.
        GiftListController.getInstance().requestGift(String.valueOf(page),
                String.valueOf(pageSize), mLoadingResponseHandler, REQUEST_TAG);
    }

    private void initData() {
        mContext = this;
        // The adapter holds this same list, which is changed in place and then announced with
        // notifyDataSetChanged, so it must not be replaced.
        mGiftList = new ArrayList<GiftListItem.GiftItem>();
        // Registered before any request is sent and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        GiftListController.getInstance().requestGift(String.valueOf(page),
                String.valueOf(pageSize), mLoadingResponseHandler, REQUEST_TAG);
        GiftRuleAndMoreController.getInstance().requestRuleAndMore(
                mGiftRuleAndMoreResponseListener);
    }

    private void handleSuccessPostExecute(GiftListParser response) {
        // Page 1 replaces the list, later pages append to it.
        if (page == 1) {
            mGiftList.clear();
        }
        List<GiftListItem.GiftItem> giftList = response.getGiftListItem().getGiftList();
        if (giftList != null && giftList.size() > 0) {
            mGiftList.addAll(giftList);
            if (page == 1) {
                mEmptyLayout.setVisibility(View.GONE);
                mGiftListView.setVisibility(View.VISIBLE);
                
                // The auto-load footer goes on only when the first page was full, e.g. 5 items for
                // a page size of 5.
                if (mGiftList.size() >= page * pageSize) {
                    mGiftListView.addAutoFooterView();
                } 
                
                
            }
        } else {
            // An empty later page leaves the list and empty view as they are.
            if (page == 1) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mGiftListView.setVisibility(View.GONE);
            }
        }
        mGiftListAdapter.notifyDataSetChanged();
        if (page == 1) {
            // After a first-page load the list scrolls back to the top.
            mGiftListView.setSelection(0);
        }

    }

    @Override
    public void finish() {
        super.finish();
        ToastUtils.cancelToast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls onEventMainThread on the main thread, so the adapter may touch views here.
     */
    public void onEventMainThread(GiftEditEvent event) {
        mGiftListAdapter.edit(event);
    }

}
