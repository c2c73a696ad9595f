/*
 * Lets the user pick a brand and returns it to the hosting activity as a result. On creation it
 * requests the top-level brands, which fill mBrandList behind a sticky-header list, and the letter
 * strip jumps that list to a matching section. Tapping a brand either finishes with the "all
 * brands" entry or opens the right drawer and requests that brand's sub-brands, which fill
 * mSubBrandList; tapping a sub-brand finishes with it. Opening and closing the drawer toggles its
 * lock and posts a BrandFilterScrollEvent carrying whether it is open. initData must run before
 * initView, because both adapters are built over the lists it creates.
 */
package cn.com.galvevio.auto.frag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.BrandListAdapter;
import cn.com.galvevio.auto.adapter.SubBrandListAdapter;
import cn.com.galvevio.auto.controller.BigBrandController;
import cn.com.galvevio.auto.controller.SubBrandsController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.BigBrandItem;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.data.SubBrandItem;
import cn.com.galvevio.auto.eventbus.event.BrandFilterScrollEvent;
import cn.com.galvevio.auto.parser.BigBrandParser;
import cn.com.galvevio.auto.parser.SubBrandParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.DrawerLayout;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.view.widgets.SwitchGroup;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BrandListFragment extends BaseFragment {
    /**
     * Tag given to every sub-brand request, so a pending one can be cancelled before the next
     * starts or when the drawer closes.
     */
    public static final String REQUEST_TAG = "sub_brands";
    private SwitchGroup mBrandGroup;
    private BrandListAdapter mBrandListAdapter;
    private List<BigBrandItem.BrandItem> mBrandList;
    private StickyListHeadersListView mBrandListView;
    private SubBrandListAdapter mSubBrandListAdapter;
    private ListView mSubBrandListView;
    /**
     * Index of the last tapped top-level row.
     */
    private int mPosition;
    /**
     * Chooses the handler for the first brand request: the loading handler when true, the plain
     * one otherwise. The no-argument constructor leaves it false.
     */
    private boolean mIsLoading;
    private DrawerLayout mDrawerLayout;
    private List<SubBrandItem.BrandsItem> mSubBrandList;
    private ViewGroup mDrawer;
    private Context mContext;
    private TextView mSubBrandListHeaderView;

    public BrandListFragment() {

    }

    public BrandListFragment(boolean isLoading) {
        mIsLoading = isLoading;
    }

    /**
     * Appends the returned brands to mBrandList and refreshes the adapter, which holds that same
     * list, so the rows appear without a new adapter.
     */
    private BaseResponseHandler<BigBrandParser> mBigBrandResponseHandler = new BaseResponseHandler<BigBrandParser>() {

        @Override
        public void onSuccessPostExecute(BigBrandParser response) {
            mBrandList.addAll(response.getBigBrandItem().getBigBrandList());
            mBrandListAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Same work as the plain handler, but LoadingResponseHandler runs its own success step first.
     * It also serves every retry from performNetErrorClick.
     */
    private LoadingResponseHandler<BigBrandParser> mLoadingResponseHandler = new LoadingResponseHandler<BigBrandParser>(
            getActivity()) {

        @Override
        public void onSuccessPostExecute(BigBrandParser response) {
            super.onSuccessPostExecute(response);
            mBrandList.addAll(response.getBigBrandItem().getBigBrandList());
            mBrandListAdapter.notifyDataSetChanged();
        }
    };
    private SwitchGroup.ItemHander mItemHander = new SwitchGroup.ItemHander() {

        @Override
        public void onClick(View item) {
            // Matches the tapped strip item's text against each section from the adapter's
            // SectionIndexer and scrolls to the first equal one. With sections ["A","B","C"],
            // tapping "B" matches i = 1 and selects getPositionForSection(1). With no indexer, no
            // sections or no match, the list does not move.
            if (item instanceof SwitchGroup.SwitchItemView) {
                SwitchGroup.SwitchItemView switchItem = (SwitchGroup.SwitchItemView) item;
                CharSequence sections = switchItem.getText();
                if (null != mBrandListAdapter.getSectionIndexer()) {
                    Object[] indexer = mBrandListAdapter
                            .getSectionIndexer().getSections();
                    if (null != indexer) {
                        int size = indexer.length;
                        for (int i = 0; i < size; i++) {

                            if (sections.equals(indexer[i])) {

                                int position = mBrandListAdapter
                                        .getSectionIndexer()
                                        .getPositionForSection(i);
                                mBrandListView.setSelection(position);
                                break;
                            }
                        }
                    }
                }
            }
        }
    };
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view,
                final int position, long id) {
            mPosition = position;
            // "-1" marks the "all brands" entry
            if ("-1".equals(mBrandList.get(position)
                    .getBig_brand_id())) {
                // Same result shape as the sub-brand path: type 1 plus a DataItem under "brand",
                // here with id "-1" and the localized brand label.
                Intent intent = new Intent();
                intent.putExtra("type", 1);
                DataItem data = new DataItem();
                data.setId("-1");
                data.setName(getString(R.string.auto_brand));
                intent.putExtra("brand", data);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                mSubBrandListHeaderView.setText(mBrandList.get(position)
                        .getName());
                // Cancelling first means a slower earlier request for another brand cannot fill
                // the drawer after this one is asked for.
                SubBrandsController.getInstance().cancelRequestByTag(
                        REQUEST_TAG);
                SubBrandsController.getInstance().requestBrand(
                        mBrandList.get(position).getBig_brand_id(),
                        mResponseHandler,
                        REQUEST_TAG);
            }
        }
    };
    private AdapterView.OnItemClickListener mOnSubBrandItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int pos, long id) {
            // Positions count the header view added in initView, so the header count is
            // subtracted. A tap on the header gives a negative index and is ignored; with one
            // header, row 3 reads mSubBrandList index 2.
            pos = pos - mSubBrandListView.getHeaderViewsCount();
            if (pos >= 0) {
                Intent intent = new Intent();
                intent.putExtra("type", 1);
                DataItem data = new DataItem();
                data.setId(mSubBrandList.get(pos).getBrand_id());
                data.setName(mSubBrandList.get(pos).getBrand_name());
                intent.putExtra("brand", data);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    };

    /**
     * Replaces the drawer's contents instead of appending. If the response has no sub-brand item,
     * the list is left empty.
     */
    private BaseResponseHandler<SubBrandParser> mResponseHandler = new BaseResponseHandler<SubBrandParser>() {
        @Override
        public void onSuccessPostExecute(
                SubBrandParser response) {
            super.onSuccessPostExecute(response);
            mSubBrandList.clear();
            if (response.getSubBrandItem() != null) {
                mSubBrandList.addAll(response.getSubBrandItem()
                        .getBrandList());
            }
            mSubBrandListAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.brand_list_activity, container, false);
        initView(view);
        return view;
    }

    private DrawerLayout.SimpleDrawerListener mDrawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerOpened(View drawerView) {
            // 0: unlocked
            mDrawerLayout.setDrawerLockMode(0);
            EventBus.getDefault().post(new BrandFilterScrollEvent(true));
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            // Cancelling the pending request and emptying the list means the next opening starts
            // blank until its own response arrives.
            SubBrandsController.getInstance().cancelRequestByTag(
                    REQUEST_TAG);
            mSubBrandList.clear();
            mSubBrandListAdapter.notifyDataSetChanged();
            // 1: locked closed
            mDrawerLayout.setDrawerLockMode(1);
            EventBus.getDefault().post(new BrandFilterScrollEvent(false));
        }
    };

    private void initView(View view) {
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        // Starts locked closed, the same state onDrawerClosed restores; a brand tap opens it
        // through openDrawer.
        mDrawerLayout.setDrawerLockMode(1);
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        mDrawerLayout.setCanceledOnTouchOutside(false);
        mDrawerLayout.requestFocusFromTouch();

        mBrandListView = (StickyListHeadersListView) view
                .findViewById(R.id.brand_list);
        mBrandListView.setSelector(cn.com.galvevio.base.R.color.transparent);
        mBrandListAdapter = new BrandListAdapter(mContext,
                mBrandList);
        mBrandListView.setAdapter(mBrandListAdapter);
        mBrandListView.setDivider(new InsetDrawable(getResources()
                .getDrawable(R.drawable.brand_list_divider), 0));
        mBrandGroup = (SwitchGroup) view
                .findViewById(R.id.brand_group);
        mDrawer = (ViewGroup) view.findViewById(R.id.drawer);
        // Drawer width is the screen width minus 80dp, so part of the brand list stays in view. On
        // a 1080 px screen at density 3 this gives 1080 − 240 = 840 px.
        mDrawer.getLayoutParams().width = PhoneInfoUtils
                .getScreenWidth(getActivity())
                - DensityUtil.dip2px(mContext, 80.0F);

        mSubBrandListView = (ListView) view.findViewById(R.id.sub_brand_list);
        // The header's TextView shows the name of the tapped brand each time the drawer opens.
        ViewGroup subHeaderView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.sub_brand_list_header, null);
        mSubBrandListHeaderView = (TextView) subHeaderView.findViewById(R.id.textview);
        mSubBrandListView.addHeaderView(subHeaderView);
        mSubBrandListAdapter = new SubBrandListAdapter(mContext, mSubBrandList);
        mSubBrandListView.setAdapter(mSubBrandListAdapter);

        setListener();
    }

    private void setListener() {
        mDrawerLayout.setDrawerListener(mDrawerListener);
        mBrandListView.setOnItemClickListener(mOnItemClickListener);
        mBrandGroup.setItemHander(mItemHander);
        mSubBrandListView.setOnItemClickListener(mOnSubBrandItemClickListener);
    }

    /**
     * Runs from onCreate, before onCreateView, so the lists exist when initView builds the
     * adapters.
     */
    private void initData() {
        mContext = getActivity();
        mBrandList = new ArrayList<>();
        mSubBrandList = new ArrayList<>();
        // The loading handler was built at field initialization, before the fragment had an
        // activity, so its context is set here.
        mLoadingResponseHandler.setContext(getActivity());
        BigBrandController.getInstance().requestBrand(
                mIsLoading ? mLoadingResponseHandler : mBigBrandResponseHandler);
    }

    /**
     * Always retries with the loading handler, whatever mIsLoading holds.
     */
    @Override
    public void performNetErrorClick() {
        BigBrandController.getInstance().requestBrand(mLoadingResponseHandler);
    }

    /**
     * Checks both sides, though this class only opens the right drawer.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(Gravity.LEFT)
                || mDrawerLayout.isDrawerOpen(Gravity.RIGHT);
    }
}
