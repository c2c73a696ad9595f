/*
 * Shows a rating summary header above a list of comments for the id in mId. Tapping the header
 * opens a popup for posting a new rated comment. When the fragment is visible and its view exists,
 * it requests the rating summary, which setItem renders, and the comment list. The fetched
 * comments fill mCommentList only if it is still empty. Comment lists can also arrive through an
 * AutoPraiseListEvent; they replace mCommentList and reach the adapter once loading has finished.
 * The fragment registers with EventBus in onCreate and unregisters in onDestroy. A successful post
 * refreshes the rows through an AutoPraisePostEvent that this fragment also receives.
 */
package cn.com.galvevio.auto.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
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
import cn.com.galvevio.auto.parser.AutoCommentPostParser;
import cn.com.galvevio.auto.parser.AutoPraiseListParser;
import cn.com.galvevio.auto.parser.AutoPraiseParser;
import cn.com.galvevio.auto.popup.PraisePopupWindow;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.SensitiveWordsUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.view.StarView;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.view.widgets.UpFreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AutoPraiseListFragment extends BaseFragment {

    public static final String REQUEST_TAG = "praiseList";
    public static final String PRAISE_REQUEST_TAG = "praise";
    /**
     * Bundle key under which mId is kept across recreation; the comment list is not saved.
     */
    private static final String KEY_ID = "id";

    private String mId;
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set true by the list handler on completion or error; afterwards requestData sends nothing
     * and lists from AutoPraiseListEvent go straight to the adapter.
     */
    private boolean mIsLoading;

    private View mRootView;
    private Context mContext;
    private UpFreshListView mPraiseListView;

    private View mCommentLayout;
    private StarView mScoreStar;
    private TextView mScoreText;
    private TextView mScoreCount;

    private PraisePopupWindow mCommentPopupWindow;

    private List<AutoCommentListItem.CommentItem> mCommentList;
    /**
     * Last non-empty list received through AutoPraiseListEvent; it is handed to the adapter when
     * the list request finishes.
     */
    private List<AutoCommentListItem.CommentItem> mStickyCommentList;

    private AutoPraiseListAdapter mAutoCommentListAdapter;

    private View mHeaderView;

    public AutoPraiseListFragment() {
    }

    /**
     * The given list becomes the adapter's data; when it is non-empty, handleSuccessPostExecute
     * does not add fetched comments to it.
     */
    public AutoPraiseListFragment(String id, List<AutoCommentListItem.CommentItem> commentList) {
        mId = id;
        mCommentList = commentList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && mId == null) {
            mId = savedInstanceState.getString(KEY_ID);
        }
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_ID, mId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept, so setup runs once per instance. Requesting here covers a visible
        // hint that arrived before the view existed, when requestData returned without sending.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.auto_praise_list_fragment, container, false);
            initView(mRootView);
            if (getUserVisibleHint()) {
                requestData();
            }
        }
        return mRootView;
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        mPraiseListView = (UpFreshListView) view.findViewById(R.id.praise_list);

        View headerView = LayoutInflater.from(mContext).inflate(R.layout.auto_praise_list_header, null);
        headerView.setVisibility(View.GONE);
        mHeaderView = headerView;

        mScoreStar = (StarView) headerView.findViewById(R.id.score_star);
        mScoreText = (TextView) headerView.findViewById(R.id.score_text);
        mScoreCount = (TextView) headerView.findViewById(R.id.score_cnt);
        mCommentLayout = headerView.findViewById(R.id.praise_header_layout);
        // The header is attached to the list at once but stays hidden until the list request
        // completes or fails.
        mPraiseListView.addHeaderView(headerView);


        // An anonymous subclass with an empty body, so it behaves as the adapter itself; it
        // receives the same list object the handlers mutate.
        mAutoCommentListAdapter = new AutoPraiseListAdapter(mContext, mCommentList, mId) {
        };
        mPraiseListView.setAdapter(mAutoCommentListAdapter);

        mPraiseListView.setDividerHeight(1);

        // Posted so it runs after layout; the list is then sized to the content view's height.
        mPraiseListView.post(new Runnable() {
            @Override
            public void run() {
                View contentView = getActivity().findViewById(android.R.id.content);
                mPraiseListView.getLayoutParams().height = contentView.getHeight();
            }
        });

        setListener();
    }

    private void setListener() {
        mCommentLayout.setOnClickListener(mOnClickListener);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mContext = getActivity();
        // A list is created only when none came through the constructor.
        if (mCommentList == null) {
            mCommentList = new ArrayList<AutoCommentListItem.CommentItem>();
        }
        // Pairs with the unregister in onDestroy; while registered, the onEventMainThread methods
        // receive events.
        EventBus.getDefault().register(this);
        // The field initializer ran at construction, before the fragment was attached, when
        // getActivity returns null; this passes the attached activity instead.
        mSubmitResponseHandler.setContext(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requests only when becoming visible; the guard in requestData stops repeats once loading
        // has finished.
        if (isVisibleToUser) {
            requestData();
        }
    }

    private void requestData() {
        // Nothing is sent until onCreateView has run, because the handlers touch the list view and
        // header.
        if (!mIsLoading && mRootView != null) {
        /* 接口请求: 口碑详情 */
            AutoPraiseController.getInstance().requestPraise(mId, mAutoPraiseResponseHandler, PRAISE_REQUEST_TAG);
             /* 接口请求: 评论列表 */
            AutoPraiseListController.getInstance().requestPraise(mId, String.valueOf(page), String.valueOf(pageSize), mBaseResponseHandler, REQUEST_TAG);
        }
    }

    private BaseResponseHandler<AutoPraiseParser> mAutoPraiseResponseHandler = new BaseResponseHandler<AutoPraiseParser>() {
        @Override
        public void onSuccessPostExecute(AutoPraiseParser result) {
            final AutoPraiseItem praiseItem = result.getAutoPraiseItem();
            setItem(praiseItem);
        }
    };

    SubmitResponseHandler<AutoCommentPostParser> mSubmitResponseHandler = new SubmitResponseHandler<AutoCommentPostParser>(getActivity(), true) {

        @Override
        public void onSuccessPostExecute(AutoCommentPostParser result) {
            super.onSuccessPostExecute(result);
            // The new comment goes to the front of whatever list mCommentList holds now, possibly
            // one set by an event; the posted event makes onEventMainThread refresh the adapter.
            mCommentList.add(0, result.getCommentItem());
            EventBus.getDefault().post(new AutoPraisePostEvent());
        }
    };

    /**
     * 返回的response做出对应的处理
     *
     * @param result
     */
    private void handleSuccessPostExecute(AutoPraiseListParser result) {
        // If rows already exist from the constructor or an event, the fetched page is ignored and
        // the adapter is only refreshed.
        if (mCommentList.size() > 0) {
            mAutoCommentListAdapter.notifyDataSetChanged();
        } else {
            if (page == 1) {
                mCommentList.clear();
            }

            // Fetched comments are appended only in this branch; a null or empty result leaves the
            // list empty.
            final List<AutoCommentListItem.CommentItem> commentList = result.getAutoPraiseListItem().getCommentList();
            if (commentList != null && commentList.size() > 0) {
                mCommentList.addAll(commentList);
            }
            mAutoCommentListAdapter.notifyDataSetChanged();

            if (page == 1) {
                mPraiseListView.setSelection(0);
            }
        }
    }

    private BaseResponseHandler<AutoPraiseListParser> mBaseResponseHandler = new BaseResponseHandler<AutoPraiseListParser>() {
        @Override
        public void onPreExcute() {
            mPraiseListView.onPreRefreshView();
        }

        @Override
        public void onCompleteExcute() {
            // Completion and error both end the refresh, reveal the header and mark loading as
            // done; a list kept from an earlier event then replaces the adapter's data.
            mIsLoading = true;
            mPraiseListView.onRefreshComplete();
            mHeaderView.setVisibility(View.VISIBLE);
            if (mStickyCommentList != null) {
                mAutoCommentListAdapter.setCommentList(mStickyCommentList);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mIsLoading = true;
            mPraiseListView.onRefreshComplete();
            mHeaderView.setVisibility(View.VISIBLE);
            if (mStickyCommentList != null) {
                mAutoCommentListAdapter.setCommentList(mStickyCommentList);
            }
        }

        @Override
        public void onSuccessPostExecute(AutoPraiseListParser result) {
            handleSuccessPostExecute(result);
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

    /**
     * 展现评论popup
     */
    private void showCommentPopupWindow() {
        // Created on first use and reused afterwards, so its listeners are attached once.
        if (mCommentPopupWindow == null) {
            mCommentPopupWindow = new PraisePopupWindow(mContext);
            mCommentPopupWindow.setWindow(getActivity().getWindow());
            mCommentPopupWindow.setOnPublishClickListener(new PraisePopupWindow.OnPublishClickListener() {
                @Override
                public void onPublishClick(String comment, String score) {
                    // A comment must be 2 to 500 characters; an empty or one-character comment, or
                    // one of 501, shows the limit toast and leaves the popup open. A false result
                    // from SensitiveWordsUtils.check shows a separate prompt instead.
                    if (StringUtil.isEmpty(comment) || comment.length() < 2 || comment.length() > 500) {
                        ToastUtils.showToast(R.string.auto_comment_limit);
                        return;
                    } else if (!SensitiveWordsUtils.check(comment)) {
                        ToastUtils.showToast(R.string.mine_sensitive_words_prompt);
                        return;
                    }
                    // Dismissed before sending; the result goes to mSubmitResponseHandler.
                    mCommentPopupWindow.dismiss();

                    AutoCommentPostController.getInstance().requestPost(mId, comment, score, mSubmitResponseHandler);
                }
            });
            mCommentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Records a statistics event whenever the popup is dismissed.
                    StatisticsUtils.addEvents("auto_bc_detail_comment_cancel");
                }
            });
        }
        // Shown at the bottom of the activity's content view.
        mCommentPopupWindow.showAtLocation(getActivity().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 对控件进行setItem
     */
    public void setItem(AutoPraiseItem item) {
        if (item == null) {
            return;
        }

        final String scoreText;
        try {
            // The average score is formatted into a resource string. The span then covers every
            // character except the last: for a text of length n it spans 0 to n - 1.
            scoreText = String.format(getString(R.string.auto_praise_score), item.getAvg_score());
            final SpannableString spannableString = new SpannableString(scoreText);
            final TextAppearanceSpan span = new TextAppearanceSpan(getActivity(), R.style.twenty_one_statistics_text);
            spannableString.setSpan(span, 0, scoreText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mScoreText.setText(spannableString, TextView.BufferType.SPANNABLE);
            mScoreCount.setText(String.format(getString(R.string.auto_praise_count), item.getCnt()));
            // A missing or non-numeric score makes parseFloat throw. The catch returns with the
            // score text and count already set, and the stars stay unchanged.
            mScoreStar.setScore(Float.parseFloat(item.getAvg_score()));
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * eventBus 点赞
     *
     * @param event
     */
    public void onEventMainThread(AutoPraiseEvent event) {
        // Redraws the rows after an AutoPraiseEvent; their data stays in the adapter's list.
        mAutoCommentListAdapter.notifyDataSetChanged();
    }

    /**
     * eventBus 评论列表
     *
     * @param event
     */
    public void onEventMainThread(AutoPraiseListEvent event) {
        // Null or empty lists are ignored. Any other list replaces mCommentList by reference and
        // is kept as the sticky list. Before loading has finished, onCompleteExcute or
        // onErrorResponse applies it to the adapter instead.
        final List<AutoCommentListItem.CommentItem> commentList = event.getCommentList();
        if (commentList != null && commentList.size() > 0) {
            mCommentList = commentList;
            mStickyCommentList = commentList;
            if (mIsLoading) {
                mAutoCommentListAdapter.setCommentList(commentList);
            }
        }
    }

    /**
     * eventBus 发布评论
     *
     * @param event
     */
    public void onEventMainThread(AutoPraisePostEvent event) {
        // Posted by mSubmitResponseHandler after it inserts a new comment, so that row appears.
        mAutoCommentListAdapter.notifyDataSetChanged();
    }


}
