/*
 * Stacks a header loading bar, the subclass's scrollable view and a footer loading bar in a
 * vertical LinearLayout whose negative padding hides both bars. onInterceptTouchEvent uses the
 * drag direction and the subclass's isReadyForPullStart or isReadyForPullEnd to decide whether to
 * take over a gesture. onTouchEvent then scrolls the whole container through onPull so a bar
 * slides into view. On release, a pull past the bar's height sets mRefreshing, keeps the bar shown
 * and calls the listener; otherwise the container animates back to 0. No new pull starts while
 * mRefreshing is set, until onRefreshComplete resets the bars and scrolls back.
 */
package cn.com.galvevio.view.widgets.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.galvevio.view.R;

/**
 * 可下拉（上拉）刷新的容器：把子类创建的可滚动View放在头部和尾部加载条之间。可滚动View到了顶部
 * （isReadyForPullStart）再往下拉，或到了底部（isReadyForPullEnd）再往上拉，拉过加载条的高度松手就
 * 进入刷新并回调OnRefreshListener，刷新结束须调用onRefreshComplete()。
 * 布局里写在它里面的子View加到可滚动View里。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    // 手指移动距离与拉出距离之比
    private static final float FRICTION = 2.0f;

    private static final int SMOOTH_SCROLL_DURATION = 200;

    /**
     * 可拉动的方向；数值与布局属性ptrMode一致。
     */
    public enum Mode {
        /**
         * The numbers match the ptrMode attribute; MANUAL_REFRESH_ONLY, like DISABLED, allows no
         * pull in either direction.
         */
        DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3), MANUAL_REFRESH_ONLY(0x4);

        private final int mIntValue;

        Mode(int value) {
            mIntValue = value;
        }

        static Mode mapIntToValue(int value) {
            for (Mode mode : values()) {
                if (mode.mIntValue == value) {
                    return mode;
                }
            }
            // Unknown attribute values fall back to pulling from the top.
            return PULL_FROM_START;
        }

        boolean canPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * 箭头的动画：ROTATE随拉动距离转动，FLIP过了松手刷新的位置时翻转。
     */
    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private AnimationStyle mAnimationStyle = AnimationStyle.ROTATE;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private int mTouchSlop;
    /**
     * Set on ACTION_DOWN; onPull measures the whole pull from here.
     */
    private float mInitialMotionY;
    private float mLastMotionY;
    private boolean mIsBeingDragged;
    /**
     * Chooses header or footer for the current drag; fixed when the drag starts.
     */
    private boolean mPullFromStart;
    /**
     * Recomputed on each move, so it reflects where the finger was on the last move before
     * release.
     */
    private boolean mReadyToRefresh;
    private boolean mRefreshing;
    private ValueAnimator mScrollAnimator;
    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        mMode = mode;
        mAnimationStyle = animStyle;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
            if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
                mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
            }
            if (a.hasValue(R.styleable.PullToRefresh_ptrAnimationStyle)) {
                // The attribute value is an index into the enum order: 0 for ROTATE, 1 for FLIP.
                mAnimationStyle = AnimationStyle.values()[a.getInteger(R.styleable.PullToRefresh_ptrAnimationStyle, 0)];
            }
            a.recycle();
        }
        // Called during this class's constructor, before a subclass's own field initialisers run,
        // so implementations must not rely on their own fields.
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderLayout = new LoadingLayout(context, false);
        mFooterLayout = new LoadingLayout(context, true);
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the scrollable view all the space left by the two bars.
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 头尾加载条放在可见区域之外，拉动时通过scrollTo露出
        setPadding(0, -mHeaderLayout.mHeight, 0, -mFooterLayout.mHeight);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children added after construction, such as those inflated from XML, go into the
        // scrollable view when it is a ViewGroup; the bars were added with super.addView to bypass
        // this.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * 结束刷新：加载条复位并收起。
     */
    public void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderLayout.reset();
            mFooterLayout.reset();
            smoothScrollTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // No pull can start during a refresh or when the mode allows neither direction.
        if (mRefreshing || !(mMode.canPullFromStart() || mMode.canPullFromEnd())) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mInitialMotionY = mLastMotionY = event.getY();
            mIsBeingDragged = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!mIsBeingDragged) {
                float diff = event.getY() - mLastMotionY;
                // Only movement beyond the touch slop counts. A pull down at the top, or up at the
                // bottom, takes over the gesture; anything else is left to the child.
                if (Math.abs(diff) > mTouchSlop) {
                    if (diff > 0 && mMode.canPullFromStart() && isReadyForPullStart()) {
                        mIsBeingDragged = true;
                        mPullFromStart = true;
                    } else if (diff < 0 && mMode.canPullFromEnd() && isReadyForPullEnd()) {
                        mIsBeingDragged = true;
                        mPullFromStart = false;
                    }
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mIsBeingDragged = false;
            break;
        }
        // Returning true here sends the rest of the gesture to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not claimed by a drag are not consumed by the container itself.
        if (!mIsBeingDragged) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            mLastMotionY = event.getY();
            onPull();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mIsBeingDragged = false;
            if (mReadyToRefresh && mOnRefreshListener != null) {
                mRefreshing = true;
                // The bar stays fully shown while refreshing: scrolling to -height reveals the
                // header, and +height the footer.
                LoadingLayout layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
                layout.refreshing();
                smoothScrollTo(mPullFromStart ? -layout.mHeight : layout.mHeight);
                mOnRefreshListener.onRefresh(this);
            } else {
                // Without a listener, a full pull also just springs back.
                smoothScrollTo(0);
            }
            break;
        }
        return true;
    }

    private void onPull() {
        float distance = mInitialMotionY - mLastMotionY;
        // Only the allowed direction counts, and FRICTION halves it. Example: a 60px header and a
        // 150px pull down give distance -150, value -75 and scale 1.25, so release will refresh.
        int value = Math.round((mPullFromStart ? Math.min(distance, 0) : Math.max(distance, 0)) / FRICTION);
        LoadingLayout layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
        scrollTo(0, value);
        // A zero-height bar is treated as fully pulled.
        float scale = layout.mHeight == 0 ? 1 : Math.abs(value) / (float) layout.mHeight;
        mReadyToRefresh = scale >= 1;
        layout.onPull(scale, mAnimationStyle);
    }

    private void smoothScrollTo(int y) {
        // Cancelling keeps two animations from both calling scrollTo.
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        // Starts from the current scroll, so the release animates from wherever the pull left off.
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    /**
     * 头部（或尾部）加载条：箭头、进度圈和提示文字。
     */
    private static class LoadingLayout extends FrameLayout {
        private final boolean mIsFooter;
        private final ImageView mImage;
        private final ProgressBar mProgress;
        private final TextView mText;
        private final int mHeight;

        LoadingLayout(Context context, boolean isFooter) {
            super(context);
            mIsFooter = isFooter;
            // Header and footer share one layout; mIsFooter only flips the arrow and picks the
            // texts.
            LayoutInflater.from(context).inflate(R.layout.view_pull_header_vertical, this);
            mImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
            mProgress = (ProgressBar) findViewById(R.id.progress);
            mText = (TextView) findViewById(R.id.text);
            // Reset before measuring so the height is taken with the idle widgets shown; it is
            // measured unspecified because there is no parent yet.
            reset();
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measure(unspecified, unspecified);
            mHeight = getMeasuredHeight();
        }

        void onPull(float scale, AnimationStyle style) {
            // ROTATE turns the arrow with the pull up to 180 degrees, so scale 0.5 gives 90. FLIP
            // stays at 0 until scale 1, then jumps to 180. The footer adds 180 so its arrow starts
            // pointing the other way.
            float turn = style == AnimationStyle.FLIP ? (scale >= 1 ? 180 : 0) : Math.min(scale, 1) * 180;
            mImage.setRotation((mIsFooter ? 180 : 0) + turn);
            if (scale >= 1) {
                mText.setText(mIsFooter ? R.string.pull_to_refresh_from_bottom_release_label
                        : R.string.pull_to_refresh_release_label);
            } else {
                mText.setText(mIsFooter ? R.string.pull_to_refresh_from_bottom_pull_label
                        : R.string.pull_to_refresh_pull_label);
            }
        }

        void refreshing() {
            mImage.setVisibility(INVISIBLE);
            mProgress.setVisibility(VISIBLE);
            mText.setText(mIsFooter ? R.string.pull_to_refresh_from_bottom_refreshing_label
                    : R.string.pull_to_refresh_refreshing_label);
        }

        void reset() {
            mImage.setVisibility(VISIBLE);
            mImage.setRotation(mIsFooter ? 180 : 0);
            mProgress.setVisibility(GONE);
            mText.setText(mIsFooter ? R.string.pull_to_refresh_from_bottom_pull_label
                    : R.string.pull_to_refresh_pull_label);
        }
    }
}
