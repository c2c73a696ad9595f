/*
 * Runs a keyword search over cars and shows the results in a paged list, with a recommendation
 * list as the fallback when nothing matches. A search from the button or the keyboard action
 * resets page to 1 and requests the first page through mLoadingResponseHandler. Scrolling to the
 * bottom requests further pages through mResponseHandler. Both handlers feed
 * handleSuccessPostExecute, which uses the shared page and mAutoList to decide between replacing
 * and appending results. When the first page is empty, it switches to the empty view, shows the
 * truncated keyword and requests recommendations into mEmptyList.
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

import cn.com.galvevio.auto.adapter.AutoDetailAdapter;
import cn.com.galvevio.auto.controller.AutoListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.AutoDetailItem;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.listener.OnNoDoubleItemClickListener;
import cn.com.galvevio.auto.listener.OnNoDoubleItemLinearLayoutClickListener;
import cn.com.galvevio.auto.parser.AutoDetailParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.LinearLayoutForListView;
import cn.com.galvevio.view.widgets.UpFreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchAutoActivity extends BaseActivity {
    private AutoDetailAdapter mEmptyAdapter;
    private LinearLayoutForListView mEmptyListView;
    private Context mContext;
    /**
     * Backs mAutoDetailAdapter; its indices match list rows once header views are subtracted.
     */
    private List<AutoDetailItem> mAutoList;
    private AutoDetailAdapter mAutoDetailAdapter;
    /**
     * 1-based number of the page last requested; it is incremented before a load-more request and
     * rolled back if that request fails.
     */
    private int page = 1;
    private int pageSize = 10;
    protected UpFreshListView mListView;
    private EditText mEditText;
    private TextView btnSearch;
    private String keyWords;
    private ScrollView mEmptyView;
    private TextView tvResult;
    /**
     * Holds the recommended items shown in the empty view; it is replaced by each non-empty
     * recommendation response.
     */
    private List<AutoDetailItem> mEmptyList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_auto);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        mContext = this;
        mAutoList = new ArrayList<AutoDetailItem>();
        mEmptyList = new ArrayList<AutoDetailItem>();
    }

    private void initView() {
        navBarLayout.setVisibility(View.GONE);
        mEditText = (EditText) findViewById(R.id.search_key);
        btnSearch = (TextView) findViewById(R.id.search_btn);
        mEditText.setHint(R.string.enter_key_words);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        btnSearch.setText(getResources().getString(R.string.search));

        mEmptyView = (ScrollView) findViewById(R.id.llyt_no_find);
        tvResult = (TextView) findViewById(R.id.tv_result);
        mEmptyListView = (LinearLayoutForListView) findViewById(R.id.lv_search);
        mListView = (UpFreshListView) findViewById(R.id.ul_search);
        mListView.setRefreshable(false);

        mAutoDetailAdapter = new AutoDetailAdapter(mContext, mAutoList);
        mListView.setAdapter(mAutoDetailAdapter);
    }

    private void setListener() {
        mListView.setOnItemClickListener(new OnNoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                // Positions reported by the list include header views, so the header count is
                // subtracted before indexing mAutoList.
                IntentUtils.intentToAutoDetailAct(mContext, mAutoList.get(position - mListView.getHeaderViewsCount()).getCar_id());
                StatisticsUtils.addEvents("auto_wss_fxss_click_searchlist");
            }
        });
        mListView.setOnScrollLoadMoreListener(new OnNetScrollLoadMoreListener() {

            @Override
            public void onNetScrollLoadMore(View v) {
                // More is requested only if every page so far came back full. For example, 10
                // items after page 1 gives 10 >= 1*10, so page 2 is fetched; 7 items means no
                // request.
                if (mAutoList.size() >= page * pageSize) {
                    page++;
                    AutoListController.getInstance().requestCarInfo(keyWords,
                            String.valueOf(page), String.valueOf(pageSize),
                            mResponseHandler);

                }

            }

            @Override
            protected void onNetError(View v) {
                mListView.onRefreshComplete();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleSearch();
                StatisticsUtils.addEvents("auto_wss_find_key_word_search");
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action starts a search and is consumed, whatever its actionId.
                handleSearch();
                return true;
            }
        });

        mEmptyListView.setOnItemClickListener(new OnNoDoubleItemLinearLayoutClickListener() {

            @Override
            public void onNoDoubleItemClick(LinearLayoutForListView parent,
                                            View v, int position, long id) {
                // The plain linear list has no header views, so the position indexes mEmptyList
                // directly.
                IntentUtils.intentToAutoDetailAct(mContext, mEmptyList.get(position).getCar_id());
                StatisticsUtils.addEvents("auto_wss_fxss_click_searchlist");
            }
        });
    }

    private void handleSearch() {
        // Trimming makes whitespace-only input count as empty; keyWords is kept for later pages
        // and for the no-result message.
        keyWords = mEditText.getText().toString().trim();
        if (keyWords == null || keyWords.length() == 0) {
            ToastUtils.showToast(R.string.please_input);
        } else {
            // Starting at page 1 makes the response replace the old results instead of appending
            // to them.
            page = 1;
            requestSearch();
        }
    }

    @Override
    public void finish() {
        super.finish();
        ToastUtils.cancelToast();
    }

    private void requestSearch() {
        AutoListController.getInstance().requestCarInfo(keyWords,
                String.valueOf(page), String.valueOf(pageSize),
                mLoadingResponseHandler);
    }

    @Override
    protected void performNetErrorClick() {
        // A retry after a network error replays the button click, so it re-reads the edit text and
        // records the search event again.
        btnSearch.performClick();
    }

    private LoadingResponseHandler<AutoDetailParser> mLoadingResponseHandler = new LoadingResponseHandler<AutoDetailParser>(
            this) {
        @Override
        public void onSuccessPostExecute(AutoDetailParser response) {
            handleSuccessPostExecute(response);
        }
    };
    private BaseResponseHandler<AutoDetailParser> mResponseHandler = new BaseResponseHandler<AutoDetailParser>() {
        @Override
        public void onSuccessPostExecute(AutoDetailParser response) {
            // A later page that arrives after a new search has reset page to 1 is ignored.
            if (page == 1) {
                return;
            }
            handleSuccessPostExecute(response);
        }

        @Override
        public void onCompleteExcute() {
            mListView.onRefreshComplete();
            // Removes the footer once the last page was short. For example, 10 + 6 items after
            // page 2 gives 16 < 20.
            if (page > 1 && mAutoList.size() < page * pageSize) {
                mListView.removeAutoFooterView();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mListView.onRefreshComplete();
            // Undoes the increment from the load-more listener, so the next scroll asks for the
            // same page again.
            if (page > 1) {
                page--;
            }
        }
    };


    private void handleSuccessPostExecute(AutoDetailParser response) {
        // Page 1 means a new search, so the old results and the load-more footer are dropped
        // first.
        if (page == 1) {
            mAutoList.clear();
            mListView.removeAutoFooterView();
        }
        List<AutoDetailItem> tempList = response
                .getAutoList();
        if (tempList != null && tempList.size() > 0) {
            mAutoList.addAll(tempList);
            if (page == 1) {
                setEmptyViewShow(false);
                // The footer is added only when the first page is full; on later pages,
                // onCompleteExcute removes it when a page falls short.
                if (mAutoList.size() >= page * pageSize) {
                    mListView.addAutoFooterView(getString(R.string.auto_load_more));
                }
            }

        } else {
            // An empty later page leaves the current list visible; onCompleteExcute then removes
            // the footer because the size is below page * pageSize.
            if (page == 1) {
                setEmptyViewShow(true);
                showNoFindResult();
            }
        }
        mAutoDetailAdapter.notifyDataSetChanged();
        if (page == 1) {
            mListView.setSelection(0);
        }
    }

    private void requestRecommend() {
        AutoListController.getInstance().requestRecommend(mRecommendLoadingResponseHandler);
    }

    private LoadingResponseHandler<AutoDetailParser> mRecommendLoadingResponseHandler = new LoadingResponseHandler<AutoDetailParser>(
            this) {
        @Override
        public void onSuccessPostExecute(AutoDetailParser response) {
            List<AutoDetailItem> tempList = response.getAutoList();
            if (tempList != null && tempList.size() > 0) {
                // Replacing mEmptyList keeps the click handler indexing the same list the new
                // adapter shows.
                mEmptyList = tempList;
                mEmptyAdapter = new AutoDetailAdapter(mContext, tempList);
                mEmptyListView.setAdapter(mEmptyAdapter);
                mEmptyView.scrollTo(0, 0);
            }
        }
    };

    /**
     * Exactly one of the empty view and the result list is visible at a time.
     */
    private void setEmptyViewShow(boolean isEmpty) {
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void showNoFindResult() {
        String key = "";
        if (keyWords != null) {
            // Keywords longer than 11 characters are cut for the message; a 15-character keyword
            // shows only its first 11.
            if (keyWords.length() > 11) {
                key = keyWords.substring(0, 11);
            } else {
                key = keyWords;
            }
        }
        tvResult.setText(String.format(getString(R.string.search_no_find), key));
        requestRecommend();
    }
}
