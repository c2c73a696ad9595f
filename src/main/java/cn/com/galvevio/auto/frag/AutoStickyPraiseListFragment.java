/*
 * Displays a paged list of scored comments for one id under a header that shows the average score,
 * the count and stars, and lets the user post a new comment with a score from a popup. The first
 * load starts in setUserVisibleHint and runs through mBaseResponseHandler and
 * mAutoPraiseResponseHandler. Pull-to-refresh and scroll paging go through mResponseListener, and
 * both list paths call handleSuccessPostExecute, which fills the mCommentList the adapter reads.
 * page, pageSize and mCount together decide whether another page exists, where mCount counts
 * comments posted from this screen. EventBus is registered in onCreate, unregistered in onDestroy,
 * and carries the post and refresh notifications back to this fragment's handlers.
 */
package cn.com.galvevio.auto.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.AutoPraiseListAdapter;
import cn.com.galvevio.auto.controller.AutoCommentPostController;
import cn.com.galvevio.auto.controller.AutoPraiseController;
import cn.com.galvevio.auto.controller.AutoPraiseListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.AutoCommentListItem;
import cn.com.galvevio.auto.data.AutoPraiseItem;
import cn.com.galvevio.auto.eventbus.event.AutoPraiseEvent;
import cn.com.galvevio.auto.eventbus.event.AutoPraiseListEvent;
import cn.com.galvevio.auto.eventbus.event.AutoPraisePostEvent;
import cn.com.galvevio.auto.listener.OnNetHeaderRefreshListener;
import cn.com.galvevio.auto.listener.OnNetScrollLoadMoreListener;
import cn.com.galvevio.auto.parser.AutoCommentPostParser;
import cn.com.galvevio.auto.parser.AutoPraiseListParser;
import cn.com.galvevio.auto.parser.AutoPraiseParser;
import cn.com.galvevio.auto.popup.PraisePopupWindow;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.SensitiveWordsUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.StopListFlingUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.view.StarView;
import cn.com.galvevio.auto.view.UnScrollUpFreshListView;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AutoStickyPraiseListFragment extends BaseFragment {

    /**
     * Tag attached to comment-list requests, shared by the first load, refresh and paging.
     */
    public static final String REQUEST_TAG = "praiseList";

    /**
     * Tag attached to the score-summary request.
     */
    public static final String PRAISE_REQUEST_TAG = "praise";

    private UnScrollUpFreshListView mPraiseListView;

    /**
     * 1-based number of the last requested list page; it is raised before a paging request and
     * lowered again if that request fails.
     */
    private int page = 1;

    /**
     * Rows per page, and the unit in the page * pageSize + mCount checks that decide whether a
     * further page exists.
     */
    private int pageSize = 10;

    private View mHeaderView;

    private AutoPraiseListAdapter mAutoCommentListAdapter;

    private Context mContext;

    /**
     * Backing list shared with the adapter, so changes show once notifyDataSetChanged runs;
     * initData replaces it with a new empty list.
     */
    private List<AutoCommentListItem.CommentItem> mCommentList;

    /**
     * Number of comments posted from this screen since the last refresh; they are inserted at the
     * top, so they raise the full-page threshold.
     */
    private int mCount;

    /**
     * Set once the first list response completes or fails, after which setUserVisibleHint no
     * longer starts loading.
     */
    private boolean mIsLoading;

    /**
     * Created on the first header tap and reused afterwards.
     */
    private PraisePopupWindow mCommentPopupWindow;

    private TextView mScoreText;

    private TextView mScoreCount;
    private StarView mScoreStar;

    private View mCommentLayout;

    private String mId;

    /**
     * Last value given to setRefreshable; while false, paging responses force the list back to the
     * top.
     */
    private boolean mIsRefreshable;

    /**
     * Cached so the view hierarchy and its listeners are built once and reused if onCreateView
     * runs again.
     */
    private View mRootView;

    public AutoStickyPraiseListFragment() {
    }

    /**
     * Sets the id and list directly, but initData in onCreate then replaces the list with a new
     * empty one and overrides the id if arguments hold one.
     */
    public AutoStickyPraiseListFragment(String mId, List<AutoCommentListItem.CommentItem> mCommentList) {
        this.mId = mId;
        this.mCommentList = mCommentList;
    }

    /**
     * Stores the id under the key initData reads, so it is kept in the fragment arguments when the
     * fragment is recreated.
     */
    public static AutoStickyPraiseListFragment newInstance(String id) {
        AutoStickyPraiseListFragment fragment = new AutoStickyPraiseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates; later calls return the same root view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.auto_sticky_praise_list_fragment, container, false);
            initView(mRootView);
        }
        return mRootView;
    }

    private void initView(View v) {
        mPraiseListView = (UnScrollUpFreshListView) v.findViewById(R.id.praise_list);
        // The header stays hidden until the first list response completes or fails.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.auto_praise_list_header, null);
        headerView.setVisibility(View.GONE);
        mHeaderView = headerView;
        mScoreStar = (StarView) headerView.findViewById(R.id.score_star);
        mScoreText = (TextView) headerView.findViewById(R.id.score_text);
        mScoreCount = (TextView) headerView.findViewById(R.id.score_cnt);
        mCommentLayout = headerView.findViewById(R.id.praise_header_layout);
        mPraiseListView.addHeaderView(headerView);
        // The adapter holds mCommentList itself, so every later change to the list here must be
        // followed by notifyDataSetChanged.
        mAutoCommentListAdapter = new AutoPraiseListAdapter(mContext, mCommentList, mId);
        mPraiseListView.setAdapter(mAutoCommentListAdapter);
        mPraiseListView.setDividerHeight(0);
        mPraiseListView.requestDisallowInterceptTouchEvent(false);
        setListener();
        // Starts with pull-to-refresh and list scrolling turned off.
        setRefreshable(false);
    }

    private void setListener() {
        mPraiseListView.setOnHeaderRefreshListener(mOnNetHeaderRefreshListener);
        mPraiseListView.setOnScrollLoadMoreListener(mOnScrollLoadMoreListener);
        mCommentLayout.setOnClickListener(mOnClickListener);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getString("id");
        }
        mContext = getActivity();
        mCommentList = new ArrayList<>();
        // The handler field is created before any activity is attached, so its context is supplied
        // here.
        mSubmitResponseHandler.setContext(getActivity());
        // Registered here and unregistered in onDestroy; this delivers AutoPraiseEvent and
        // AutoPraisePostEvent to the onEventMainThread methods.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requests the score summary and the current list page on each visibility change, but only
        // once the view exists and until mIsLoading is set.
        if (!mIsLoading && mRootView != null) {
            AutoPraiseController.getInstance().requestPraise(mId, mAutoPraiseResponseHandler, PRAISE_REQUEST_TAG);
            AutoPraiseListController.getInstance().requestPraise(mId, String.valueOf(page), String.valueOf(pageSize), mBaseResponseHandler, REQUEST_TAG);
        }
        // Clears any leftover refresh indicator, whether or not a load started.
        if (mPraiseListView != null) {
            mPraiseListView.onRefreshComplete();
        }
    }

    /**
     * Handles the first list load: it shows the refresh indicator, then on completion or error
     * reveals the header, restores dividers and publishes the current list in an
     * AutoPraiseListEvent.
     */
    private BaseResponseHandler<AutoPraiseListParser> mBaseResponseHandler = new BaseResponseHandler<AutoPraiseListParser>() {

        @Override
        public void onPreExcute() {
            // Posted to the list's message queue so it runs on the UI thread after the current
            // work.
            mPraiseListView.post(new Runnable() {
                @Override
                public void run() {
                    mPraiseListView.onPreRefreshView();
                }
            });
        }

        @Override
        public void onCompleteExcute() {
            // Marks the first load as done so that setUserVisibleHint stops requesting.
            mIsLoading = true;
            mPraiseListView.onRefreshComplete();
            mPraiseListView.setDividerHeight(1);
            mHeaderView.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new AutoPraiseListEvent(mCommentList));
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mIsLoading = true;
            mPraiseListView.onRefreshComplete();
            mPraiseListView.setDividerHeight(1);
            mHeaderView.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new AutoPraiseListEvent(mCommentList));
        }

        @Override
        public void onSuccessPostExecute(AutoPraiseListParser response) {
            handleSuccessPostExecute(response);
        }
    };

    /**
     * Fills the header from the score summary; the first load and pull-to-refresh both use it.
     */
    private BaseResponseHandler<AutoPraiseParser> mAutoPraiseResponseHandler = new BaseResponseHandler<AutoPraiseParser>() {

        @Override
        public void onSuccessPostExecute(AutoPraiseParser response) {
            AutoPraiseItem autoPraiseItem = response.getAutoPraiseItem();
            setItem(autoPraiseItem);
        }
    };

    /**
     * Merges one page into mCommentList: page 1 replaces the contents and later pages append. With
     * pageSize 10 and mCount 0, a first page of 10 rows meets 1 * 10 + 0 and adds the paging
     * footer, while 7 rows leave it off.
     */
    private void handleSuccessPostExecute(AutoPraiseListParser response) {
        if (page == 1) {
            mCommentList.clear();
        }
        List<AutoCommentListItem.CommentItem> commentList = response.getAutoPraiseListItem().getCommentList();
        // A null or empty page leaves the list unchanged, but the adapter is still refreshed.
        if (commentList != null && commentList.size() > 0) {
            mCommentList.addAll(commentList);
            if (page == 1 && commentList.size() >= page * pageSize + mCount) {
                mPraiseListView.addAutoFooterView();
            }
        }
        mAutoCommentListAdapter.notifyDataSetChanged();
        // While scrolling is disabled, a later page must not move the list, so it is jumped to the
        // top now and again on the next turn of the message loop, and window focus is dropped.
        if (!mIsRefreshable && page > 1) {
            mPraiseListView.clearFocus();
            setSelection(0);
            mPraiseListView.post(new Runnable() {
                @Override
                public void run() {
                    setSelection(0);
                    mPraiseListView.getRootView().dispatchWindowFocusChanged(false);
                }
            });
        }
        // A fresh first page always starts at the top.
        if (page == 1) {
            mPraiseListView.setSelection(0);
        }
    }

    /**
     * Handles pull-to-refresh and scroll paging; it shares the merge step with the first load but
     * manages the footer and the page count itself.
     */
    protected BaseResponseHandler<AutoPraiseListParser> mResponseListener = new BaseResponseHandler<AutoPraiseListParser>() {
        @Override
        public void onSuccessPostExecute(AutoPraiseListParser response) {
            handleSuccessPostExecute(response);
        }

        @Override
        public void onCompleteExcute() {
            mPraiseListView.onRefreshComplete();
            // Only a refresh (page 1) posts AutoPraiseEvent, which this fragment answers by
            // refreshing the adapter.
            if (page == 1) {
                EventBus.getDefault().post(new AutoPraiseEvent());
            }
            // fewer items than a full page means there is nothing more to load
            if (page > 1 && mCommentList.size() < page * pageSize + mCount) {
                mPraiseListView.removeAutoFooterView();
            }

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mPraiseListView.onRefreshComplete();
            // Undoes the increment made in onNetScrollLoadMore, so the same page is requested
            // again next time.
            if (page > 1) {
                page--;
            }
        }
    };

    private OnNetHeaderRefreshListener mOnNetHeaderRefreshListener = new OnNetHeaderRefreshListener() {
        @Override
        public void onNetError() {
            mPraiseListView.onRefreshComplete();
        }

        @Override
        public void onNetRefresh() {
            // A refresh restarts paging and resets the local post count, since page 1 from the
            // server replaces the whole list.
            page = 1;
            mCount = 0;
            AutoPraiseListController.getInstance().requestPraise(mId, String.valueOf(page), String.valueOf(pageSize), mResponseListener, REQUEST_TAG);
            AutoPraiseController.getInstance().requestPraise(mId, mAutoPraiseResponseHandler, PRAISE_REQUEST_TAG);
        }
    };

    private OnNetScrollLoadMoreListener mOnScrollLoadMoreListener = new OnNetScrollLoadMoreListener() {
        @Override
        protected void onNetError(View pageView) {
            mPraiseListView.onRefreshComplete();
        }

        @Override
        protected void onNetScrollLoadMore(View pageView) {
            // Requests the next page only if the last one was full. With page 1, pageSize 10, 10
            // server rows and one posted comment (mCount 1), 11 >= 11, so page 2 is requested; 9
            // server rows plus that comment give 10 < 11, so nothing is sent.
            if (mCommentList.size() >= page * pageSize + mCount) {
                page++;
                AutoPraiseListController.getInstance().requestPraise(mId, String.valueOf(page), String.valueOf(pageSize), mResponseListener, REQUEST_TAG);
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.praise_header_layout:
                    showCommentPopupWindow();
                    break;
                default:
                    break;
            }
        }
    };

    private void showCommentPopupWindow() {
        // Built once, and its listeners are set only at creation.
        if (mCommentPopupWindow == null) {
            mCommentPopupWindow = new PraisePopupWindow(mContext);
            mCommentPopupWindow.setWindow(getActivity().getWindow());
            mCommentPopupWindow.setOnPublishClickListener(new PraisePopupWindow.OnPublishClickListener() {
                @Override
                public void onPublishClick(String content, String score) {
                    // Content must be 2 to 500 characters; otherwise only a toast is shown and the
                    // popup stays open.
                    if (StringUtil.isEmpty(content) || content.length() < 2 || content.length() > 500) {
                        ToastUtils.showToast(R.string.auto_comment_limit);
                    } else {
                        // Content that fails the sensitive-word check is not sent.
                        if (!SensitiveWordsUtils.check(content)) {
                            ToastUtils.showToast(R.string.mine_sensitive_words_prompt);
                        } else {
                            // Dismissing here also fires the dismiss listener below, so the cancel
                            // statistic is recorded on publish too.
                            mCommentPopupWindow.dismiss();
                            AutoCommentPostController.getInstance().requestPost(mId, content, score, mSubmitResponseHandler);
                        }
                    }
                }
            });
            mCommentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    StatisticsUtils.addEvents("auto_bc_detail_comment_cancel");
                }
            });
        }
        // Shown at the bottom of the activity's content view each time the header is tapped.
        mCommentPopupWindow.showAtLocation(getActivity().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    /**
     * On success it inserts the returned comment at the top of the list and posts
     * AutoPraisePostEvent, which raises mCount and refreshes the adapter here.
     */
    SubmitResponseHandler<AutoCommentPostParser> mSubmitResponseHandler = new SubmitResponseHandler<AutoCommentPostParser>(getActivity(), true) {
        @Override
        public void onSuccessPostExecute(AutoCommentPostParser response) {
            super.onSuccessPostExecute(response);
            mCommentList.add(0, response.getCommentItem());
            EventBus.getDefault().post(new AutoPraisePostEvent());
        }
    };

    /**
     * A null item is ignored. The header text is built from avg_score and cnt, and the style span
     * covers every character except the last. If formatting, or parsing avg_score as a float,
     * throws, the exception is dropped and fields already set keep their new values, so the text
     * can change while the stars do not.
     */
    public void setItem(AutoPraiseItem item) {
        if (item != null) {
            try {
                String text = String.format(getString(R.string.auto_praise_score), item.getAvg_score());
                SpannableString ss = new SpannableString(text);
                ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.twenty_one_statistics_text), 0, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mScoreText.setText(ss, TextView.BufferType.SPANNABLE);
                mScoreCount.setText(String.format(getString(R.string.auto_praise_count), item.getCnt()));
                float score = Float.parseFloat(item.getAvg_score());
                mScoreStar.setScore(score);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Jumps the list to row 0 and stops any fling in progress.
     */
    public void setSelection(int position) {
        mPraiseListView.setSelection(0);
        StopListFlingUtils.stop(mPraiseListView);
    }

    /**
     * Stores the flag and, once the view exists, switches both pull-to-refresh and scrolling;
     * turning them off also clears focus from the list and the window. Before the view exists only
     * the flag is kept, and initView then resets it to false.
     */
    public void setRefreshable(boolean isRefreshable) {
        mIsRefreshable = isRefreshable;
        if (mPraiseListView != null) {
            mPraiseListView.setRefreshable(isRefreshable);
            mPraiseListView.setScroll(isRefreshable);
            if (!isRefreshable) {
                mPraiseListView.clearFocus();
                mPraiseListView.getRootView().dispatchWindowFocusChanged(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls methods with this name on the main thread; this event comes from
     * mResponseListener after a refresh.
     */
    public void onEventMainThread(AutoPraiseEvent event) {
        mAutoCommentListAdapter.notifyDataSetChanged();
    }

    /**
     * Runs after a successful comment submission and counts the inserted row toward the paging
     * threshold.
     */
    public void onEventMainThread(AutoPraisePostEvent event) {
        mCount++;
        mAutoCommentListAdapter.notifyDataSetChanged();
    }
}
