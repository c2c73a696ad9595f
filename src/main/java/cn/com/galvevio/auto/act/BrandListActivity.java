/*
 * Lets the user pick a sub-brand: a sticky-header list of top brands loads at start, and tapping
 * one opens a right-side drawer whose list is filled by a tagged sub-brand request. Choosing a
 * sub-brand returns it as the "sub_brand" extra with RESULT_OK and finishes. Both lists are
 * created once in initData and shared with their adapters, so handlers change the lists and only
 * call notifyDataSetChanged. The drawer stays locked closed except while it is open, and closing
 * it cancels the pending sub-brand request and empties its list.
 */
package cn.com.galvevio.auto.act;

import android.content.Intent;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.galvevio.auto.adapter.BrandListAdapter;
import cn.com.galvevio.auto.adapter.SubBrandListAdapter;
import cn.com.galvevio.auto.controller.BigBrandController;
import cn.com.galvevio.auto.controller.SubBrandsController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.BigBrandItem;
import cn.com.galvevio.auto.data.SubBrandItem;
import cn.com.galvevio.auto.parser.BigBrandParser;
import cn.com.galvevio.auto.parser.SubBrandParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.DrawerLayout;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.view.widgets.SwitchGroup;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表页面
 */
public class BrandListActivity extends BaseActivity {

    /**
     * One tag for every sub-brand request, so a newer request or a drawer close can cancel the
     * pending one by tag.
     */
    public static final String REQUEST_TAG = "sub_brands";

    private List<BigBrandItem.BrandItem> mBrandList;
    private StickyListHeadersListView mBrandListView;
    private BrandListAdapter      mBrandListAdapter;

    private ListView              mSubBrandListView;
    private List<SubBrandItem.BrandsItem> mSubBrandList;
    private SubBrandListAdapter   mSubBrandListAdapter;

    private DrawerLayout          mDrawerLayout;
    private ViewGroup             mDrawer;

    private SwitchGroup           mBrandGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_list_activity);
        initData();
        initView();
    }

    private void initView() {
        initView(R.string.auto_select_brand);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Starts locked closed, so the drawer can only be opened from code in
        // mOnItemClickListener, not by a swipe.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // A scrim color of 0 is fully transparent, so the brand list is not dimmed behind the open
        // drawer.
        mDrawerLayout.setScrimColor(0);
        mDrawerLayout.setCanceledOnTouchOutside(false);

        mBrandListView = (StickyListHeadersListView) findViewById(R.id.brand_list);
        mBrandListView.setSelector(cn.com.galvevio.base.R.color.transparent);
        mBrandListAdapter = new BrandListAdapter(this, mBrandList);
        mBrandListView.setAdapter(mBrandListAdapter);
        mBrandListView.setDivider(new InsetDrawable(getResources().getDrawable(R.drawable.brand_list_divider), 0));

        mBrandGroup = (SwitchGroup) findViewById(R.id.brand_group);

        mDrawer = (ViewGroup) findViewById(R.id.drawer);
        // The drawer leaves a 52 dp strip of the brand list showing, e.g. on a 1080 px wide screen
        // where 52 dp is 156 px the drawer is 924 px wide.
        mDrawer.getLayoutParams().width = PhoneInfoUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 52);

        mSubBrandListView = (ListView) findViewById(R.id.sub_brand_list);
        mSubBrandListAdapter = new SubBrandListAdapter(this, mSubBrandList);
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
     * Must run before initView, which hands these same list objects to the adapters.
     */
    private void initData() {
        mBrandList = new ArrayList<BigBrandItem.BrandItem>();
        mSubBrandList = new ArrayList<SubBrandItem.BrandsItem>();

        BigBrandController.getInstance().requestBrand(mLoadingResponseHandler);
    }

    private LoadingResponseHandler<BigBrandParser> mLoadingResponseHandler = new LoadingResponseHandler<BigBrandParser>(
            this) {
        @Override
        public void onSuccessPostExecute(final BigBrandParser response) {
            super.onSuccessPostExecute(response);
            // Results are appended, so each successful call, including a retry, adds its brands
            // after any already in the list.
            mBrandList.addAll(response.getBigBrandItem().getBigBrandList());
            mBrandListAdapter.notifyDataSetChanged();
        };
    };

    private SwitchGroup.ItemHander mItemHander = new SwitchGroup.ItemHander() {
        @Override
        public void onClick(View view) {
            if (view instanceof SwitchGroup.SwitchItemView) {
                // The tapped letter's text is compared with each section object from the adapter's
                // indexer; the first equal one scrolls the list to that section's first row, and
                // no match leaves the list where it is.
                CharSequence tag = ((SwitchGroup.SwitchItemView) view).getText();

                if (mBrandListAdapter.getSectionIndexer() != null
                        && mBrandListAdapter.getSectionIndexer().getSections() != null) {
                    Object[] array = mBrandListAdapter.getSectionIndexer().getSections();
                    int length = array.length;
                    for (int i = 0; i < length; i++) {
                        if (tag.equals(array[i])) {
                            mBrandListView.setSelection(mBrandListAdapter.getSectionIndexer()
                                    .getPositionForSection(i));
                            break;
                        }
                    }
                }
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Any earlier sub-brand request is cancelled before the new one so a late reply cannot
            // fill the drawer with another brand's sub-brands.
            mDrawerLayout.openDrawer(Gravity.RIGHT);
            SubBrandsController.getInstance().cancelRequestByTag(REQUEST_TAG);
            SubBrandsController.getInstance().requestBrand(mBrandList.get(position).getBig_brand_id(),
                    mResponseHandler, REQUEST_TAG);
        }
    };

    private AdapterView.OnItemClickListener mOnSubBrandItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // The list element is cast to Serializable to fit in the intent; the caller reads it
            // back from the "sub_brand" extra.
            intent.putExtra("sub_brand", (Serializable) mSubBrandList.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private BaseResponseHandler<SubBrandParser> mResponseHandler = new BaseResponseHandler<SubBrandParser>() {
        @Override
        public void onSuccessPostExecute(final SubBrandParser response) {
            super.onSuccessPostExecute(response);
            // Clearing first means a reply without a sub-brand item leaves the drawer list empty
            // rather than showing stale entries.
            mSubBrandList.clear();

            if(response.getSubBrandItem() != null){
              mSubBrandList.addAll(response.getSubBrandItem().getBrandList());
            }
            mSubBrandListAdapter.notifyDataSetChanged();
        };
    };

    private DrawerLayout.SimpleDrawerListener mDrawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerOpened(View drawerView) {
            // Unlocking once open lets the user close the drawer by swiping.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        };

        @Override
        public void onDrawerClosed(View drawerView) {
            // Closing cancels any pending request, empties the list so the next brand starts
            // blank, and re-locks so only a list tap can reopen it.
            SubBrandsController.getInstance().cancelRequestByTag(REQUEST_TAG);
            mSubBrandList.clear();
            mSubBrandListAdapter.notifyDataSetChanged();
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        };
    };

    @Override
    protected void performNetErrorClick() {
        // Retries the top-brand request with the same handler, which appends what it receives.
        BigBrandController.getInstance().requestBrand(mLoadingResponseHandler);
    }
}
