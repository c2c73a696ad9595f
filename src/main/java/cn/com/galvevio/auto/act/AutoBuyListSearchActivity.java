/*
 * Searches cars by keyword. The button or an editor action calls handleSearch, which trims the
 * text, stores it in mKeyWords, resets page to 1 and requests the first page through the loading
 * handler. Scrolling to the bottom requests the next page with the stored keyword through
 * mResponseHandler. Both handlers pass results to handleSuccessPostExecute, which replaces or
 * extends mAutoList. An empty first result shows a no-result panel that repeats at most 11
 * characters of the keyword. Statistics events are logged on button clicks, result taps and
 * finish.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.AutoBuyListAdapter;
import cn.com.galvevio.auto.controller.AutoBuyListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.AutoBuyListItem;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.AutoBuyListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import java.util.ArrayList;
import java.util.List;

public class AutoBuyListSearchActivity extends BaseActivity {

    private EditText mSearchEdit;
    private TextView mSearchBtn;
    private Context mContext;
    /** 搜索结果展示 */
    private UpFreshListView mSearchListView;
    private AutoBuyListAdapter mAutoBuyListAdapter;

    private List<AutoBuyListItem.AutoListItem> mAutoList;

    private ScrollView mEmptyView;
    private TextView mSearchResult;

    /**
     * Page numbers start at 1, and pages so far count as full when mAutoList holds at least page *
     * pageSize items.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * The last submitted keyword; later pages reuse it even if the edit text has changed since.
     */
    private String mKeyWords;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            handleSearch();
            // Logged on every click, including when the keyword is empty and only a toast is
            // shown.
            StatisticsUtils.addEvents("auto_bc_buy_key_word_search");
        }
    };

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Any editor action triggers a search, not only IME_ACTION_SEARCH, and returning true
            // consumes it.
            handleSearch();
            return true;
        }
    };

    /**
     * Used for first-page requests from requestSearch.
     */
    private LoadingResponseHandler<AutoBuyListParser> mLoadingResponseHandler = new LoadingResponseHandler<AutoBuyListParser>(this) {

        @Override
        public void onSuccessPostExecute(AutoBuyListParser response) {
            handleSuccessPostExecute(response);
        }
    };

    private BaseResponseHandler<AutoBuyListParser> mResponseHandler = new BaseResponseHandler<AutoBuyListParser>() {

        @Override
        public void onErrorResponse(VolleyError e) {
            // Only later pages are rolled back and have the refresh state ended here; a failed
            // first page leaves page at 1.
            if (page > 1) {
                mSearchListView.onRefreshComplete();
                --page;
            }
        }

        @Override
        public void onSuccessPostExecute(AutoBuyListParser response) {
            handleSuccessPostExecute(response);
        }

        @Override
        public void onCompleteExcute() {
            mSearchListView.onRefreshComplete();
            // A later page that left the list short of page * pageSize means no more results, so
            // the footer is removed; for example, page 2 with 14 items is below 20.
            if (page > 1 && mAutoList.size() < page * pageSize) {
                mSearchListView.removeAutoFooterView();
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is shifted past header views before indexing mAutoList.
            position -= mSearchListView.getHeaderViewsCount();
            if (position >= 0 && position < mAutoList.size()) {
                AutoBuyListItem.AutoListItem autoListItem = mAutoList.get(position);
                IntentUtils.intentToAutoBuyDetailAct(mContext, autoListItem.getId());
                StatisticsUtils.addEvents("auto_bc_buy_result_click_searchlist");
            }
        }
    };

    private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener() {

        @Override
        protected void onNetScrollLoadMore(View view) {
            // For example, 10 items on page 1 requests page 2 with the same keyword; 7 items
            // requests nothing.
            if (mAutoList.size() >= page * pageSize) {
                ++page;
                AutoBuyListController.getInstance().requestCarList(mKeyWords, String.valueOf(page),
                        String.valueOf(pageSize), mResponseHandler);
            }
        }

        @Override
        protected void onNetError(View view) {
            mSearchListView.onRefreshComplete();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_buy_list_search_activity);
        initData();
        initView();
    }

    private void initView() {
        // The inherited navigation bar is hidden because this layout supplies its own search bar.
        navBarLayout.setVisibility(View.GONE);
        mSearchEdit = (EditText) findViewById(R.id.search_key);
        mSearchEdit.setHint(R.string.enter_key_words);
        mSearchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchBtn = (TextView) findViewById(R.id.search_btn);
        mSearchBtn.setText(getResources().getString(R.string.search));
        mSearchListView = (UpFreshListView) findViewById(R.id.ul_search);
        // mAutoList must already exist from initData, because the adapter holds it.
        mAutoBuyListAdapter = new AutoBuyListAdapter(mContext, mAutoList);
        mSearchListView.setAdapter(mAutoBuyListAdapter);
        mEmptyView = (ScrollView) findViewById(R.id.llyt_no_find);
        mSearchResult = (TextView) findViewById(R.id.tv_result);
        setListener();
    }

    private void setListener() {
        mSearchBtn.setOnClickListener(mOnClickListener);
        mSearchEdit.setOnEditorActionListener(mOnEditorActionListener);
        mSearchListView.setOnItemClickListener(mOnItemClickListener);
        mSearchListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
    }

    private void initData() {
        this.mContext = this;
        mAutoList = new ArrayList<AutoBuyListItem.AutoListItem>();
    }

    /** 开始搜索 */
    private void handleSearch() {
        // The keyword is trimmed before the emptiness check and is stored even when the check
        // fails.
        mKeyWords = mSearchEdit.getText().toString().trim();
        if (StringUtil.isEmpty(mKeyWords)) {
            ToastUtils.showToast(R.string.please_input);
        } else {
            // Starting again at page 1 makes handleSuccessPostExecute clear the previous results.
            page = 1;
            requestSearch();
        }
    }

    /** 请求数据 */
    private void requestSearch() {
        AutoBuyListController.getInstance().requestCarList(mKeyWords, String.valueOf(page), String.valueOf(pageSize),
                mLoadingResponseHandler);
    }

    @Override
    protected void performNetErrorClick() {
        // A retry simulates the button click, so it re-reads the edit text and also logs the click
        // event.
        mSearchBtn.performClick();
    }

    /** 数据加载成功后显示 */
    private void handleSuccessPostExecute(final AutoBuyListParser response) {
        // A first-page result replaces the list and removes the footer; the footer returns below
        // only if this page is full.
        if (page == 1) {
            /* 缓存请求数清空 */
            mAutoList.clear();
            mSearchListView.removeAutoFooterView();
        }

        final List<AutoBuyListItem.AutoListItem> relatedDealerItem = response.getAutoBuyListItem().getAutoList();
        if (relatedDealerItem != null && relatedDealerItem.size() > 0) {
            mAutoList.addAll(relatedDealerItem);

            if (page == 1) {
                setEmptyViewShow(false);
                if (mAutoList.size() >= page * pageSize) {
                    // With page 1, full means at least pageSize (10) items; the footer shows the
                    // load-more text.
                    mSearchListView.addAutoFooterView(getString(R.string.auto_load_more));
                }
            }
        } else if (page == 1) {
            setEmptyViewShow(true);
            showNoFindResult();
        }
        mAutoBuyListAdapter.notifyDataSetChanged();
        // 数据刷新回到开始位置
        if (page == 1) {
            mSearchListView.setSelection(0);
        }
    }

    /** 设置空布局展示 */
    private void setEmptyViewShow(boolean isShow) {
        mEmptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mSearchListView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /** 显示无结果信息 */
    private void showNoFindResult() {
        // Longer keywords are cut to their first 11 characters (a 15-character keyword shows
        // characters 0 to 10), and a null keyword becomes an empty string.
        String resultKey = mKeyWords != null && mKeyWords.length() > 11 ? mKeyWords
                .substring(0, 11) : mKeyWords == null ? "" : mKeyWords;
        // The keyword fragment is inserted into the search_no_find format string.
        mSearchResult.setText(String.format(getString(R.string.search_no_find), resultKey));
    }

    @Override
    public void finish() {
        super.finish();
        // Any pending toast is cancelled on leaving, and the cancel event is logged on every
        // finish, even after a successful search.
        ToastUtils.cancelToast();
        StatisticsUtils.addEvents("auto_bc_buy_cancel_search");
    }
}
