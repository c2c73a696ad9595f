/*
 * Extends ListView with a pull-down refresh header and a load-more footer, both driven by a few
 * state fields. Touch events feed onPull, which grows the header by changing its top padding and
 * moves mState between DONE, PULL_TO_REFRESH and RELEASE_TO_REFRESH. Lifting the finger either
 * collapses the header or enters REFRESHING and calls the header listener. Scroll callbacks and
 * footer clicks go through loadMore, which sets mIsLoadingMore and calls the load-more listener.
 * The caller ends either operation with onRefreshComplete, and setState is the one place that
 * syncs the header widgets with mState.
 */
package cn.com.galvevio.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.galvevio.view.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、滚到底部加载更多的ListView。
 * 刷新头是列表的第一个header（计入getHeaderViewsCount），拉过其高度后松手进入刷新并回调
 * OnHeaderRefreshListener；加载更多的footer由addAutoFooterView/removeAutoFooterView挂上或取下，
 * 用户滚动到它或点击它时回调OnScrollLoadMoreListener。onRefreshComplete结束这两种状态。
 */
public class UpFreshListView extends ListView implements AbsListView.OnScrollListener {

    // 手指移动距离与头部拉出距离之比
    private static final int RATIO = 3;

    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    /**
     * A plain LinearLayout wraps the inflated header so its negative top padding can hide the
     * content while the row stays in the list.
     */
    private LinearLayout mHeadView;
    private ImageView mArrowImageView;
    private ProgressBar mHeadProgressBar;
    private TextView mTipsTextView;
    private TextView mLastUpdatedTextView;
    /**
     * Measured once in the constructor; all header padding is computed from it.
     */
    private int mHeadContentHeight;

    private View mFooterView;
    private ProgressBar mFooterProgressBar;
    private TextView mFooterText;
    // 不在加载时footer上的文字，null时用默认文字
    private String mFooterIdleText;
    private boolean mIsFooterAdded;
    private boolean mIsLoadingMore;

    private int mState = DONE;
    private boolean mIsRecord;
    private int mStartY;
    private boolean mRefreshable = true;
    private int mScrollState = SCROLL_STATE_IDLE;
    /**
     * Starts at 0, so until setPageSize is called the page-size check in loadMore always passes.
     */
    private int mPageSize;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnScrollLoadMoreListener mOnScrollLoadMoreListener;

    public UpFreshListView(Context context) {
        this(context, null);
    }

    public UpFreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public UpFreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeadView = new LinearLayout(context);
        View content = inflater.inflate(R.layout.view_header_refresh_layout, mHeadView, false);
        mHeadView.addView(content);
        mArrowImageView = (ImageView) content.findViewById(R.id.expand_header_refresh_layout_arrowImageView);
        mHeadProgressBar = (ProgressBar) content.findViewById(R.id.expand_header_refresh_layout_progressBar);
        mTipsTextView = (TextView) content.findViewById(R.id.expand_header_refresh_layout_tipsTextView);
        mLastUpdatedTextView = (TextView) content.findViewById(R.id.expand_header_refresh_layout_lastUpdatedTextView);
        // Measured with an unspecified spec because there is no parent size yet; the height is
        // needed before the first layout to hide the header.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        content.measure(unspecified, unspecified);
        mHeadContentHeight = content.getMeasuredHeight();
        mHeadView.setPadding(0, -mHeadContentHeight, 0, 0);
        // Not selectable; as the first header it occupies list position 0, which the touch code
        // tests with getFirstVisiblePosition.
        addHeaderView(mHeadView, null, false);

        mFooterView = inflater.inflate(R.layout.view_footer_loadmore_layout, this, false);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.expand_footer_loadmore_progressbar);
        mFooterText = (TextView) mFooterView.findViewById(R.id.expand_footer_loadmore_btn);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        setOnScrollListener(this);
    }

    /**
     * 刷新头的容器；清空它的子View后，下拉时不再露出任何内容。
     */
    public LinearLayout getHeadView() {
        return mHeadView;
    }

    /**
     * 是否允许下拉刷新
     */
    public void setRefreshable(boolean refreshable) {
        mRefreshable = refreshable;
    }

    /**
     * 每页条数：列表的数据少于一页时不触发加载更多。
     */
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnScrollLoadMoreListener(OnScrollLoadMoreListener listener) {
        mOnScrollLoadMoreListener = listener;
    }

    /**
     * 挂上加载更多的footer，已挂上时不重复添加。
     */
    public void addAutoFooterView(String idleText) {
        // The idle text stays stored for later updateFooter calls; passing null restores the
        // default label.
        mFooterIdleText = idleText;
        addAutoFooterView();
    }

    public void addAutoFooterView() {
        if (!mIsFooterAdded) {
            addFooterView(mFooterView, null, false);
            mIsFooterAdded = true;
        }
        // Runs even if the footer was already added, so re-adding also clears a pending load
        // state.
        mIsLoadingMore = false;
        updateFooter();
    }

    /**
     * 取下加载更多的footer（没有更多数据）。
     */
    public void removeAutoFooterView() {
        if (mIsFooterAdded) {
            removeFooterView(mFooterView);
            mIsFooterAdded = false;
        }
        mIsLoadingMore = false;
    }

    /**
     * 不经下拉直接显示刷新中的头部（如首次加载时），不回调OnHeaderRefreshListener。
     */
    public void onPreRefreshView() {
        if (mState != REFRESHING) {
            // Scrolls to the top so the header row is actually on screen when it expands.
            setSelection(0);
            setState(REFRESHING);
        }
    }

    /**
     * 结束下拉刷新和加载更多：头部收起，footer回到可加载状态。
     */
    public void onRefreshComplete() {
        if (mState == REFRESHING) {
            // The timestamp is only updated when a refresh was really running, not when only a
            // load-more ends.
            String time = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
            mLastUpdatedTextView.setText(getContext().getString(R.string.pull_to_refresh_last_time_label, time));
            mLastUpdatedTextView.setVisibility(VISIBLE);
        }
        setState(DONE);
        mIsLoadingMore = false;
        updateFooter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshable && mOnHeaderRefreshListener != null) {
            int y = (int) event.getY();
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull can only start when the header row is the first visible item, that is,
                // when the list is at its top.
                if (getFirstVisiblePosition() == 0) {
                    mIsRecord = true;
                    mStartY = y;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers gestures that began lower in the list and scrolled up to the top; the
                // pull is then measured from where the top was reached.
                if (!mIsRecord && getFirstVisiblePosition() == 0) {
                    mIsRecord = true;
                    mStartY = y;
                }
                if (mIsRecord && mState != REFRESHING) {
                    // Integer division by RATIO: a finger move of 150px gives a 50px pull.
                    onPull((y - mStartY) / RATIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsRecord = false;
                // Released before passing the header height, the header collapses. Released past
                // it, the state becomes REFRESHING before the listener is called, so a callback
                // that completes at once still finds the refreshing state.
                if (mState == PULL_TO_REFRESH) {
                    setState(DONE);
                } else if (mState == RELEASE_TO_REFRESH) {
                    setState(REFRESHING);
                    mOnHeaderRefreshListener.onRefresh();
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 头部随手指拉出distance像素；拉过头部高度为“松开刷新”，推回顶部以上则收起。
     */
    private void onPull(int distance) {
        // Moving up with no pull in progress is ordinary scrolling and is ignored.
        if (mState == DONE && distance <= 0) {
            return;
        }
        if (distance <= 0) {
            setState(DONE);
            return;
        }
        // Keeps the list pinned to the top while the header grows.
        setSelection(0);
        // Example with an 80px header: distance 40 gives PULL_TO_REFRESH and top padding -40;
        // distance 100 gives RELEASE_TO_REFRESH and padding 20, leaving extra space above the
        // header.
        int state = distance >= mHeadContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
        if (state != mState) {
            setState(state);
        }
        mHeadView.setPadding(0, distance - mHeadContentHeight, 0, 0);
    }

    private void setState(int state) {
        mState = state;
        mArrowImageView.setVisibility(state == REFRESHING ? GONE : VISIBLE);
        mHeadProgressBar.setVisibility(state == REFRESHING ? VISIBLE : GONE);
        mArrowImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
        // REFRESHING shows the whole header and DONE hides it; PULL_TO_REFRESH leaves the padding
        // to onPull.
        switch (state) {
        case RELEASE_TO_REFRESH:
            mTipsTextView.setText(R.string.pull_to_refresh_release_label);
            break;
        case REFRESHING:
            mTipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
            mHeadView.setPadding(0, 0, 0, 0);
            break;
        default:
            mTipsTextView.setText(R.string.pull_to_refresh_pull_label);
            if (state == DONE) {
                mHeadView.setPadding(0, -mHeadContentHeight, 0, 0);
            }
            break;
        }
    }

    private void updateFooter() {
        mFooterProgressBar.setVisibility(mIsLoadingMore ? VISIBLE : GONE);
        if (!mIsLoadingMore && mFooterIdleText != null) {
            mFooterText.setText(mFooterIdleText);
            return;
        }
        mFooterText.setText(mIsLoadingMore ? R.string.pull_to_refresh_from_bottom_refreshing_label
                : R.string.pull_to_refresh_from_bottom_pull_label);
    }

    /**
     * footer挂着、没有在加载或刷新、数据不少于一页时，回调加载更多。
     */
    private void loadMore() {
        // Counts only data rows, subtracting the refresh header and any footer. With page size 20
        // and 15 data rows, nothing is requested.
        int dataCount = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        // mIsLoadingMore stops repeated scroll callbacks from requesting the same page twice until
        // onRefreshComplete or addAutoFooterView clears it.
        if (mIsFooterAdded && !mIsLoadingMore && mState != REFRESHING
                && mOnScrollLoadMoreListener != null && dataCount >= mPageSize) {
            mIsLoadingMore = true;
            updateFooter();
            mOnScrollLoadMoreListener.onScrollLoadMore(mFooterView);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        // Fires when scrolling stops with the last row visible, which is the footer when it is
        // attached.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    /**
     * 只在用户滚动（或惯性滑动）中露出最后一项时加载，布局时的回调不触发。
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }
}
