/*
 * Shows a paged list of editor recommendations, ten per page, and opens an item's URL in the inner
 * browser when it is tapped. The first page loads from initData through mLoadingResponseHandler,
 * while pull-to-refresh resets the page to 1 and scrolling to the end advances it, both answered
 * by mResponseHandler, which also ends the refresh state. Every success passes through
 * handleSuccessPostExecute, which replaces the list on page 1 and appends on later pages. The
 * shared page counter and the list size decide whether another page is requested and whether the
 * auto-load footer stays.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.EditorRecommendListAdapter;
import cn.com.galvevio.auto.controller.EditorRecommendListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.EditorRecommendListItem;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.EditorRecommendListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import java.util.ArrayList;
import java.util.List;

public class EditorRecommendListActivity extends BaseActivity {

    public static final String REQUEST_TAG = "car_list";

    /**
     * 1-based number of the last page requested; lowered again when a later page fails.
     */
    private int page = 1;

    /**
     * A page counts as full when the list holds at least page * pageSize items.
     */
    private int pageSize = 10;

    private UpFreshListView mListView;

    private List<EditorRecommendListItem.EditorRecommendItem> mEditorRecommendList;

    private EditorRecommendListAdapter mEditorRecommendListAdapter;

    private TextView mEmptyView;

    private Context mContext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_offer_list_activity);
        initData();
        initView();
    }

    private void initView() {
        initView(R.string.editor_recommend);
        mEmptyView = (TextView) findViewById(R.id.empty_layout);
        mEmptyView.setText(R.string.editor_recommend_empty_text);
        mListView = (UpFreshListView) findViewById(R.id.offer_list);
        mEditorRecommendListAdapter = new EditorRecommendListAdapter(this,mEditorRecommendList);
        mListView.setAdapter(mEditorRecommendListAdapter);
        setListener();
    }

    private void setListener() {
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnHeaderRefreshListener(mOnNetHeaderRefreshListener);
        mListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
    }

    private void initData() {
        mContext = this;
        // Created before initView so the adapter gets this same list, which
        // handleSuccessPostExecute changes in place.
        mEditorRecommendList = new ArrayList<>();
        // Only this first load and the retry use mLoadingResponseHandler, which is built with the
        // activity.
        EditorRecommendListController.getInstance().requestEditorRecommendList(String.valueOf(page),String.valueOf(pageSize) ,mLoadingResponseHandler);
    }

    @Override
    protected void performNetErrorClick() {
        // Retries the current page with the same handler as the first load.
        EditorRecommendListController.getInstance().requestEditorRecommendList(String.valueOf(page),String.valueOf(pageSize), mLoadingResponseHandler);
    }

    protected LoadingResponseHandler<EditorRecommendListParser> mLoadingResponseHandler = new LoadingResponseHandler<EditorRecommendListParser>(this) {
        @Override
        public void onSuccessPostExecute(EditorRecommendListParser response) {
            handleSuccessPostExecute(response);
        }
    };

    protected BaseResponseHandler<EditorRecommendListParser> mResponseHandler = new BaseResponseHandler<EditorRecommendListParser>() {
        @Override
        public void onSuccessPostExecute(EditorRecommendListParser response) {
            handleSuccessPostExecute(response);
        }

        @Override
        public void onCompleteExcute() {
            mListView.onRefreshComplete();
            // E.g. page 3 with 25 items: 25 < 30, so the last page was short and the footer is
            // removed.
            if(page>1) {
                if (mEditorRecommendList.size() < page * pageSize) {
                    mListView.removeAutoFooterView();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mListView.onRefreshComplete();
            if(page>1) {
                // Rolling back lets the next scroll request the same page again.
                page = page - 1;
            }
        }
    };


    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions count header views, so with one header position 1 maps to item 0.
            EditorRecommendListItem.EditorRecommendItem  editorRecommendItem = mEditorRecommendList.get( position - mListView.getHeaderViewsCount());
            IntentUtils.intentToInnerBrowser(mContext,getString(R.string.web_page),editorRecommendItem.getUrl());
        }
    };

    private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener = new OnNetHeaderRefreshListener(){

        @Override
        public void onNetRefresh() {
            // Reset before the request so the reply clears the old list.
            page = 1;
            EditorRecommendListController.getInstance().requestEditorRecommendList(String.valueOf(page),String.valueOf(pageSize),mResponseHandler);
        }

        @Override
        public void onNetError() {
            mListView.onRefreshComplete();
        }
    };

    private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener(){

        @Override
        protected void onNetScrollLoadMore(View v) {
            // E.g. page 2 with 20 items requests page 3; with 15 items the last page was short and
            // nothing is requested.
            if (mEditorRecommendList.size() >= page * pageSize) {
                page = page + 1;
                EditorRecommendListController.getInstance().requestEditorRecommendList(String.valueOf(page),String.valueOf(pageSize), mResponseHandler);
            }
        }

        @Override
        protected void onNetError(View v) {
            mListView.onRefreshComplete();
        }
    };

    private void handleSuccessPostExecute(EditorRecommendListParser response) {
        // Page 1 replaces the list and drops the footer; later pages append.
        if (page == 1) {
            mEditorRecommendList.clear();
            mListView.removeAutoFooterView();
        }

        List<EditorRecommendListItem.EditorRecommendItem> editorRecommendList = response.getEditorRecommendListItem().getEditorRecommendItemList();
        if (editorRecommendList != null && editorRecommendList.size() > 0) {
            mEditorRecommendList.addAll(editorRecommendList);
            if (page == 1) {
                setEmptyViewShow(false);
            }
            if (page == 1) {
                // The footer is added only after a full first page; later pages can only remove it
                // in onCompleteExcute.
                if (mEditorRecommendList.size() >= page * pageSize) {
                    mListView.addAutoFooterView();
                }
            }
        } else {
            if (page == 1) {
                setEmptyViewShow(true);
            }
        }
        mEditorRecommendListAdapter.notifyDataSetChanged();
        if (page == 1) {
            // Scrolls back to the top after a first-page load or refresh.
            mListView.setSelection(0);
        }
    }

    /**
     * Shows either the empty text or the list, never both.
     */
    private void setEmptyViewShow(boolean isShow) {
        mEmptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mListView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }
}
