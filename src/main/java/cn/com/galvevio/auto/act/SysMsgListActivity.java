/*
 * Shows the user's system messages as a paged list, loaded ten per request through
 * SysMsgListController. The first request, and any retry after a network error, goes through the
 * loading handler. Pull-to-refresh and scroll-to-end requests go through mResponseListener. Both
 * paths end in handleSuccessPostExecute, which replaces the list on page 1 and appends rows on
 * later pages. All handlers share the page counter and mSysMsgList, and tapping a message that has
 * a link opens it in the in-app browser.
 */
package cn.com.galvevio.auto.act;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.SysMsgListAdapter;
import cn.com.galvevio.auto.controller.SysMsgListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.SysMsgListItem;
import cn.com.galvevio.auto.data.SysMsgListItem.SysMsgItem;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.SysMsgListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import java.util.ArrayList;
import java.util.List;

public class SysMsgListActivity extends NotificationActivity {
    private UpFreshListView mSysMsgListView;
    private SysMsgListAdapter mSysMsgListAdapter;
    private List<SysMsgItem> mSysMsgList;
    /**
     * Page index sent to the server; load-more raises it before requesting, and a failed request
     * lowers it again.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_msg_list_activity);
        initData();
        initView();
    }

    private void initView() {
        initView(R.string.im_sys_msg);
        mSysMsgListView = (UpFreshListView) findViewById(R.id.sys_msg_list);
        mSysMsgListAdapter = new SysMsgListAdapter(this, mSysMsgList);
        mSysMsgListView.setAdapter(mSysMsgListAdapter);
        mSysMsgListView.setDivider(getResources().getDrawable(R.drawable.fans_list_divider));
        mSysMsgListView.setDividerHeight(1);
        setListener();
    }

    private void setListener() {
        mSysMsgListView.setOnHeaderRefreshListener(mOnNetHeaderRefreshListener);
        mSysMsgListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
        mSysMsgListView.setOnItemClickListener(mOnItemClickListener);
    }

    private void initData() {
        // The flag passed to NotificationActivity is true only when exactly two activities are
        // tracked and the first one is a ConversationActivity.
        if ((AutoApplication.getAutoApplication().getActivityList().size() == 2) && ((AutoApplication.getAutoApplication().getActivityList().get(0).get() instanceof ConversationActivity))) {
            setIsEmpty(true);
        } else {
            setIsEmpty(false);
        }
        // The list is created here, before initView hands it to the adapter.
        mSysMsgList = new ArrayList<SysMsgListItem.SysMsgItem>();
        SysMsgListController.getInstance().requestSysMsg(String.valueOf(page), String.valueOf(pageSize),
                mLoadingResponseHandler);
    }

    @Override
    protected void performNetErrorClick() {
        // A retry asks again for the current page through the same loading handler as the first
        // request.
        SysMsgListController.getInstance().requestSysMsg(String.valueOf(page), String.valueOf(pageSize),
                mLoadingResponseHandler);
    }

    private LoadingResponseHandler<SysMsgListParser> mLoadingResponseHandler = new LoadingResponseHandler<SysMsgListParser>(
            this) {
        @Override
        public void onSuccessPostExecute(SysMsgListParser response) {
            // The base handler's own success handling runs before the list is updated.
            super.onSuccessPostExecute(response);
            handleSuccessPostExecute(response);
        }
    };

    private void handleSuccessPostExecute(SysMsgListParser response) {
        // Page 1 replaces the list, so a refresh drops rows from earlier pages.
        if (page == 1) {
            mSysMsgList.clear();
        }
        List<SysMsgItem> sysMsgList = response.getSysMsgListItem().getSysMsgList();
        // A page with no messages leaves the list as it is, but the adapter is still notified.
        if (sysMsgList != null && sysMsgList.size() > 0) {
            mSysMsgList.addAll(sysMsgList);
            // The footer is added only when page 1 comes back full: ten messages add it, six do
            // not, and scrolling then requests nothing because 6 < 10.
            if (page == 1 && mSysMsgList.size() >= page * pageSize) {
                mSysMsgListView.addAutoFooterView();
            }
        }
        mSysMsgListAdapter.notifyDataSetChanged();
        if (page == 1) {
            // After page 1 loads, the list scrolls back to the top.
            mSysMsgListView.setSelection(0);
        }
    }

    private BaseResponseHandler<SysMsgListParser> mResponseListener = new BaseResponseHandler<SysMsgListParser>() {
        @Override
        public void onSuccessPostExecute(SysMsgListParser response) {
            handleSuccessPostExecute(response);
        }

        @Override
        public void onCompleteExcute() {
            mSysMsgListView.onRefreshComplete();
            // A short later page ends paging: on page 2 with 14 messages, 14 < 20 removes the
            // footer.
            if (page > 1 && mSysMsgList.size() < page * pageSize) {
                mSysMsgListView.removeAutoFooterView();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed refresh or load-more ends its indicator. A failed later page is also rolled
            // back so the next scroll retries it.
            mSysMsgListView.onRefreshComplete();
            if (page > 1) {
                page = page - 1;
            }
        }
    };
    private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener = new OnNetHeaderRefreshListener() {
        @Override
        public void onNetRefresh() {
            // A refresh always starts again from page 1 and shares mResponseListener with
            // load-more.
            page = 1;
            SysMsgListController.getInstance().requestSysMsg(String.valueOf(page), String.valueOf(pageSize),
                    mResponseListener);
        }

        @Override
        public void onNetError() {
            mSysMsgListView.onRefreshComplete();
        }
    };
    private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener() {
        @Override
        protected void onNetScrollLoadMore(View view) {
            // Another page is requested only while every earlier page came back full: page 2 needs
            // 10 messages, page 3 needs 20.
            if (mSysMsgList.size() >= page * pageSize) {
                page = page + 1;
                SysMsgListController.getInstance().requestSysMsg(String.valueOf(page), String.valueOf(pageSize),
                        mResponseListener);
            }
        }

        @Override
        protected void onNetError(View view) {
            // Only the indicator is ended; no request is sent.
            mSysMsgListView.onRefreshComplete();
        }
    };
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracting the header count turns a list position into an index into mSysMsgList.
            SysMsgItem sysMsgItem = mSysMsgList.get(position - mSysMsgListView.getHeaderViewsCount());
            // Messages without a URL do nothing when tapped.
            if (!StringUtil.isEmpty(sysMsgItem.getUrl())) {
                IntentUtils.intentToInnerBrowser(SysMsgListActivity.this, getString(R.string.web_page), sysMsgItem.getUrl());
            }
        }
    };
}
