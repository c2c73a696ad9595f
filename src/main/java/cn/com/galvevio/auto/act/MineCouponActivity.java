/*
 * Shows the user's coupons as a paged list with a rules header, loading ten items per page from
 * MineCouponController. The first page is requested during onCreate through a loading handler.
 * Later pages are requested through a plain handler when the list is scrolled to its end. Both
 * handlers feed handleSuccessPostExecute, which fills the shared mCouponList that the adapter
 * displays. The page counter is raised before each load-more request and lowered again when that
 * request fails. Closing the screen starts the main activity if no other activity was open when it
 * started.
 */
package cn.com.galvevio.auto.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.MineCouponListAdapter;
import cn.com.galvevio.auto.controller.MineCouponController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.CouponItem;
import cn.com.galvevio.auto.eventbus.event.CouponEvent;
import cn.com.galvevio.auto.eventbus.event.MinePointEvent;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.MineCouponParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.MinePointUtils;
import cn.com.galvevio.auto.utils.NotificationUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MineCouponActivity.java
 * @Description:优惠券Activity
 */
public class MineCouponActivity extends BaseActivity {

    private ViewGroup mMainLayout;
    private ViewGroup mEmptyLayout;
    private UpFreshListView mCouponListView;
    private List<CouponItem> mCouponList;
    private MineCouponListAdapter mMineCouponListAdapter;
    private TextView mCouponRule;
    /**
     * Number of the last requested page, starting at 1; load-more raises it before sending, and
     * the load-more handler lowers it when that request fails.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Records whether the application's activity list was empty when this screen started;
     * onDestroy uses it to decide whether to launch the main activity.
     */
    private boolean mIsEmpty;
    /**
     * Cleared before each load-more request and set when that request succeeds, so
     * onCompleteExcute can tell a success from a failure.
     */
    private boolean mLoadMoreSucceeded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_coupon_activity);
        // initData must run first because it creates mCouponList, which initView passes to the
        // adapter.
        initData();
        initView();
    }

    /**
     * @return void
     * @Title: initView
     * @Description: 初始化view
     */
    private void initView() {
        initView(R.string.mine_coupon);
        mMainLayout = (ViewGroup) findViewById(R.id.main_layout);
        mEmptyLayout = (ViewGroup) findViewById(R.id.empty_layout);

        mCouponListView = (UpFreshListView) findViewById(R.id.coupon_list);
        mCouponListView.setDividerHeight(0);

        // The header carries the rules link and is added before setAdapter is called.
        LinearLayout headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.coupon_header_view, null);
        mCouponRule = (TextView) headerView.findViewById(R.id.coupon_rule);
        mCouponListView.addHeaderView(headerView);

        // The adapter holds the same list object, so the clear and addAll calls in the success
        // handler followed by notifyDataSetChanged are what refresh the rows.
        mMineCouponListAdapter = new MineCouponListAdapter(this, mCouponList);
        mCouponListView.setAdapter(mMineCouponListAdapter);

        setListener();
    }

    /**
     * @return void
     * @Title: setListener
     * @Description: 设置监听
     */
    private void setListener() {
        mCouponRule.setOnClickListener(mOnClickListener);
        mCouponListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
    }

    /***
     * @return void
     * @Title: initData
     * @Description: 初始化数据并请求第一页优惠券
     */
    private void initData() {
        mIsEmpty = AutoApplication.getAutoApplication().getActivityList().isEmpty();
        mCouponList = new ArrayList<CouponItem>();
        // The first page goes through the loading handler, which handles the full-screen loading
        // state and the network-error retry.
        MineCouponController.getInstance().requestCoupon(String.valueOf(page), String.valueOf(pageSize),
                mLoadingResponseHandler);
    }

    private void handleSuccessPostExecute(MineCouponParser response) {
        // A first-page response replaces the list instead of appending to it. If the coupon
        // red-dot flag is set, the flag is reset, both events are posted for other listeners, and
        // setDot is called with the coupon marker.
        if (page == 1) {
            mCouponList.clear();
            if (MinePointUtils.isCouponPoint()) {
                MinePointUtils.setCouponPoint(false);
                EventBus.getDefault().post(new CouponEvent());
                EventBus.getDefault().post(new MinePointEvent());
                MinePointUtils.setDot(MinePointUtils.COUPON_POINT);
            }
        }
        List<CouponItem> items = response.getCouponList();
        if (items != null && items.size() > 0) {
            mCouponList.addAll(items);
            if (page == 1) {
                mEmptyLayout.setVisibility(View.GONE);
                mMainLayout.setVisibility(View.VISIBLE);
                // The load-more footer is added only when page 1 came back full. For example, 10
                // items gives 10 >= 1*10 and the footer is shown, while 7 items means there is
                // nothing more and no footer is added.
                if (mCouponList.size() >= page * pageSize) {
                    mCouponListView.addAutoFooterView();
                }
            }
            mMineCouponListAdapter.notifyDataSetChanged();
        } else {
            // An empty later page leaves the views as they are; only an empty first page switches
            // to the empty layout.
            if (page == 1) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mMainLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void performNetErrorClick() {
        // Retries the current page through the loading handler.
        MineCouponController.getInstance().requestCoupon(String.valueOf(page), String.valueOf(pageSize),
                mLoadingResponseHandler);
    }

    /**
     * 用于响应正在刷新时的加载
     */
    private LoadingResponseHandler<MineCouponParser> mLoadingResponseHandler = new LoadingResponseHandler<MineCouponParser>(
            this) {
        @Override
        public void onSuccessPostExecute(MineCouponParser response) {
            // Used by both the first load and the retry; all list handling is done in the shared
            // method.
            handleSuccessPostExecute(response);
        }

    };

    /**
     * 用于响应加载更多时
     */
    private BaseResponseHandler<MineCouponParser> mResponseListener = new BaseResponseHandler<MineCouponParser>() {
        @Override
        public void onSuccessPostExecute(MineCouponParser response) {
            mLoadMoreSucceeded = true;
            handleSuccessPostExecute(response);
        }

        @Override
        public void onCompleteExcute() {
            // Only a load-more request, which has page above 1, has a footer refresh to end.
            if (page > 1) {
                mCouponListView.onRefreshComplete();
                if (!mLoadMoreSucceeded) {
                    // A failed load-more steps the counter back, so the next scroll asks for the
                    // same page again.
                    page--;
                } else if (mCouponList.size() < page * pageSize) {
                    // After a successful load, a short page means there is no more data. For
                    // example, 15 items on page 2 gives 15 < 2*10, so the footer is removed.
                    mCouponListView.removeAutoFooterView();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed load-more asks for the same page again on the next scroll.
            if (page > 1) {
                mCouponListView.onRefreshComplete();
                page--;
            }
        }
    };

    private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener(){

        @Override
        protected void onNetScrollLoadMore(View view) {
            // Asks for the next page only when every page so far was full. For example, 20 items
            // at page 2 (20 >= 20) requests page 3, while 18 items requests nothing.
            if (mCouponList.size() >= page * pageSize) {
                page ++;
                mLoadMoreSucceeded = false;
                MineCouponController.getInstance().requestCoupon(String.valueOf(page), String.valueOf(pageSize),
                        mResponseListener);
            }
        }

        @Override
        protected void onNetError(View view) {
            // Without a network connection, the footer only stops its loading state; the page
            // counter is left unchanged.
            mCouponListView.onRefreshComplete();
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.coupon_rule:
                    // Opens the coupon rules address held by the application in the in-app
                    // browser, then records a statistics event.
                    IntentUtils.intentToInnerBrowser(MineCouponActivity.this,
                            MineCouponActivity.this.getString(R.string.web_page),
                            AutoApplication.getAutoApplication().getCouponUrl());
                    StatisticsUtils.addEvents("auto_bc_my_discount_rule_click");
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Starts the main activity when this screen was the first one opened, which the flag
        // recorded during initData.
        if (mIsEmpty) {
            NotificationUtils.startMainActivity(this);
        }
        StatisticsUtils.addEvents("auto_bc_my_discount_back_click");
    }

    @Override
    public void finish() {
        super.finish();
        // Cancels any toast still showing as the screen closes.
        ToastUtils.cancelToast();
    }

}
