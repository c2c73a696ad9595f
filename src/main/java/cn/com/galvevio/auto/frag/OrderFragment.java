/*
 * Shows the user's orders as a paged pull-to-refresh list, ten per page, fetched through
 * OrderListController. Several paths request a page: onCreate, pull-down refresh, load-more, the
 * net-error retry, login and order events, and a one-minute timer in RefreshHandler. Every result
 * goes through handleSuccessPostExecute, which replaces the list on page 1 and appends on later
 * pages. The shared page field holds the last page requested: load-more advances it and each
 * refresh path resets it to 1. onShow and onHide start and stop the timer as the tab appears and
 * disappears, and onDestroy stops it and unregisters from EventBus.
 */
package cn.com.galvevio.auto.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.adapter.OrderListAdapter;
import cn.com.galvevio.auto.controller.OrderListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.OrderListItem;
import cn.com.galvevio.auto.eventbus.event.LoginEvent;
import cn.com.galvevio.auto.eventbus.event.MinePointEvent;
import cn.com.galvevio.auto.eventbus.event.OrderMessageEvent;
import cn.com.galvevio.auto.model.OrderModel;
import cn.com.galvevio.auto.parser.OrderListParser;
import cn.com.galvevio.auto.tab.ITab;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.MinePointUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.base.adapter.AbsListAdapter;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.pulltorefresh.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseListFragment<OrderModel> implements ITab {

    /**
     * Message code for the timed refresh; onHide and onDestroy remove queued messages with this
     * code to stop the timer.
     */
    private static final int MESSAGE_REFRESH = 1;

    private TextView mOrderFastTry;

    private List<OrderListItem> mOrderList;

    private OrderListAdapter mOrderListAdapter;

    private RefreshHandler mRefreshHandler;

    /**
     * Delay between timed refreshes: 1000 * 60 ms, one minute.
     */
    private static final long INTERVAL = 1000 * 60;

    /**
     * Last page requested, starting at 1; refresh paths reset it, load-more advances it and a
     * load-more error rolls it back.
     */
    private int page = 1;

    /**
     * Items per page; with page it decides whether another page may exist, via mOrderList.size()
     * >= page * pageSize.
     */
    private int pageSize = 10;

    /**
     * Set by setFromMine; only when true does a first-page result clear the order point in
     * handleSuccessPostExecute.
     */
    private boolean mFromMine;

    /**
     * Request code passed to IntentUtils when opening an order to comment on it; onActivityResult
     * matches on it.
     */
    private static final int COMMENT = 0x001;

    /**
     * Request code for the pay screen; onActivityResult has no case for it, so coming back from
     * paying changes nothing here.
     */
    private static final int PAY = 0x002;

    private MainTabActivity mMainTabActivity;

    /**
     * Handler for the initial load and the net-error retry; getActivity() here runs before the
     * fragment is attached, so initData sets the context again.
     */
    private LoadingResponseHandler<OrderListParser> mLoadingResponseHandler = new LoadingResponseHandler<OrderListParser>(
            getActivity()) {

        @Override
        public void onSuccessPostExecute(OrderListParser response) {
            handleSuccessPostExecute(response);
        }

    };

    /**
     * Handler for refresh, load-more, event and timer requests.
     */
    private BaseResponseHandler<OrderListParser> mResponseHandler = new BaseResponseHandler<OrderListParser>() {

        @Override
        public void onSuccessPostExecute(OrderListParser response) {
            handleSuccessPostExecute(response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mlistview.onRefreshComplete();
            // Rolls back a failed load-more so the next scroll to the end asks for the same page;
            // a failed page 3 leaves page at 2.
            if (page > 1) {
                page--;
            }
            Toast.makeText(getActivity(), R.string.net_error_text,
                    Toast.LENGTH_SHORT).show();
        }

        public void onCompleteExcute() {
            mlistview.onRefreshComplete();
            // A later page shorter than full means no more data, so the footer is removed; page 2
            // with 17 items gives 17 < 20.
            if (page > 1 && mOrderList.size() < page * pageSize) {
                mlistview.removeFooterView();
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    public void setFromMine(boolean fromMine) {
        mFromMine = fromMine;
    }

    private void initData() {
        // Pairs with the unregister in onDestroy; lets the fragment receive OrderMessageEvent and
        // LoginEvent.
        EventBus.getDefault().register(this);
        mOrderList = new ArrayList<OrderListItem>();
        mLoadingResponseHandler.setContext(getActivity());
        OrderListController.getInstance().requestOrderList(
                String.valueOf(page), String.valueOf(pageSize),
                mLoadingResponseHandler);
        // On first creation the handler is only built, since the request above already loads page
        // 1; otherwise refresh() reloads.
        if (mRefreshHandler == null) {
            mRefreshHandler = new RefreshHandler(this);
        } else {
            refresh();
        }
        mRefreshHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH, INTERVAL);
    }

    @Override
    public void performNetErrorClick() {
        OrderListController.getInstance().requestOrderList(
                String.valueOf(page), String.valueOf(pageSize),
                mLoadingResponseHandler);

    }

    private void handleSuccessPostExecute(OrderListParser response) {
        // A page-1 result replaces the list, so the list is cleared before appending.
        if (page == 1) {
            mOrderList.clear();
            if (MinePointUtils.isOrderPoint() && mFromMine) {
                MinePointUtils.setOrderPoint(false);
                // The fragment receives this event too, and reloads only if
                // MinePointUtils.isPoint() holds.
                EventBus.getDefault().post(new OrderMessageEvent());
                EventBus.getDefault().post(new MinePointEvent());
                MinePointUtils.setDot(MinePointUtils.ORDER_POINT);
            }
        }
        List<OrderListItem> array = response.getOrderList();
        // Only page-1 results toggle the empty view; an empty later page leaves the items already
        // shown in place.
        if (array != null && array.size() > 0) {
            this.mOrderList.addAll(array);
            if (page == 1) {
                setEmptyViewShow(false);
            }
        } else {
            if (page == 1) {
                setEmptyViewShow(true);
            }

        }
        mOrderListAdapter.notifyDataSetChanged();
        if (page == 1) {
            mlistview.getRefreshableView().setSelection(0);
        }
    }

    protected void initView(View v) {
        super.initView(v);
        mlistview.getRefreshableView().setSelector(
                cn.com.galvevio.base.R.color.transparent);
        // No footer at start; onLastItemVisible adds it on the first load-more.
        mlistview.removeFooterView();
        // Replaces the base empty layout with the order one that holds the order_fast_try button
        // wired in setListener.
        emptyLayout.removeAllViews();
        LayoutInflater.from(getActivity()).inflate(
                R.layout.order_list_empty_view, emptyLayout, true);
        mOrderFastTry = (TextView) emptyLayout.findViewById(R.id.order_fast_try);
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mOrderFastTry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IntentUtils.intentToBookingAct(getActivity());
                StatisticsUtils.addEvents("auto_wss_myorder_ksyy_click");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // List positions count header rows, so their number is subtracted to index mOrderList.
        OrderListItem orderListItem = mOrderList.get(position
                - mlistview.getRefreshableView().getHeaderViewsCount());
        String status = orderListItem.getStatus();
        // Status "13" with getHaspingjia() "0" opens the detail screen with COMMENT, status "1"
        // opens payment with PAY, and any other status opens the detail screen with false.
        if ("13".equals(status) && "0".equals(orderListItem.getHaspingjia())) {
            IntentUtils.intentToOrderDetailAct(getActivity(), orderListItem,
                    COMMENT);
        } else if ("1".equals(status)) {
            IntentUtils.intentToPayOrderAct(getActivity(),
                    orderListItem.getOrder_id(), PAY);
        } else {
            IntentUtils.intentToOrderDetailAct(getActivity(), orderListItem,
                    false);
        }
        StatisticsUtils.addEvents("auto_wss_myorder_list_click");
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        OrderListController.getInstance().requestOrderList(
                String.valueOf(page), String.valueOf(pageSize),
                mResponseHandler);

    }

    @Override
    public void onLastItemVisible() {
        // Loads more only when each requested page came back full: page 1 with 10 items asks for
        // page 2, while 7 items does nothing.
        if (mOrderList.size() >= page * pageSize) {
            // The footer is added on the first load-more, and the footer count check keeps it from
            // being added again.
            if (page == 1
                    && mlistview.getRefreshableView().getFooterViewsCount() <= 1) {
                mlistview.addFooterView();
            }
            // Advanced before the request; onErrorResponse undoes this if the request fails.
            page++;
            OrderListController.getInstance().requestOrderList(
                    String.valueOf(page), String.valueOf(pageSize),
                    mResponseHandler);
        }
    }

    @Override
    protected AbsListAdapter<?, ?> createAbsListAdapter() {
        mOrderListAdapter = new OrderListAdapter(getActivity(), mOrderList);
        return mOrderListAdapter;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case COMMENT:
                    // The returned order_id is matched against loaded orders; setHaspingjia("1")
                    // on the match makes later clicks skip the COMMENT branch.
                    String orderId = data.getStringExtra("order_id");
                    if (!StringUtil.isEmpty(orderId)) {
                        int size = mOrderList.size();
                        OrderListItem item = null;
                        for (int i = 0; i < size; i++) {
                            if (mOrderList.get(i).getOrder_id().equals(orderId)) {
                                item = mOrderList.get(i);
                                break;
                            }
                        }
                        if (item != null) {
                            item.setHaspingjia("1");
                            mOrderListAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }

    }

    @Override
    public void onShow(MainTabActivity mainTabActivity) {
        mMainTabActivity = mainTabActivity;
        mMainTabActivity.updateOrderStatus(false);
        mainTabActivity.getTopTitleView().setText(R.string.order_title);
        // Mirrors the loading handler's net-error state onto the tab activity.
        mainTabActivity.setNetError(mLoadingResponseHandler.isNetError());
        // Showing the tab again reloads page 1 at once and restarts the timer that onHide stopped.
        if (mRefreshHandler == null) {
            mRefreshHandler = new RefreshHandler(this);
        } else {
            refresh();
        }
        mRefreshHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH, INTERVAL);

    }

    @Override
    public void onHide(MainTabActivity mainTabActivity) {
        mRefreshHandler.removeMessages(MESSAGE_REFRESH);
    }

    public void onEventMainThread(OrderMessageEvent event) {
        if (MinePointUtils.isPoint()) {
            refresh();
        }
    }

    public void onEventMainThread(LoginEvent event) {
        refresh();
    }

    private void refresh() {
        page = 1;
        OrderListController.getInstance().requestOrderList(
                String.valueOf(page), String.valueOf(pageSize),
                mResponseHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mRefreshHandler.removeMessages(MESSAGE_REFRESH);
    }

    /**
     * Each MESSAGE_REFRESH reloads page 1 and queues the next one after INTERVAL, so the loop runs
     * until its messages are removed.
     */
    static class RefreshHandler extends Handler {

        /**
         * Held weakly so queued messages don't keep the fragment alive; once it is cleared nothing
         * is rescheduled and the loop ends.
         */
        private WeakReference<OrderFragment> mOrderFragment;

        public RefreshHandler(OrderFragment orderFragment) {
            mOrderFragment = new WeakReference<OrderFragment>(orderFragment);

        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REFRESH:
                    OrderFragment orderFragment = mOrderFragment.get();
                    if (orderFragment != null) {
                        orderFragment.page = 1;
                        OrderListController.getInstance().requestOrderList(
                                String.valueOf(orderFragment.page),
                                String.valueOf(orderFragment.pageSize),
                                orderFragment.mResponseHandler);
                        orderFragment.mRefreshHandler.sendEmptyMessageDelayed(
                                MESSAGE_REFRESH, INTERVAL);
                    }

                    break;
            }
        }

    }

}
