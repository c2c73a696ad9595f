/*
 * Lists sellers from data pushed in through notifyDataSetChanged; it sends no requests itself.
 * Tapping a row opens the sales detail for that item's id and records a statistics event.
 */
package cn.com.galvevio.auto.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.galvevio.auto.adapter.AutoSellListAdapter;
import cn.com.galvevio.auto.data.AutoBuyItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoSellListFragment extends BaseFragment {

    private View mRootView;
    private Context mContext;
    private ListView mAutoSellerListView;

    private List<AutoBuyItem.SellItem> mSellList;
    private AutoSellListAdapter mAutoSellListAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept across view recreation, so the adapter and listener are set up once per instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.auto_sell_list_fragment, container, false);
            initView(mRootView);
        }
        return mRootView;
    }

    /**
     * 初始化控件
     * @param view
     */
    private void initView(View view) {
        mAutoSellerListView = (ListView) view.findViewById(R.id.seller_list);

        // The adapter shares mSellList, which notifyDataSetChanged refills in place.
        mAutoSellListAdapter = new AutoSellListAdapter(mContext, mSellList);
        mAutoSellerListView.setAdapter(mAutoSellListAdapter);

        setListener();
    }

    private void setListener() {
        mAutoSellerListView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mContext = getActivity();
        mSellList = new ArrayList<AutoBuyItem.SellItem>();
    }

    /**
     * Needs onCreateView to have run, since it uses the adapter and list view made in initView,
     * and needs an attached activity. A null or empty input keeps the current rows, but the list
     * is still resized.
     */
    public void notifyDataSetChanged(List<AutoBuyItem.SellItem> sellList) {
        if (sellList != null && sellList.size() > 0) {
            mSellList.clear();
            mSellList.addAll(sellList);
            mAutoSellListAdapter.notifyDataSetChanged();
        }

        int totalHeight = 0;
        // Measures each row with unspecified size and sums the heights; three rows of 100 px with
        // a 1 px divider give 300 + 1 * 2 = 302.
        for (int i = 0; i < mAutoSellListAdapter.getCount(); i++) {
            View listItem = mAutoSellListAdapter.getView(i, null, mAutoSellerListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = mAutoSellerListView.getLayoutParams();
        params.height = totalHeight + (mAutoSellerListView.getDividerHeight() * (mAutoSellListAdapter.getCount() - 1));
        View contentView = getActivity().findViewById(android.R.id.content);
        // The measured total is replaced by the content view's height, which is the height finally
        // set on the list.
        params.height = contentView.getHeight();
        mAutoSellerListView.setLayoutParams(params);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list has no header, so the position indexes mSellList directly.
            final AutoBuyItem.SellItem sellItem = mSellList.get(position);
            IntentUtils.intentToSalesDetailAct(mContext, sellItem.getId());
            StatisticsUtils.addEvents("auto_bc_detail_sales_list_click");
        }
    };

}
