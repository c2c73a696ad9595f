/*
 * Shows one special page: a banner of focus pictures in the list header, above a paged list of car
 * entries loaded ten at a time through SpecialController. initData reads the brand entry from the
 * intent and sends the first request through the loading handler. Pull-to-refresh and
 * scroll-to-end requests go through mResponseHandler. Every success path ends in
 * handleSuccessPostExecute, which rebuilds title, banner and list on page 1 and appends rows on
 * later pages. All handlers share page, mAutoList and mRefreshCount, and a load-more reply is
 * checked against mRefreshCount so that a refresh started in between wins.
 */
package cn.com.galvevio.auto.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.AutoDetailAdapter;
import cn.com.galvevio.auto.adapter.FocusAdapter;
import cn.com.galvevio.auto.controller.SpecialController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.AutoDetailItem;
import cn.com.galvevio.auto.data.BrandEntryItem;
import cn.com.galvevio.auto.data.FocusItem;
import cn.com.galvevio.auto.data.SpecialItem;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.listener.OnNoDoubleItemClickListener;
import cn.com.galvevio.auto.parser.SpecialParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.NotificationUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.base.act.AbsBaseListActivity;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.BannerGalleryView;

import java.util.ArrayList;
import java.util.List;

public class SpecialActivity extends AbsBaseListActivity {
    /**
     * Page index sent to the server, starting at 1; it is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int page = 1;
    private int pageSize = 10;
    private BannerGalleryView mSpecialBanner;
    private List<AutoDetailItem> mAutoList;
    private AutoDetailAdapter mAutoDetailAdapter;
    private String mId;
    /**
     * Set when the application's activity list was empty at creation; onDestroy then starts the
     * main activity.
     */
    private boolean mIsEmpty;
    private String mTitle;
    /**
     * Counts refreshes; each load-more handler captures it so that replies issued before a later
     * refresh can be recognised and ignored.
     */
    private int mRefreshCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because it creates mAutoList, which initView hands to the
        // adapter.
        initData();
        initView();
    }

    private void initView() {
        topTitleView.setText(mTitle);
        leftButton.setImageResource(R.drawable.ic_back_arrow);
        leftButton.setVisibility(View.VISIBLE);
        LinearLayout specialHeaderView = (LinearLayout) LayoutInflater.from(SpecialActivity.this).inflate(
                R.layout.special_header_view, null);
        mSpecialBanner = (BannerGalleryView) specialHeaderView.findViewById(R.id.special_Banner);
        // The banner stays hidden until page 1 arrives with focus items.
        mSpecialBanner.setVisibility(View.GONE);
        mSpecialBanner.getPagercontrol().setCircleRadius(3);
        mSpecialBanner.getPagercontrol().setPageWidth(5);
        mSpecialBanner.getPagercontrol().setBarColor(0xffbbbbbc);
        mSpecialBanner.getPagercontrol().setHighlightColor(0xfffdd601);
        int width = PhoneInfoUtils.getScreenWidth(SpecialActivity.this);
        // The banner is half as tall as the screen is wide, e.g. 1080 px wide gives 540 px.
        int height = width * 1 / 2;
        mSpecialBanner.getLayoutParams().height = height;
        // Because the banner is a list header, list positions are offset by the header count in
        // the click handlers.
        mListView.addHeaderView(specialHeaderView);

        mAutoDetailAdapter = new AutoDetailAdapter(this, mAutoList);
        mListView.setAdapter(mAutoDetailAdapter);
        setListener();
    }

    private void setListener() {
        leftButton.setOnClickListener(mOnClickListener);
        mSpecialBanner.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnHeaderRefreshListener(mOnNetHeaderRefreshListener);
        mListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
        mListView.setOnItemClickListener(mOnNoDoubleItemClickListener);
    }

    private void initData() {
        mIsEmpty = AutoApplication.getAutoApplication().getActivityList().isEmpty();
        BrandEntryItem brandEntryItem = (BrandEntryItem) getIntent().getSerializableExtra("brandEntryItem");
        // Without a brand entry or with an empty id there is nothing to load, so the activity
        // closes before any request is sent.
        if (brandEntryItem == null) {
            finish();
            return;
        }
        mId = brandEntryItem.getData();
        mTitle = brandEntryItem.getTitle();
        if (StringUtil.isEmpty(mId)) {
            finish();
            return;
        }

        mAutoList = new ArrayList<AutoDetailItem>();
        SpecialController.getInstance().requestInfo(mId, String.valueOf(page), String.valueOf(pageSize),
                mLoadingResponseHandler);
    }

    @Override
    protected void performNetErrorClick() {
        SpecialController.getInstance().requestInfo(mId, String.valueOf(page), String.valueOf(pageSize),
                mLoadingResponseHandler);
    }

    private LoadingResponseHandler<SpecialParser> mLoadingResponseHandler = new LoadingResponseHandler<SpecialParser>(
            this) {
        @Override
        public void onSuccessPostExecute(SpecialParser response) {
            handleSuccessPostExecute(response);
        }
    };

    private void handleSuccessPostExecute(SpecialParser response) {
        SpecialItem specialItem = response.getSpecialItem();
        if (specialItem != null) {
            // Only the first page sets the title and banner, and it replaces the list rather than
            // extending it, so a refresh drops rows from earlier pages.
            if (page == 1) {
                setTitle(specialItem);
                setFocusAdapter(specialItem);
                mAutoList.clear();
            }
            List<AutoDetailItem> autoList = specialItem.getAutoList();
            if (autoList != null && autoList.size() > 0) {
                mAutoList.addAll(autoList);
                // The footer is added only when page 1 comes back full: with pageSize 10, ten rows
                // add it; seven rows do not, and scrolling then never requests more because 7 < 1
                // * 10.
                if (page == 1 && mAutoList.size() >= page * pageSize) {
                    mListView.addAutoFooterView(getString(R.string.auto_load_more));
                }
            }
            // A null special item leaves both the list and the adapter untouched.
            mAutoDetailAdapter.notifyDataSetChanged();
        }
    }

    private void setTitle(SpecialItem specialItem) {
        String title = specialItem.getTitle();
        if (!StringUtil.isEmpty(title)) {
            mTitle = title;
            topTitleView.setText(mTitle);
        }
    }

    private void setFocusAdapter(SpecialItem specialItem) {
        List<FocusItem> focuslist = specialItem.getFocus();
        if (focuslist != null && focuslist.size() > 0) {
            FocusAdapter adapter = new FocusAdapter(SpecialActivity.this, focuslist);
            mSpecialBanner.setVisibility(View.VISIBLE);
            mSpecialBanner.setAdapter(adapter);
            mSpecialBanner.setNumPages(focuslist.size());
            // start far into the gallery so the banner can be scrolled in both directions
            mSpecialBanner.getImggallery().setSelection(focuslist.size() * Math.min(100000000, Integer.MAX_VALUE / 2 / focuslist.size()));
            mSpecialBanner.startAutoScroll(3000);
        } else {
            mSpecialBanner.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting the header count turns a list position into an index into mAutoList.
        AutoDetailItem autoDetailItem = mAutoList.get(position - mListView.getHeaderViewsCount());
        IntentUtils.intentToAutoDetailAct(SpecialActivity.this, autoDetailItem.getCar_id());
    }

    private OnNoDoubleItemClickListener mOnNoDoubleItemClickListener = new OnNoDoubleItemClickListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
            AutoDetailItem autoDetailItem = mAutoList.get(position - mListView.getHeaderViewsCount());
            IntentUtils.intentToAutoDetailAct(SpecialActivity.this, autoDetailItem.getCar_id());
            // Unlike onItemClick, this registered listener also records a statistics event after
            // navigating.
            StatisticsUtils.addEvents("auto_wss_bd_clidk_list");
        }


    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == leftButton) {
                finish();
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping a banner picture only records a statistics event; it opens nothing.
            StatisticsUtils.addEvents("auto_wss_bd_click_focus_pic");
        }
    };

    @Override
    public void onRefresh() {
        // A refresh restarts from page 1, and bumping mRefreshCount makes any load-more reply
        // still in flight be dropped.
        page = 1;
        mRefreshCount++;
        SpecialController.getInstance().requestInfo(mId, String.valueOf(page), String.valueOf(pageSize),
                mResponseHandler);

    }

    @Override
    public void onScrollLoadMore(View view) {
        // More is requested only while every earlier page came back full: page 2 needs at least 10
        // rows, page 3 at least 20.
        if (mAutoList.size() >= page * pageSize) {
            page = page + 1;
            SpecialController.getInstance().requestInfo(mId, String.valueOf(page), String.valueOf(pageSize),
                    newLoadMoreHandler());
        }
    }

    // A load-more response that arrives after a refresh began belongs to the old list and is dropped.
    private BaseResponseHandler<SpecialParser> newLoadMoreHandler() {
        // The count at request time is captured for the three gated callbacks below.
        final int refreshCount = mRefreshCount;
        return new BaseResponseHandler<SpecialParser>() {
            @Override
            public void onSuccessPostExecute(SpecialParser response) {
                if (refreshCount == mRefreshCount) {
                    mResponseHandler.onSuccessPostExecute(response);
                }
            }

            @Override
            public void onCompleteExcute() {
                if (refreshCount == mRefreshCount) {
                    mResponseHandler.onCompleteExcute();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Dropping a stale failure keeps it from rolling back the page counter that the
                // refresh reset.
                if (refreshCount == mRefreshCount) {
                    mResponseHandler.onErrorResponse(error);
                }
            }
        };
    }

    private BaseResponseHandler<SpecialParser> mResponseHandler = new BaseResponseHandler<SpecialParser>() {
        @Override
        public void onSuccessPostExecute(SpecialParser response) {
            handleSuccessPostExecute(response);
        }

        @Override
        public void onCompleteExcute() {
            mListView.onRefreshComplete();
            // A later page that came back short ends paging: on page 2 with 15 rows, 15 < 20
            // removes the footer.
            if (page > 1 && mAutoList.size() < page * pageSize) {
                mListView.removeAutoFooterView();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mListView.onRefreshComplete();
            // The failed page is given back so that the next scroll requests it again; page 1 is
            // never lowered.
            if (page > 1) {
                page = page - 1;
            }
        }
    };
    private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener = new OnNetHeaderRefreshListener() {
        @Override
        public void onNetRefresh() {
            // Same as onRefresh: restart at page 1 and invalidate pending load-more replies.
            page = 1;
            mRefreshCount++;
            SpecialController.getInstance().requestInfo(mId, String.valueOf(page), String.valueOf(pageSize),
                    mResponseHandler);
        }

        @Override
        public void onNetError() {
            // Only the refresh indicator is ended; no request is sent.
            mListView.onRefreshComplete();
        }
    };
    private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener() {
        @Override
        protected void onNetScrollLoadMore(View view) {
            // Same full-page test as onScrollLoadMore, with replies gated by newLoadMoreHandler.
            if (mAutoList.size() >= page * pageSize) {
                page = page + 1;
                SpecialController.getInstance().requestInfo(mId, String.valueOf(page), String.valueOf(pageSize),
                        newLoadMoreHandler());
            }
        }

        @Override
        protected void onNetError(View view) {
            mListView.onRefreshComplete();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag recorded in initData decides whether closing this screen leads to the main
        // activity.
        if (mIsEmpty) {
            NotificationUtils.startMainActivity(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Any toast still showing is cancelled when the screen closes.
        ToastUtils.cancelToast();
    }
}
