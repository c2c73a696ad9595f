/*
 * Shows a list of sell entries that the caller hands in through notifyDataSetChanged; it sends no
 * requests of its own. The adapter reads the shared mSellList, pull-to-refresh only closes its
 * indicator, and tapping a row opens that entry's sales detail screen and records a statistics
 * event. The view is built once and cached in mRootView.
 */
package cn.com.galvevio.auto.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.galvevio.auto.adapter.AutoSellListAdapter;
import cn.com.galvevio.auto.data.AutoBuyItem;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.StopListFlingUtils;
import cn.com.galvevio.view.widgets.UpFreshListView;

import java.util.ArrayList;
import java.util.List;

public class AutoStickySellListFragment extends BaseFragment {

    private UpFreshListView mAutoSellerListView;

    private AutoSellListAdapter mAutoSellListAdapter;

    private Context mContext;

    /**
     * Shared with the adapter and updated in place by notifyDataSetChanged.
     */
    private List<AutoBuyItem.SellItem> mSellList;

    private View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls reuse the cached root view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.auto_sticky_sell_list_fragment, container, false);
            initView(mRootView);
        }
        return mRootView;
    }

    private void initView(View view) {
        mAutoSellerListView = (UpFreshListView) view.findViewById(R.id.seller_list);
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.auto_sell_list_footer, null);
        mAutoSellerListView.addFooterView(footerView);
        mAutoSellListAdapter = new AutoSellListAdapter(mContext, mSellList);
        mAutoSellerListView.setAdapter(mAutoSellListAdapter);
        // Empties the list's built-in header container, so no header content is shown.
        mAutoSellerListView.getHeadView().removeAllViews();
        setListener();
        // Starts with pull-to-refresh turned off.
        setRefreshable(false);
    }

    private void setListener() {
        mAutoSellerListView.setOnHeaderRefreshListener(mOnNetHeaderRefreshListener);
        mAutoSellerListView.setOnItemClickListener(mOnItemClickListener);
    }

    private void initData() {
        mContext = getActivity();
        mSellList = new ArrayList<>();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Closes any refresh indicator whenever visibility changes.
        if (mAutoSellerListView != null) {
            mAutoSellerListView.onRefreshComplete();
        }
    }

    /**
     * Replaces the contents with sellList and refreshes the adapter. A null or empty list is
     * ignored, so the previous rows stay. The adapter is created in initView, so the view must
     * exist before this is called.
     */
    public void notifyDataSetChanged(List<AutoBuyItem.SellItem> sellList) {
        if (sellList != null && sellList.size() > 0) {
            mSellList.clear();
            mSellList.addAll(sellList);
            mAutoSellListAdapter.notifyDataSetChanged();
        }
    }

    private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener = new OnNetHeaderRefreshListener() {

        @Override
        public void onNetError() {
            mAutoSellerListView.onRefreshComplete();
        }

        @Override
        public void onNetRefresh() {
            // Nothing is reloaded; the refresh indicator is simply closed.
            mAutoSellerListView.onRefreshComplete();
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Converts the position to an index in mSellList: with one header, position 1 becomes
            // 0. A tap on the footer gives an index equal to the list size, which the check below
            // ignores.
            position -= mAutoSellerListView.getHeaderViewsCount();
            if (position < mSellList.size()) {
                AutoBuyItem.SellItem sellItem = mSellList.get(position);
                IntentUtils.intentToSalesDetailAct(mContext, sellItem.getId());
                StatisticsUtils.addEvents("auto_bc_detail_sales_list_click");
            }
        }
    };

    /**
     * Jumps to row 0 and stops any fling.
     */
    public void setSelection(int position) {
        mAutoSellerListView.setSelection(0);
        StopListFlingUtils.stop(mAutoSellerListView);
    }

    /**
     * Has no effect before the view exists.
     */
    public void setRefreshable(boolean isRefreshable) {
        if (mAutoSellerListView != null) {
            mAutoSellerListView.setRefreshable(isRefreshable);
        }
    }
}
